package com.lannobex.msg.components;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow tied to an anchor view. It closes on a touch outside it, and can dim the activity
 * behind it while it shows.
 */
public class BetterPopupWindow {

	private static final float DARKENED_ALPHA = 0.5f;

	private View mAnchor;
	private PopupWindow mWindow;
	private Activity mDarkenedActivity;

	public BetterPopupWindow(View anchor) {
		mAnchor = anchor;
		mWindow = new PopupWindow(anchor.getContext());
		mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background is needed for the outside touch to dismiss the window.
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mWindow.setTouchable(true);
		mWindow.setFocusable(true);
		mWindow.setOutsideTouchable(true);
		mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				setActivityAlpha(1.0f);
			}
		});
	}

	/**
	 * The activity whose window is dimmed while the popup shows.
	 */
	public void darkenBackgroundOf(Activity activity) {
		mDarkenedActivity = activity;
	}

	public void setContentView(View content) {
		mWindow.setContentView(content);
	}

	/**
	 * Shows the popup right under the anchor.
	 */
	public void showLikeDropDownMenu() {
		setActivityAlpha(DARKENED_ALPHA);
		mWindow.showAsDropDown(mAnchor);
	}

	public boolean isShowing() {
		return mWindow.isShowing();
	}

	public void update() {
		mWindow.update();
	}

	public void dismiss() {
		mWindow.dismiss();
	}

	private void setActivityAlpha(float alpha) {
		if (mDarkenedActivity != null) {
			WindowManager.LayoutParams params = mDarkenedActivity.getWindow().getAttributes();
			params.alpha = alpha;
			mDarkenedActivity.getWindow().setAttributes(params);
		}
	}
}
