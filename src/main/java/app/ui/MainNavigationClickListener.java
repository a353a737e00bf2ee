/*
 * Dispatches taps from the remote's navigation buttons, with the action code fixed at construction
 * selecting one branch. Most branches send one key command through AppHelper.sendKey. The others
 * open the numpad dialog, replace the main frame with the favorites pager, or send an in-app
 * intent asking for the input sources. Every branch runs only while the fragment is attached to a
 * live activity, and each then ends with the same two ActivityMain calls, haptic feedback followed
 * by showInterstitialAd.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bosphere.filelogger.FL;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivityMain;
import com.elvitec.remotelgtvs.struct.Command;
import com.elvitec.remotelgtvs.util.AppHelper;

public final class MainNavigationClickListener implements View.OnClickListener {
    /**
     * Branch selector: 0 play, 1 home, 2 back, 3 numpad, 4 favorites, 5 and 6 mute, any other
     * value the sources request.
     */
    public final int action;
    public final RemoteNavigationFragment field;

    public MainNavigationClickListener(RemoteNavigationFragment field, int action) {
        this.action = action;
        this.field = field;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                RemoteNavigationFragment frag = field;
                // Guards against a detached fragment or a finishing activity before the
                // ActivityMain casts.
                if (frag.getActivity() != null && !frag.getActivity().isFinishing()) {
                    AppHelper.sendKey(frag.getActivity(), Command.KEY_PLAY);
                    ((ActivityMain) frag.getActivity()).performHapticFeedback();
                    ((ActivityMain) frag.getActivity()).showInterstitialAd();
                }
                break;
            case 1:
                RemoteNavigationFragment frag2 = field;
                if (frag2.getActivity() != null && !frag2.getActivity().isFinishing()) {
                    FL.d("FragmentMainNavigation1", "click home");
                    AppHelper.sendKey(frag2.getActivity(), Command.KEY_HOME);
                    ((ActivityMain) frag2.getActivity()).performHapticFeedback();
                    ((ActivityMain) frag2.getActivity()).showInterstitialAd();
                }
                break;
            case 2:
                RemoteNavigationFragment frag3 = field;
                if (frag3.getActivity() != null && !frag3.getActivity().isFinishing()) {
                    FL.d("FragmentMainNavigation1", "click back");
                    AppHelper.sendKey(frag3.getActivity(), Command.KEY_RETURN);
                    ((ActivityMain) frag3.getActivity()).performHapticFeedback();
                    ((ActivityMain) frag3.getActivity()).showInterstitialAd();
                }
                break;
            case 3:
                RemoteNavigationFragment frag4 = field;
                if (frag4.getActivity() != null && !frag4.getActivity().isFinishing()) {
                    ((ActivityMain) frag4.getActivity()).showNumpadDialog();
                    ((ActivityMain) frag4.getActivity()).performHapticFeedback();
                    ((ActivityMain) frag4.getActivity()).showInterstitialAd();
                }
                break;
            case 4:
                RemoteNavigationFragment frag5 = field;
                if (frag5.getActivity() != null && !frag5.getActivity().isFinishing()) {
                    // Replaces whatever is in MAIN_FRAME with a new FavoritesPagerFragment and
                    // pushes the change on the back stack under f_main_favorites, so Back returns
                    // to the remote.
                    androidx.fragment.app.FragmentTransaction ft = frag5.getActivity().getSupportFragmentManager().beginTransaction();
                    // The argument bundle carries isDialog set to false, which the new fragment
                    // reads.
                    Bundle b = android.support.v4.media.CollectionHelpers.booleanBundle("isDialog", false);
                    androidx.fragment.app.Fragment fragment = new app.ui.FavoritesPagerFragment();
                    fragment.setArguments(b);
                    // commitAllowingStateLoss lets the transaction run even after the activity has
                    // saved its state, but then the change is not kept if that state is restored.
                    ft.replace(R.id.MAIN_FRAME, fragment, "f_main_favorites").addToBackStack("f_main_favorites").commitAllowingStateLoss();
                    ((ActivityMain) frag5.getActivity()).performHapticFeedback();
                    ((ActivityMain) frag5.getActivity()).showInterstitialAd();
                }
                break;
            case 5:
                RemoteNavigationFragment frag6 = field;
                if (frag6.getActivity() != null && !frag6.getActivity().isFinishing()) {
                    FL.d("FragmentMainNavigation1", "click mute");
                    AppHelper.sendKey(frag6.getActivity(), Command.KEY_MUTE);
                    ((ActivityMain) frag6.getActivity()).performHapticFeedback();
                    ((ActivityMain) frag6.getActivity()).showInterstitialAd();
                }
                break;
            case 6:
                RemoteNavigationFragment frag7 = field;
                if (frag7.getActivity() != null && !frag7.getActivity().isFinishing()) {
                    FL.d("FragmentMainNavigation1", "click mute");
                    AppHelper.sendKey(frag7.getActivity(), Command.KEY_MUTE);
                    ((ActivityMain) frag7.getActivity()).performHapticFeedback();
                    ((ActivityMain) frag7.getActivity()).showInterstitialAd();
                }
                break;
            default:
                RemoteNavigationFragment frag8 = field;
                if (frag8.getActivity() != null && !frag8.getActivity().isFinishing()) {
                    androidx.fragment.app.FragmentActivity activity = frag8.getActivity();
                    Intent intent = new Intent("a_worker_samsung_tv");
                    // The intent goes out with the extra key cmd and the value cmd_sources_get.
                    kotlin.text.ViewHelpers.sendInsideApp(activity, intent, "cmd", "cmd_sources_get", intent);
                    ((ActivityMain) frag8.getActivity()).performHapticFeedback();
                    ((ActivityMain) frag8.getActivity()).showInterstitialAd();
                }
                break;
        }
    }
}
