/*
 * Click handler for the remote's number pad: one class serves every key, and the constructor's
 * mode picks which Command is sent. Mode 0 sends KEY_9, 1 KEY_MINUS, 2 KEY_0 and 3 KEY_PRECH;
 * modes 4 to 10 send digits 1 to 7, and any other value sends KEY_8. Each click sends the key
 * through AppHelper.sendKey, then calls performHapticFeedback and showInterstitialAd on the
 * activity, in that order.
 */
package app.handlers;

import android.view.View;

import com.elvitec.remotelgtvs.activity.ActivityMain;
import com.elvitec.remotelgtvs.struct.Command;
import com.elvitec.remotelgtvs.util.AppHelper;

final public class KeypadClickListener implements View.OnClickListener {

    /**
     * Index into the switch below. For example, mode 7 gives KEY_4, because for modes 4 to 10 the
     * digit is the mode minus 3.
     */
    public final int mode;
    public final ActivityMain activity;

    public KeypadClickListener(ActivityMain activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        final ActivityMain a = activity;
        switch (mode) {

            case 0:
                // Skipped entirely while the activity is finishing, so no key, feedback or ad call
                // happens on a closing screen.
                if (!a.isFinishing()) {
                    AppHelper.sendKey(a, Command.KEY_9);
                    a.performHapticFeedback();
                    // Called after sendKey, so the key goes out before any ad call.
                    a.showInterstitialAd();
                }
                break;
            case 1:
                if (!a.isFinishing()) {
                    AppHelper.sendKey(a, Command.KEY_MINUS);
                    a.performHapticFeedback();
                    a.showInterstitialAd();
                }
                break;
            case 2:
                if (!a.isFinishing()) {
                    AppHelper.sendKey(a, Command.KEY_0);
                    a.performHapticFeedback();
                    a.showInterstitialAd();
                }
                break;
            case 3:
                if (!a.isFinishing()) {
                    AppHelper.sendKey(a, Command.KEY_PRECH);
                    a.performHapticFeedback();
                    a.showInterstitialAd();
                }
                break;
            case 4:
                if (!a.isFinishing()) {
                    AppHelper.sendKey(a, Command.KEY_1);
                    a.performHapticFeedback();
                    a.showInterstitialAd();
                }
                break;
            case 5:
                if (!a.isFinishing()) {
                    AppHelper.sendKey(a, Command.KEY_2);
                    a.performHapticFeedback();
                    a.showInterstitialAd();
                }
                break;
            case 6:
                if (!a.isFinishing()) {
                    AppHelper.sendKey(a, Command.KEY_3);
                    a.performHapticFeedback();
                    a.showInterstitialAd();
                }
                break;
            case 7:
                if (!a.isFinishing()) {
                    AppHelper.sendKey(a, Command.KEY_4);
                    a.performHapticFeedback();
                    a.showInterstitialAd();
                }
                break;
            case 8:
                if (!a.isFinishing()) {
                    AppHelper.sendKey(a, Command.KEY_5);
                    a.performHapticFeedback();
                    a.showInterstitialAd();
                }
                break;
            case 9:
                if (!a.isFinishing()) {
                    AppHelper.sendKey(a, Command.KEY_6);
                    a.performHapticFeedback();
                    a.showInterstitialAd();
                }
                break;
            case 10:
                if (!a.isFinishing()) {
                    AppHelper.sendKey(a, Command.KEY_7);
                    a.performHapticFeedback();
                    a.showInterstitialAd();
                }
                break;
            // Catches 11 and every value outside 0 to 10, all of which send KEY_8.
            default:
                if (!a.isFinishing()) {
                    AppHelper.sendKey(a, Command.KEY_8);
                    a.performHapticFeedback();
                    a.showInterstitialAd();
                }
                break;
        }

    }

}
