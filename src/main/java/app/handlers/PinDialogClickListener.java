/*
 * Handles the two buttons of the pairing-code dialog on the connect screen, told apart by which
 * constructor built the listener. The constructor taking the EditText before the
 * InputMethodManager makes the confirm listener (kind 0), and the other makes the cancel listener.
 * Both hide the soft keyboard for the code field.
 */
package app.handlers;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.elvitec.remotelgtvs.activity.ActivityConnect;

public final class PinDialogClickListener implements DialogInterface.OnClickListener {

    private final int kind;
    private final ActivityConnect connect;
    private final InputMethodManager inputMethodManager;
    private final EditText editText;

    public PinDialogClickListener(ActivityConnect connect, EditText editText, InputMethodManager inputMethodManager) {
        this.kind = 0;
        this.connect = connect;
        this.editText = editText;
        this.inputMethodManager = inputMethodManager;
    }

    public PinDialogClickListener(ActivityConnect connect, InputMethodManager inputMethodManager, EditText editText) {
        this.kind = 1;
        this.connect = connect;
        this.inputMethodManager = inputMethodManager;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                // Nothing happens if no device is pending, for example after a failure has already
                // cleared it. The typed code is trimmed before it is sent, and a connect attempt
                // (ActivityConnectTask kind 2) is posted on the activity's Handler one second
                // later.
                if (connect.pendingDevice != null) {
                    String s = editText.getText().toString().trim();
                    connect.pendingDevice.sendPairingKey(s);
                    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    connect.handler.postDelayed(new ActivityConnectTask(connect, 2), 1000);
                }
                break;
            default:
                connect.resetConnection();
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                break;
        }
    }

}
