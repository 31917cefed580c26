/*
 * Flattens a contact list into list rows by inserting a letter header before each run of contacts
 * whose pinyin starts with the same upper-case letter. Two parallel lists are kept: mAllContact
 * holds each row's header String or Contact, and mAllContactPy holds the header letter or the
 * contact's pinyin at the same index, so callers can map a row position to its letter. Only
 * consecutive runs are grouped, so the input must be sorted by pinyin to get one header per
 * letter. getView draws a header or a contact name depending on the row's type.
 */
package com.belsario.contact.business.contact.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsario.contact.R;
import com.belsario.contact.business.contact.data.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 联系人适配器
 */
public class ContactAdapter extends BaseAdapter {

    private List<Object> mAllContact = new ArrayList<Object>();
    private List<String> mAllContactPy = new ArrayList<String>();
    private Context mContext;

    /**
     * 构造函数，按拼音首字母插入索引项
     *
     * @param context
     * @param allContact
     */
    public ContactAdapter(Context context, List<Contact> allContact) {
        // For the pinyins li, lu and wang, the rows become "L", li, lu, "W", wang, and the pinyin
        // list becomes "L", "li", "lu", "W", "wang".
        String lastIndex = "";
        for (int i = 0; i < allContact.size(); i++) {

            if (i == 0) {
                lastIndex = allContact.get(i).getContactNamePy().substring(0, 1).toUpperCase();
                mAllContact.add(lastIndex);
                mAllContact.add(allContact.get(i));
                mAllContactPy.add(lastIndex);
                mAllContactPy.add(allContact.get(i).getContactNamePy());
            } else {
                String nextIndex = allContact.get(i).getContactNamePy().substring(0, 1).toUpperCase();
                // Only the previous letter is compared, so a letter that comes back later in an
                // unsorted input gets a second header.
                if (lastIndex.equals(nextIndex)) {
                    mAllContact.add(allContact.get(i));
                    mAllContactPy.add(allContact.get(i).getContactNamePy());
                } else {
                    mAllContact.add(nextIndex);
                    mAllContact.add(allContact.get(i));
                    mAllContactPy.add(nextIndex);
                    mAllContactPy.add(allContact.get(i).getContactNamePy());
                    lastIndex = nextIndex;
                }
            }
        }
        mContext = context;
    }

    public List<String> getmAllContactPy() {
        return mAllContactPy;
    }

    public List<Object> getmAllContact() {
        return mAllContact;
    }

    @Override
    public int getCount() {
        return mAllContact.size();
    }

    @Override
    public Object getItem(int position) {
        return mAllContact.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id is only meaningful for the current list contents.
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled view may have been either a header row or a contact row, so every part is
        // hidden first and only the parts for this row's type are shown again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_contact, null);
        }

        // 初始化控件
        LinearLayout ll_contactIndex = (LinearLayout) convertView.findViewById(R.id.ll_contact_index);
        TextView tv_contactIndex = (TextView) ll_contactIndex.findViewById(R.id.tv_index);
        ll_contactIndex.setVisibility(View.GONE);
        TextView tv_appname = (TextView) convertView.findViewById(R.id.tv_contect_index);
        tv_appname.setVisibility(View.GONE);

        ImageView iv_contactLine = (ImageView) convertView.findViewById(R.id.iv_contact_line);
        iv_contactLine.setVisibility(View.GONE);

        // Header rows are stored as Strings, so the row's runtime type decides whether it is drawn
        // as a name or as a letter.
        if (mAllContact.get(position) instanceof Contact) {
            Contact contact = (Contact) mAllContact.get(position);
            contact.getContactName().substring(0, 1);
            tv_appname.setVisibility(View.VISIBLE);
            iv_contactLine.setVisibility(View.VISIBLE);
            // Text sizes and colour are set on every bind so that recycled views do not keep
            // another row type's styling.
            tv_appname.setTextSize(16);
            tv_appname.setText(contact.getContactName());
        } else {
            String index = ((String) mAllContact.get(position)).substring(0, 1);
            ll_contactIndex.setVisibility(View.VISIBLE);
            tv_contactIndex.setTextSize(20);
            tv_contactIndex.setTextColor(Color.BLACK);
            tv_contactIndex.setText(index);
        }
        return convertView;
    }

}
