/*
 * Limits ViewPager swiping by a SwipeDirection. all lets every event through and none blocks all
 * of them. left or right block finger movement in one horizontal direction, measured from the
 * ACTION_DOWN position. onInterceptTouchEvent and onTouchEvent both check isSwipeAllowed before
 * delegating, and the class stays open so SwipeViewPager can extend it.
 */
package widgets;

import android.content.Context;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SwipeControlViewPager extends ViewPager {

    public float touchStartX;
    public SwipeDirection allowedDirection = SwipeDirection.all;

    public SwipeControlViewPager(Context context) {
        super(context);
    }

    public final boolean isSwipeAllowed(MotionEvent ev) {
        if (allowedDirection == SwipeDirection.all) return true;
        if (allowedDirection == SwipeDirection.none) return false;

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchStartX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            try {
                float touchX = ev.getX();
                float deltaX = touchX - touchStartX;

                // deltaX > 0 means the finger moved right of where it went down; e.g. 50 to 80
                // gives 30, which is refused when allowedDirection is right.
                if (deltaX > 0 && allowedDirection == SwipeDirection.right)
                    return false;
                if (deltaX < 0 && allowedDirection == SwipeDirection.left)
                    return false;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isSwipeAllowed(ev)) {
            if (this.getCurrentItem() == 0 && this.getChildCount() == 0) {
                return false;
            }
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isSwipeAllowed(ev)) {
            // Declining here, or on any superclass exception, keeps the event from ViewPager;
            // false from onTouchEvent also leaves it unconsumed.
            if (this.getCurrentItem() == 0 && this.getChildCount() == 0) {
                return false;
            }
            try {
                return super.onTouchEvent(ev);
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public void setAllowedSwipeDirection(SwipeDirection direction) {
        allowedDirection = direction;
    }
}
