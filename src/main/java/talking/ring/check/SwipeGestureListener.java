/*
 * Gesture listener that logs its callbacks and turns horizontal drags into swipe hooks. onScroll
 * checks each scroll step's distanceX against a 30-pixel threshold and calls onSwipeLeft or
 * onSwipeRight, which subclasses override. The other boolean callbacks return false.
 */
package talking.ring.check;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class SwipeGestureListener implements GestureDetector.OnGestureListener {
    private static final String TAG = SwipeGestureListener.class.getSimpleName();

    @Override
    public boolean onDown(MotionEvent e) {
        Log.d(TAG, "onDown");
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Log.d(TAG, "onFling e1:" + e1.getAction() + ",e2:" + e2.getAction());
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        Log.d(TAG, "onLongPress");
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.d(TAG, "onScroll e1:" + e1.getAction() + ",e2:" + e2.getAction());
        Log.d(TAG, "onScroll distanceX:" + distanceX + ",distanceY:" + distanceY);
        // distanceX is the previous x minus the current x, so a step from x=200 to x=160 gives 40,
        // which counts as a left swipe. Every qualifying step in a single drag calls the hook
        // again.
        if (distanceX > 30) {
            onSwipeLeft();
            return true;
        } else if (distanceX < -30) {
            onSwipeRight();
            return true;
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        Log.d(TAG, "onShowPress");
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Log.d(TAG, "onSingleTapUp");
        return false;
    }

    protected void onSwipeRight() {
        // Overridden by subclasses that react to swipes
    }

    protected void onSwipeLeft() {
        // Overridden by subclasses that react to swipes
    }

}
