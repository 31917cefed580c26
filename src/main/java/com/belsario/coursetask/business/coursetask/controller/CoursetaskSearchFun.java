/*
 * Builds the condition pickers for a course-arrangement search (institute, major, grade, semester)
 * and turns the chosen picker positions into extras for CoursetaskResultPage. Institute, grade and
 * major lists come from a web service on the server address held by FileManager and are cached in
 * fields. The connection objects report back through the *Response and *Err methods, which fill a
 * ConditionListAdapter and pass it to the abstract *_callback hooks a subclass implements for
 * display. The semester list is generated locally. The subclass stores picker positions through
 * the setCurXxxIndex setters, and gotoCoursetaskResult opens the result page only when every field
 * holds a concrete value.
 */
package com.belsario.coursetask.business.coursetask.controller;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.belsario.AppBaseActivity;
import com.belsario.core.data.ComData;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.coursetask.R;
import com.belsario.coursetask.business.coursetask.data.InfoItem;
import com.belsario.coursetask.business.coursetask.data.SearchCondition;
import com.belsario.coursetask.business.coursetask.protocol.IGetGradeConditionInterface;
import com.belsario.coursetask.business.coursetask.protocol.IGetInstituteConditionInterface;
import com.belsario.coursetask.business.coursetask.protocol.IGetMajorConditionInterface;
import com.belsario.coursetask.business.coursetask.protocol.impl.GetGradeConditionConn;
import com.belsario.coursetask.business.coursetask.protocol.impl.GetInstituteConditionConn;
import com.belsario.coursetask.business.coursetask.protocol.impl.GetMajorConditionConn;
import com.belsario.coursetask.business.coursetask.view.CoursetaskResultPage;
import com.belsario.coursetask.business.coursetask.view.adapter.ConditionListAdapter;

import java.util.List;

/***
 * 课务安排搜索功能
 * 
 */
public abstract class CoursetaskSearchFun extends AppBaseActivity implements
											IGetGradeConditionInterface,IGetMajorConditionInterface,
											IGetInstituteConditionInterface
{
	/**
	 * Cached server responses; null means not loaded yet, so the matching getXxxConditionConn
	 * sends a request instead of rebuilding from the cache.
	 */
	private SearchCondition instituteCondition = null;
	private SearchCondition majorCondition = null;
	private SearchCondition gradeCondition = null;
	/**
	 * Filled by getSemesterConditionConn with the strings "1" to "8".
	 */
	private String[] semesterCondition = null;
	
	//条件下标
	private int curInstituteIndex = -1;
	/**
	 * Indices are adapter positions. The major, grade and semester adapters put "all" at position
	 * 0, so list item i sits at position i+1. The institute adapter has no "all" entry, and -1
	 * means nothing is selected.
	 */
	private int curMajorIndex = -1;
	private int curGradeIndex = -1;
	private int curSemesterIndex = -1;
	
	//课务类型
	private int type = -1;
	
	//是否设置当前用户用户专业名称
	private boolean isSetCurrLoginUserMajorName = true;
	
	
	public CoursetaskSearchFun()
	{
		// Hands this instance to the base class's addView at construction, before any condition is
		// loaded.
		addView(this);
	}
	
	/***
	 * 数据初始化
	 */
	public void initData()
	{
		// Institute and grade may start network requests, semesters are built at once, and the
		// empty institute id makes the major picker show only "all" until an institute is chosen.
		this.getInstituteConditionConn();
		this.getGradeConditionConn();
		this.getSemesterConditionConn();
		this.getMajorConditionConn("");
	}
	
	/***
	 * 获得学院搜索条件
	 */
	protected void getInstituteConditionConn()
	{
		Logger.print("myError", "getCoursetaskCondition()");
		// The cached path rebuilds the adapter without a request, and it adds no "all" row, so
		// each adapter position equals the list index.
		if(instituteCondition!=null)
		{
			ConditionListAdapter adapter = new ConditionListAdapter(this);
			
			for(int i=0;i<instituteCondition.getInstituteConditions().size();i++)
			{
				adapter.addItem(instituteCondition.getInstituteConditions().get(i).getItemName());
			}
			InstituteCondition_callback(adapter);
		}
		else
		{
			showPageInnerLoading_callback();//正在加载
			IGetInstituteConditionInterface event = this;
			// The service URL is the stored server address plus a fixed path; the grade and major
			// requests use the same path.
			String svrUrl = FileManager.getIp(CoursetaskSearchFun.this)+"/zfmobile_port/webservice/jw/EducationalPortXMLService";
			
			// Creating the connection starts the request, and the result comes back through
			// getInstituteConditionResponse or getInstituteConditionErr.
			new GetInstituteConditionConn(event, svrUrl);
		}
	}
	
	/***
	 * 根据学院代码获取专业的搜索条件
	 * @param instituteId
	 */
	protected void getMajorConditionConn(String instituteId)
	{
		if("".equals(instituteId))
		{
			ConditionListAdapter majorAdapter = new ConditionListAdapter(this);
			
			majorAdapter.addItem(getString(R.string.str_tv_all_text));
			
			/***
			 * 动态显示专业(加载完成)
			 */
			SpecialtyConditions_callback(majorAdapter);
		}
		else
		{
			
			// On the first call with a real institute id the majors are fetched, and
			// getMajorConditionResponse fills the cache and the picker.
			if(majorCondition==null)
			{
		
				IGetMajorConditionInterface event = this;
				String svrUrl = FileManager.getIp(this)+"/zfmobile_port/webservice/jw/EducationalPortXMLService";
				
				new GetMajorConditionConn(instituteId,event, svrUrl);
			}
			else
			{
				
				//判断是否为当前选中的学院
				String allCode = getInstituteConditionValue(getCurInstituteIndex());
				// Cached majors are reused only when the id equals the value of the currently
				// selected institute; for any other id no callback fires and the picker keeps its
				// earlier list.
				if(instituteId.equals(allCode))
				{
	
					ConditionListAdapter majorAdapter = new ConditionListAdapter(this);
					
					majorAdapter.addItem(getString(R.string.str_tv_all_text));
					
					/***
					 * 专业不是所有
					 */
					if(!getString(R.string.str_tv_all_text).endsWith(instituteId))
					{
						for(int i=0;i<majorCondition.getSpecialtyConditions().size();i++)
						{
							majorAdapter.addItem(majorCondition.getSpecialtyConditions().get(i).getItemName());
						}
					}
					else//学院所有
					{
						// In this branch the picker gets only "all" and the cache is dropped, so
						// the next call with a real id fetches again.
						majorCondition = null;//上次可能是所有，所以需要重新获取
					}
					
					/***
					 * 动态显示专业(加载完成)
					 */
					SpecialtyConditions_callback(majorAdapter);
				}
			}
		}
	}
	
	public void cleanMajorCondition()
	{
		// Clearing the cache makes the next getMajorConditionConn call with a non-empty id go to
		// the server.
		majorCondition = null;
	}
	
	/***
	 * 获得年级搜索条件
	 */
	protected void getGradeConditionConn()
	{
		if(gradeCondition!=null)
		{
			ConditionListAdapter adapter = new ConditionListAdapter(this);
			// "all" goes first, so grade list item i is at adapter position i+1, matching
			// getGradeCondition.
			adapter.addItem(getString(R.string.str_tv_all_text));//所有
			
			for(int i=0;i<gradeCondition.getGradeConditions().size();i++)
			{
				adapter.addItem(gradeCondition.getGradeConditions().get(i));
			}
			
			/**
			 * 动态显示年级(加载完成)
			 */
			GradeConditions_callback(adapter);
		}
		else
		{
			showPageInnerLoading_callback();
			IGetGradeConditionInterface event = CoursetaskSearchFun.this;
			String svrUrl = FileManager.getIp(this)+"/zfmobile_port/webservice/jw/EducationalPortXMLService";
			
			new GetGradeConditionConn(event, svrUrl);
		}
	}
	
	/***
	 * 获得学期搜索条件
	 */
	protected void getSemesterConditionConn()
	{
		
		// Always eight semesters, rebuilt on each call: for i = 0 the adapter gets the format
		// string filled with 1, and the array stores "1".
		semesterCondition = new String[8];

		ConditionListAdapter adapter = new ConditionListAdapter(this);
		adapter.addItem(getString(R.string.str_tv_all_text));//所有
		
		String str = getString(R.string.str_tv_format_term_text);
		for(int i=0;i<semesterCondition.length;i++)
		{
			//第几
			adapter.addItem(String.format(str, (i+1)));
			
			//单个学期
			semesterCondition[i] = (i+1)+"";
		}

		/**
		 * 动态显示学期(加载完成)
		 */
		SemesterConditions_callback(adapter);
	}
	
	
	/***
	 * 搜索
	 */
	protected void gotoCoursetaskResult()
	{
		
		// The search flag is set first and reset to false on each early return, so it stays true
		// only when the result page is started.
		ComData.getInstance().setSreach(true);
		Intent it = new Intent(this,CoursetaskResultPage.class);
		
		String instituteName= null;
		String majorName = null;
		String semester = null;
		String grade = null;
		String majorValue = null;
		// For students the institute, major, major code and grade come from the stored user info
		// and the pickers are ignored; the semester always comes from the picker.
		if(contextUtil.isStudent())//判断是否是学生 从本地里获得
		{
			instituteName = UserInfoData.getInstance(this).getXy();
			majorName = UserInfoData.getInstance(this).getZy();
			majorValue =  UserInfoData.getInstance(this).getZydm();
			grade = UserInfoData.getInstance(this).getNj();
		}
		else
		{
		 // Other users get each value from the picker index, and an unset index (-1) yields an
		 // empty string.
		 instituteName = getInstituteConditionName(curInstituteIndex);
		 majorName = getMajorConditionName(curMajorIndex);
		 majorValue = getMajorConditionValue(curMajorIndex);
		 grade = getGradeCondition(curGradeIndex);
		}
		// For example curSemesterIndex 3 gives "3", while index 0 gives the "all" text, which the
		// semester check below rejects.
		semester = getSemesterCondition(curSemesterIndex);
		Log.d("search=", "instituteName="+instituteName+
				"majorName="+majorName+
				"semester="+semester+
				"grade="+grade);
		// An "all" institute or an empty major stops the search with the tips toast and starts no
		// activity.
		if(instituteName==getString(R.string.str_tv_all_text)||
				majorName==""||majorName==null)
		{
			ComData.getInstance().setSreach(false);
			Toast.makeText(this, getString(R.string.str_tv_all_text_tips), 2000).show();
			return;
		}
		else
		{
			it.putExtra("instituteName", instituteName);
		}
		
		
		
	
		
		// Major, grade and semester are then checked in turn, and each rejects the "all" text or
		// an empty value in the same way.
		if(getString(R.string.str_tv_all_text).equals(majorName)||
				majorName==""||majorName==null)
		{
			ComData.getInstance().setSreach(false);
			Toast.makeText(this, getString(R.string.str_tv_all_text_tips), 2000).show();
			return;
		}
		else
		{
			it.putExtra("majorName", majorName);
			it.putExtra("majorValue", majorValue);
		}
		
		
		
		
		if(getString(R.string.str_tv_all_text).equals(grade)||
				grade==""||grade==null)
		{
			ComData.getInstance().setSreach(false);
			Toast.makeText(this, getString(R.string.str_tv_all_text_tips), 2000).show();
			return;
		}
		else
		{
			it.putExtra("grade", grade);
		}
		
		
		
		
		if(getString(R.string.str_tv_all_text).equals(semester)||
				semester==""||semester==null)
		{
			ComData.getInstance().setSreach(false);
			Toast.makeText(this, getString(R.string.str_tv_all_text_tips), 2000).show();
			return;
		}
		else
		{
			it.putExtra("semester", semester);
		}
		
		// Starts the result page with extras instituteName, majorName, majorValue, grade and
		// semester.
		startActivity(it);

	}
	

	/*-------------------------学院------------------------*/
	/***
	 * 接口回调 获得学院搜索条件
	 */
	@Override
	public void getInstituteConditionResponse(SearchCondition response)
			                        throws Exception
	{
		// Loading is dismissed before the null check, so a null response still hides the spinner
		// but fires no list callback.
		dismissPageInnerLoading_callback();//加载完成
		
		if(response!=null)
		{
			instituteCondition = response;
			ConditionListAdapter adapter = new ConditionListAdapter(this);
			
			for(int i=0;i<response.getInstituteConditions().size();i++)
			{
				adapter.addItem(response.getInstituteConditions().get(i).getItemName());
			}
			
			InstituteCondition_callback(adapter);
		}
	}
	
	@Override
	public void getInstituteConditionErr(String err)
	{
		// Only the subclass hook runs, and the cache stays null, so the next
		// getInstituteConditionConn call requests again.
		getInstituteConditionErr_callback();
	}
	
	/***
	 * 获得学院搜索条件数量
	 * @return
	 */
	public int getInstituteConditionCount()
	{
		int sz = 0;
		// Zero until the institute list has loaded, so the name and value getters return "" before
		// that.
		if(instituteCondition!=null&&instituteCondition.getInstituteConditions()!=null)
			sz = instituteCondition.getInstituteConditions().size();
		
		return sz;
	}
	
	/***
	 * 获得某个学院搜索名称
	 */
	public String getInstituteConditionName(int index)
	{
		String name = "";
		// Indices outside 0 to count-1 give "" instead of throwing.
		if(index!=-1&&index<getInstituteConditionCount())
			name = instituteCondition.getInstituteConditions().get(index).getItemName();
		
		return name;
	}
	
	/***
	 * 根据索引值 获得某个学院ＩＤ
	 * @param index
	 * @return
	 */
	public String getInstituteConditionValue(int index)
	{
		String id = "";
		if(index!=-1&&index<getInstituteConditionCount())
			id = instituteCondition.getInstituteConditions().get(index).getItemValue();
		
		return id;
	}
	
	/***
	 * 根据登陆用户拿到相对应的学院名称，比较返回学院所在的位置
	 */
	public int getCurrentLoginUserInstituteNameIndex()
	{
		// Returns the first institute whose name equals the stored user's institute, and 0 when
		// nothing matches or the list is unloaded, which is the same position as the first
		// institute.
		String loginUserInstituteName = UserInfoData.getInstance(this).getXy();

		int curInstituteNameInde = 0;
		if(instituteCondition != null)
		{
			List<InfoItem> infos = instituteCondition.getInstituteConditions();
			if(infos != null)
			{
				int count = infos.size();
				for(int i=0;i<count;i++)
				{
					InfoItem info = infos.get(i);
					String instituteName = info.getItemName();
					if(instituteName != null && loginUserInstituteName != null)
					{
						if(loginUserInstituteName.equals(instituteName))
						{
							curInstituteNameInde = i;
							break;
						}
					}
				}
			}
		}
		
		return curInstituteNameInde;
	}

	
	/*-------------------------年级------------------------*/
	
	/***
	 * 获得年级搜索条件数量
	 * @return
	 */
	public int getGradeConditionCount()
	{
		// The count includes the "all" row: four grades from the server give 5.
		int sz = 0;
		//有个所有->多个1
		if(gradeCondition!=null&&gradeCondition.getGradeConditions()!=null)
			sz = gradeCondition.getGradeConditions().size()+1;
		
		return sz;
	}
	
	/***
	 * 获得某个年级搜索名称
	 */
	public String getGradeCondition(int index)
	{
		// Index 0 gives "all" and index 3 gives grade list item 2; the result is "" before grades
		// load.
		String grade = "";
		if(index!=-1&&index<getGradeConditionCount())
		{
			//所有
			if(index==0)
				grade = getString(R.string.str_tv_all_text);
			else
				grade = gradeCondition.getGradeConditions().get(index-1);
		}
		
		return grade;
	}
	

	
	/*-------------------------专业------------------------*/
	/***
	 * 接口回调 获得专业搜索条件
	 */
	@Override
	public void getMajorConditionResponse(SearchCondition response)
			                   throws Exception
	{
		
		// Loading is hidden before the null check, as in the institute handler.
		dismissPageInnerLoading_callback();//加载完成
		
		if(response!=null)
		{
			majorCondition = response;
			
			ConditionListAdapter adapter = new ConditionListAdapter(this);
			
			//所有
			adapter.addItem(getString(R.string.str_tv_all_text));
		
			for(int i=0;i<response.getSpecialtyConditions().size();i++)
			{
				adapter.addItem(response.getSpecialtyConditions().get(i).getItemName());
			}
			
			
			// Store the majors, hand the new list to the major picker, then preselect the login
			// user's major.
			SpecialtyConditions_callback(adapter);
			// This runs after the callback, so the preselected index refers to the new list.
			setCurrentLoginUserSpecialtyName();
		}
	}
	
	/**
	 * Preselects the login user's major only once, when a match is found for the first time; the
	 * flag is then cleared, so later major responses leave the user's choice alone. A match at
	 * list item 2 sets curMajorIndex to 3 because of the "all" row.
	 */
	private void setCurrentLoginUserSpecialtyName()
	{
		/***
		 * 用户所在专业
		 */
		int curMajorNameInde = getCurrentLoginUserSpecialtyNameIndex();

		/***
		 * 加载完成才赋值
		 */
		if(isSetCurrLoginUserMajorName && (curMajorNameInde>=0))
		{
			isSetCurrLoginUserMajorName = false;
			setCurMajorIndex(curMajorNameInde+1);
			setCurrentLoginUserSpecialtyNameCallBack();
		}
	}
	
	@Override
	public void getMajorConditionErr(String err)
	{
		// The cache is left as it was, and the subclass hook decides how the error is shown.
		getMajorConditionErr_callback();
	}
	
	/***
	 * 获得专业搜索条件数量
	 * @return
	 */
	public int getMajorConditionCount()
	{
		int sz = 0;
		
		//有个所有->多个1
		if(majorCondition!=null&&majorCondition.getSpecialtyConditions()!=null)
			sz = majorCondition.getSpecialtyConditions().size()+1;
		
		return sz;
	}
	
	/***
	 * 获得某个专业搜索名称
	 */
	public String getMajorConditionName(int index)
	{
		// Index 0 gives "all" even before majors load, and index k gives list item k-1 when it is
		// within the count.
		String name = "";
		
		//所有
		if(index==0)
			name = getString(R.string.str_tv_all_text);
		else if(index!=-1&&index<getMajorConditionCount())
		{
			name = majorCondition.getSpecialtyConditions().get(index-1).getItemName();
		}
		return name;
	}
	
	/***
	 * 根据索引值 获得某个专业代码
	 * @param index
	 * @return
	 */
	public String getMajorConditionValue(int index)
	{
		// For index 0 the value is the "all" text, not a major code.
		String val = "";
		if(index!=-1&&index<getMajorConditionCount())
		{
			//所有
			if(index==0)
				val = getString(R.string.str_tv_all_text);
			else
				val = majorCondition.getSpecialtyConditions().get(index-1).getItemValue();
		}
		
		return val;
	}
	
	/***
	 * 根据登陆用户专业名称，比较返回专业所在的位置
	 */
	public int getCurrentLoginUserSpecialtyNameIndex()
	{
		// Returns -1 when nothing matches, otherwise the index in the major list (without "all").
		String loginUserSpecialtyName = UserInfoData.getInstance(this).getZy();
		
		// This matches by exact name against the stored user's major, and the first equal name
		// wins.
		int curMajorNameInde = -1;
		if(majorCondition != null)
		{
			List<InfoItem> infos = majorCondition.getSpecialtyConditions();
			if(infos != null)
			{
				int count = infos.size();
				for(int i=0;i<count;i++)
				{
					InfoItem info = infos.get(i);
					String majorName = info.getItemName();
					if(majorName != null && loginUserSpecialtyName != null)
					{
						if(loginUserSpecialtyName.equals(majorName))
						{
							curMajorNameInde = i;
							break;
						}
					}
				}
			}
		}
		return curMajorNameInde;
	}
	
	
	/*-------------------------学期------------------------*/
	
	/***
	 * 获得学期搜索条件数量
	 * @return
	 */
	public int getSemesterConditionCount()
	{
		// Eight semesters give 9 because of the "all" row, and the count is 0 before
		// getSemesterConditionConn runs.
		int sz = 0;
		//有个所有->多个1
		if(semesterCondition!=null)
			sz = semesterCondition.length+1;
		
		return sz;
	}
	
	/***
	 * 获得某个学期搜索名称
	 */
	public String getSemesterCondition(int index)
	{
		String sem = "";
		// Index 0 gives "all", and index k gives semesterCondition[k-1], so 8 gives "8".
		if(index!=-1&&(index-1)<getSemesterConditionCount())
		{
			//所有
			if(index==0)
				sem = getString(R.string.str_tv_all_text);
			else
				sem = semesterCondition[index-1];
		}
		
		return sem;
	}
	
	/***
	 * 接口回调 获得年级搜索条件
	 */
	@Override
	public void getGradeConditionResponse(SearchCondition response)
			             throws Exception
	{
		dismissPageInnerLoading_callback();//加载完成

		if(response!=null)
		{
			// Caching the response lets later getGradeConditionConn calls rebuild the list without
			// a request.
			gradeCondition = response;
			
			ConditionListAdapter adapter = new ConditionListAdapter(this);
			
			//所有
			adapter.addItem(getString(R.string.str_tv_all_text));
			for(int i=0;i<response.getGradeConditions().size();i++)
			{
				adapter.addItem(response.getGradeConditions().get(i));
			}
			
			
			/**
			 * 动态显示年级(加载完成)
			 */
			GradeConditions_callback(adapter);
		}
	}
	
	@Override
	public void getGradeConditionErr(String err)
	{
		// The cache stays null, so the next getGradeConditionConn call sends a new request.
		getGradeConditioErr_callback();
	}

 
	public void setType(int type)
	{
		this.type = type;
	}
	
	
	public int getType()
	{
		return type;
	}

	public int getCurInstituteIndex()
	{
		return curInstituteIndex;
	}

	public void setCurInstituteIndex(int curInstituteIndex)
	{
		this.curInstituteIndex = curInstituteIndex;
	}

	public int getCurMajorIndex()
	{
		return curMajorIndex;
	}

	public void setCurMajorIndex(int curMajorIndex)
	{	
		this.curMajorIndex = curMajorIndex;
	}

	public int getCurGradeIndex()
	{
		return curGradeIndex;
	}

	public void setCurGradeIndex(int curGradeIndex)
	{
		this.curGradeIndex = curGradeIndex;
	}

	public int getCurSemesterIndex()
	{
		return curSemesterIndex;
	}

	public void setCurSemesterIndex(int curSemesterIndex)
	{
		this.curSemesterIndex = curSemesterIndex;
	}
	
	
	public void back()
	{
			// Delegates to the base class's backView.
			backView();
	}
	
 
	/***
	 * 释放资源
	 */
	@Override
	protected void onDestroy()
	{
 
		// After the base teardown, the cached conditions and the data held by the shared
		// SearchCondition instance are cleared, so the next search screen loads everything again.
		super.onDestroy();
		
		//释放每个搜索条件
		instituteCondition = null;
		majorCondition = null;
		gradeCondition = null;
		semesterCondition = null;
		
		//释放总条件
		SearchCondition.getInstance().cleanSearchConditionData();
	}
	
	
	
	///////////////////////////////////////////////////////
	public abstract void getGradeConditioErr_callback(); 
	
	/**
	 * Subclass hooks: the three Err callbacks report failed requests.
	 */
	public abstract void getMajorConditionErr_callback();
	
	public abstract void getInstituteConditionErr_callback();
	
	/**
	 * Receives the institute list, which has no "all" row.
	 */
	public abstract void InstituteCondition_callback(ConditionListAdapter adapter);
	
	/***
	 * 条件下拉框回调
	 * @param adapter
	 */
	public abstract void SemesterConditions_callback(ConditionListAdapter adapter);

	/**
	 * Receives the major list, with "all" at position 0, both on initial setup and after each
	 * fetch.
	 */
	public abstract void SpecialtyConditions_callback(ConditionListAdapter majorAdapter);
	
	/***
	 * 条件下拉框回调
	 * @param adapter
	 */
	public abstract void GradeConditions_callback(ConditionListAdapter adapter);
	
	/**
	 * Called once, after curMajorIndex has been set to the login user's major, so the subclass can
	 * move its picker there.
	 */
	public abstract void setCurrentLoginUserSpecialtyNameCallBack();
	
	//加载
	public abstract void showPageInnerLoading_callback();
	
	//加载完成
	public abstract void dismissPageInnerLoading_callback();
}
