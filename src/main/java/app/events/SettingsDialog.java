/*
 * Shows a full-screen dialog with a transparent background; its content is a
 * FavoritesPagerFragment, marked with isDialog, placed in the DIALOG_FRAME container. While its
 * view exists, it listens for action_dialog broadcasts through a kind 0 CommandReceiver, which
 * dismisses it on dialog_close.
 */
package app.events;

import android.app.Dialog;
import android.content.IntentFilter;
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
import androidx.fragment.app.FragmentTransaction;

import com.elvitec.remotelgtvs.R;

import app.ui.FavoritesPagerFragment;

public class SettingsDialog extends DialogFragment {
    /**
     * Set in onViewCreated and unregistered in onDestroyView; it is null before the first view is
     * created.
     */
    public CommandReceiver receiver;

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ColorDrawable(0) is fully transparent, so only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // setStatusBarColor only takes effect while the window draws the system bar backgrounds,
        // so the flag is added first.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        dialog.getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.dialog_settings, viewGroup, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        try {
            // Any failure here, such as a null receiver or a detached activity, is ignored so that
            // teardown continues.
            getActivity().unregisterReceiver(this.receiver);
        } catch (Exception unused) {
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Stretches the window to the full screen width and height each time the fragment
            // starts; it is skipped when there is no dialog.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Bundle arguments = android.support.v4.media.CollectionHelpers.booleanBundle("isDialog", true);
        Fragment favoritesPagerFragment = new FavoritesPagerFragment();
        favoritesPagerFragment.setArguments(arguments);
        // commitAllowingStateLoss lets the transaction run even after state was saved, at the cost
        // of losing it if the activity is recreated.
        transaction.replace(R.id.DIALOG_FRAME, favoritesPagerFragment, "f_main_favorites").addToBackStack("f_main_favorites").commitAllowingStateLoss();
        this.receiver = new CommandReceiver(this, 0);
        // Not exported, so only broadcasts from this app reach the receiver.
        ContextCompat.registerReceiver(getActivity(), this.receiver, new IntentFilter("action_dialog"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }
}
