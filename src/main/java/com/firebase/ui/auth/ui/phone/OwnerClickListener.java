/*
 * Routes clicks from single-owner buttons across the connect, settings, device and shortcut
 * screens. The tag given at construction picks a branch, and owner is cast to the type that branch
 * needs. Branches start an activity, push a fragment into MAIN_FRAME or DIALOG_FRAME under a named
 * back stack entry, update an adapter and its saved device, pass a finished edit to an adapter, or
 * build a dialog. Branches owned by a fragment skip their work when the fragment has no live
 * activity. Tags with no case, such as 1, 10 and 12, do nothing.
 */
package com.firebase.ui.auth.ui.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivityConnect;
import com.elvitec.remotelgtvs.activity.ActivityMain;

import adapters.AddAppViewHolder;
import adapters.AddDeviceViewHolder;
import adapters.AvatarViewHolder;
import adapters.CardViewHolder;
import adapters.FooterViewHolder;

import app.ui.AddRoomFragment;
import app.ui.DeviceDetailFragment;
import app.ui.DevicesListAdapter;
import app.ui.IconClickListener;
import app.ui.IpDialogShowListener;
import app.ui.ItemsSection;
import app.ui.ProfileNameDialog;
import app.ui.SettingsFragment;

/**
 * Click listener for many single-owner buttons. The tag picks the branch, and owner is the
 * fragment, activity or holder that branch acts on.
 */
public final class OwnerClickListener implements View.OnClickListener {
    /**
     * Handled values are 2 to 9, 11, 13 and 14; any other tag is ignored.
     */
    public final int tag;
    public final Object owner;

    public OwnerClickListener(Object owner, int tag) {
        this.tag = tag;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.tag) {
            case 2: {
                // The logs screen opens on top of settings in ActivityMain.
                ActivityConnect connect = (ActivityConnect) this.owner;
                // CLEAR_TOP closes any activities above an existing ActivityMain in the task, so
                // repeated taps do not keep stacking screens.
                connect.startActivity(new Intent(connect.getApplicationContext(), ActivityMain.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra("p_debug", true));
                return;
            }
            case 3: {
                AvatarViewHolder holder = (AvatarViewHolder) this.owner;
                IconClickListener adapter = (IconClickListener) holder.adapter;
                // The adapter position doubles as the avatar index, so the row order must match
                // the order of the avatar images.
                int position = holder.getAdapterPosition();
                adapter.selectedAvatar = position;
                adapter.settingsFragment.device.setIcon(position);
                // The device is saved with its new icon before the preview image changes.
                adapter.settingsFragment.saveDevice();
                // Positions 0 to 2 map to avatars 1 to 3, so position 1 shows ic_avatar_2. Any
                // other position leaves the preview image as it was.
                switch (position) {
                    case 0:
                        adapter.icon.setImageResource(R.mipmap.ic_avatar_1);
                        break;
                    case 1:
                        adapter.icon.setImageResource(R.mipmap.ic_avatar_2);
                        break;
                    case 2:
                        adapter.icon.setImageResource(R.mipmap.ic_avatar_3);
                        break;
                }
                adapter.notifyDataSetChanged();
                return;
            }
            case 4:
                ((CardViewHolder) this.owner).adapter.onEditFinished();
                return;
            case 5:
                ((AddAppViewHolder) this.owner).adapter.onEditFinished();
                return;
            case 6: {
                // The add-device row opens the connect screen so another TV can be found.
                Fragment fragment = ((DevicesListAdapter) ((AddDeviceViewHolder) this.owner).adapter).owner;
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    fragment.startActivity(new Intent(fragment.getActivity(), ActivityConnect.class));
                }
                return;
            }
            case 7: {
                ItemsSection adapter = (ItemsSection) ((FooterViewHolder) this.owner).adapter;
                Fragment fragment = adapter.owner;
                if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                    return;
                }
                Bundle args = new Bundle();
                // adapter.checked carries dialog mode into AddRoomFragment's arguments and also
                // picks the container below.
                args.putBoolean("isDialog", adapter.checked);
                Fragment addRoom = new AddRoomFragment();
                addRoom.setArguments(args);
                // In dialog mode the page replaces DIALOG_FRAME through the parent manager,
                // otherwise the activity's MAIN_FRAME.
                if (adapter.checked) {
                    fragment.getParentFragmentManager().beginTransaction().replace(R.id.DIALOG_FRAME, addRoom, "f_main_room_add").addToBackStack("f_main_room_add").commitAllowingStateLoss();
                } else {
                    fragment.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.MAIN_FRAME, addRoom, "f_main_room_add").addToBackStack("f_main_room_add").commitAllowingStateLoss();
                }
                return;
            }
            case 8:
            // Both tags run the same steps, haptic feedback followed by the premium dialog, and
            // the owner must be a fragment hosted by ActivityMain.
            case 9: {
                Fragment fragment = (Fragment) this.owner;
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    ((ActivityMain) fragment.getActivity()).performHapticFeedback();
                    ((ActivityMain) fragment.getActivity()).showPremiumDialog();
                }
                return;
            }
            case 11: {
                // The more button opens the settings screen.
                Fragment fragment = (Fragment) this.owner;
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    // Always opens in MAIN_FRAME with dialog mode off, unlike the settings entries
                    // that choose their container.
                    fragment.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.MAIN_FRAME, SettingsFragment.newInstance(false), "f_main_settings").addToBackStack("f_main_settings").commitAllowingStateLoss();
                }
                return;
            }
            case 13:
                ((ProfileNameDialog) this.owner).dismiss();
                return;
            case 14: {
                DeviceDetailFragment fragment = (DeviceDetailFragment) this.owner;
                if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                    return;
                }
                View dialogView = fragment.getLayoutInflater().inflate(R.layout.dialog_main_message, null);
                EditText ipInput = dialogView.findViewById(R.id.DIALOG_EDIT);
                // A manual IP is shown when set, otherwise the address the device was found at.
                ipInput.setText(fragment.device.getIpManual() != null ? fragment.device.getIpManual() : fragment.ipText.getText());
                InputMethodManager inputMethodManager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The buttons get their listeners once the dialog is shown, so each one closes the
                // dialog itself.
                AlertDialog dialog = new MaterialAlertDialogBuilder(fragment.getActivity())
                        .setTitle(R.string.settings_device_ip)
                        .setView(dialogView)
                        .setPositiveButton(R.string.favorites_add_save, null)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setNeutralButton(R.string.settings_devices_remove, null)
                        .create();
                // The keyboard manager, field, dialog and fragment all go to IpDialogShowListener,
                // which needs them to save, cancel or remove once the dialog is shown.
                dialog.setOnShowListener(new IpDialogShowListener(inputMethodManager, ipInput, dialog, fragment));
                // show() comes after setOnShowListener so the listener is in place for this
                // showing.
                dialog.show();
                return;
            }
        }
    }
}
