/*
 * Adds only a Context constructor to SwipeControlViewPager's direction-limited swiping.
 */
package widgets;

import android.content.Context;

public final class SwipeViewPager extends SwipeControlViewPager {

    public SwipeViewPager(Context context) {
        super(context);
    }
}
