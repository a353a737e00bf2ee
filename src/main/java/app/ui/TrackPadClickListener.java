/*
 * Handles taps on the trackpad screen's controls, where the action code given at construction
 * picks one branch in onClick. Every branch first checks that the owner's activity exists and is
 * not finishing, and otherwise does nothing. Most branches send one key or app-open request
 * through AppHelper, then trigger haptic feedback and showInterstitialAd on the ActivityMain host.
 * Code 1 opens the premium dialog instead, and code 7 opens a text-entry dialog and broadcasts a
 * subscribe command.
 */
package app.ui;

import android.content.Intent;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.bosphere.filelogger.FL;
import com.connectsdk.core.AppInfo;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivityMain;
import com.elvitec.remotelgtvs.struct.Command;
import com.elvitec.remotelgtvs.util.AppHelper;

public final class TrackPadClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value outside 0 to 7 falls to default, which sends the
     * text-delete broadcast.
     */
    public final int action;
    public final TrackPadFragment owner;

    public TrackPadClickListener(TrackPadFragment trackPadFragment, int action) {
        this.action = action;
        this.owner = trackPadFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        switch (action) {
            case 0:
                if (this.owner.getActivity() != null && !this.owner.getActivity().isFinishing()) {
                    FL.d("FragmentMainTrackPad", "click back", new Object[0]);
                    AppHelper.sendKey(this.owner.getActivity(), Command.KEY_RETURN);
                    ((ActivityMain) this.owner.getActivity()).performHapticFeedback();
                    ((ActivityMain) this.owner.getActivity()).showInterstitialAd();
                    return;
                }
                return;
            case 1:
                // Premium prompt only: no key is sent and no interstitial is requested.
                if (this.owner.getActivity() != null && !this.owner.getActivity().isFinishing()) {
                    ((ActivityMain) this.owner.getActivity()).performHapticFeedback();
                    ((ActivityMain) this.owner.getActivity()).showPremiumDialog();
                    return;
                }
                return;
            case 2:
                if (this.owner.getActivity() != null && !this.owner.getActivity().isFinishing()) {
                    FL.d("FragmentMainTrackPad", "click rewind", new Object[0]);
                    AppHelper.sendKey(this.owner.getActivity(), Command.KEY_REWIND);
                    ((ActivityMain) this.owner.getActivity()).performHapticFeedback();
                    ((ActivityMain) this.owner.getActivity()).showInterstitialAd();
                    return;
                }
                return;
            case 3:
                if (this.owner.getActivity() != null && !this.owner.getActivity().isFinishing()) {
                    FL.d("FragmentMainTrackPad", "click next", new Object[0]);
                    AppHelper.sendKey(this.owner.getActivity(), Command.KEY_FF);
                    ((ActivityMain) this.owner.getActivity()).performHapticFeedback();
                    ((ActivityMain) this.owner.getActivity()).showInterstitialAd();
                    return;
                }
                return;
            case 4:
                if (this.owner.getActivity() != null && !this.owner.getActivity().isFinishing()) {
                    // mainVisible picks play or pause and is flipped after sending, so taps
                    // alternate: while it is true a tap sends PLAY and leaves it false, and the
                    // next tap sends PAUSE and sets it back to true.
                    if (this.owner.mainVisible) {
                        FL.d("FragmentMainTrackPad", "click play", new Object[0]);
                        AppHelper.sendKey(this.owner.getActivity(), Command.KEY_PLAY);
                    } else {
                        FL.d("FragmentMainTrackPad", "click pause", new Object[0]);
                        AppHelper.sendKey(this.owner.getActivity(), Command.KEY_PAUSE);
                    }
                    ((ActivityMain) this.owner.getActivity()).performHapticFeedback();
                    ((ActivityMain) this.owner.getActivity()).showInterstitialAd();
                    this.owner.mainVisible ^= true;
                    return;
                }
                return;
            case 5:
                if (this.owner.getActivity() != null && !this.owner.getActivity().isFinishing()) {
                    FL.d("FragmentMainTrackPad", "click Browser", new Object[0]);
                    // Opens an app on the TV by its package id string instead of sending a key.
                    AppInfo appInfo = new AppInfo("com.webos.app.browser");
                    AppHelper.sendAppOpen(this.owner.getActivity(), appInfo);
                    ((ActivityMain) this.owner.getActivity()).performHapticFeedback();
                    ((ActivityMain) this.owner.getActivity()).showInterstitialAd();
                    return;
                }
                return;
            case 6:
                if (this.owner.getActivity() != null && !this.owner.getActivity().isFinishing()) {
                    FL.d("FragmentMainTrackPad", "click home", new Object[0]);
                    AppHelper.sendKey(this.owner.getActivity(), Command.KEY_HOME);
                    ((ActivityMain) this.owner.getActivity()).performHapticFeedback();
                    ((ActivityMain) this.owner.getActivity()).showInterstitialAd();
                    return;
                }
                return;
            case 7:
                if (this.owner.getActivity() != null && !this.owner.getActivity().isFinishing()) {
                    View dialogView = this.owner.getActivity().getLayoutInflater().inflate(R.layout.dialog_main_message, null);
                    EditText editText = dialogView.findViewById(R.id.DIALOG_EDIT);
                    editText.setHint(R.string.enter_text);
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.getActivity()).setTitle(R.string.send_text_to_tv).setCancelable(false);
                    builder.setPositiveButton(R.string.Send, new AlertDialogClickListener(this.owner, editText, 4)).setNegativeButton(R.string.Cancel, null);
                    builder.setView(dialogView);
                    AlertDialog dialog = builder.create();
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    this.owner.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    // The dialog window switches to sticky immersive mode with hidden navigation
                    // only when the screen height, converted from pixels to dp and truncated to
                    // int, is 790 or less.
                    if (((int) ((AppTv) this.owner.getActivity().getApplication()).getUtils().pxToDp(displayMetrics.heightPixels)) <= 790) {
                        dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    }
                    // Asks for the soft keyboard to be shown whenever the dialog window gets
                    // focus.
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    dialog.show();
                    // The positive button uses AlertDialogClickListener with code 4; the show,
                    // dismiss and editor-action listeners are attached here with their own codes.
                    dialog.setOnShowListener(new DialogShowListener(this.owner, dialog, 1));
                    dialog.setOnDismissListener(new DismissListener(this.owner, 7));
                    editText.setOnEditorActionListener(new EditorActionListener(this.owner, editText, dialog, 1));
                    FragmentActivity activity = this.owner.getActivity();
                    // Broadcasts cmd "cmd_text_subscribe" on the same action that the default
                    // branch uses for "cmd_text_del".
                    Intent intent = new Intent("a_worker_samsung_tv");
                    intent.putExtra("cmd", "cmd_text_subscribe");
                    activity.sendBroadcast(intent);
                    return;
                }
                return;
            // Every code not handled above sends the text-delete command, followed by haptic
            // feedback and an interstitial request.
            default:
                if (this.owner.getActivity() != null && !this.owner.getActivity().isFinishing()) {
                    FL.d("FragmentMainTrackPad", "click del text", new Object[0]);
                    FragmentActivity activity = this.owner.getActivity();
                    Intent intent = new Intent("a_worker_samsung_tv");
                    intent.putExtra("cmd", "cmd_text_del");
                    activity.sendBroadcast(intent);
                    ((ActivityMain) this.owner.getActivity()).performHapticFeedback();
                    ((ActivityMain) this.owner.getActivity()).showInterstitialAd();
                    return;
                }
                return;
        }
    }
}
