/*
 * Broadcast receiver for the main activity whose behaviour is fixed by the mode given at
 * construction. Mode 0 reads a "command" string extra and maps it to an action on the activity:
 * showing or dismissing the pairing code dialog, requesting a review once the TV is ready,
 * re-broadcasting a shortcuts request, loading the banner after a purchase refresh, or checking
 * the app version. Any other mode ignores the intent and asks the activity to update its network
 * status.
 */
package app.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.activity.ActivityMain;

final public class CommandReceiver extends BroadcastReceiver {

    public final int mode;
    public final ActivityMain activity;

    public CommandReceiver(ActivityMain activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        final ActivityMain a = activity;
        switch (mode) {

            case 0:
                // Commands broadcast to the main screen
                try {
                    String cmd = intent.getStringExtra("command");
                    // Intents without a command extra are ignored, and unknown commands fall
                    // through to the empty default.
                    if (null != cmd) {
                        switch (cmd) {
                            case "show_d_paring":
                                // Checked first so that a repeated show or dismiss command does
                                // nothing.
                                if (!activity.codeDialog.isShowing()) {
                                    activity.codeDialog.show();
                                }
                                break;
                            case "dismiss_d_paring":
                                if (activity.codeDialog.isShowing()) {
                                    activity.codeDialog.dismiss();
                                }
                                break;
                            case "tv_ready":
                                Log.i("ActivityMain", "TV_READY");
                                a.requestReview();
                                break;
                            case "apps":
                                // Re-sent as action_tv with command "shortcuts", limited to this
                                // app's package by setPackage.
                                Intent a_intent = new Intent("action_tv");
                                a_intent.setPackage(context.getPackageName());
                                a_intent.putExtra("command", "shortcuts");
                                a.sendBroadcast(a_intent);
                                break;
                            case "cmd_purchases_refresh":
                                // In this branch the banner is loaded only when isCustomisePremium
                                // returns true.
                                if (((AppTv) a.getApplication()).getPreferences().isCustomisePremium()) {
                                    activity.loadBannerAd();
                                }
                                break;
                            case "cmd_purchases_paywall":
                                activity.checkAppVersion();
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                }
                break;
            default:
                a.updateNetworkStatus();
                break;
        }

    }
}
