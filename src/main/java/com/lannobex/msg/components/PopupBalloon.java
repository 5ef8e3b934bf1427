package com.lannobex.msg.components;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannobex.msg.R;

/**
 * Popup with an arrow that points at its anchor view, shown as a drop-down under it.
 */
public class PopupBalloon {

	private View popupContent;

	private Activity activityToMakeDarker;

	private BetterPopupWindow popupWin;
	private LinearLayout popupSection;
	private ImageView popupArrow;

	/**
	 * Left padding of the arrow so that it points at the anchor; computed
	 * once, -1 until then.
	 */
	private int paddingValue = -1;

	private String title;

	/**
	 * Use the custom title view for the popup window
	 * 
	 * @param title
	 */
	public PopupBalloon(String title) {
		this.title = title;
	}

	/**
	 * Without a title the title view is given null text.
	 */
	public PopupBalloon() {
		title = null;
	}

	/**
	 * Create our own view to show inside a popup window
	 * 
	 * @param context
	 * @param layout
	 */

	public void create(Context context, int layout) {
		// Uses the title passed to the constructor.
		View content = LayoutInflater.from(context).inflate(layout, null);
		create(context, content, null, title);
	}

	/**
	 * Used to create popup window
	 * 
	 * @param context
	 * @param content
	 * @param para
	 * @param title
	 */
	public void create(Context context, View content,
			LinearLayout.LayoutParams para, String title) {

		// Must run before showAsDropDown, which needs popupContent, popupArrow and popupSection.
		// Once the window exists, later calls do not change its content view.
		popupContent = LayoutInflater.from(context).inflate(R.layout.popup_list, null);
		popupArrow = (ImageView) popupContent.findViewById(R.id.balloon_arrow);
		popupSection = (LinearLayout) popupContent.findViewById(R.id.balloon_section);

		TextView mTitle = (TextView) popupContent.findViewById(R.id.tv_title);
		mTitle.setBackgroundColor(context.getResources().getColor(R.color.white));
		mTitle.setText(title);

		if (para != null) {
			popupSection.addView(content, para);
		} else {
			popupSection.addView(content);
		}
	}

	/**
	 * Set to activity that it has to make darker while popup is visible
	 * 
	 * @param activity
	 */
	public void darkenBackgroundOf(Activity activity) {
		// Must be called before toggleVisibility or showAsDropDown, since hideKeyPad uses this
		// activity.
		activityToMakeDarker = activity;
		hideKeyPad();
	}

	public void toggleVisibility(View v) {
		if (popupWin != null && popupWin.isShowing()) {
			dismiss();
		} else {
			hideKeyPad();
			showAsDropDown(v);
		}
	}

	/**
	 * Hide keyboard when window is visible
	 */
	private void hideKeyPad() {
		// Keeps the soft keyboard closed while the popup has focus.
		activityToMakeDarker.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Display popup window like a drop down list. popupWin can be dismissed by
	 * calling dismiss()
	 * 
	 * @param anchor
	 */
	public void showAsDropDown(final View anchor) {
		// An already visible popup is only updated; the arrow is not repositioned.
		if (popupWin != null && popupWin.isShowing()) {
			popupWin.update();
		} else {
			// Built on the first show and then reused, so the anchor, darkened activity and
			// content from that first call stay in effect.
			if (popupWin == null) {
				popupWin = new BetterPopupWindow(anchor);
				popupWin.darkenBackgroundOf(activityToMakeDarker);
				popupWin.setContentView(popupContent);
			}
			popupWin.showLikeDropDownMenu();

			final int buttonLocation[] = new int[2];
			final int arrowPositionOnWindow[] = new int[2];
			anchor.getLocationOnScreen(buttonLocation);
			popupArrow.getLocationOnScreen(arrowPositionOnWindow);

			// Hide the arrow temporarily and make it visible after proper
			// position is set.
			popupArrow.setVisibility(View.INVISIBLE);

			Runnable run = new Runnable() {

				public void run() {
					if (paddingValue == -1) {
						int[] popupSectionLocationOnWindow = new int[2];
						popupSection
								.getLocationOnScreen(popupSectionLocationOnWindow);

						// Padding is the anchor's x minus the section's x on screen, e.g. anchor
						// 300, section 40 -> 260. Computed once, so later shows reuse the first
						// offset.
						paddingValue = (buttonLocation[0] - popupSectionLocationOnWindow[0]);
					}
					popupArrow.setPadding(paddingValue, 0, 0, 0);
					// Show the arrow again now that it is positioned.
					popupArrow.setVisibility(View.VISIBLE);

					// Required to get key press and focus
					popupContent.requestFocus();
				}
			};

			// Width 0 means the section is not laid out yet and its screen position is not final,
			// so positioning waits 50 ms. The delayed run happens once and is not repeated.
			if (popupSection.getWidth() != 0) {
				run.run();
			} else {
				anchor.postDelayed(run, 50);
			}
		}
	}

	public void dismiss() {
		// Does nothing if the popup was never shown or is already hidden.
		if (popupWin != null && popupWin.isShowing()) {
			popupWin.dismiss();
		}
	}
}
