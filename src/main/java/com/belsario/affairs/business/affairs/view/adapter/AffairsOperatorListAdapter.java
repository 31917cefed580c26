package com.belsario.affairs.business.affairs.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.affairs.R;

import java.util.ArrayList;
import java.util.List;

/**********************************************
 * 类名：AffairsOperatorListAdapter
 * 类描述：操作者信息列表
 *
 **********************************************
 */
public class AffairsOperatorListAdapter extends BaseAdapter {

    // 上下文
    private Context mContext 			= null;
    // 运营者
    private List<String> mOperator 		= null;
    // 状态(0：正常状态，1：选中状态)
    private List<Integer> mState		= null;


    /** 条目对应控件 */
    public class ViewHolder
    {
        RelativeLayout rlContactLayout;  //联系人的layout
        TextView tView;      //联系人姓名
        ImageView imageView; //标识是否在线图片
        CheckBox checkBox;
        ImageView ivContactLine;  //分割线
    }
    public ViewHolder holder = null;

    /** 实例化对象 */
    public AffairsOperatorListAdapter(Context context)
    {
        mContext 			= context;
        mOperator 			= new ArrayList<String>();
        mState			= new ArrayList<Integer>();
    }

    /** 添加item */
    public void addItem(String operatorName, int yesOrNo)
    {
        mOperator.add(operatorName);
        // 0：不选中，1：选中
        mState.add(yesOrNo);
    }

    /** 设置Item的选择状态 */
    public void setOperatorState(int position, int yesOrNo){

        mState.set(position, yesOrNo);
    }

    /** 获取position的选择的状态   0：正常状态 1：被选状态*/
    public int getOperatorState(int position){

        return mState.get(position);
    }

    @Override
    public int getCount() {
        //获取Adapter对应的数据条数
        return mOperator.size();
    }

    @Override
    public Object getItem(int position) {
        //获取指定位置的数据
        return position;
    }

    @Override
    public long getItemId(int position) {
        //获取指定位置数据的ID
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //获取View，view的Rootview应该是一个已经初始化的view。

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_affairs_receiver, null);//加载一个Inflater对象，并把要展示的view对象绑定到view对象容器

            holder = new ViewHolder();
            holder.rlContactLayout = (RelativeLayout)convertView.findViewById(R.id.ll_01);
            holder.checkBox  = (CheckBox)convertView.findViewById(R.id.checkBox1);
            holder.imageView = (ImageView)convertView.findViewById(R.id.imageView1);
            holder.tView = (TextView)convertView.findViewById(R.id.textView1);
            holder.ivContactLine = (ImageView)convertView.findViewById(R.id.iv_contact_line);

            convertView.setTag(holder);     //设置view容器
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        //填充数据

        holder.tView.setText(mOperator.get(position));//设置联系人姓名
        if(mState.get(position) == 0){
            holder.checkBox.setButtonDrawable(R.drawable.ico_01);
        }else{
            holder.checkBox.setButtonDrawable(R.drawable.ico_02);
        }
        holder.imageView.setVisibility(View.GONE);
        convertView.setBackgroundResource(R.color.color_white);
        holder.tView.setTextSize(16);
        holder.ivContactLine.setBackgroundResource(R.drawable.contact_line);
        holder.rlContactLayout.setPadding(30, 5, 5, 0);

        return convertView;
    }
}
