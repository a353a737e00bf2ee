/*
 * Shows a full-screen, transparent dialog that hosts a stack of child fragments in `DIALOG_FRAME`.
 * `SettingsFragment` always goes in first, and the "type" argument from `newInstance` may push one
 * more screen on top. While the view exists, a broadcast receiver for "action_dialog" is
 * registered; `onDestroyView` unregisters it.
 */
package app.events;

import android.app.Dialog;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.elvitec.remotelgtvs.R;

import app.ui.AuthFragment;
import app.ui.SettingsLogsFragment;
import app.ui.DevicesFragment;
import app.ui.SettingsFragment;

public class SettingsDialogFragment extends DialogFragment {
    
    /**
     * Created and registered in `onViewCreated`, unregistered in `onDestroyView`.
     */
    public CommandReceiver receiver;
    
    
    @Override
    public Dialog onCreateDialog (Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent background and transparent status bar let the inflated layout draw the
        // whole screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        dialog.getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
        return dialog;
    }
    
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_settings, container, false);
    }
    
    @Override
    public void onDestroyView () {
        super.onDestroyView();
        try {
            // Throws if the receiver was never registered or the activity is gone; the exception
            // is ignored.
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            // ignored
        }
    }
    
    @Override
    public void onStart () {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Set in `onStart`, after the dialog window is shown, so the full-screen size is not
            // overridden.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
    
    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // Added to the back stack so that popping a second screen returns to it.
        // `commitAllowingStateLoss` avoids the exception a plain commit throws after state is
        // saved.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.DIALOG_FRAME, SettingsFragment.newInstance(true), "f_main_settings_devices")
                .addToBackStack("f_main_settings_devices")
                .commitAllowingStateLoss();
        
        Fragment frg = null;
        String tag = null;
        
        // Needs arguments set through `newInstance`, because `getArguments()` is null otherwise.
        // Types 2, 3 and 4 choose devices, logs and auth. Any other value, including the default
        // 0, leaves only the settings screen. For example, type 3 stacks `SettingsLogsFragment`
        // with tag "f_main_debug" on top of settings.
        switch (getArguments().getInt("type", 0)) {
            case 2:
                frg = DevicesFragment.newInstance(true);
                tag = "f_main_settings_devices";
                break;
            case 3:
                frg = SettingsLogsFragment.newInstance(true);
                tag = "f_main_debug";
                break;
            case 4:
                frg = AuthFragment.newInstance(true);
                tag = "f_main_settings_profile";
                break;
        }
        // Each transaction replaces the frame's content, and the back stack keeps the settings
        // screen underneath.
        if (frg != null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.DIALOG_FRAME, frg, tag)
                    .addToBackStack(tag)
                    .commitAllowingStateLoss();
        }
        
        // Registered with the activity's context, so the activity must still be attached at this
        // point.
        receiver = new CommandReceiver(SettingsDialogFragment.this, 2);
        ContextCompat.registerReceiver(getActivity(), receiver, new IntentFilter("action_dialog"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }
    
    /**
     * Stores `type` in the argument bundle, which the fragment manager restores when it recreates
     * the fragment; a constructor parameter would be lost.
     */
    public static SettingsDialogFragment newInstance (int type) {
        final Bundle args = new Bundle();
        args.putInt("type", type);
        final SettingsDialogFragment dialog = new SettingsDialogFragment();
        dialog.setArguments(args);
        return dialog;
    }
}
