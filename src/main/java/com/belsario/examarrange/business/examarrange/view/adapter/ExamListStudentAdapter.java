/*
 * Binds a list of ExamInfo entries to list rows, one row per exam showing its name, time, address
 * and number. Callers fill the list through the add methods or empty it with cleanAdapterList,
 * then call notifyDataSetChanged, because neither adding nor clearing calls it. getView inflates
 * item_examarrange_student only when no row view is passed in, keeps its four TextViews in a
 * ViewHolder stored as the view's tag, and takes them back from the tag when a view is reused.
 */
package com.belsario.examarrange.business.examarrange.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsario.examarrange.R;
import com.belsario.examarrange.business.examarrange.data.ExamInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description TODO(学生考试界面)
 * @Package com.belsario.examarrange.business.examarrange.view.adapter
 * @ClassName ExamListStudentAdapter
 * 
 */
public class ExamListStudentAdapter extends BaseAdapter {
	/**
	 * Backing list, created empty in the constructor; getView reads entries from it by row
	 * position.
	 */
	private List<ExamInfo> mExamInfoList = null;
	private Context mContext = null;

	public ExamListStudentAdapter(Context context) {
		mContext = context;
		mExamInfoList = new ArrayList<ExamInfo>();
	}

	/***
	 * 添加一门课程
	 * 
	 * @param item
	 */
	public void addAdapterItem(ExamInfo item) {
		if (mExamInfoList != null && item != null) {
			mExamInfoList.add(item);
		}
	}

	/**
	 * Appends the non-null entries in order through the single-item overload; a null list adds
	 * nothing.
	 */
	public void addAdapterItem(List<ExamInfo> list) {
		if (list != null) {
			for (int i = 0, size = list.size(); i < size; i++) {
				ExamInfo item = list.get(i);
				if (item != null) {
					addAdapterItem(item);
				}
			}
		}
	}

	/***
	 * 清除数据
	 */
	public void cleanAdapterList() {
		if (mExamInfoList != null) {
			mExamInfoList.clear();
		}
	}

	@Override
	public int getCount() {
		return mExamInfoList != null ? mExamInfoList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as an Integer, not the ExamInfo stored at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHolder hodler = null;
		if (convertView == null) {
			hodler = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_examarrange_student, null);
			hodler.tv_subjectName = (TextView) convertView
					.findViewById(R.id.tv_subjectName);
			hodler.tv_examarrange_time = (TextView) convertView
					.findViewById(R.id.tv_examarrange_time);
			hodler.tv_examarrange_place = (TextView) convertView
					.findViewById(R.id.tv_examarrange_place);
			hodler.tv_examarrange_seatNum = (TextView) convertView
					.findViewById(R.id.tv_examarrange_seatNum);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHolder) convertView.getTag();
		}
		// 复用的行同样填入本行数据
		hodler.tv_subjectName.setText(mExamInfoList.get(index).getName());
		// Makeup exams get red subject text and all others gray; both branches must set a color
		// because a reused row still has the color of the exam it showed before.
		if (mExamInfoList.get(index).getMakeup()) {
			hodler.tv_subjectName.setTextColor(mContext.getResources()
					.getColor(R.color.color_red));
		} else {
			hodler.tv_subjectName.setTextColor(mContext.getResources()
					.getColor(R.color.color_common_gray));
		}
		hodler.tv_examarrange_time.setText(mExamInfoList.get(index)
				.getTime());
		hodler.tv_examarrange_place.setText(mExamInfoList.get(index)
				.getAddress());
		hodler.tv_examarrange_seatNum.setText(mExamInfoList.get(index)
				.getNumber());
		return convertView;
	}

	/**
	 * Holds one row's four TextViews so findViewById runs only when a row view is first inflated.
	 */
	static class ViewHolder {
		private TextView tv_subjectName = null;
		private TextView tv_examarrange_time = null;
		private TextView tv_examarrange_place = null;
		private TextView tv_examarrange_seatNum = null;
	}

}
