/*
 * Handles the keyboard action key in a text dialog: for search, done or go it takes the typed
 * text, passes it on and dismisses the dialog. Type 0 hands the text to a
 * NavigationPageTwoFragment's showToastThenRefresh, and any other type hands it to a
 * TrackPadFragment's sendText.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final int type;
    public final Fragment fragment;
    public final EditText editText;
    public final AlertDialog dialog;

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (this.type) {
            case 0: {
                NavigationPageTwoFragment navigationPageTwoFragment = (NavigationPageTwoFragment) this.fragment;
                boolean handled;
                // IME actions search, done and go send the text
                if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_ACTION_GO) {
                    // Returning false leaves every other action, such as next, to the framework's
                    // default handling.
                    handled = false;
                } else {
                    navigationPageTwoFragment.showToastThenRefresh(this.editText.getText().toString());
                    this.dialog.dismiss();
                    // Returning true marks the action as consumed, so the editor does not run its
                    // own handling afterwards.
                    handled = true;
                }
                return handled;
            }
            default: {
                TrackPadFragment trackPadFragment = (TrackPadFragment) this.fragment;
                boolean handled;
                if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_ACTION_GO) {
                    handled = false;
                } else {
                    trackPadFragment.sendText(this.editText.getText().toString());
                    // The dialog is closed after the text is passed on, which fires its dismiss
                    // listener if one was set.
                    this.dialog.dismiss();
                    handled = true;
                }
                return handled;
            }
        }
    }

    public EditorActionListener(Fragment fragment, EditText editText, AlertDialog dialog, int type) {
        this.type = type;
        this.fragment = fragment;
        this.editText = editText;
        this.dialog = dialog;
    }
}
