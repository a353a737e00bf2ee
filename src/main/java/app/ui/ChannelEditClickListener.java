/*
 * Opens an edit dialog for one field of a ChannelInfo when its view is clicked. The kind fixed at
 * construction picks one of four builders: two number dialogs and two name dialogs, each pair
 * differing only in the codes passed to ChannelEditListener and MainDismissListener. Every dialog
 * prefills the input from the channel, hands the input, channel and label to ChannelEditListener
 * on Save, and reports dismissal to MainDismissListener with the owning FavoritesFragment. On
 * short screens outside dialog mode, the dialog window gets immersive flags that follow the
 * night-mode setting.
 */
package app.ui;

import android.app.Dialog;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.connectsdk.core.ChannelInfo;
import com.google.android.material.textfield.TextInputLayout;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;

public final class ChannelEditClickListener implements View.OnClickListener {

    /**
     * Chooses the dialog in onClick: 0 number, 1 name, 2 second number dialog, and any other value
     * the second name dialog.
     */
    public final int kind;
    public final FavoritesFragment owner;
    public final ChannelInfo channel;
    /**
     * Text view handed to ChannelEditListener together with the edited input and the channel.
     */
    public final TextView label;

    public ChannelEditClickListener(FavoritesFragment owner, ChannelInfo channel, TextView label, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.channel = channel;
        this.label = label;
    }

    @Override
    public final void onClick(View v) {
        // Each case pairs a ChannelEditListener code with a MainDismissListener code: 0 uses 3 and
        // 5, 1 uses 0 and 1, 2 uses 1 and 2, and the default uses 2 and 4.
        switch (this.kind) {
            case 0:
                showNumberDialog(this.owner, this.channel, this.label, v);
                return;
            case 1:
                showNameDialog(this.owner, this.channel, this.label, v);
                return;
            case 2:
                showSecondaryNumberDialog(this.owner, this.channel, this.label, v);
                return;
            default:
                showSecondaryNameDialog(this.owner, this.channel, this.label, v);
                return;
        }
    }

    /**
     * Builds a digits-only dialog for the channel number with Save wired to ChannelEditListener
     * code 3 and Cancel, having a null listener, only closing the dialog.
     */
    private void showNumberDialog(FavoritesFragment owner, ChannelInfo channel, TextView label, View view) {
        View dialogView = owner.getActivity().getLayoutInflater().inflate(R.layout.dialog_main_message, null);
        EditText input = dialogView.findViewById(R.id.DIALOG_EDIT);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        // The filters are installed before setText, so they also apply to the prefilled number: a
        // stored value longer than six characters shows cut to six.
        input.setText(channel.getNumber());
        ((TextInputLayout) dialogView.findViewById(R.id.DIALOG_EDIT_TEXT)).setHint(R.string.favorites_channel_number);
        // Not cancelable, so a back press or outside touch cannot close it; only Save or Cancel
        // end the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity())
                .setTitle(" ")
                .setView(dialogView)
                .setCancelable(false)
                .setPositiveButton(R.string.favorites_add_save, new ChannelEditListener(owner, input, channel, label, 3))
                .setNegativeButton(R.string.favorites_add_cancel, null);
        Dialog dialog = builder.create();
        // Asks for the soft keyboard to be shown when the dialog window gets focus, so typing can
        // start at once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Flags are applied only when the owner is not in dialog mode and the screen height,
        // converted by pxToDp and truncated to int, is 790 or less; 790 gets them, 791 does not.
        if (!owner.isDialog) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            owner.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            if (((int) ((AppTv) owner.getActivity().getApplication()).getUtils().pxToDp(displayMetrics.heightPixels)) <= 790) {
                // In day mode the status bar gets light icons and, from API 26 where
                // LIGHT_NAVIGATION_BAR exists, the navigation bar too; night mode gets only
                // immersive sticky with hidden navigation.
                dialog.getWindow().getDecorView().setSystemUiVisibility((!owner.getResources().getBoolean(R.bool.isNight))
                        ? (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                                ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                        : View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
        dialog.show();
        // Attached after show(); it still fires, because the dialog consults its dismiss listener
        // only at the moment it is dismissed.
        dialog.setOnDismissListener(new MainDismissListener(owner, 5));
    }

    /**
     * Same layout for the channel name with sentence capitalisation; Save uses ChannelEditListener
     * code 0 and dismissal reports code 1.
     */
    private void showNameDialog(FavoritesFragment owner, ChannelInfo channel, TextView label, View view) {
        View dialogView = owner.getActivity().getLayoutInflater().inflate(R.layout.dialog_main_message, null);
        EditText input = dialogView.findViewById(R.id.DIALOG_EDIT);
        input.setText(channel.getName());
        // No length filter is set here, so names of any length are accepted and prefilled whole.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        ((TextInputLayout) dialogView.findViewById(R.id.DIALOG_EDIT_TEXT)).setHint(R.string.favorites_channel_name);
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity()).setTitle(" ").setView(dialogView).setCancelable(false).setPositiveButton(R.string.favorites_add_save, new ChannelEditListener(owner, input, channel, label, 0)).setNegativeButton(R.string.favorites_add_cancel, null);
        AlertDialog dialog = builder.create();
        if (!owner.isDialog) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            owner.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            if (((int) ((AppTv) owner.getActivity().getApplication()).getUtils().pxToDp(displayMetrics.heightPixels)) <= 790) {
                dialog.getWindow().getDecorView().setSystemUiVisibility((!owner.getResources().getBoolean(R.bool.isNight))
                        ? (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                                ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                        : View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
        dialog.setOnDismissListener(new MainDismissListener(owner, 1));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();
    }

    /**
     * Same as showNumberDialog except for the codes: Save uses ChannelEditListener code 1 and
     * dismissal reports MainDismissListener code 2.
     */
    private void showSecondaryNumberDialog(FavoritesFragment owner, ChannelInfo channel, TextView label, View view) {
        View dialogView = owner.getActivity().getLayoutInflater().inflate(R.layout.dialog_main_message, null);
        EditText input = dialogView.findViewById(R.id.DIALOG_EDIT);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Same six-character limit, again installed before the prefilled number is set.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        input.setText(channel.getNumber());
        ((TextInputLayout) dialogView.findViewById(R.id.DIALOG_EDIT_TEXT)).setHint(R.string.favorites_channel_number);
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity())
                .setTitle(" ")
                .setView(dialogView)
                .setCancelable(false)
                .setPositiveButton(R.string.favorites_add_save, new ChannelEditListener(owner, input, channel, label, 1))
                .setNegativeButton(R.string.favorites_add_cancel, null);
        Dialog dialog = builder.create();
        if (!owner.isDialog) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            owner.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            if (((int) ((AppTv) owner.getActivity().getApplication()).getUtils().pxToDp(displayMetrics.heightPixels)) <= 790) {
                dialog.getWindow().getDecorView().setSystemUiVisibility((!owner.getResources().getBoolean(R.bool.isNight))
                        ? (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                                ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                        : View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
        // The soft input mode is set before show(), so it is in place when the window first takes
        // focus.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();
        dialog.setOnDismissListener(new MainDismissListener(owner, 2));
    }

    /**
     * Same as showNameDialog apart from the codes: Save passes ChannelEditListener code 2 and
     * dismissal reports MainDismissListener code 4.
     */
    private void showSecondaryNameDialog(FavoritesFragment owner, ChannelInfo channel, TextView label, View view) {
        View dialogView = owner.getActivity().getLayoutInflater().inflate(R.layout.dialog_main_message, null);
        EditText input = dialogView.findViewById(R.id.DIALOG_EDIT);
        input.setText(channel.getName());
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        ((TextInputLayout) dialogView.findViewById(R.id.DIALOG_EDIT_TEXT)).setHint(R.string.favorites_channel_name);
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity())
                .setTitle(" ")
                .setView(dialogView)
                .setCancelable(false)
                .setPositiveButton(R.string.favorites_add_save, new ChannelEditListener(owner, input, channel, label, 2))
                .setNegativeButton(R.string.favorites_add_cancel, null);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        if (!owner.isDialog) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            owner.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            if (((int) ((AppTv) owner.getActivity().getApplication()).getUtils().pxToDp(displayMetrics.heightPixels)) <= 790) {
                dialog.getWindow().getDecorView().setSystemUiVisibility((!owner.getResources().getBoolean(R.bool.isNight))
                        ? (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                                ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                        : View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
        dialog.show();
        dialog.setOnDismissListener(new MainDismissListener(owner, 4));
    }
}
