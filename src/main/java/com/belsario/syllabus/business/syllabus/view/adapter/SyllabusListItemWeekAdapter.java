/*
 * Backs one weekday page of a list view with Syllabus entries, each row showing course name,
 * teacher and the first and last section of that day's class. The day is fixed at construction,
 * and callers fill or clear the list before calling notifyDataSetChanged. getView reuses rows
 * through a holder kept in the row tag and stripes even positions. It finds the page's day in the
 * entry's week list and reads the same position in its time list, so the two lists are used as
 * parallel by index.
 */
package com.belsario.syllabus.business.syllabus.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsario.core.utils.VariableUtil;
import com.belsario.syllabus.R;
import com.belsario.syllabus.business.syllabus.data.Syllabus;

import java.util.ArrayList;
import java.util.List;

public class SyllabusListItemWeekAdapter extends BaseAdapter {

	private List<Syllabus> mSyllabusList = null;
	private Context mContext = null;
	private int mDayOfWeek; // 本页的星期（0为星期天）

	public SyllabusListItemWeekAdapter(Context context, int dayOfWeek) {
		mContext = context;
		mDayOfWeek = dayOfWeek;
		mSyllabusList = new ArrayList<Syllabus>();
	}

	public void addAdapterItem(Syllabus item) {
		if (null != mSyllabusList && null != item) {
			mSyllabusList.add(item);
		}
	}

	public void addAdapterItem(int index, Syllabus item) {
		if (null != mSyllabusList && null != item) {
			mSyllabusList.add(index, item);
		}
	}

	public void addAdapterItem(List<Syllabus> list) {
		if (null != list) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				Syllabus syllabus = list.get(i);
				if (null != syllabus) {
					addAdapterItem(syllabus);
				}
			}
		}
	}

	public void cleanAdapterList() {

		if (null != mSyllabusList) {
			mSyllabusList.clear();
		}
	}

	@Override
	public int getCount() {
		return (null != mSyllabusList) ? mSyllabusList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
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
	public View getView(final int location, View convertView, ViewGroup arg2) {

		CurriculumItemViewHolder hodler = null;

		if (null == convertView) {
			hodler = new CurriculumItemViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_syllabuslist_item, null);
			hodler.tv_curriculum_name = (TextView) convertView
					.findViewById(R.id.tv_syllabus_name);
			hodler.tv_teacher_name = (TextView) convertView
					.findViewById(R.id.tv_teacher);
			hodler.tv_start_section = (TextView) convertView
					.findViewById(R.id.tv_start_section);
			hodler.tv_end_section = (TextView) convertView
					.findViewById(R.id.tv_end_section);
			
			
			// The holder must be set as the tag here because the else branch reads it back by cast
			// on every reused row.
			convertView.setTag(hodler);			
			hodler.default_bg = convertView.getBackground();
		} else {
			hodler = (CurriculumItemViewHolder) convertView.getTag();
		}
		// Every call sets the background either way, so a recycled striped row cannot keep its
		// stripe at an odd position.
		if (location % 2 == 0) {
			convertView
					.setBackgroundResource(R.color.color_syllabus_list_item_bg);
		} else {
			convertView.setBackgroundDrawable(hodler.default_bg);
		}
		String name = mSyllabusList.get(location).getName();
		hodler.tv_curriculum_name.setText(name);
		String teacherName = mSyllabusList.get(location).getTeacher();
		hodler.tv_teacher_name.setText(teacherName);
		// 本页星期那次课的节次，如"周一第1,2节  [第1-16周]"得1与2（星期天存为7）
		Syllabus syllabus = mSyllabusList.get(location);
		// indexOf gives -1 when the day is absent, and Math.max turns that into 0 so the first
		// time entry is used. For example, with mDayOfWeek 0 the lookup is "7", and a week list of
		// ["1","7"] gives session 1.
		int session = Math.max(0, syllabus.getWeekList().indexOf(String.valueOf(mDayOfWeek == 0 ? 7 : mDayOfWeek)));
		// Splitting on "[" keeps only the text before the first bracket, and that text goes to
		// VariableUtil.stringToArray.
		String[] sections = VariableUtil.stringToArray(syllabus.getTimeList().get(session).split("\\[")[0]);
		// Start and end are the first and last elements; a single-element array shows the same
		// value in both views.
		hodler.tv_start_section.setText(sections[0]);
		hodler.tv_end_section.setText(sections[sections.length - 1]);
		return convertView;
	}

	static class CurriculumItemViewHolder {
		TextView tv_curriculum_name;
		TextView tv_teacher_name;
		TextView tv_start_section;
		TextView tv_end_section;
		Drawable default_bg;
	}
}
