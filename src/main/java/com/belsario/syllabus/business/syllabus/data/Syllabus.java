/*
 * Holds one course and its weekly meetings in four parallel lists (day of week, week-number array,
 * formatted period text, classroom), where index i of each list describes the same meeting as long
 * as entries are added to all four in step. The single-value getters each read index 0 of their
 * list, so they describe the first meeting only. setTime builds its text from the first entries of
 * the day and week-range lists, so setWeek and setCourseWeek must run before it.
 */
package com.belsario.syllabus.business.syllabus.data;

import com.belsario.core.utils.VariableUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 课表详细信息
 */
public class Syllabus implements Serializable {

    private static final long serialVersionUID = 1L;

    public final static int TYPE_WEEK = 1;
	
	public final static int TYPE_SEMESTER = 2;
	
	private String id;//课程唯一标识
	
	private String name; //课程名称
	
	private String teacher; //授课老师
	
	private String code;  //课程代码
	
	private String type;  //课程类型 公共，专业课
	
	private String credits; //学分
	
	private ArrayList<String> weeks;//每次上课对应的星期
	
	/**
	 * Each element is the week-number array of one meeting, kept at the same index as weeks; only
	 * its first and last elements are read, as an inclusive range.
	 */
	private ArrayList<String[]> courseWeekList;

	private ArrayList<String> timeList;  //上课节次
	
	private String currWeek; //周课表需要使用的当前周
	
	private ArrayList<String> classroomList;//上课教室
	
	/**
	 * Only this constructor creates all four lists, so the add and set methods that append to them
	 * work right away.
	 */
	public Syllabus() {
		super();
		courseWeekList = new ArrayList<String[]>();
		weeks = new ArrayList<String>();
		timeList = new ArrayList<String>();
		
		classroomList = new ArrayList<String>();
	}
	
	/**
	 * Leaves the four lists unset, so any method that reads or appends to them needs the matching
	 * list setter called first.
	 */
	public Syllabus(String name, String teacher){
		super();
		this.name = name;
		this.teacher = teacher;
	}
	
	/**
	 * Stores the caller's lists as given, so later appends go into the caller's own list objects.
	 */
	public Syllabus(String name, String teacher, String code, String type,
            String credits, ArrayList<String> week,ArrayList<String[]> courseWeekList,
            ArrayList<String> timeList, ArrayList<String> classroomList) {
		this(name, teacher);
		this.code = code;
		this.type = type;
		this.credits = credits;
		this.weeks = week;
		this.courseWeekList = courseWeekList;
		this.timeList = timeList;
		this.classroomList = classroomList;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCurrWeek() {
        return currWeek;
    }

    public void setCurrWeek(String currWeek) {
        this.currWeek = currWeek;
    }

    public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCredits() {
		return credits;
	}

	public void setCredits(String credits) {
		this.credits = credits;
	}
	

	public ArrayList<String> getTimeList() {
		return timeList;
	}

	public void setTimeList(ArrayList<String> timeList) {
		this.timeList = timeList;
	}

	/**
	 * 加入上课的星期，由原week字段传入，格式化后存入集合
	 */
	public void setWeek(String week) {
		this.weeks.add(VariableUtil.stringFormat(week));
	}

	/**
	 * 获取星期集合中的第一条数据
	 */
	public int getWeek() {
		// Parses the first stored day, so it throws if the list is empty or that entry is not a
		// whole number.
		return Integer.parseInt(this.weeks.get(0).toString());
	}
	
	/**
	 * 添加到星期集合
	 */
	public void addWeek(int week) {
		// Stores the day as decimal text so it compares equal to String.valueOf(day) in
		// SyllabusList.
		this.weeks.add(week+"");
	}
	
	/**
	 * 课的上课节次，由原course字段传入，进行处理形成 如："周一第8节  [第1-16周]"
	 */
	public void setTime(String time) {
		this.timeList.add(formatCourseTime(time));
	}
	
	/**
	 * 课时的格式化
	 */
	private String formatCourseTime(String time){
		// Always uses the first day and first week range, not the entries added last. For example,
		// weeks ["1"] and a first range ["1", ..., "16"] with time "8" give day 1 as "周一" and the
		// range 1-16.
		String s = formatWeeK(this.getWeek());
		String[] arrays = this.courseWeekList.get(0);
		return s + "第" + time + "节" + "  [第" + arrays[0] + "-" + arrays[arrays.length - 1] + "周]";
	}
	
	/**
	 * 格式化星期
	 */
	public String formatWeeK(int week){
		// Maps 1 through 7 to Monday through Sunday; any other value, such as 0, gives "周 " with a
		// space.
		StringBuilder wk = new StringBuilder("周");
		if(1 == week){
			wk.append("一");
		}else if(2 == week){
			wk.append("二");
		}else if(3 == week){
			wk.append("三");
		}else if(4 == week){
			wk.append("四");
		}else if(5 == week){
			wk.append("五");
		}else if(6 == week){
			wk.append("六");
		}else if(7 == week){
			wk.append("日");
		}else{
			wk.append(" ");
		}
		return wk.toString();
	}
	
	/**
	 * 课的节数集合中的第一条数据
	 */
	public String getTime() {
		// Throws if no period has been added yet.
		return this.timeList.get(0);
	}
	
	/**
	 * 添加到节数集合
	 */
	public void addTime(String time) {
		this.timeList.add(time);
	}
	
	/**
	 * 获取课的上课教室集合中的第一条数据
	 */
	public String getClassroom() {
		return this.classroomList.get(0);
	}
	
	/**
	 * 加入课的上课教室集合
	 */
	public void addClassroom(String classroom) {
		this.classroomList.add(classroom);
	}
	
	/**
	 * 设置课的上课教室集合
	 */
	public void setClassRoomList(ArrayList<String> list){
		this.classroomList = list;
	}
	
	/**
	 * 课的上课教室集合
	 */
	public ArrayList<String> getClassroomList() {
		return this.classroomList;
	}

	public ArrayList<String> getWeekList() {
		return weeks;
	}
	
	/**
	 * 设置课的星期集合
	 */
	public void setWeekList(ArrayList<String> weeks) {
		this.weeks = weeks;
	}

	/**
	 * 课的每门课上周数，由原course字段传入，进行处理形成
	 */
	public void setCourseWeek(String week){
		String[] array = VariableUtil.stringToArray(week);
		this.courseWeekList.add(array);
	}
	
	/**
	 * 课的每门课上课周数集合
	 */
	public ArrayList<String[]> getCourseWeekList() {
		return courseWeekList;
	}
	
	/**
	 * 设置课的每门课上课周数集合
	 */
	public void setCourseWeekList(ArrayList<String[]> courseWeekList){
		this.courseWeekList = courseWeekList;
	}
	
	/**
	 * 加入课的每门课上课周数集合
	 */
	public void addCourseWeekToList(String[] list){
		this.courseWeekList.add(list);
	}
	
	/**
     * 获得课程的上课周数，返回数组
     */
    public String[] getCourseWeekArrays(){
        // Returns the first meeting's week array, which is what SyllabusList.addSyllabus appends
        // when merging.
        return this.courseWeekList.get(0);
    }

}
