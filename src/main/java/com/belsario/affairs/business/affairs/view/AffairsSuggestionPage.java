/*
 * Drives a form for one step of an affair: the user picks a canned opinion, a flow direction (流向)
 * and one or more next operators, then submits the opinion text. onCreate builds the views and
 * three popup lists, then calls getBeforeSubmitAffair. The overridden callbacks below make the
 * hidden rows visible. They either lock the flow and operator to the first entry of affairsLxList
 * or fill the flow and operator lists for the user to choose from. Choices are stored in inherited
 * state through setSelectPosLx, setSelectPos and setNextUser, and onItemClick tells the three
 * lists apart by their adapter class.
 */
package com.belsario.affairs.business.affairs.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.affairs.R;
import com.belsario.affairs.business.affairs.controller.AffairSuggestionFun;
import com.belsario.affairs.business.affairs.data.AffairsLx;
import com.belsario.affairs.business.affairs.view.adapter.AffairsLxAdapter;
import com.belsario.affairs.business.affairs.view.adapter.AffairsOperatorAdapter;
import com.belsario.affairs.business.affairs.view.adapter.AffairsSuggestionAdapter;
import com.belsario.core.utils.Logger;

import java.util.List;

/****
 * 事务处理流程控制页面
 *
 */
public class AffairsSuggestionPage extends AffairSuggestionFun implements OnClickListener, OnItemClickListener {

	private Button btAffairsSuggestionBack = null;	//意见布局返回Button
	private RelativeLayout rlSuggestionChoose = null;	//意见布局
	private RelativeLayout rlLxChoose = null;	//流程布局
	private RelativeLayout rlSuggestionOperator = null;	//操作人布局
	private EditText etSuggestion = null;	//自拟意见
	private Button btAffairsSubmit = null;	//提交按钮
	private TextView tvSuggestionChoose = null;	//意见选择
	private TextView tvLxChoose = null;	//流程选择
	/**
	 * Each popup wraps its own inflation of pop_affairs_suggestion, so each list is looked up
	 * under the same id lv_func but inside a different view.
	 */
	private PopupWindow pwAffairsSuggest = null;	//意见代办下拉框
	private TextView tv_suggestionOperator = null;	//操作人
	private PopupWindow pwLx = null; 	//流程下拉框
	private PopupWindow pwAffairsOpterator = null; //操作人下拉框
	private ListView lvSuggest = null; 	//意见列表
	private ListView lvLx = null;	//流程列表
	private ListView lvOperator = null;	//操作人列表
	private TextView tvAffairSuggestTitle = null;	//标题
	private TextView tv_suggestion = null;	//意见控件
	private TextView tv_Lx = null;	//流向控件
	private TextView tv_operator = null; //操作人控件
	private RelativeLayout rl_suggestion = null; //意见布局
	private ImageView ivLx = null;	//流向箭头
	private ImageView ivOperater = null;	//操作人箭头


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window feature requests once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_affairs_suggestion);
		init();
	}

	private void init() {
		// initBundle runs only when the inherited title equals the empty string; a null title
		// skips it, because equals on the literal returns false for null.
		if ("".equals(getAffairsTitle())) {
			initBundle();
		}
		tv_suggestion = (TextView) findViewById(R.id.tv_suggestion);
		tv_Lx = (TextView) findViewById(R.id.tv_lx);
		tv_operator = (TextView) findViewById(R.id.tv_operator);
		rl_suggestion = (RelativeLayout) findViewById(R.id.rl_suggestion);
		btAffairsSuggestionBack = (Button) findViewById(R.id.bt_affairs_suggestion_back);	//意见布局返回Button
		btAffairsSuggestionBack.setOnClickListener(this);
		ivLx = (ImageView) findViewById(R.id.iv_lx);
		ivOperater = (ImageView) findViewById(R.id.iv_suggestionOperator);
		rlSuggestionChoose = (RelativeLayout) findViewById(R.id.rl_suggestionChoose);	//意见布局
		rlSuggestionChoose.setOnClickListener(this);
		rlLxChoose = (RelativeLayout) findViewById(R.id.rl_lx);	//流程布局
		rlLxChoose.setOnClickListener(this);
		rlSuggestionOperator = (RelativeLayout) findViewById(R.id.rl_suggestionOperator);
		rlSuggestionOperator.setOnClickListener(this);
		etSuggestion = (EditText) findViewById(R.id.et_suggestion);	//自拟意见
		btAffairsSubmit = (Button) findViewById(R.id.bt_affairs_submit);	//提交
		btAffairsSubmit.setOnClickListener(this);
		// Submit starts disabled and is switched only through getButtonEnable_CallBack; the checks
		// in onClick apply on top of that.
		btAffairsSubmit.setEnabled(false);
		tvSuggestionChoose = (TextView) findViewById(R.id.tv_suggestionChoose);		//意见选择
		tvSuggestionChoose.setText(getSuggestionType(0));
		tvLxChoose = (TextView) findViewById(R.id.tv_lxChoose);		//流程选择
		tv_suggestionOperator = (TextView) findViewById(R.id.tv_suggestionOperator);
		tvAffairSuggestTitle = (TextView) findViewById(R.id.tv_affair_suggest_title);
		tvAffairSuggestTitle.setText(getAffairsTitle());
		View popFuncView = LayoutInflater.from(this).inflate(R.layout.pop_affairs_suggestion, null);
		pwAffairsSuggest = new PopupWindow(popFuncView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Colour 0 is a fully transparent drawable, so only the list layout is drawn.
		pwAffairsSuggest.setBackgroundDrawable(new ColorDrawable(0));
		lvSuggest = (ListView) popFuncView.findViewById(R.id.lv_func);
		View popLxView = LayoutInflater.from(this).inflate(R.layout.pop_affairs_suggestion, null);
		pwLx = new PopupWindow(popLxView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pwLx.setBackgroundDrawable(new ColorDrawable(0));
		lvLx = (ListView) popLxView.findViewById(R.id.lv_func);
		View popOperatorView = LayoutInflater.from(this).inflate(R.layout.pop_affairs_suggestion, null);
		pwAffairsOpterator = new PopupWindow(popOperatorView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pwAffairsOpterator.setBackgroundDrawable(new ColorDrawable(0));
		lvOperator = (ListView) popOperatorView.findViewById(R.id.lv_func);
		tvLxChoose.setText("请选择流向");
		tv_suggestionOperator.setText("请选择操作人");
		// These placeholder texts are compared literally in onClick to detect a missing choice, so
		// a change here must be mirrored there.
		tvSuggestionChoose.setText("请选择意见");
		//初始化Pop中的 listView 的内容和绑定事件
		initPwFunc();
		// Called last because the callbacks below use lvLx, lvOperator and the row views, which
		// must all exist before anything can trigger them.
		getBeforeSubmitAffair();
	}

	/*
	 * 初始化Pop中的 ListView 的内容和绑定事件
	 */
	public void initPwFunc(){
		// Items are added in index order, so a clicked position is the same index that onItemClick
		// passes back to getSuggestionType.
		AffairsSuggestionAdapter efa = new AffairsSuggestionAdapter(this);
		for(int i = 0; i < getSuggestionTypeCount();i++){
			Logger.print("getSuggestionType", i +":"+ getSuggestionType(i));
			efa.addItem(getSuggestionType(i));
		}
		// A transparent cache colour hint keeps the list from painting a solid background while
		// scrolling over the transparent popup; divider height 0 removes the separator lines.
		lvSuggest.setCacheColorHint(0);
		lvSuggest.setDividerHeight(0);
		lvSuggest.setAdapter(efa);
		lvSuggest.setOnItemClickListener(this);
	}

	/**
	 * Item positions are used as indexes into the selected flow's split getXm() and getYhm() in
	 * onItemClick, so those lists must match this order.
	 */
	public void initPwOperator(){
		AffairsOperatorAdapter efa = new AffairsOperatorAdapter(this);
		for(int i = 0; i < getOperatorTypeCount();i++){
			efa.addItem(getOperatorType(i));
		}
		lvOperator.setCacheColorHint(0);
		lvOperator.setDividerHeight(0);
		lvOperator.setAdapter(efa);
		lvOperator.setOnItemClickListener(this);
	}

	//意见代办Pop的参数设置
	private void showPopFunc(){
		// Acts as a toggle: a second tap on the row closes the open popup instead of reopening it.
		if(pwAffairsSuggest.isShowing()){
			disFuncPop();
		}else{
			pwAffairsSuggest.setFocusable(true);
			// Returning true for ACTION_OUTSIDE consumes the touch before the popup's own
			// handling, so a tap outside does not dismiss it; every other event passes on.
			pwAffairsSuggest.setTouchInterceptor(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
						return true;
					}
					return false;
				}
			});
			// The back button only supplies a window token; Gravity.CENTER with zero offsets
			// centres the popup on the screen.
			pwAffairsSuggest.showAtLocation(btAffairsSuggestionBack, Gravity.CENTER, 0, 0);
		}
	}

	//意见代办Pop的disMiss处理，如果pop显示则隐藏之
	private void disFuncPop(){
		if(pwAffairsSuggest.isShowing()){
			pwAffairsSuggest.dismiss();
		}
	}

	private void showPopOpterator(){
		if(pwAffairsOpterator.isShowing()){
			disPopOpterator();
		}else{
			pwAffairsOpterator.setFocusable(true);
			pwAffairsOpterator.setTouchInterceptor(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
						return true;
					}
					return false;
				}
			});
			pwAffairsOpterator.showAtLocation(btAffairsSuggestionBack, Gravity.CENTER, 0, 0);
		}
	}

	private void disPopOpterator(){
		if(pwAffairsOpterator.isShowing()){
			pwAffairsOpterator.dismiss();
		}
	}

	//点击事件的处理
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.bt_affairs_suggestion_back){
			back();
		}else if(v.getId() == R.id.rl_suggestionChoose){
			showPopFunc();
		}else if(v.getId() == R.id.bt_affairs_submit){
			Logger.print("onClick", "affairsLxList.size =" +affairsLxList.size()+ "getSelectPosLx = "+getSelectPosLx());
			// Checks run in this order: flow chosen (only when several flows were offered,
			// getType() == 1), then an operator when the selected flow has several users, then
			// non-empty opinion text. For example, getYhm() "a,b" splits into 2 and requires a
			// pick, while "a" splits into 1 and does not.
			if(getType() == 1 && tvLxChoose.getText().equals("请选择流向")){
				gotoBottomToast(this,"请选择流向");
			} else if(affairsLxList.get(getSelectPosLx()).getYhm().split(",").length > 1
					&& tv_suggestionOperator.getText().equals("请选择操作人")){
				gotoBottomToast(this,"请选择操作人");
			}else if(etSuggestion.getText().toString().equals("")
					|| (etSuggestion.getText().toString()) == null){
				gotoBottomToast(this,"请填写意见");
			}else{
				// Submits whatever is in the edit box, which may be a canned opinion copied in by
				// onItemClick and then edited.
				getSubmitAffair(etSuggestion.getText().toString());
			}
		}else if(v.getId() == R.id.rl_suggestionOperator){
			// A flow whose getSfdx() is "1" uses the single-pick popup. Any other value hands the
			// choice to setOperatorList and changeToOperatorListPage for the selected flow index.
			if(affairsLxList.get(getSelectPosLx()).getSfdx().equals("1")){
				showPopOpterator();
			}else{
				setOperatorList();
				changeToOperatorListPage(getSelectPosLx());
			}
		}else if(v.getId() == R.id.rl_lx){
			if(pwLx.isShowing()){
				if(pwLx.isShowing()){
					pwLx.dismiss();
				}
			}else{
				pwLx.setFocusable(true);
				pwLx.setTouchInterceptor(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
							return true;
						}
						return false;
					}
				});
				pwLx.showAtLocation(btAffairsSuggestionBack, Gravity.CENTER, 0, 0);
			}
		}
	}

	//ListView的每一个item 的点击事件的处理
	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int pos, long arg3) {
		// All three lists share this listener, so the adapter class decides which choice was made.
		if(parent.getAdapter() instanceof AffairsSuggestionAdapter){
			tvSuggestionChoose.setText(getSuggestionType(pos));
			// The canned opinion is copied into the edit box as well, so it becomes the submitted
			// text unless the user edits it.
			etSuggestion.setText(getSuggestionType(pos));
			disFuncPop();
		}else if(parent.getAdapter() instanceof AffairsOperatorAdapter){
			// The position indexes the selected flow's split names and user ids in parallel:
			// getXm() "A,B" and getYhm() "a,b" with pos 1 give the label "B" and the next user
			// "b".
			tv_suggestionOperator.setText(affairsLxList.get(getSelectPosLx()).getXm().split(",")[pos]);
			setSelectPos(pos);
			setNextUser(affairsLxList.get(getSelectPosLx()).getYhm().split(",")[getSelectPos()]);
			disPopOpterator();
		}else if(parent.getAdapter() instanceof AffairsLxAdapter){
		   // The flow index is stored first so that onClick and the operator branch below read the
		   // new flow.
		   setSelectPosLx(pos);
		   if(pwLx.isShowing()){
				pwLx.dismiss();
			}

		   AffairsLx tempAffairsLx = affairsLxList.get(pos);
		   	tvLxChoose.setText(tempAffairsLx.getNextName());
		   	// The operator row is reset on every flow change so that an operator from the previous
		   	// flow is not carried over.
		   	rlSuggestionOperator.setEnabled(true);
		   	tv_suggestionOperator.setText("请选择操作人");
		   	// Hjlx "20" disables the operator row. Its label then differs from the placeholder, so
		   	// onClick's operator check passes even when getYhm() has several entries.
		   	if(tempAffairsLx.getHjlx().equals("20")){
		   		rlSuggestionOperator.setEnabled(false);
		   		tv_suggestionOperator.setText("该流向无操作人");
		   	}else if(tempAffairsLx.getYhm().split(",").length == 1){
		   		setSelectPos(0);
		   		rlSuggestionOperator.setEnabled(false);
		   		tv_suggestionOperator.setText(tempAffairsLx.getXm());
				setNextUser(tempAffairsLx.getYhm());
			}else if(affairsLxList.get(pos).getSfdx().equals("1")){
				AffairsOperatorAdapter efa = new AffairsOperatorAdapter(this);
				String[] tempStrings = affairsLxList.get(pos).getXm().split(",");
				for(int i = 0; i < tempStrings.length;i++){
					efa.addItem(tempStrings[i]);
				}
				lvOperator.setCacheColorHint(0);
				lvOperator.setDividerHeight(0);
				lvOperator.setAdapter(efa);
				lvOperator.setOnItemClickListener(this);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back() runs on key down, and the event still goes on to super instead of being consumed.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			back();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// All three popups are dismissed before super.onDestroy so that none stays attached to the
		// window of a destroyed activity.
		disFuncPop();
		disPopOpterator();
		if(pwLx.isShowing()){
			pwLx.dismiss();
		}
		super.onDestroy();
		btAffairsSuggestionBack = null;
	}

	/**
	 * Locks the form to the first entry of affairsLxList: the flow row is greyed and disabled, the
	 * operator row shows no operator, and the next user is that entry's whole getYhm(). An empty
	 * affairsLxList makes get(0) throw IndexOutOfBoundsException.
	 */
	@Override
	public void affairSubmitCallback( ) {
		Logger.print("myError", "直接提交");
		tv_suggestion.setVisibility(View.VISIBLE);
		rlSuggestionChoose.setVisibility(View.VISIBLE);
		tv_operator.setVisibility(View.VISIBLE);
		rlSuggestionOperator.setVisibility(View.VISIBLE);
		tv_Lx.setVisibility(View.VISIBLE);
		rlLxChoose.setVisibility(View.VISIBLE);
		rl_suggestion.setVisibility(View.VISIBLE);
		AffairsLx tempAffairsLx = affairsLxList.get(0);
		tvLxChoose.setText(tempAffairsLx.getNextName());
		tvLxChoose.setTextColor(getResources().getColor(R.color.color_affairs_commit_unable_text));
		rlLxChoose.setEnabled(false);
		ivLx.setBackgroundResource(R.drawable.task_seach_011);
		setSelectPos(0);
		rlSuggestionOperator.setEnabled(false);
		ivOperater.setBackgroundResource(R.drawable.task_seach_011);
		tv_suggestionOperator.setText("该流向无操作人");
		tv_suggestionOperator.setTextColor(getResources().getColor(R.color.color_affairs_commit_unable_text));
		setNextUser(tempAffairsLx.getYhm());
	}

	/**
	 * Same lock-down as affairSubmitCallback, except that the operator label shows the first
	 * entry's getXm() instead of the no-operator text.
	 */
	@Override
	public void affairSubmitSingleFlowCallback() {
		Logger.print("myError", "单人单流向");
		tv_suggestion.setVisibility(View.VISIBLE);
		rlSuggestionChoose.setVisibility(View.VISIBLE);
		tv_operator.setVisibility(View.VISIBLE);
		rlSuggestionOperator.setVisibility(View.VISIBLE);
		tv_Lx.setVisibility(View.VISIBLE);
		rlLxChoose.setVisibility(View.VISIBLE);
		rl_suggestion.setVisibility(View.VISIBLE);

		AffairsLx tempAffairsLx = affairsLxList.get(0);
		tvLxChoose.setText(tempAffairsLx.getNextName());
		tvLxChoose.setTextColor(getResources().getColor(R.color.color_affairs_commit_unable_text));
		rlLxChoose.setEnabled(false);
		ivLx.setBackgroundResource(R.drawable.task_seach_011);

		setSelectPos(0);
		rlSuggestionOperator.setEnabled(false);
		ivOperater.setBackgroundResource(R.drawable.task_seach_011);
		tv_suggestionOperator.setText(tempAffairsLx.getXm());
		tv_suggestionOperator.setTextColor(getResources().getColor(R.color.color_affairs_commit_unable_text));
		setNextUser(tempAffairsLx.getYhm());
	}

	/**
	 * Fills the operator popup through initPwOperator from getOperatorType. Unlike the other
	 * callbacks, it leaves the flow row's visibility untouched.
	 */
	@Override
	public void affairSubmitSingleChoiceCallback(List<String> operatorList) {
		Logger.print("myError", "多人单选");
		initPwOperator();
		tv_suggestion.setVisibility(View.VISIBLE);
		rlSuggestionChoose.setVisibility(View.VISIBLE);
		tv_operator.setVisibility(View.VISIBLE);
		rlSuggestionOperator.setVisibility(View.VISIBLE);
		rl_suggestion.setVisibility(View.VISIBLE);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void affairSubmitMoreChoiceCallback() {
		tv_suggestion.setVisibility(View.VISIBLE);
		rlSuggestionChoose.setVisibility(View.VISIBLE);
		tv_operator.setVisibility(View.VISIBLE);
		rlSuggestionOperator.setVisibility(View.VISIBLE);
		rl_suggestion.setVisibility(View.VISIBLE);
		tv_Lx.setVisibility(View.VISIBLE);
		rlLxChoose.setVisibility(View.VISIBLE);

		// With getType() 1, the flow list is filled from getAffairsNextLxName and the flow label
		// keeps its placeholder, so onClick demands a pick. Otherwise the flow is locked to entry
		// 0 as in affairSubmitCallback.
		if(getType() == 1){
			Logger.print("affairSubmitMoreChoiceCallback", " 多流向");
			tvLxChoose.setTextColor(getResources().getColor(R.color.color_black));
			AffairsLxAdapter efa = new AffairsLxAdapter(this);
			for(int i = 0; i < getAffairsNextLxName().size();i++){
				Logger.print("getAffairsNextLxName", i +":"+ getAffairsNextLxName().get(i));
				efa.addItem(getAffairsNextLxName().get(i));
			}
			lvLx.setCacheColorHint(0);
			lvLx.setDividerHeight(0);
			lvLx.setAdapter(efa);
			lvLx.setOnItemClickListener(this);
		}else{
			AffairsLx tempAffairsLx = affairsLxList.get(0);
			tvLxChoose.setText(tempAffairsLx.getNextName());
			rlLxChoose.setEnabled(false);
			tvLxChoose.setTextColor(getResources().getColor(R.color.color_affairs_commit_unable_text));
			ivLx.setBackgroundResource(R.drawable.task_seach_011);

			tv_operator.setVisibility(View.VISIBLE);
			rlSuggestionOperator.setVisibility(View.VISIBLE);

			// Only for getSfdxType() "1" is the operator popup filled, from getAffairsNextName.
			// For other values the operator row click in onClick takes the
			// changeToOperatorListPage path.
			if(getSfdxType().equals("1")){
				AffairsOperatorAdapter efa = new AffairsOperatorAdapter(this);
				Logger.print("affairSubmitMoreChoiceCallback", "size = "+getAffairsNextName().size());
				for(int i = 0; i < getAffairsNextName().size();i++){
					efa.addItem(getAffairsNextName().get(i));

				}
				lvOperator.setCacheColorHint(0);
				lvOperator.setDividerHeight(0);
				lvOperator.setAdapter(efa);
				lvOperator.setOnItemClickListener(this);
			}
		}
	}

	@Override
	public void affairOperatorStrCallback(String operatorStr) {
		// operatorStr holds comma-separated indexes into getAffairsNextName and getAffairsNextyhm,
		// joined in the same order. "0,2" gives names[0]+","+names[2] and ids[0]+","+ids[2]. A
		// non-numeric or empty index throws NumberFormatException, because "".split(",") yields
		// [""].
		String tempName = getAffairsNextName().get(Integer.parseInt(operatorStr.split(",")[0]));
		String tempNextUser = getAffairsNextyhm().get(Integer.parseInt(operatorStr.split(",")[0]));
		if(operatorStr.split(",").length > 1){
			for(int i = 1; i < operatorStr.split(",").length;i++){
				tempName += ",";
				tempName += getAffairsNextName().get(Integer.parseInt(operatorStr.split(",")[i]));
				tempNextUser += ",";
				tempNextUser += getAffairsNextyhm().get(Integer.parseInt(operatorStr.split(",")[i]));
			}
		}
		setNextUser(tempNextUser);
		tv_suggestionOperator.setText(tempName);

	}


	@Override
	public void getButtonEnable_CallBack(boolean isEnable) {
		// This is the only place the submit button is re-enabled after init disables it.
		btAffairsSubmit.setEnabled(isEnable);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// Results that arrive without an Intent are dropped whatever their resultCode; all others
		// go to handlerResult unchanged.
		if (data != null ) {
		Logger.print("", "onActivityResult data =" +data);
		handlerResult(requestCode,resultCode,data);
		}
	}
}
