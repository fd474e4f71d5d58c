/*
 * Forwards scroll and fling gestures from an Android GestureDetector to the MicroBrowser given at
 * construction; the other gestures are only logged. The static verbose flag is shared by all
 * instances and switches that logging on or off. Returning true for down, scroll, fling and double
 * tap tells the detector those events were consumed.
 */
package net.dravonia.app;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * GestureListener implementation handle gesture events
 * 
 */
class GestureListener implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

	private static final String DEBUG_TAG = "MB-Gesture";
	public static boolean verbose = false;

	MicroBrowser nView;
	
	public GestureListener(MicroBrowser nView) {
		this.nView = nView;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		if (verbose) Log.d(DEBUG_TAG,"onDown()");
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (verbose) Log.d(DEBUG_TAG,"onSingleTapUp()");
		return false;
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (verbose) Log.d(DEBUG_TAG,"onScroll()");
		// Only the latest event e2 and the distances moved since the previous scroll callback are
		// passed on; e1 is not used.
		nView.onViewScroll(e2, distanceX, distanceY);
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		if (verbose) Log.d(DEBUG_TAG,"onShowPress("+e.getX()+", "+e.getY()+")");
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		nView.isFling = true;
		// Each velocity, in pixels per second, is scaled by 0.4/2 = 0.2, so a 1500 px/s horizontal
		// fling passes 300, with 400 as a fixed third argument.
		nView.onAnimateMoveFromFling(velocityX*0.4f/2, velocityY*0.4f/2, 400);
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (verbose) Log.d(DEBUG_TAG,"onLongPress()");
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (verbose) Log.d(DEBUG_TAG,"onSingleTapConfirmed()");
		return false;
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (verbose) Log.d(DEBUG_TAG,"onDoubleTap()");
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		if (verbose) Log.d(DEBUG_TAG,"onDoubleTapEvent()");
		return false;
	}

}
