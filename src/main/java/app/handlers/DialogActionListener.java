/*
 * Button handler for dialogs on the main screen, with the action chosen by mode. Mode 0 opens the
 * system VPN settings, and mode 1 records that the VPN prompt should be skipped. Modes 2, 3, 4 and
 * any other value send the blue, yellow, green or red key through AppHelper.sendKey, then call
 * performHapticFeedback and showInterstitialAd. Each path ends by dismissing the dialog, except
 * the key paths while the activity is finishing.
 */
package app.handlers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.activity.ActivityMain;
import com.elvitec.remotelgtvs.struct.Command;
import com.elvitec.remotelgtvs.util.AppHelper;

final public class DialogActionListener implements View.OnClickListener {

    public final int mode;
    public final ActivityMain activity;
    public final AlertDialog dialog;

    public DialogActionListener(ActivityMain activity, AlertDialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {

        final AppCompatDialog d = dialog;
        final ActivityMain a = activity;

        switch (mode) {

            case 0:
                final Intent intent = new Intent("android.net.vpn.SETTINGS");
                // FLAG_ACTIVITY_NEW_TASK starts the settings screen as its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                a.startActivity(intent);
                d.dismiss();
                break;
            case 1:
                final Context context = ((AppTv) a.getApplication()).getPreferences().context;
                final SharedPreferences preferences = context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE);
                final SharedPreferences.Editor editor = preferences.edit();
                // Stored in pref.dat under pref_vpn_skip; apply writes asynchronously, so the
                // dialog closes without waiting for the disk write.
                editor.putBoolean("pref_vpn_skip", true);
                editor.apply();
                d.dismiss();
                break;
            case 2:
                // While the activity is finishing nothing runs, and the dialog stays open.
                if (!a.isFinishing()) {
                    AppHelper.sendKey(a, Command.KEY_BLUE);
                    a.performHapticFeedback();
                    a.showInterstitialAd();
                    d.dismiss();
                }
                break;
            case 3:
                if (!a.isFinishing()) {
                    AppHelper.sendKey(a, Command.KEY_YELLOW);
                    a.performHapticFeedback();
                    a.showInterstitialAd();
                    d.dismiss();
                }
                break;
            case 4:
                if (!a.isFinishing()) {
                    AppHelper.sendKey(a, Command.KEY_GREEN);
                    a.performHapticFeedback();
                    a.showInterstitialAd();
                    d.dismiss();
                }
                break;
            // Any mode outside 0 to 4, negatives included, sends the red key.
            default:
                if (!a.isFinishing()) {
                    AppHelper.sendKey(a, Command.KEY_RED);
                    a.performHapticFeedback();
                    a.showInterstitialAd();
                    d.dismiss();
                }
                break;
        }

    }

}
