/*
 * Binds TeacherInvigilationInfo entries to list rows, one row per exam with course, time, room,
 * class and several teacher and place fields. Entries are added singly or from a list, skipping
 * nulls, or removed with cleanAdapterList; none of these calls notifyDataSetChanged, so callers do
 * so afterwards. getView inflates item_examarrange_teacher only for a new row view and caches its
 * nine TextViews in a ViewHolder tag. Two fields are assembled rather than copied: the main and
 * deputy names are joined with a comma, and the names in the invigilation teacher list are joined
 * into one comma-separated string.
 */
package com.belsario.examarrange.business.examarrange.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsario.examarrange.R;
import com.belsario.examarrange.business.examarrange.data.InvigilationTeacher;
import com.belsario.examarrange.business.examarrange.data.TeacherInvigilationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description TODO(老师考试界面)
 * @Package com.belsario.examarrange.business.examarrange.view.adapter
 * @ClassName ExamListTeacherAdapter
 *
 */
public class ExamListTeacherAdapter extends BaseAdapter {
	/**
	 * Backing list, created empty in the constructor; getView reads entries from it by row
	 * position.
	 */
	private List<TeacherInvigilationInfo> mTeacherInvigilationInfo = null;
	private Context mContext = null;

	public ExamListTeacherAdapter(Context context) {
		mContext = context;
		mTeacherInvigilationInfo = new ArrayList<TeacherInvigilationInfo>();
	}

	/***
	 * 添加一门课程
	 * 
	 * @param item
	 */
	public void addAdapterItem(TeacherInvigilationInfo item) {
		if(mTeacherInvigilationInfo != null && item != null) {
			mTeacherInvigilationInfo.add(item);
		}
	}
	
	/**
	 * A null list adds nothing, and null entries inside it are skipped, so the backing list holds
	 * no nulls.
	 */
	public void addAdapterItem(List<TeacherInvigilationInfo> list) {
		if(list != null) {
			for (int i = 0, size = list.size(); i < size; i++) {
				TeacherInvigilationInfo item = list.get(i);
				if(item != null) {
					addAdapterItem(item);
				}
			}
		}
	}

	/***
	 * 清除数据
	 */
	public void cleanAdapterList() {
		if(mTeacherInvigilationInfo != null) {
			mTeacherInvigilationInfo.clear();
		}
	}


	@Override
	public int getCount() {
		return mTeacherInvigilationInfo != null ? mTeacherInvigilationInfo.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as an Integer, not the entry stored at that position.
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
		if(convertView == null) {
			hodler = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_examarrange_teacher, null);
			hodler.tv_teacher_subjectName = (TextView) convertView.findViewById(R.id.tv_teacher_subjectName);
			hodler.tv_examarrange_teacher_jksj = (TextView) convertView.findViewById(R.id.tv_examarrange_teacher_jksj);
			hodler.tv_examarrange_teacher_jkdd = (TextView) convertView.findViewById(R.id.tv_examarrange_teacher_jkdd);
			hodler.tv_examarrange_teacher_bjmc= (TextView) convertView.findViewById(R.id.tv_examarrange_teacher_bjmc);
			hodler.tv_examarrange_teacher_xkjs = (TextView) convertView.findViewById(R.id.tv_examarrange_teacher_xkjs);
			hodler.tv_examarrange_teacher_jkjs = (TextView) convertView.findViewById(R.id.tv_examarrange_teacher_jkjs);
			hodler.tv_examarrange_teacher_kkxy = (TextView) convertView.findViewById(R.id.tv_examarrange_teacher_kkxy);
			hodler.tv_examarrange_teacher_rkjs = (TextView) convertView.findViewById(R.id.tv_examarrange_teacher_rkjs);
			hodler.tv_examarrange_teacher_sjlqdd = (TextView) convertView.findViewById(R.id.tv_examarrange_teacher_sjlqdd);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHolder) convertView.getTag();
		}
		// 复用的行同样填入本行数据
		hodler.tv_teacher_subjectName.setText(mTeacherInvigilationInfo.get(index).getCourseName());
		// The subject color is set to gray on every bind, so a reused row shows the same color
		// whichever entry it held before.
		hodler.tv_teacher_subjectName.setTextColor(mContext.getResources().getColor(R.color.color_common_gray));
		hodler.tv_examarrange_teacher_jksj.setText(mTeacherInvigilationInfo.get(index).getExamSpecificTime());
		hodler.tv_examarrange_teacher_jkdd.setText(mTeacherInvigilationInfo.get(index).getExamClassesRoomName());
		hodler.tv_examarrange_teacher_bjmc.setText(mTeacherInvigilationInfo.get(index).getClassesName());
		// Joins the main and deputy names: both non-empty gives "A,B", only one non-empty gives
		// that name alone, and both empty leaves the field "".
		String strXkjs = "";
		if(!"".equals(mTeacherInvigilationInfo.get(index).getMainInspectExamTeacherName()) && !"".equals(mTeacherInvigilationInfo.get(index).getDeputyInspectExamTeacherName())) {
			strXkjs = mTeacherInvigilationInfo.get(index).getMainInspectExamTeacherName() +"," + mTeacherInvigilationInfo.get(index).getDeputyInspectExamTeacherName()+"";
		} else if(!"".equals(mTeacherInvigilationInfo.get(index).getMainInspectExamTeacherName())) {
			strXkjs = mTeacherInvigilationInfo.get(index).getMainInspectExamTeacherName();
		} else if(!"".equals(mTeacherInvigilationInfo.get(index).getDeputyInspectExamTeacherName())) {
			strXkjs = mTeacherInvigilationInfo.get(index).getDeputyInspectExamTeacherName();
		}
		hodler.tv_examarrange_teacher_xkjs.setText(strXkjs);
		// This list must be non-null, because its size is read directly in the loop below.
		List<InvigilationTeacher> mInvigilationTeacherInfoList = mTeacherInvigilationInfo.get(index).getInvigilationTeacherInfoList();
		String strJkjs = "";
		// Appends each non-null, non-empty name followed by a comma; for names "Li", "" and "Wang"
		// this gives "Li,Wang,", with the empty name skipped.
		for (int i = 0, j = mInvigilationTeacherInfoList.size(); i < j; i++) {
			if(!"".equals(mInvigilationTeacherInfoList.get(i).getmTeacherName()) && mInvigilationTeacherInfoList.get(i).getmTeacherName() != null) {
				strJkjs = strJkjs + mInvigilationTeacherInfoList.get(i).getmTeacherName() + ",";
			}
		}
		// 去掉末尾的逗号
		if(!"".equals(strJkjs)) {
			// Runs only when at least one name was appended, so the string ends with a comma;
			// "Li,Wang," becomes "Li,Wang", while no names leaves "".
			strJkjs = strJkjs.substring(0, strJkjs.length() - 1);
		}
		hodler.tv_examarrange_teacher_jkjs.setText(strJkjs);
		hodler.tv_examarrange_teacher_kkxy.setText(mTeacherInvigilationInfo.get(index).getmSetCourseCollegeName());
		hodler.tv_examarrange_teacher_rkjs.setText(mTeacherInvigilationInfo.get(index).getCourseTeacherName());
		hodler.tv_examarrange_teacher_sjlqdd.setText(mTeacherInvigilationInfo.get(index).getTakeExamPaperPlace());
		return convertView;
	}


	/**
	 * Holds one row's nine TextViews so findViewById runs only when a row view is first inflated.
	 */
	static class ViewHolder {
		private TextView tv_teacher_subjectName = null;
		private TextView tv_examarrange_teacher_jksj = null; //监考时间
		private TextView tv_examarrange_teacher_jkdd = null; //监考地点
		private TextView tv_examarrange_teacher_bjmc = null; //班级名称
		private TextView tv_examarrange_teacher_xkjs = null;
		private TextView tv_examarrange_teacher_jkjs = null;
		private TextView tv_examarrange_teacher_kkxy = null;
		private TextView tv_examarrange_teacher_rkjs = null;
		private TextView tv_examarrange_teacher_sjlqdd = null;
	}

}
