/*
 * Shows a titled list of search conditions in a dialog with no title bar and a transparent window
 * background. setAdapter fills the list, sizes its container by item count and routes item taps to
 * onItemClick, which passes the tapped position unchanged to the single registered listener. The
 * listener must be set before the user can tap an item, because onItemClick calls it directly.
 */
package com.belsario.coursetask.business.coursetask.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.coursetask.R;
import com.belsario.coursetask.business.coursetask.view.adapter.ConditionListAdapter;

/**
 * 条件列表选择对话框
 */
public class ShowConditionListDialog extends Dialog implements AdapterView.OnItemClickListener {

    private TextView tv_pop_conditionTitile = null;
    private ListView lv_pop_condition = null;
    private RelativeLayout rl_condition = null;

    private ConditionListDialogOnItemClickListener mListener;

    public ShowConditionListDialog(Context context, String titile) {
        super(context);
        // The no-title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.pop_condition);
        init(titile);
    }

    private void init(String titile) {
        tv_pop_conditionTitile = (TextView) findViewById(R.id.tv_pop_conditionTitile);
        tv_pop_conditionTitile.setText(titile);

        lv_pop_condition = (ListView) findViewById(R.id.lv_pop_condition);
        rl_condition = (RelativeLayout) findViewById(R.id.rl_condition);
    }

    public void setAdapter(ConditionListAdapter condition) {
        // Up to 8 items the container wraps its content; from 9 items on it is fixed at 600 pixels
        // tall and the list scrolls inside it. This cast of layout params assumes the container's
        // parent is a FrameLayout.
        if (condition.getCount() <= 8) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            		ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            rl_condition.setLayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            		ViewGroup.LayoutParams.MATCH_PARENT,600);
            rl_condition.setLayoutParams(layoutParams);
        }
        lv_pop_condition.setAdapter(condition);
        lv_pop_condition.setOnItemClickListener(this);

        // A cache colour hint of 0 keeps scrolling rows transparent, and a divider height of 0
        // removes the lines between rows.
        lv_pop_condition.setCacheColorHint(0);
        lv_pop_condition.setDividerHeight(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key dismisses the dialog and is then still passed to the default Dialog
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);

    }

    public interface ConditionListDialogOnItemClickListener {
        void OnConditionListItemClick(int index);
    }

    public void setOnConditionListDialogClickListener(
            ConditionListDialogOnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // pos is the adapter position, which the page uses directly as the index into the matching
        // condition list.
        mListener.OnConditionListItemClick(pos);
    }
}
