/*
 * Hides the soft keyboard and clears focus when a touch starts outside the focused EditText. The
 * activity is static and set by setMyActivity in each screen's onCreate, so the most recently
 * created one is used. hideKeyboardOnTouchOutside is shared with MyLinearLayout.
 */
package net.dravonia.app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that hides the soft keyboard when a touch lands outside the focused text field.
 */
public class MyRelativeLayout extends RelativeLayout {

	private static Activity mActivity;

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static void setMyActivity(Activity activity) {
		mActivity = activity;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		hideKeyboardOnTouchOutside(mActivity, ev);
		// Returns super's result, so touches still reach the children.
		return super.onInterceptTouchEvent(ev);
	}

	static void hideKeyboardOnTouchOutside(Activity activity, MotionEvent ev) {
		if (activity == null || ev.getActionMasked() != MotionEvent.ACTION_DOWN)
			return;
		View v = activity.getCurrentFocus();
		if (!(v instanceof EditText))
			return;
		Rect r = new Rect();
		v.getGlobalVisibleRect(r);
		// Raw screen coordinates are compared with the global visible rect, both in screen space.
		if (!r.contains((int) ev.getRawX(), (int) ev.getRawY())) {
			AppBaseActivity.hideKeyboard(activity);
			v.clearFocus();
		}
	}
}
