/*
 * Runs when an alert dialog is shown and asks it for a window without a title bar, but only while
 * the owning fragment's activity exists and is not finishing. Type 0 expects a
 * NavigationPageTwoFragment and any other type a TrackPadFragment; both branches do the same
 * thing.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final int type;
    public final Fragment fragment;
    public final AlertDialog dialog;

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.type) {
            case 0: {
                Fragment navigationPageTwoFragment = (NavigationPageTwoFragment) this.fragment;
                if (navigationPageTwoFragment.getActivity() != null && !navigationPageTwoFragment.getActivity().isFinishing()) {
                    // Window.FEATURE_NO_TITLE
                    this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                }
                return;
            }
            default: {
                // This cast throws ClassCastException if the type code and the fragment passed to
                // the constructor disagree.
                Fragment trackPadFragment = (TrackPadFragment) this.fragment;
                if (trackPadFragment.getActivity() != null && !trackPadFragment.getActivity().isFinishing()) {
                    this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                }
                return;
            }
        }
    }

    public DialogShowListener(Fragment fragment, AlertDialog dialog, int type) {
        this.type = type;
        this.fragment = fragment;
        this.dialog = dialog;
    }
}
