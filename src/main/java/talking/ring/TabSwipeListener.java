/*
 * Forwards the two swipe callbacks of SwipeGestureListener to TabActivity's static navigation
 * methods, passing the held activity. No other gesture is handled here.
 */
package talking.ring;

import talking.ring.check.SwipeGestureListener;

/**
 * Maps horizontal swipes to tab navigation: a left swipe shows the next tab, and a right swipe
 * shows the previous one.
 */
final class TabSwipeListener extends SwipeGestureListener {
    
    final TabActivity activity;
    
    TabSwipeListener(TabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSwipeLeft() {
        TabActivity.showNextTab(activity);
    }

    @Override
    public final void onSwipeRight() {
        TabActivity.showPreviousTab(activity);
    }
}
