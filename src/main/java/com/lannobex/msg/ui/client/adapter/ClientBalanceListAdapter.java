/*
 * Feeds a ListView with one row per RouteDetail, showing the route name, its balance and an icon
 * picked by route id. The adapter holds a reference to the caller's list rather than a copy.
 * getCount, getItem and getView read whatever that list holds at the moment the view asks, and
 * setData swaps in another list.
 */
package com.lannobex.msg.ui.client.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannobex.msg.R;
import com.lannobex.msg.model.RouteDetail;

import java.util.ArrayList;

public class ClientBalanceListAdapter extends BaseAdapter {
	private final Activity context;
	private ArrayList<RouteDetail> routeList;

	public ClientBalanceListAdapter(final Activity context,
			final ArrayList<RouteDetail> routeDetails) {
		super();
		this.context = context;
		this.routeList = routeDetails;
	}

	/**
	 * Only the reference is replaced. The list redraws once notifyDataSetChanged is called on this
	 * adapter.
	 */
	public void setData(ArrayList<RouteDetail> details) {
		this.routeList = details;
	}

	@Override
	public View getView(final int position, final View view,
			final ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// Each call inflates a new row from the layout, and the view handed in is never reused.
		View rowView = inflater.inflate(R.layout.client_funt_list_view, null,
				true);
		TextView txtTitle = (TextView) rowView.findViewById(R.id.txt_TextSMS);
		ImageView imageView = (ImageView) rowView
				.findViewById(R.id.img_txt_sms);
		TextView txtBalance = (TextView) rowView
				.findViewById(R.id.funds_normalBalClient);
		RouteDetail routeDetail = routeList.get(position);
		txtTitle.setText(routeDetail.getRouteName());
		// Appending an empty string turns the balance into its string form.
		txtBalance.setText(routeDetail.getRouteBal() + "");
		if (isVoiceRoute(routeDetail)) {
			imageView.setImageResource(R.drawable.icon_voice_new_big_wht_tr);
		} else {
			imageView.setImageResource(R.drawable.icon_promo_new_big_wht_tr);
		}
		return rowView;
	}

	// Route ids 4 to 6 are voice routes
	boolean isVoiceRoute(RouteDetail detail) {
		// parseInt throws NumberFormatException for an id that is not a plain integer. For
		// example, "5" gives 5, a voice icon, while "3" fails the first test and gets the promo
		// icon.
		int routeID = Integer.parseInt(detail.getRoutId());
		return routeID > 3
				&& routeID <= 6;
	}

	@Override
	public int getCount() {
		return routeList.size();
	}

	@Override
	public Object getItem(final int position) {
		return routeList.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// The route id string doubles as the row id, so it must parse as a long.
		return Long.parseLong(routeList.get(position).getRoutId());
	}
}
