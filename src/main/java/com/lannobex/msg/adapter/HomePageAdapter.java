/*
 * Fills the home screen grid from a list of HomeGridContainer items, and each cell shows the
 * item's text and its icon resource. getView inflates a cell only when no recycled view is given
 * and keeps its views in a ViewHolder through the view's tag. getItemId returns 0 for every
 * position.
 */
package com.lannobex.msg.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannobex.msg.R;
import com.lannobex.msg.model.HomeGridContainer;

import java.util.ArrayList;

public class HomePageAdapter extends ParentAdapter {

    private ArrayList<HomeGridContainer> mHomeGridContainer;
    private Activity activity;

    public HomePageAdapter(Activity c, ArrayList<HomeGridContainer> homeGridContainer) {
        mHomeGridContainer = homeGridContainer;
        activity = c;
    }

    public int getCount() {
        return mHomeGridContainer.size();
    }

    public Object getItem(int position) {
        return mHomeGridContainer.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflator = activity.getLayoutInflater();
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflator
                    .inflate(R.layout.home_screen_item, null);
            holder.txtViewTitle = (TextView) convertView.findViewById(R.id.txt_grid);
            holder.imgViewFlag = (ImageView) convertView.findViewById(R.id.img_grid);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This binding runs for new and recycled cells alike, so a reused cell always shows the
        // content for this position.
        HomeGridContainer container = mHomeGridContainer.get(position);
        holder.txtViewTitle.setText(container.getItemText());
        holder.imgViewFlag.setImageResource(container.getItemIcon());

        return convertView;
    }

    public static class ViewHolder {
        public TextView txtViewTitle;
        public ImageView imgViewFlag;

    }
}
