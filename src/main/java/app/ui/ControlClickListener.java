/*
 * Sends one remote-control key per click from the control screen: mode 0 mute, 1 rewind, 2 fast
 * forward, 3 play, 4 pause, and any other value stop. Every branch follows the same steps. It
 * skips the click when the owner has no live activity, logs it, sends the key through AppHelper,
 * then triggers haptic feedback and an interstitial ad on the host activity.
 */
package app.ui;

import android.view.View;

import com.bosphere.filelogger.FL;
import com.elvitec.remotelgtvs.activity.ActivityMain;
import com.elvitec.remotelgtvs.struct.Command;
import com.elvitec.remotelgtvs.util.AppHelper;

public final class ControlClickListener implements View.OnClickListener {

    public final ControlFragment owner;
    public final int mode;

    /**
     * ----------------------------------------
     * CONSTRUCTOR
     * ----------------------------------------
     */
    public ControlClickListener(ControlFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * The host activity is cast to ActivityMain, so this listener assumes that host; any other
     * activity would throw ClassCastException after the key has been sent.
     */
    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                if (owner.getActivity() != null && !owner.getActivity().isFinishing()) {
                    FL.d("FragmentMainControl", "click mute");
                    AppHelper.sendKey(owner.getActivity(), Command.KEY_MUTE);

                    ((ActivityMain) owner.getActivity()).performHapticFeedback();
                    ((ActivityMain) owner.getActivity()).showInterstitialAd();
                }
                break;
            case 1:
                if (owner.getActivity() != null && !owner.getActivity().isFinishing()) {
                    FL.d("FragmentMainControl", "click rewind");
                    AppHelper.sendKey(owner.getActivity(), Command.KEY_REWIND);

                    ((ActivityMain) owner.getActivity()).performHapticFeedback();
                    ((ActivityMain) owner.getActivity()).showInterstitialAd();
                }
                break;
            case 2:
                if (owner.getActivity() != null && !owner.getActivity().isFinishing()) {
                    // Mode 2 logs "click next" and sends KEY_FF.
                    FL.d("FragmentMainControl", "click next");
                    AppHelper.sendKey(owner.getActivity(), Command.KEY_FF);

                    ((ActivityMain) owner.getActivity()).performHapticFeedback();
                    ((ActivityMain) owner.getActivity()).showInterstitialAd();
                }
                break;
            case 3:
                if (owner.getActivity() != null && !owner.getActivity().isFinishing()) {
                    FL.d("FragmentMainControl", "click play");
                    AppHelper.sendKey(owner.getActivity(), Command.KEY_PLAY);

                    ((ActivityMain) owner.getActivity()).performHapticFeedback();
                    ((ActivityMain) owner.getActivity()).showInterstitialAd();
                }
                break;
            case 4:
                if (owner.getActivity() != null && !owner.getActivity().isFinishing()) {
                    FL.d("FragmentMainControl", "click pause");
                    AppHelper.sendKey(owner.getActivity(), Command.KEY_PAUSE);

                    ((ActivityMain) owner.getActivity()).performHapticFeedback();
                    ((ActivityMain) owner.getActivity()).showInterstitialAd();
                }
                break;
            // Every mode outside 0 to 4, including negative values, sends KEY_STOP.
            default:
                if (owner.getActivity() != null && !owner.getActivity().isFinishing()) {
                    FL.d("FragmentMainControl", "click stop");
                    AppHelper.sendKey(owner.getActivity(), Command.KEY_STOP);

                    ((ActivityMain) owner.getActivity()).performHapticFeedback();
                    ((ActivityMain) owner.getActivity()).showInterstitialAd();
                }
        }
    }
}
