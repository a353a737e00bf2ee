/*
 * Swipe limits read by RtlSwipeControlViewPager: all, none, or one side blocked.
 */
package widgets;

public enum PagerSwipeDirection {
    all,
    left,
    right,
    none
}
