package com.lannobex.msg.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannobex.msg.R;

/**
 * Rows of the selected mobile numbers in the numbers dialog. Each item is the number string, so
 * the list's getItemAtPosition gives the number that was tapped.
 */
public class NumberSelectedAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private String[] mNumbers;

	public NumberSelectedAdapter(Activity context, String[] numbers) {
		mNumbers = numbers;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mNumbers.length;
	}

	@Override
	public String getItem(int position) {
		return mNumbers[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_mobile_number_list, null);
		}
		TextView mTextNumber = (TextView) convertView.findViewById(R.id.tv_item_mobile_no);
		mTextNumber.setText(mNumbers[position]);
		return convertView;
	}
}
