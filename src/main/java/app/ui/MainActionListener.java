/*
 * Dispatches the buttons of the second navigation page, with the type code fixed at construction
 * choosing the button. Most cases first check that the fragment's activity exists and is not
 * finishing. They then send a key command through AppHelper, hand an intent to
 * ViewHelpers.sendInsideApp, or open a dialog, and finish with haptic feedback on the
 * ActivityMain. The text dialog and the sleep timer attach DialogShowListener, DismissListener,
 * EditorActionListener, AlertDialogClickListener and TimePickerCancelListener, which call back
 * into the fragments. Cases 8 and default launch a stored app shortcut or, when there is none,
 * open the shortcut screen.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.connectsdk.core.AppInfo;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivityMain;
import com.elvitec.remotelgtvs.struct.Command;
import com.elvitec.remotelgtvs.util.AppHelper;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

public final class MainActionListener implements View.OnClickListener {
    /**
     * Type codes 0 to 8 select a case. Any other value, including a negative one, runs the default
     * branch, which opens the second shortcut.
     */
    public final int type;
    public final NavigationPageTwoFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                Fragment fragment = this.fragment;
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    // Each key case sends one Command constant through AppHelper and then gives
                    // haptic feedback; a missing or finishing activity skips both.
                    AppHelper.sendKey(fragment.getActivity(), Command.KEY_SETTINGS);
                    ((ActivityMain) fragment.getActivity()).performHapticFeedback();
                }
                return;
            }
            case 1: {
                Fragment fragment = this.fragment;
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    AppHelper.sendKey(fragment.getActivity(), Command.KEY_INFO);
                    ((ActivityMain) fragment.getActivity()).performHapticFeedback();
                }
                return;
            }
            case 2: {
                Fragment fragment = this.fragment;
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    AppHelper.sendKey(fragment.getActivity(), Command.KEY_CHANNEL_LIST);
                    ((ActivityMain) fragment.getActivity()).performHapticFeedback();
                }
                return;
            }
            case 3: {
                Fragment fragment = this.fragment;
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    FragmentActivity activity = fragment.getActivity();
                    // This case sends no key. It builds an intent with the same action that
                    // PageChangeListener uses and passes sendInsideApp the "cmd" key with the
                    // "cmd_channels_get" value.
                    Intent intent = new Intent("a_worker_samsung_tv");
                    kotlin.text.ViewHelpers.sendInsideApp(activity, intent, "cmd", "cmd_channels_get", intent);
                    ((ActivityMain) fragment.getActivity()).performHapticFeedback();
                }
                return;
            }
            case 4: {
                Fragment fragment = this.fragment;
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    AppHelper.sendKey(fragment.getActivity(), Command.KEY_GUIDE);
                    ((ActivityMain) fragment.getActivity()).performHapticFeedback();
                }
                return;
            }
            case 5: {
                Fragment fragment = this.fragment;
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                        // Dialog for typing text that is sent to the TV
                        View dialogView = fragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_main_message, null);
                        EditText editText = dialogView.findViewById(R.id.DIALOG_EDIT);
                        editText.setHint(R.string.enter_text);
                        // The input type combines plain text with the web email variation, which
                        // selects the keyboard layout the IME shows.
                        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
                        // The Send button hands the fragment and the edit field to
                        // AlertDialogClickListener with type 3. The Cancel button has no listener,
                        // so it only closes the dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity())
                                .setTitle(R.string.send_text_to_tv).setCancelable(false)
                                .setPositiveButton(R.string.Send, new AlertDialogClickListener(fragment, editText, 3))
                                .setNegativeButton(R.string.Cancel, null);
                        builder.setView(dialogView);
                        AlertDialog dialog = builder.create();
                        DisplayMetrics metrics = new DisplayMetrics();
                        fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        // The result of pxToDp is truncated to int before the test, so a height of
                        // 790.9 dp counts as 790 and still gets the immersive flags. Screens
                        // taller than 790 dp keep their navigation bar.
                        if ((int) ((AppTv) fragment.getActivity().getApplication()).getUtils().pxToDp(metrics.heightPixels)
                                <= 790) {
                            // hide navigation, immersive
                            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                        }
                        // Makes the soft keyboard visible whenever the dialog window gets input
                        // focus, so typing can start at once.
                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        dialog.show();
                        // The dismiss listener restores the system UI flags through
                        // DismissListener type 3. The editor listener lets search, done or go pass
                        // the text to showToastThenRefresh, the same as pressing the action key.
                        dialog.setOnShowListener(new DialogShowListener(fragment, dialog, 0));
                        dialog.setOnDismissListener(new DismissListener(fragment, 3));
                        editText.setOnEditorActionListener(new EditorActionListener(fragment, editText, dialog, 0));
                        FragmentActivity activity = fragment.getActivity();
                        Intent intent = new Intent("a_worker_samsung_tv");
                        // Once the dialog is up, the same intent action carries
                        // "cmd_text_subscribe" to sendInsideApp.
                        kotlin.text.ViewHelpers.sendInsideApp(activity, intent, "cmd", "cmd_text_subscribe", intent);
                    }
                    ((ActivityMain) fragment.getActivity()).performHapticFeedback();
                }
                return;
            }
            case 6: {
                Fragment fragment = this.fragment;
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    ((ActivityMain) fragment.getActivity()).showDotDialog();
                    ((ActivityMain) fragment.getActivity()).performHapticFeedback();
                }
                return;
            }
            case 7: {
                Fragment fragment = this.fragment;
                // The sleep timer belongs to the MainFragment two levels up the fragment tree, so
                // both parents must exist before the cast. If either parent is missing, nothing
                // runs, not even haptic feedback.
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing() && fragment.getParentFragment() != null
                        && fragment.getParentFragment().getParentFragment() != null) {
                    MainFragment mainFragment = (MainFragment) fragment.getParentFragment().getParentFragment();
                    if (mainFragment.getActivity() != null && !mainFragment.getActivity().isFinishing()) {
                        Intent intent = new Intent();
                        String packageName = mainFragment.getActivity().getPackageName();
                        // The timer picker is offered only when the app is already exempt from
                        // battery optimizations. Otherwise the else branch asks the user to grant
                        // that exemption first.
                        if (((PowerManager) mainFragment.getActivity().getSystemService("power"))
                                .isIgnoringBatteryOptimizations(packageName)) {
                            intent.setAction("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
                            DialogFragment currentDialog = mainFragment.sleepDialog;
                            // A picker that is already showing is left alone, so repeated taps do
                            // not stack a second dialog.
                            if (currentDialog == null || currentDialog.getDialog() == null
                                    || !mainFragment.sleepDialog.getDialog().isShowing()) {
                                Calendar instance = Calendar.getInstance();
                                // An existing picker is reinitialised with the current time
                                // instead of being rebuilt. TimePickerCancelListener clears the
                                // field, so after a cancel the next tap takes the newInstance
                                // path. At 14:05:30 a new picker gets 14 and 5, while initialize
                                // also receives the 30 seconds.
                                TimePickerDialog picker = mainFragment.sleepDialog;
                                // 11, 12, 13: hour of day, minute, second
                                if (picker == null) {
                                    mainFragment.sleepDialog = TimePickerDialog.newInstance(mainFragment,
                                            instance.get(Calendar.HOUR_OF_DAY), instance.get(Calendar.MINUTE), true);
                                } else {
                                    picker.initialize(mainFragment, instance.get(Calendar.HOUR_OF_DAY), instance.get(Calendar.MINUTE),
                                            instance.get(Calendar.SECOND), true);
                                }
                                // Theme mode 1 forces a light picker and mode 2 a dark one; any
                                // other value leaves the picker's theme setting untouched.
                                int themeMode = ((AppTv) mainFragment.getActivity().getApplication()).getPreferences()
                                        .getThemeMode();
                                if (themeMode != 1) {
                                    if (themeMode == 2) {
                                        mainFragment.sleepDialog.setThemeDark(true);
                                    }
                                } else {
                                    mainFragment.sleepDialog.setThemeDark(false);
                                }
                                // dismissOnPause(true) makes the picker close when the activity
                                // pauses.
                                mainFragment.sleepDialog.dismissOnPause(true);
                                mainFragment.sleepDialog.setVersion(TimePickerDialog.Version.VERSION_2);
                                mainFragment.sleepDialog.setAccentColor(ContextCompat.getColor(mainFragment.getContext(),
                                        R.color.colorAccent));
                                mainFragment.sleepDialog.setTitle(mainFragment.getString(R.string.main_tv_sleep_timer));
                                mainFragment.sleepDialog.setCancelText(mainFragment.getString(R.string.connect_dialog_cancel));
                                // The OK button shows plain OK text only with premium
                                // customisation and shows the upgrade text otherwise. In both
                                // cases the picker's time callback goes to mainFragment.
                                if (((AppTv) mainFragment.getActivity().getApplication()).getPreferences().isCustomisePremium()) {
                                    mainFragment.sleepDialog.setOkText(mainFragment.getString(android.R.string.ok));
                                } else {
                                    mainFragment.sleepDialog.setOkText(mainFragment.getString(R.string.widget_premium_upgrade));
                                }
                                // Cancelling the picker runs TimePickerCancelListener, which
                                // cancels the sleep alarm and clears sleepDialog.
                                mainFragment.sleepDialog.setOnCancelListener(new TimePickerCancelListener(mainFragment));
                                mainFragment.sleepDialog.show(mainFragment.getParentFragmentManager(),
                                        "Timepickerdialog");
                            }
                        } else {
                            // Without the exemption, an intent requesting it for this package, as
                            // package:<name>, is built. The OK button passes that intent to
                            // AlertDialogClickListener type 0, and Cancel just closes the dialog.
                            intent.setAction("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                            intent.setData(Uri.parse("package:" + packageName));
                            Dialog dialog = new MaterialAlertDialogBuilder(mainFragment.getActivity())
                                    .setTitle(R.string.main_tv_sleep_timer)
                                    .setMessage(mainFragment.getString(R.string.main_tv_sleep_battery_title))
                                    .setCancelable(false)
                                    .setPositiveButton(android.R.string.ok, new AlertDialogClickListener(mainFragment, intent, 0))
                                    .setNegativeButton(android.R.string.cancel, null).create();
                            DisplayMetrics metrics = new DisplayMetrics();
                            mainFragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                            // This uses the same 790 dp cut-off as the text dialog: shorter
                            // screens get immersive sticky mode with the navigation bar hidden.
                            if ((int) ((AppTv) mainFragment.getActivity().getApplication()).getUtils()
                                    .pxToDp(metrics.heightPixels) <= 790) {
                                dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                            }
                            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                            dialog.show();
                            // Closing this dialog with either button reapplies the system UI flags
                            // through DismissListener type 0 on MainFragment.
                            dialog.setOnDismissListener(new DismissListener(mainFragment, 0));
                        }
                    }
                    ((ActivityMain) fragment.getActivity()).performHapticFeedback();
                }
                return;
            }
            case 8: {
                NavigationPageTwoFragment navigationPageTwoFragment = this.fragment;
                if (navigationPageTwoFragment.getActivity() != null && !navigationPageTwoFragment.getActivity().isFinishing()) {
                    ArrayList shortcuts = navigationPageTwoFragment.shortcuts;
                    // Opening index 0 needs at least one stored shortcut. With a null or empty
                    // list, the shortcut screen replaces MAIN_FRAME instead.
                    if (shortcuts != null && shortcuts.size() > 0) {
                        AppHelper.sendAppOpen(navigationPageTwoFragment.getActivity(), (AppInfo) navigationPageTwoFragment.shortcuts.get(0));
                    } else {
                        // The transaction is added to the back stack, so Back returns to this
                        // page. commitAllowingStateLoss lets it go through even after the activity
                        // has saved its state, at the cost of the change being lost if that state
                        // is restored.
                        navigationPageTwoFragment.getActivity().getSupportFragmentManager().beginTransaction()
                                .replace(R.id.MAIN_FRAME, ShortcutFragment.newInstance(false), "f_main_shortcut")
                                .addToBackStack("f_main_shortcut").commitAllowingStateLoss();
                    }
                }
                return;
            }
            default: {
                NavigationPageTwoFragment navigationPageTwoFragment = this.fragment;
                if (navigationPageTwoFragment.getActivity() != null && !navigationPageTwoFragment.getActivity().isFinishing()) {
                    ArrayList shortcuts = navigationPageTwoFragment.shortcuts;
                    // The second button needs at least two shortcuts. With exactly one stored,
                    // index 1 does not exist, so the shortcut screen opens instead.
                    if (shortcuts != null && shortcuts.size() > 1) {
                        AppHelper.sendAppOpen(navigationPageTwoFragment.getActivity(), (AppInfo) navigationPageTwoFragment.shortcuts.get(1));
                    } else {
                        navigationPageTwoFragment.getActivity().getSupportFragmentManager().beginTransaction()
                                .replace(R.id.MAIN_FRAME, ShortcutFragment.newInstance(false), "f_main_shortcut")
                                .addToBackStack("f_main_shortcut").commitAllowingStateLoss();
                    }
                }
                return;
            }
        }
    }

    public MainActionListener(NavigationPageTwoFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }
}
