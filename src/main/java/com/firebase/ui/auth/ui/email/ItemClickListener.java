/*
 * Dispatches clicks from many list rows and buttons through a single listener class. The integer
 * tag given to the constructor picks a branch, and the holder and item, typed only as Object, are
 * cast to whatever that branch expects. Most branches reach a fragment or activity through the
 * holder's adapter and check that it is still attached. They then change adapter state and refresh
 * it, hand the item to the activity or a helper, or push a fragment onto a back stack. The
 * settings and debug branches dispatch a second time on the item's id, a tag with no case does
 * nothing, and a holder or item of the wrong type throws a ClassCastException at click time.
 */
package com.firebase.ui.auth.ui.email;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bosphere.filelogger.FL;
import com.connectsdk.core.AppInfo;
import com.connectsdk.core.ChannelInfo;
import com.connectsdk.core.ExternalInputInfo;
import com.connectsdk.device.ConnectableDevice;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivityConnect;
import com.elvitec.remotelgtvs.activity.ActivityMain;
import com.elvitec.remotelgtvs.struct.MediaType;
import com.elvitec.remotelgtvs.struct.str_content;
import com.elvitec.remotelgtvs.struct.str_debug;
import com.elvitec.remotelgtvs.struct.str_settings;
import com.elvitec.remotelgtvs.util.AppHelper;
import com.elvitec.remotelgtvs.util.AppPreferences;
import com.elvitec.remotelgtvs.util.UiUtils;

import java.io.File;
import java.util.ArrayList;

import adapters.DebugItemViewHolder;
import adapters.DeviceConnectViewHolder;
import adapters.FolderViewHolder;
import adapters.ImageViewHolder;
import adapters.ContentItemViewHolder;
import adapters.ListItemViewHolder;
import adapters.SettingsItemViewHolder;
import adapters.ShortcutViewHolder;
import adapters.SourceViewHolder;

import app.ui.AuthFragment;
import app.ui.ConnectFragment;
import app.ui.ContentFragment;
import app.ui.DeviceDetailFragment;
import app.ui.DeviceListAdapter;
import app.ui.DevicesFragment;
import app.ui.DevicesListAdapter;
import app.ui.ListItemAdapter;
import app.ui.MediaGridItem;
import app.ui.ProfileFragment;
import app.ui.SettingsFragment;
import app.ui.SettingsLogsFragment;
import app.ui.ShortcutFragment;
import app.ui.ThemeOptionClickListener;
import app.ui.ThemeTask;

/**
 * Click listener for list rows and a few buttons. The tag picks the branch; holder is the holder
 * or fragment and item the item or view that branch acts on.
 */
public final class ItemClickListener implements View.OnClickListener {
    /**
     * Fixed at construction. Tags 3 to 13 have branches; any other value makes onClick do nothing.
     */
    public final int tag;
    /**
     * For tags 12 and 13 this is the fragment itself rather than a view holder.
     */
    public final Object holder;
    /**
     * Depending on the tag this is a data object, a connect SDK object, a view, or for tag 3 an
     * image path string.
     */
    public final Object item;

    public ItemClickListener(Object holder, Object item, int tag) {
        this.tag = tag;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.tag) {
            case 3: {
                ImageViewHolder holder = (ImageViewHolder) this.holder;
                // Records the chosen path on the adapter and redraws every row, so each row can
                // rebind against the new selection.
                holder.adapter.selectedPath = (String) this.item;
                holder.adapter.notifyDataSetChanged();
                return;
            }
            case 4: {
                ConnectFragment fragment = ((DeviceListAdapter) ((DeviceConnectViewHolder) this.holder).adapter).fragment;
                if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                    return;
                }
                // The device list dialog closes before the connection starts, so it is gone while
                // ActivityConnect connects.
                fragment.devicesDialog.dismiss();
                // Cleared so the next search result builds and shows the dialog again.
                fragment.devicesDialog = null;
                ((ActivityConnect) fragment.getActivity()).connectToDevice((ConnectableDevice) this.item);
                return;
            }
            case 5: {
                FolderViewHolder holder = (FolderViewHolder) this.holder;
                ContentFragment fragment = ((MediaGridItem) holder.adapter).listener;
                // At the root a folder opens. Below it the only folder row is "...", which goes
                // back up to the folder list.
                if (holder.adapter.isRoot) {
                    fragment.folderPath = ((str_content) this.item).getData();
                    fragment.showFolders = false;
                } else {
                    fragment.showFolders = true;
                    fragment.folderPath = null;
                }
                // loadContent reads both fields assigned above, so they must be set before this
                // call. For example, tapping folder X at the root stores X and hides folders, so
                // the next load lists X's items.
                fragment.loadContent();
                return;
            }
            case 6: {
                MediaGridItem adapter = (MediaGridItem) ((ContentItemViewHolder) this.holder).adapter;
                str_content content = (str_content) this.item;
                FragmentActivity activity = adapter.listener.getActivity();
                // The activity is needed both for the premium check and for sending the broadcast,
                // so a detached fragment makes the click do nothing.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // Without premium the overlay is shown over a blurred snapshot of the list.
                if (!((AppTv) activity.getApplication()).getPreferences().isCustomisePremium()) {
                    adapter.leftLayout.setVisibility(View.VISIBLE);
                    adapter.thumbnail.setImageBitmap(UiUtils.blurBitmap(UiUtils.captureView(adapter.rightLayout)));
                    return;
                }
                // p_content is the path the worker's media server serves: "file=<path>" for the
                // downscaled copy of an image, the content URI for video and audio.
                String path;
                String mimeType;
                if (adapter.mediaType == MediaType.TYPE_IMAGE) {
                    try {
                        // The compressed copy's absolute path is what gets sent. If compression
                        // throws, the branch returns without broadcasting, and the printed stack
                        // trace is the only sign of the failure.
                        path = "file=" + AppHelper.compressImage(activity, content.getPath()).getAbsolutePath();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // Images always go out as image/jpeg whatever the source format, while video
                    // and audio ask getMimeType for the type of their content URI.
                    mimeType = "image/jpeg";
                } else {
                    path = content.getData();
                    mimeType = AppHelper.getMimeType(activity, Uri.parse(content.getData()));
                }
                // setPackage limits delivery to this app's own package, so only its own receiver
                // for this action gets the command and its extras.
                Intent intent = new Intent("a_worker_samsung_tv");
                intent.setPackage(activity.getPackageName());
                intent.putExtra("cmd", "cmd_show_content");
                intent.putExtra("p_content", path);
                intent.putExtra("p_mime_type", mimeType);
                intent.putExtra("p_name", content.getTitle());
                activity.sendBroadcast(intent);
                return;
            }
            case 7: {
                ListItemViewHolder holder = (ListItemViewHolder) this.holder;
                try {
                    // The channel is sent as the JSON text of its ChannelInfo. Any exception while
                    // building or sending the JSON ends the click with no visible effect.
                    AppHelper.sendChannelsSet((FragmentActivity) holder.adapter.activity, ((ChannelInfo) this.item).toJSONObject().toString());
                } catch (Exception e) {
                }
                return;
            }
            case 8: {
                ThemeTask adapter = (ThemeTask) ((SettingsItemViewHolder) this.holder).adapter;
                SettingsFragment page = adapter.page;
                // The adapter's autoApply flag serves as the dialog-mode flag for every page
                // opened from this list.
                boolean isDialog = adapter.autoApply;
                FragmentActivity activity = page.getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // Entries that open a page set next and tag and fall through to the transaction
                // below. Every other entry finishes its own action and returns early.
                Fragment next = null;
                String tag = null;
                switch (((str_settings) this.item).getId()) {
                    case ID_AUTH:
                        next = AuthFragment.newInstance(isDialog);
                        // Sign-in and profile share one back stack tag, so whichever of them is
                        // open is found under the same name.
                        tag = "f_main_settings_profile";
                        break;
                    case ID_PROFILE: {
                        // ProfileFragment gets its dialog flag through an arguments bundle instead
                        // of a newInstance factory.
                        Bundle args = new Bundle();
                        args.putBoolean("isDialog", isDialog);
                        next = new ProfileFragment();
                        next.setArguments(args);
                        tag = "f_main_settings_profile";
                        break;
                    }
                    case ID_DEVICE_MANAGER:
                        next = DevicesFragment.newInstance(isDialog);
                        tag = "f_main_settings_devices";
                        break;
                    case ID_SHORTCUTS:
                        next = ShortcutFragment.newInstance(isDialog);
                        tag = "f_main_shortcut";
                        break;
                    case ID_SHARE_LOG:
                        next = SettingsLogsFragment.newInstance(isDialog);
                        tag = "f_main_debug";
                        break;
                    case ID_THEME: {
                        // Light is option 0 and dark option 1. The buttons get their listeners
                        // after show(), so the dialog stays open until a listener closes it.
                        AlertDialog dialog = new MaterialAlertDialogBuilder(activity)
                                .setTitle(R.string.dialog_appearance_title)
                                .setPositiveButton(R.string.settings_theme_light, null)
                                .setNegativeButton(R.string.settings_theme_dark, null)
                                .show();
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ThemeOptionClickListener(page, dialog, 0));
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new ThemeOptionClickListener(page, dialog, 1));
                        return;
                    }
                    case ID_CONNECT:
                        // Starts the connect screen on top of the current activity, which stays
                        // alive underneath.
                        page.startActivity(new Intent(activity, ActivityConnect.class));
                        return;
                    case ID_HAPTIC: {
                        // An unset value reads as on, as in SettingsAdapter and ActivityMain.
                        SharedPreferences preferences = ((AppTv) activity.getApplication()).getPreferences().context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE);
                        // Writes the inverse of the stored value. An unset key reads as true, so
                        // the first tap stores false, and the adapter refresh redraws the switch
                        // in its new state.
                        preferences.edit().putBoolean("pref_haptic", !preferences.getBoolean("pref_haptic", true)).apply();
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    case ID_PREMIUM:
                        ((ActivityMain) activity).showPremiumDialog();
                        return;
                    case ID_RATE_US:
                        // The store app first, the web store page when no app handles it.
                        try {
                            page.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page.getString(R.string.playstore_link_app) + activity.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            // The fallback uses the same package name, appended to the web store
                            // link instead of the app link.
                            page.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page.getString(R.string.playstore_link_web) + activity.getPackageName())));
                        }
                        return;
                    case ID_HELP:
                        page.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page.getString(R.string.settings_help_link))));
                        return;
                    case ID_TWITTER:
                        page.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page.getString(R.string.settings_twitter_link))));
                        return;
                    case ID_CONTACT_US:
                        // A mailto URI with ACTION_SENDTO limits the targets to apps that handle
                        // e-mail addresses.
                        page.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + page.getString(R.string.settings_contact_email))));
                        return;
                    case ID_SHARE:
                        // The share text is formatted with the web store link followed by the
                        // package name, so the recipient gets a link they can open in a browser.
                        new ShareCompat.IntentBuilder(activity).setChooserTitle(page.getString(R.string.settings_share_app)).setType("text/plain").setText(page.getString(R.string.settings_share_text, page.getString(R.string.playstore_link_web) + activity.getPackageName())).startChooser();
                        return;
                }
                // next is null here only for an id with no case, because every case that does not
                // set next has already returned.
                if (next != null) {
                    // In dialog mode the page replaces DIALOG_FRAME through the parent manager,
                    // otherwise the activity's MAIN_FRAME.
                    if (isDialog) {
                        page.getParentFragmentManager().beginTransaction().replace(R.id.DIALOG_FRAME, next, tag).addToBackStack(tag).commitAllowingStateLoss();
                    } else {
                        activity.getSupportFragmentManager().beginTransaction().replace(R.id.MAIN_FRAME, next, tag).addToBackStack(tag).commitAllowingStateLoss();
                    }
                }
                return;
            }
            case 9: {
                DebugItemViewHolder holder = (DebugItemViewHolder) this.holder;
                Activity activity = holder.adapter.activity;
                AppPreferences preferences = ((AppTv) activity.getApplication()).getPreferences();
                // FL writes its files into the default directory of FLConfig.Builder.
                File dir = activity.getExternalFilesDir("log");
                // dir can be null, and then files stays null; the share and clear actions below
                // both allow for that.
                File[] files = dir == null ? null : dir.listFiles();
                switch (((str_debug) this.item).getId()) {
                    case ID_ENABLE: {
                        // The new flag is the inverse of the stored one. It is written to pref.dat
                        // and passed to FL, and only this row is redrawn.
                        boolean debug = !preferences.isDebug();
                        preferences.context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).edit().putBoolean("pref_debug", debug).apply();
                        FL.setEnabled(debug);
                        holder.adapter.notifyItemChanged(holder.getAdapterPosition());
                        return;
                    }
                    case ID_SHARE: {
                        if (files == null || files.length == 0) {
                            return;
                        }
                        ArrayList<Uri> uris = new ArrayList<>();
                        for (File file : files) {
                            // Each log file is exposed under the authority package name plus
                            // ".fileprovider", so the receiving app gets a content URI instead of
                            // a raw file path.
                            uris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
                        }
                        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        intent.setType("text/plain");
                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                        // Without this grant the receiving app could not open the content URIs in
                        // EXTRA_STREAM.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.debug_send)));
                        return;
                    }
                    case ID_CLEAR:
                        for (int i = 0; files != null && i < files.length; i++) {
                            // Each listed file is deleted in turn, and the boolean each delete
                            // returns is not checked.
                            files[i].delete();
                        }
                        return;
                }
                return;
            }
            case 10: {
                ShortcutFragment fragment = ((ListItemAdapter) ((ShortcutViewHolder) this.holder).adapter).owner;
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    // The tapped shortcut's AppInfo goes to the helper, which sends the app-open
                    // request for it.
                    AppHelper.sendAppOpen(fragment.getActivity(), (AppInfo) this.item);
                }
                return;
            }
            case 11:
                ((SourceViewHolder) this.holder).adapter.onSourceSelected((ExternalInputInfo) this.item);
                return;
            case 12: {
                DeviceDetailFragment fragment = (DeviceDetailFragment) this.holder;
                if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                    return;
                }
                ((AppTv) fragment.getActivity().getApplication()).getPreferences().saveDefaultTv(fragment.device.getDevice().getIpAddress(), fragment.device.getDeviceListId(), fragment.device.getMac());
                ((ImageView) this.item).setImageResource(R.mipmap.ic_settings_switch_on);
                return;
            }
            case 13: {
                DevicesListAdapter adapter = ((DevicesFragment) this.holder).adapter;
                // Toggles edit mode. The label reads OK while editing and the edit text otherwise,
                // and the refresh lets every row redraw for the new mode.
                adapter.editMode = !adapter.editMode;
                ((TextView) this.item).setText(adapter.editMode ? android.R.string.ok : R.string.settings_devices_edit);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
