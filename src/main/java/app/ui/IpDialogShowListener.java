/*
 * Wires the manual-IP dialog's three buttons once it is shown, because AlertDialog.getButton
 * returns the buttons only after show. Replacing their click listeners also stops the default
 * auto-dismiss, which lets DialogClickListener keep the dialog open after invalid input.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

public final class IpDialogShowListener implements DialogInterface.OnShowListener {

    public final DeviceDetailFragment settingsFragment;
    public final InputMethodManager inputMethodManager;
    public final EditText ipInput;
    public final AlertDialog dialog;

    public IpDialogShowListener(InputMethodManager inputMethodManager, EditText ipInput,
                                AlertDialog dialog, DeviceDetailFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
        this.inputMethodManager = inputMethodManager;
        this.ipInput = ipInput;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        View positiveButton = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        View negativeButton = this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        View neutralButton = this.dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        // Positive applies the entered IP, neutral clears it
        positiveButton.setOnClickListener(new DialogClickListener(settingsFragment, ipInput, inputMethodManager, this.dialog, 0));
        // The negative button gets ViewsClickListener mode 4, with the same keyboard manager,
        // input and dialog.
        negativeButton.setOnClickListener(new com.firebase.ui.auth.ui.idp.ViewsClickListener(inputMethodManager, 4, ipInput, this.dialog));
        neutralButton.setOnClickListener(new DialogClickListener(inputMethodManager, ipInput, this.dialog, settingsFragment));
    }
}
