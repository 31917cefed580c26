/*
 * Backs a list view with Syllabus entries, one row per entry showing its course name and teacher.
 * Callers fill the list through the addAdapterItem overloads or empty it with cleanAdapterList,
 * then call notifyDataSetChanged so the view asks getCount and getView again. getView reuses rows
 * through a holder kept in each row's tag and stripes rows by position.
 */
package com.belsario.syllabus.business.syllabus.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsario.syllabus.R;
import com.belsario.syllabus.business.syllabus.data.Syllabus;

import java.util.ArrayList;
import java.util.List;

public class SyllabusListItemAdapter extends BaseAdapter {

	private List<Syllabus> mSyllabusList = null;
	private Context mContext = null;

	public SyllabusListItemAdapter(Context context) {
		mContext = context;
		mSyllabusList = new ArrayList<Syllabus>();
	}

	public void addAdapterItem(Syllabus item) {
		if (null != mSyllabusList && null != item) {
			mSyllabusList.add(item);
		}
	}

	/**
	 * The index follows List.add rules: it must be from 0 to the current size, otherwise the list
	 * throws IndexOutOfBoundsException.
	 */
	public void addAdapterItem(int index, Syllabus item) {
		if (null != mSyllabusList && null != item) {
			mSyllabusList.add(index, item);
		}
	}

	/**
	 * Appends each non-null element in order through the single-item overload; a null list adds
	 * nothing.
	 */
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
					R.layout.adapter_syllabus_list, null);
			hodler.tv_curriculum_name = (TextView) convertView
					.findViewById(R.id.tv_syllabus_curriculum_name_item);

			hodler.tv_teacher_name = (TextView) convertView
					.findViewById(R.id.tv_syllabus_teacher_name_item);
			convertView.setTag(hodler);			
			// Captured once per inflated row, before any recoloring, so a recycled row landing on
			// an odd position can get its layout background back.
			hodler.bg_default = convertView.getBackground();
		} else {
			hodler = (CurriculumItemViewHolder) convertView.getTag();
		}
		// Both branches must run on every call, or a recycled row from an even position would keep
		// the stripe at an odd one; positions 0, 2, 4 are striped and 1, 3 keep the default.
		if (location % 2 == 0) {
			convertView
					.setBackgroundResource(R.color.color_syllabus_list_item_bg);
		} else {
			convertView.setBackgroundDrawable(hodler.bg_default);
		}
		// location must be below getCount(), which the list view keeps when asking for rows.
		String name = mSyllabusList.get(location).getName();
		hodler.tv_curriculum_name.setText(name);
		String teacherName = mSyllabusList.get(location).getTeacher();
		hodler.tv_teacher_name.setText(teacherName);
		return convertView;
	}

	static class CurriculumItemViewHolder {
		TextView tv_curriculum_name;
		TextView tv_teacher_name;
		Drawable bg_default;
	}
}
