/*
 * Shows the selected group names in a grid of at most six cells. The constructor takes the list
 * from getSelectedGroupList and also stores that same list object in AppUtils.mSelectedGroups.
 * getView binds the name at each position, and getItem and getItemId return fixed values.
 */
package com.lannobex.msg.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannobex.msg.R;
import com.lannobex.msg.util.AppUtils;

import java.util.List;

public class GroupNameGridAdapter extends ParentAdapter {
    private Activity mContext;
    private List<String> groupNameList;

    public GroupNameGridAdapter(Activity c) {
        mContext = c;
        groupNameList = getSelectedGroupList();
        AppUtils.mSelectedGroups = groupNameList;
    }

    // shows at most six group names
    public int getCount() {
        // Examples: nine names give 6, four names give 4, and a null list gives 0, so getView
        // never indexes a null list.
        int HowMuch = 0;
        if (groupNameList != null) {
            HowMuch = 6;
            if (groupNameList.size() <= 6) {
                HowMuch = groupNameList.size();
            }
        }
        return HowMuch;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflator = mContext.getLayoutInflater();
        // A recycled cell keeps its holder through the tag, and only the text is set again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflator
                    .inflate(R.layout.create_sms_grid_item, null);
            holder.textView = (TextView) convertView.findViewById(R.id.txt_grpnamesmsscreen);
            holder.textView.setPadding(0, 0, 2, 0);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(groupNameList.get(position));
        return convertView;
    }

    public static class ViewHolder {
        public TextView textView;
    }
}
