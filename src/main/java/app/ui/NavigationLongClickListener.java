/*
 * Handles long presses that send the exit key, shared by two fragments. Action 0 casts the field
 * to RemoteNavigationFragment and any other value casts it to TrackPadFragment, so the code must
 * match the fragment passed in. Either way, while attached to a live activity, it logs, sends
 * KEY_EXIT, gives haptic feedback and calls showInterstitialAd.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.bosphere.filelogger.FL;
import com.elvitec.remotelgtvs.activity.ActivityMain;
import com.elvitec.remotelgtvs.struct.Command;
import com.elvitec.remotelgtvs.util.AppHelper;

public final class NavigationLongClickListener implements View.OnLongClickListener {
    /**
     * Code 0 is for RemoteNavigationFragment and any other value is for TrackPadFragment; only the
     * cast and the log tag differ.
     */
    public final int action;
    public final Fragment field;

    public NavigationLongClickListener(Fragment field, int action) {
        this.action = action;
        this.field = field;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (action) {
            case 0:
                RemoteNavigationFragment frag = (RemoteNavigationFragment) field;
                if (frag.getActivity() != null && !frag.getActivity().isFinishing()) {
                    FL.d("FragmentMainNavigation1", "click exit");
                    AppHelper.sendKey(frag.getActivity(), Command.KEY_EXIT);
                    ((ActivityMain) frag.getActivity()).performHapticFeedback();
                    ((ActivityMain) frag.getActivity()).showInterstitialAd();
                }
                // Returning true consumes the long press so no ordinary click follows, even when
                // the fragment was detached and nothing was sent.
                return true;
            default:
                TrackPadFragment frag2 = (TrackPadFragment) field;
                if (frag2.getActivity() != null && !frag2.getActivity().isFinishing()) {
                    FL.d("FragmentMainTrackPad", "click exit");
                    AppHelper.sendKey(frag2.getActivity(), Command.KEY_EXIT);
                    ((ActivityMain) frag2.getActivity()).performHapticFeedback();
                    ((ActivityMain) frag2.getActivity()).showInterstitialAd();
                }
                return true;
        }
    }
}
