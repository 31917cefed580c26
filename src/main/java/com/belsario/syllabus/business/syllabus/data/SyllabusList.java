/*
 * Gathers Syllabus entries keyed by course code, merging entries that share a code into one object
 * and filing it into a per-day semester map under the day of the added entry. A week view for one
 * day is built on demand by keeping the courses whose meeting on that day has a week range
 * containing the current week. The current week is overwritten by each added entry's currWeek or
 * by setCurWeek, and must be a positive number before the week getters can match anything. Days 1
 * to 6 are Monday to Saturday; Sunday is stored under 7 but requested as 0 by both getters.
 */
package com.belsario.syllabus.business.syllabus.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 数据操作List实体类
 */
public class SyllabusList implements Serializable {

    private static final long serialVersionUID = 1L;
    
    /**
     * Parsed as an integer when filtering week views; null or blank makes every course fall
     * outside the current week.
     */
    private String curWeek; // 周课表需要使用的当前周

	/**
	 * The incoming entry must have at least one day, period, classroom and week range, because
	 * each is read at index 0.
	 */
	public void addSyllabus(Syllabus syllabus){
		Syllabus s = this.semesterList.get(syllabus.getCode());//只要课程号相同说明两天以上有课
		if(s == null){
		    s = syllabus;
		}else{
		    // Appending all four values together keeps the merged object's lists aligned by index.
		    // For example, course A added for Monday and then for Wednesday becomes one object
		    // with days ["1", "3"], and that object is filed in both the Monday and Wednesday
		    // maps.
		    s.addWeek(syllabus.getWeek());//加入上课星期
		    s.addTime(syllabus.getTime());//课程节次
		    s.addClassroom(syllabus.getClassroom());
		    s.addCourseWeekToList(syllabus.getCourseWeekArrays());//加入课程周次 数组
		    semesterList.remove(syllabus.getCode());
		}
		this.semesterList.put(syllabus.getCode(), s);
		// Files the merged object under the incoming entry's day and also copies that entry's
		// currWeek into curWeek.
		this.setSemesterSyllabusItem(syllabus.getWeek(), s,syllabus.getCode());
	}
	
	/**
	 * All courses keyed by code, each holding every meeting merged so far.
	 */
	private HashMap<String,Syllabus> semesterList = new HashMap<String,Syllabus>();

	private HashMap<String,Syllabus> semesterMonList = new HashMap<String,Syllabus>();
	
	private HashMap<String,Syllabus> semesterTueList = new HashMap<String,Syllabus>();
	
	private HashMap<String,Syllabus> semesterWedList = new HashMap<String,Syllabus>();
	
	private HashMap<String,Syllabus> semesterThuList = new HashMap<String,Syllabus>();
	
	private HashMap<String,Syllabus> semesterFirList = new HashMap<String,Syllabus>();
	
	private HashMap<String,Syllabus> semesterSatList = new HashMap<String,Syllabus>();
	
	private HashMap<String,Syllabus> semesterSunList = new HashMap<String,Syllabus>();
	
	private HashMap<String,List<List<Syllabus>>> weekList = new HashMap<String,List<List<Syllabus>>>();

	/**
	 * The week-view day maps are filled by getDayOfWeekList and never cleared, so courses matched
	 * in earlier calls, even under a different current week, stay in them.
	 */
	private HashMap<String,Syllabus> weekMonList = new HashMap<String,Syllabus>();
	
	private HashMap<String,Syllabus> weekTueList = new HashMap<String,Syllabus>();
	
	private HashMap<String,Syllabus> weekWedList = new HashMap<String,Syllabus>();
	
	private HashMap<String,Syllabus> weekThuList = new HashMap<String,Syllabus>();
	
	private HashMap<String,Syllabus> weekFirList = new HashMap<String,Syllabus>();
	
	private HashMap<String,Syllabus> weekSatList = new HashMap<String,Syllabus>();
	
	private HashMap<String,Syllabus> weekSunList = new HashMap<String,Syllabus>();
	
	public HashMap<String,Syllabus> getSemesterMonList() {
		return semesterMonList;
	}
	
	public HashMap<String,Syllabus> getSemesterTueList() {
		return semesterTueList;
	}
	
	public HashMap<String,Syllabus> getSemesterWedList() {
		return semesterWedList;
	}
	
	public HashMap<String,Syllabus> getSemesterThuList() {
		return semesterThuList;
	}
	
	public HashMap<String,Syllabus> getSemesterFirList() {
		return semesterFirList;
	}
	
	public HashMap<String,Syllabus> getSemesterSatList() {
		return semesterSatList;
	}
	
	public HashMap<String,Syllabus> getSemesterSunList() {
		return semesterSunList;
	}
	
	public HashMap<String,List<List<Syllabus>>> getWeekList() {
		return weekList;
	}

	public void setWeekList(HashMap<String,List<List<Syllabus>>> weekList) {
		this.weekList = weekList;
	}
	
	public HashMap<String,Syllabus> getWeekMonList(int dayOfWeek) {
		weekMonList = getDayOfWeekList(this.semesterMonList,this.weekMonList,dayOfWeek);
		return weekMonList;
	}
	
	public HashMap<String,Syllabus> getWeekTueList(int dayOfWeek) {
		weekTueList = getDayOfWeekList(this.semesterTueList,this.weekTueList,dayOfWeek);
		return weekTueList;
	}
	
	public HashMap<String,Syllabus> getWeekWedList(int dayOfWeek) {
		weekWedList = getDayOfWeekList(this.semesterWedList,this.weekWedList,dayOfWeek);
		return weekWedList;
	}
	
	public HashMap<String,Syllabus> getWeekThuList(int dayOfWeek) {
		weekThuList = getDayOfWeekList(this.semesterThuList,this.weekThuList,dayOfWeek);
		return weekThuList;
	}
	
	public HashMap<String,Syllabus> getWeekFirList(int dayOfWeek) {
		weekFirList = getDayOfWeekList(this.semesterFirList,this.weekFirList,dayOfWeek);
		return weekFirList;
	}
	
	public HashMap<String,Syllabus> getWeekSatList(int dayOfWeek) {
		weekSatList = getDayOfWeekList(this.semesterSatList,this.weekSatList,dayOfWeek);
		return weekSatList;
	}
	
	public HashMap<String,Syllabus> getWeekSunList(int dayOfWeek) {
		weekSunList = getDayOfWeekList(this.semesterSunList,this.weekSunList,dayOfWeek);
		return weekSunList;
	}
	
	/**
	 * 周课表获得某天所有item对象的Map(具体课信息存储在Syllabus对象中。HashMap的key是课程号。)
	 * @param semesterList 当天的学期课表集合
	 * @param weekList  待赋值的Map集合
	 * @param dayOfWeek    对应星期几
	 */
	private HashMap<String,Syllabus> getDayOfWeekList(HashMap<String,Syllabus> semesterList,HashMap<String,Syllabus> weekList,int dayOfWeek){
		// The outer loop repeats the same full scan once per entry; each pass puts the same
		// matches, so the result is the same as a single pass.
		for(int j = 0; j < semesterList.size(); j++) {
			Set<String> keySet = semesterList.keySet();
			for (Iterator<String> it = keySet.iterator(); it.hasNext(); ) {
				String key = it.next();
				Syllabus syllabus = semesterList.get(key);
				List<String> weeks = syllabus.getWeekList();
				List<String[]> courseWeekList = syllabus.getCourseWeekList();
				for(int i = 0; i < weeks.size(); i++) {
					// Relies on weeks and courseWeekList sharing indexes: the range checked is the
					// one recorded for that same day's meeting, and the first matching meeting is
					// enough.
					if(String.valueOf(dayOfWeek).equals(weeks.get(i)) && this.isCurrentWeekCourse(courseWeekList.get(i))) {//根据星期和当前周次判断
                        weekList.put(syllabus.getCode(), syllabus);
                        break;
					}
				}
			}
		}
		return weekList;
	}
		
	/**
	 * 根据星期几获取到的当前课是否在现在的周次之内
	 * @param courseWeek 课上课的周次数组
	 * @return boolean 
	 */
	private boolean isCurrentWeekCourse(String[] courseWeek) {
	    boolean result = false;
	    // Treats the first and last array entries as an inclusive range. For example, ["3", ...,
	    // "10"] with current week "5" gives 3 <= 5 <= 10, which is true; a blank bound or a blank
	    // current week becomes 0 and fails the positive checks.
	    if(courseWeek != null && courseWeek.length > 0) {
	        String startWeek = courseWeek[0];
	        int courseStartWeek = 0;
	        if(startWeek != null && startWeek.trim().length() > 0){
	            // Integer.valueOf throws NumberFormatException if a non-blank bound is not a whole
	            // number.
	            courseStartWeek = Integer.valueOf(startWeek);
	        }
	        String endWeek = courseWeek[courseWeek.length - 1];
	        int courseEndWeek = 0;
	        if(endWeek != null && endWeek.trim().length() > 0){
	            courseEndWeek = Integer.valueOf(endWeek);
	        }
	        int currentWeek = 0;
	        if(this.curWeek != null && this.curWeek.trim().length() > 0) {
	            currentWeek = Integer.valueOf(this.curWeek);
	        }
	        if(currentWeek > 0 && (courseStartWeek > 0 && courseEndWeek > 0) && (courseStartWeek <= currentWeek && currentWeek <= courseEndWeek)){
	            result = true;
	        }
	    }
        return result;
	}
	
	public HashMap<String,Syllabus> getWeekSyllabusItem(int dayOfWeek) {
		HashMap<String,Syllabus> list = null;
		// 0 selects Sunday but filters on 7, because Sunday meetings are stored with day "7"; any
		// value outside 0 to 6 returns null.
		switch(dayOfWeek){
			case 1:
				list = this.getWeekMonList(dayOfWeek);
				break;
			case 2:
				list = this.getWeekTueList(dayOfWeek);
				break;
			case 3:
				list = this.getWeekWedList(dayOfWeek);
				break;
			case 4:
				list = this.getWeekThuList(dayOfWeek);
				break;
			case 5:
				list = this.getWeekFirList(dayOfWeek);
				break;
			case 6:
				list = this.getWeekSatList(dayOfWeek);
				break;
			case 0:
				list = this.getWeekSunList(7);// 星期天的课按7存放
				break;
		}
		return list;
	}
	
	/**
	 * Sunday must be passed as 7 here; any value outside 1 to 7 files nothing but still updates
	 * curWeek.
	 */
	public void setSemesterSyllabusItem(int dayOfWeek,Syllabus syllabus,String code) {
		switch(dayOfWeek){
			case 1:
				semesterMonList.remove(code);
				semesterMonList.put(code, syllabus);
				break;
			case 2:
				semesterTueList.remove(code);
				semesterTueList.put(code, syllabus);
				break;
			case 3:
				semesterWedList.remove(code);
				semesterWedList.put(code, syllabus);
				break;
			case 4:
				semesterThuList.remove(code);
				semesterThuList.put(code, syllabus);
				break;
			case 5:
				semesterFirList.remove(code);
				semesterFirList.put(code, syllabus);
				break;
			case 6:
				semesterSatList.remove(code);
				semesterSatList.put(code, syllabus);
				break;
			case 7:
				semesterSunList.remove(code);
				semesterSunList.put(code, syllabus);
				break;
		}
		// Replaces the current week with the added entry's value even when that value is null.
		this.curWeek = syllabus.getCurrWeek();
	}
	
	public HashMap<String,Syllabus> getSemesterSyllabusItem(int dayOfWeek) {
		HashMap<String,Syllabus> list = null;
		// Sunday is requested as 0 here, unlike setSemesterSyllabusItem, so passing 7 returns
		// null.
		switch(dayOfWeek){
			case 1:
				list = getSemesterMonList();
				break;
			case 2:
				list = getSemesterTueList();
				break;
			case 3:
				list = getSemesterWedList();
				break;
			case 4:
				list = getSemesterThuList();
				break;
			case 5:
				list = getSemesterFirList();
				break;
			case 6:
				list = getSemesterSatList();
				break;
			case 0:
				list = getSemesterSunList();
				break;
		}
		return list;
	}
	
	/**
     * @return 返回当前周
     */
    public String getCurrentWeek() {
        return curWeek;
    }
    
    /**
     * 设置课表当前周
     * @param curWeek 周课表要显示的当前周
     */
    public void setCurWeek(String curWeek){
        this.curWeek = curWeek;
    }
    
    public HashMap<String,Syllabus> getSemesterList(){
        return this.semesterList;
    }

}
