/*
 * Keeps news rows as three parallel string lists (title, date, content) and turns each row into an
 * inflated list item for an AdapterView. Rows go in only through addItem and come out by index in
 * getView. cleanAllItemData empties all three lists without refreshing, so callers refresh with
 * notifyDataSetChanged afterwards.
 */
package com.belsario.news.business.news.view.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsario.news.R;

import java.util.Vector;

public class NewsListAdapter extends BaseAdapter {

    /**
     * mTitle, mDate and mContent stay the same length, because addItem and cleanAllItemData change
     * all three together; getCount reads only mTitle and relies on this.
     */
    private Vector<String> mTitle = null;

    private Vector<String> mDate = null;

    private Vector<String> mContent = null;

    private Context mContext = null;

    /**
     * These hold the views of the row built most recently; getView reassigns them on every call.
     */
    private TextView tv_title = null;

    private TextView tv_date = null;

    private TextView tv_content = null;

    public NewsListAdapter(Context context) {
        this.mContext = context;
        mTitle = new Vector<String>();
        mDate = new Vector<String>();
        mContent = new Vector<String>();
    }

    /**
     * Appends one row at the same index in all three lists; null values are stored as given, but
     * getView later calls equals on title and date.
     */
    public void addItem(String title, String date, String content) {
        this.mTitle.add(title);
        this.mDate.add(date);
        this.mContent.add(content);
    }

    @Override
    public int getCount() {
        return mTitle.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself boxed as an Integer, not the row's strings, so callers of
        // getItem get back the index they passed in.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only delegates to BaseAdapter; call it after addItem or cleanAllItemData so the attached
     * list redraws.
     */
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // A new row is inflated on every call with no parent, and convertView is not reused.
        View adapaterView = inflater.inflate(R.layout.adapter_news_list, null);

        adapaterView.setBackgroundResource(R.drawable.list_item_selector);

        tv_title = (TextView)adapaterView.findViewById(R.id.tv_title);
        tv_date = (TextView)adapaterView.findViewById(R.id.tv_date);
        tv_content = (TextView)adapaterView.findViewById(R.id.tv_content);

        String title = mTitle.get(position);
        tv_title.setText(title);

        String date = mDate.get(position);
        tv_date.setText(date);

        String content = mContent.get(position);
        tv_content.setText(content);

        // 适应无数据时的界面
        if (title.equals("") && date.equals("")) {
            // A row whose title and date are both empty acts as a placeholder message: only the
            // content text shows, centered. For example, addItem("", "", "No news") gives a single
            // centered line.
            tv_title.setVisibility(View.GONE);
            tv_date.setVisibility(View.GONE);
            tv_content.setGravity(Gravity.CENTER);
        }

        return adapaterView;
    }

    /**
     * The null checks never fail after construction, since the constructor always creates the
     * lists. Clearing does not notify the list view.
     */
    public void cleanAllItemData() {
        if (mTitle != null) {
            mTitle.clear();
        }
        if (mDate != null) {
            mDate.clear();
        }
        if (mContent != null) {
            mContent.clear();
        }
    }

}
