package net.dravonia.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView whose rows can be reordered and removed: a long press picks a row up and lifting the
 * finger drops it on the row below the finger (DropListener); a sideways fling over a row removes
 * it (RemoveListener).
 */
public class TouchInterceptor extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	public interface RemoveListener {
		void remove(int which);
	}

	DropListener mDropListener;
	RemoveListener mRemoveListener;
	/** The row being dragged, or INVALID_POSITION. */
	int mDragPos = INVALID_POSITION;
	private final GestureDetector mGestureDetector;

	public TouchInterceptor(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public void onLongPress(MotionEvent e) {
				if (mDropListener != null)
					mDragPos = pointToPosition((int) e.getX(), (int) e.getY());
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (e1 == null || mRemoveListener == null || mDragPos != INVALID_POSITION
						|| Math.abs(velocityX) < 2 * Math.abs(velocityY)
						|| Math.abs(e2.getX() - e1.getX()) < getWidth() / 3)
					return false;
				int which = pointToPosition((int) e1.getX(), (int) e1.getY());
				if (which == INVALID_POSITION)
					return false;
				mRemoveListener.remove(which);
				return true;
			}
		});
	}

	public void setDropListener(DropListener l) {
		mDropListener = l;
	}

	public void setRemoveListener(RemoveListener l) {
		mRemoveListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mGestureDetector.onTouchEvent(ev)) {
			cancelList(ev);
			return true;
		}
		if (mDragPos == INVALID_POSITION)
			return super.onTouchEvent(ev);
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			int from = mDragPos;
			mDragPos = INVALID_POSITION;
			cancelList(ev);
			int to = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (to == INVALID_POSITION)
				to = ev.getY() < 0 ? 0 : getCount() - 1;
			if (action == MotionEvent.ACTION_UP && from != INVALID_POSITION && to != from)
				mDropListener.drop(from, to);
		}
		return true;
	}

	/** Ends the list's own handling of the gesture, so no row click follows. */
	private void cancelList(MotionEvent ev) {
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}
}
