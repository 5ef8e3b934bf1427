/*
 * Feeds a fixed array of option labels to a list as radio-style rows. The flag given at
 * construction picks which row shows the "on" icon: 0 marks the "English" row and 1 marks the
 * "Unicode" row. With any other flag value, every row shows the "off" icon.
 */
package com.lannobex.msg.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannobex.msg.R;

public class BalloonAdapter extends ParentAdapter {

    private String[] itemArray;
    private LayoutInflater mInflater;
    private Activity mContext;
    /**
     * Language flag compared in getView: 0 selects the "English" label and 1 selects the "Unicode"
     * label.
     */
    private int languageSelected;
    private static final String ENGLISH = "English";
    private static final String UNICODE = "Unicode";

    public BalloonAdapter(Activity activity, String[] array, int languageSelectedFlag) {
        super();
        mContext = activity;
        itemArray = array;
        mInflater = LayoutInflater.from(mContext);
        languageSelected = languageSelectedFlag;
    }

    @Override
    public int getCount() {
        return itemArray.length;
    }

    @Override
    public Object getItem(int position) {
        return itemArray[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup vg) {
        ViewHolder vHolder;
        if (v == null) {
            v = mInflater.inflate(R.layout.popup_radio_item_new, null);
            vHolder = new ViewHolder();
            vHolder.mRadioButton = (TextView) v.findViewById(R.id.tv_popup_radio_item);
            vHolder.mImageRadio = (ImageView) v.findViewById(R.id.iv_radio_item);
            // The label is trimmed and compared ignoring case, so " english " with flag 0 gets
            // radio_on. The icon is set only here, when a row is first inflated.
            if (languageSelected == 0 && ENGLISH.equalsIgnoreCase(itemArray[position].trim())) {
                vHolder.mImageRadio.setImageResource(R.drawable.radio_on);
            } else if (1 == languageSelected && UNICODE.equalsIgnoreCase(itemArray[position].trim())) {
                vHolder.mImageRadio.setImageResource(R.drawable.radio_on);
            } else {
                vHolder.mImageRadio.setImageResource(R.drawable.radio_off);
            }
            // Keeps the holder on the view, so a recycled row skips the findViewById lookups.
            v.setTag(vHolder);

        } else {
            vHolder = (ViewHolder) v.getTag();
        }

        // The label text is rebound on every call, for both new and recycled rows.
        vHolder.setItem(itemArray[position]);

        return v;
    }

    static class ViewHolder {

        protected TextView mRadioButton;
        protected ImageView mImageRadio;

        protected void setItem(String element) {
            mRadioButton.setText(element);

        }

    }
}
