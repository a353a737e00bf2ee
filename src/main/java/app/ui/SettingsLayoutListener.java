/*
 * Runs on a layout pass to size a control pad from a measured height. Mode 0 serves a
 * MainNavigationFragment and resizes its navigation with three derived sizes. Any other mode
 * serves a TrackPadFragment and applies only the main size, as its track height. Both branches
 * store the three sizes through saveNavSizes.
 */
package app.ui;

import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

import com.elvitec.remotelgtvs.AppTv;

public final class SettingsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * 0 expects a MainNavigationFragment; any other value casts to TrackPadFragment, so a
     * mismatched fragment throws ClassCastException.
     */
    public final int mode;
    public final Fragment fragment;

    public SettingsLayoutListener(Fragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        Fragment fragment = this.fragment;
        // Sizes the pad to the height left once the layout is measured, capped at 304.
        switch (mode) {
            case 0:
                MainNavigationFragment mainNavigationFragment = (MainNavigationFragment) fragment;
                if (mainNavigationFragment.getActivity() != null && !mainNavigationFragment.getActivity().isFinishing()) {
                    // The listener is removed first so the sizing runs once. While the activity is
                    // null or finishing it stays attached and tries again on the next layout pass.
                    mainNavigationFragment.remoteContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int measuredHeight = mainNavigationFragment.remoteContent.getMeasuredHeight();
                    int heightDp = (int) ((AppTv) mainNavigationFragment.getActivity().getApplication()).getUtils().pxToDp((float) measuredHeight);
                    // Example: a heightDp of 560 and an offset of 20 leave 540; under 750 the
                    // reserve is 290, giving 250, or 225 when a prompt is pending for a
                    // non-premium user.
                    int availableDp = heightDp - mainNavigationFragment.navigationOffset;
                    int navSize = availableDp - 300;
                    // Premium users keep the 300 reserve down to 750 dp; others switch to the 290
                    // reserve below 790 dp.
                    if ((heightDp < 790 && !mainNavigationFragment.premium) || heightDp < 750) {
                        navSize = availableDp - 290;
                    }
                    // This shrink by a tenth is applied only in the navigation branch; the
                    // trackpad branch has none.
                    if (!mainNavigationFragment.premium && (((AppTv) mainNavigationFragment.getActivity().getApplication()).getPreferences().shouldShowPrompt(1) || ((AppTv) mainNavigationFragment.getActivity().getApplication()).getPreferences().shouldShowPrompt(2))) {
                        navSize = (int) (navSize * 0.9d);
                    }
                    if (navSize > 304) {
                        navSize = 304;
                    }
                    // Worked example: navSize = 304 gives d ≈ 1.333, so the saved sizes are 304, 96 and
                    // 132.
                    double d = navSize * 0.43859649122807015 / 100.0;
                    ((AppTv) mainNavigationFragment.getActivity().getApplication()).getPreferences().saveNavSizes(navSize, (int) (72.0d * d), (int) (d * 99.0d));
                    // Receives the same three values that were just saved.
                    mainNavigationFragment.resizeNavigation(navSize, (int) (72.0d * d), (int) (d * 99.0d));
                    return;
                }
                return;
            default:
                TrackPadFragment trackPadFragment = (TrackPadFragment) fragment;
                if (trackPadFragment.getActivity() != null && !trackPadFragment.getActivity().isFinishing()) {
                    trackPadFragment.contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int measuredHeight = trackPadFragment.contentLayout.getMeasuredHeight();
                    int heightDp = (int) ((AppTv) trackPadFragment.getActivity().getApplication()).getUtils().pxToDp((float) measuredHeight);
                    int availableDp = heightDp - trackPadFragment.arrowOffset;
                    int navSize = availableDp - 300;
                    if ((heightDp < 790 && !trackPadFragment.premium) || heightDp < 750) {
                        navSize = availableDp - 290;
                    }
                    if (navSize > 304) {
                        navSize = 304;
                    }
                    // Uses the same formula as the navigation branch, so both fragments store
                    // sizes on one scale.
                    double d = navSize * 0.43859649122807015 / 100.0;
                    ((AppTv) trackPadFragment.getActivity().getApplication()).getPreferences().saveNavSizes(navSize, (int) (72.0d * d), (int) (d * 99.0d));
                    // Only navSize is applied here, although all three sizes were saved.
                    trackPadFragment.applyTrackHeight(navSize);
                    return;
                }
                return;
        }
    }
}
