/*
 * Wraps RtlViewPager so swipes can be limited by a PagerSwipeDirection set through
 * setAllowedSwipeDirection. Both touch handlers first ask isSwipeAllowed. It saves the x of
 * ACTION_DOWN in touchStartX and compares later ACTION_MOVE positions with it. A refused event
 * returns false without reaching the superclass.
 */
package widgets;

import android.content.Context;
import android.view.MotionEvent;

import com.booking.rtlviewpager.RtlViewPager;

public final class RtlSwipeControlViewPager extends RtlViewPager {

    /**
     * Only written while the direction is left or right, and stays 0 until such an ACTION_DOWN
     * arrives.
     */
    public float touchStartX;
    public PagerSwipeDirection allowedDirection = PagerSwipeDirection.all;

    public RtlSwipeControlViewPager(Context context) {
        super(context);
    }

    public final boolean isSwipeAllowed(MotionEvent ev) {
        if (allowedDirection == PagerSwipeDirection.all) return true;
        if (allowedDirection == PagerSwipeDirection.none) return false;

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchStartX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            try {
                float touchX = ev.getX();
                float deltaX = touchX - touchStartX;

                // With touchStartX 100 and x 140, deltaX is 40: refused under right, let through
                // under left. A deltaX of 0 passes either way.
                if (deltaX > 0 && allowedDirection == PagerSwipeDirection.right)
                    return false;
                if (deltaX < 0 && allowedDirection == PagerSwipeDirection.left)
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
            // On page 0 with no child views the event is declined before the superclass sees it.
            // Any exception from the superclass also becomes false.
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

    public void setAllowedSwipeDirection(PagerSwipeDirection direction) {
        allowedDirection = direction;
    }
}
