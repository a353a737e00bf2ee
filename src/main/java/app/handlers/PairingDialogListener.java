/*
 * Dialog button handler for pairing, where the constructor used sets the mode. The constructor
 * that takes the EditText first gives mode 0, and the one that takes the InputMethodManager first
 * gives mode 1. Mode 0 sends the trimmed code from the EditText as a cmd_paring broadcast, and
 * mode 1 disconnects through AppHelper.sendDisconnect; both hide the soft keyboard.
 */
package app.handlers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.elvitec.remotelgtvs.activity.ActivityMain;
import com.elvitec.remotelgtvs.util.AppHelper;

final public class PairingDialogListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final ActivityMain activity;
    public final InputMethodManager inputMethod;
    public final EditText editText;

    public PairingDialogListener(ActivityMain activity, EditText editText, InputMethodManager inputMethod) {
        this.mode = 0;
        this.activity = activity;
        this.editText = editText;
        this.inputMethod = inputMethod;
    }

    public PairingDialogListener(ActivityMain activity, InputMethodManager inputMethod, EditText editText) {
        this.mode = 1;
        this.activity = activity;
        this.inputMethod = inputMethod;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        final Context a = activity;
        final EditText t = editText;
        final InputMethodManager m = inputMethod;

        switch (mode) {

            case 0:
                // Trimmed so spaces typed around the code are dropped; an empty field still sends
                // an empty p_code.
                String code = t.getText().toString().trim();
                Intent intent = new Intent("a_worker_samsung_tv");
                // setPackage keeps the broadcast within this app.
                intent.setPackage(a.getPackageName());
                intent.putExtra("cmd", "cmd_paring");
                intent.putExtra("p_code", code);
                a.sendBroadcast(intent);
                m.hideSoftInputFromWindow(t.getWindowToken(), 0);
                break;
            default:
                m.hideSoftInputFromWindow(t.getWindowToken(), 0);
                AppHelper.sendDisconnect(a);
                break;
        }

    }

}
