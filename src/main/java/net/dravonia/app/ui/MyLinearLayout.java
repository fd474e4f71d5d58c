package net.dravonia.app.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * The root of the two-pane list: hides the soft keyboard when a touch lands outside the focused
 * text field, as MyRelativeLayout does.
 */
public class MyLinearLayout extends LinearLayout {

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getContext() instanceof Activity)
			MyRelativeLayout.hideKeyboardOnTouchOutside((Activity) getContext(), ev);
		return super.onInterceptTouchEvent(ev);
	}
}
