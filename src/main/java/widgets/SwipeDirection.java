/*
 * Swipe settings read by SwipeControlViewPager: all, none, or one side blocked.
 */
package widgets;

public enum SwipeDirection {
    all,
    left,
    right,
    none
}
