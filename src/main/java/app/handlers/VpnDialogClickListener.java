/*
 * Handles the two buttons of a VPN notice on the connect screen, chosen by kind: kind 0 opens the
 * system VPN settings, and any other kind sets the pref_vpn_skip flag. Both close the dialog
 * afterwards.
 */
package app.handlers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.activity.ActivityConnect;

public final class VpnDialogClickListener implements View.OnClickListener {

    private final int kind;
    private final ActivityConnect connect;
    private final AlertDialog dialog;

    public VpnDialogClickListener(ActivityConnect connect, AlertDialog dialog, int kind) {
        this.kind = kind;
        this.connect = connect;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                Intent intent = new Intent("android.net.vpn.SETTINGS");
                // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                connect.startActivity(intent);
                dialog.dismiss();
                break;
            default:
                // The flag goes into the private pref.dat file through the preferences object's
                // context. apply() saves it asynchronously, so the dialog closes without waiting
                // for the disk write.
                SharedPreferences.Editor edit = ((AppTv) connect.getApplication()).getPreferences().context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).edit();
                edit.putBoolean("pref_vpn_skip", true);
                edit.apply();
                dialog.dismiss();
                break;
        }
    }

}
