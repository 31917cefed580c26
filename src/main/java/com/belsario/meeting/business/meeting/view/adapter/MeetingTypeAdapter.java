package com.belsario.meeting.business.meeting.view.adapter;

import android.widget.BaseAdapter;

/**
 * 会议类型列表适配器。会议列表页只用它区分点击来自类型列表还是会议列表，类型的切换由
 * TypeListPopupWindow完成。
 */
public abstract class MeetingTypeAdapter extends BaseAdapter {
}
