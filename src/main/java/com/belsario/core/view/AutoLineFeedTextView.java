/*
 * Wraps text character by character. setText keeps the raw text and shows a copy with a newline
 * inserted wherever the next character, measured with the view's Paint, would overflow the content
 * width. Before layout the width is not positive, so text passes through unchanged, and
 * onSizeChanged re-applies the stored text when the width changes.
 */
package com.belsario.core.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 描述：按字符自动换行的TextView
 * TextView按单词换行，课程代码等不含空格的长串会整体移到下一行；这里按控件宽度逐字断行。
 */
public class AutoLineFeedTextView extends TextView {

	// 设置的原始文本（不赋初值：父类构造时已调用setText）
	private CharSequence rawText;

	public AutoLineFeedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		rawText = text;
		super.setText(lineFeed(text), type);
	}

	/**
	 * 宽度确定后按新宽度重新断行
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Posted so the new setText runs after the current layout pass. The raw text is used
		// rather than getText, so inserted breaks are never wrapped a second time.
		if (w != oldw && rawText != null) {
			final CharSequence text = rawText;
			post(new Runnable() {
				@Override
				public void run() {
					setText(text);
				}
			});
		}
	}

	/**
	 * 在超出可用宽度的字符前插入换行；宽度未知时原样返回
	 */
	private CharSequence lineFeed(CharSequence text) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		if (text == null || width <= 0) {
			return text;
		}
		Paint paint = getPaint();
		StringBuilder sb = new StringBuilder();
		float lineWidth = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\n') {
				lineWidth = 0;
				sb.append(c);
				continue;
			}
			float charWidth = paint.measureText(String.valueOf(c));
			// The lineWidth > 0 test keeps at least one character on each line, so a character
			// wider than the view is still placed.
			if (lineWidth > 0 && lineWidth + charWidth > width) {
				sb.append('\n');
				lineWidth = 0;
			}
			sb.append(c);
			lineWidth += charWidth;
		}
		return sb.toString();
	}
}
