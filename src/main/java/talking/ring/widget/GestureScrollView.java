/*
 * Lets a supplied GestureDetector take touch events before the ScrollView's children see them;
 * with no detector set, it behaves like a plain ScrollView.
 */
package talking.ring.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class GestureScrollView extends ScrollView {

  private GestureDetector gestureDetector;

  public final void setGestureDetector(GestureDetector gestureDetector) {
    this.gestureDetector = gestureDetector;
  }

  public GestureScrollView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public GestureScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public GestureScrollView(Context context) {
    super(context);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // When the detector reports an event as handled, returning true makes the ScrollView take the
    // rest of the gesture away from its children.
    if (gestureDetector != null && gestureDetector.onTouchEvent(ev))
      return true;
    return super.onInterceptTouchEvent(ev);
  }
}
