/*
 * Restores the main activity's system UI flags whenever a dialog closes. The type code chosen at
 * construction picks how to reach a fragment from the stored target: either the target itself or a
 * fragment field it holds. Every branch then checks that the fragment's activity exists and is not
 * finishing before calling applySystemUiFlags on it.
 */
package app.ui;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import com.elvitec.remotelgtvs.activity.ActivityMain;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int type;
    /**
     * Held as Object because it may be a fragment or one of the adapters and receivers that hold a
     * fragment. Its real class must match the type code, or the cast in onDismiss throws
     * ClassCastException.
     */
    public final Object target;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // 0 is MainFragment, 1 AppListAdapter, 2 RemoteNavigationReceiver, 3 NavigationPageTwoFragment,
        // 4 NavigationPageTwoReceiver, 5 SettingsFragment and 6 CommandReceiver. Any other value is treated
        // as TrackPadFragment.
        switch (this.type) {
            case 0: {
                Fragment mainFragment = (MainFragment) this.target;
                // A missing or finishing activity is skipped, so a dialog closed during teardown
                // does nothing. The activity must also be an ActivityMain, or the cast fails.
                if (mainFragment.getActivity() != null && !mainFragment.getActivity().isFinishing()) {
                    ((ActivityMain) mainFragment.getActivity()).applySystemUiFlags();
                }
                return;
            }
            case 1: {
                // For targets that are not fragments, the fragment is read from a field of the
                // target, so that field must already be set when the dialog closes.
                Fragment fragment = ((AppListAdapter) this.target).f;
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    ((ActivityMain) fragment.getActivity()).applySystemUiFlags();
                }
                return;
            }
            case 2: {
                Fragment fragment = ((RemoteNavigationReceiver) this.target).fragment;
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    ((ActivityMain) fragment.getActivity()).applySystemUiFlags();
                }
                return;
            }
            case 3: {
                Fragment navigationPageTwoFragment = (NavigationPageTwoFragment) this.target;
                if (navigationPageTwoFragment.getActivity() != null && !navigationPageTwoFragment.getActivity().isFinishing()) {
                    ((ActivityMain) navigationPageTwoFragment.getActivity()).applySystemUiFlags();
                }
                return;
            }
            case 4: {
                Fragment host = ((NavigationPageTwoReceiver) this.target).host;
                if (host.getActivity() != null && !host.getActivity().isFinishing()) {
                    ((ActivityMain) host.getActivity()).applySystemUiFlags();
                }
                return;
            }
            case 5: {
                Fragment settingsFragment = (SettingsFragment) this.target;
                if (settingsFragment.getActivity() != null && !settingsFragment.getActivity().isFinishing()) {
                    ((ActivityMain) settingsFragment.getActivity()).applySystemUiFlags();
                }
                return;
            }
            case 6: {
                Fragment fragment = ((CommandReceiver) this.target).fragment;
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    ((ActivityMain) fragment.getActivity()).applySystemUiFlags();
                }
                return;
            }
            default: {
                // Any unlisted type, including a negative one, lands here and is cast to
                // TrackPadFragment.
                Fragment trackPadFragment = (TrackPadFragment) this.target;
                if (trackPadFragment.getActivity() != null && !trackPadFragment.getActivity().isFinishing()) {
                    ((ActivityMain) trackPadFragment.getActivity()).applySystemUiFlags();
                }
                return;
            }
        }
    }

    public DismissListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
