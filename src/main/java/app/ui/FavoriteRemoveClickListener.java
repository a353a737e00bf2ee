/*
 * Removes one favourite after the user confirms in the remove dialog. It reloads the current TV's
 * saved list from preferences, deletes the entry, saves the list, refreshes the adapter and
 * animates the dialog away.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.connectsdk.core.ChannelInfo;
import com.elvitec.remotelgtvs.AppTv;

import java.util.List;

/**
 * Dialog button handler that deletes the given channel from the current device's saved favourites,
 * then closes the dialog and clears its edited-channel slot (mode 0 slot 0, other modes slot 1).
 */
public final class FavoriteRemoveClickListener implements DialogInterface.OnClickListener {

  public final int mode;
  public final ChannelInfo channel;
  public final LinearLayout layout;
  public final AlertDialog dialog;
  public final FavoritesFragment fragment;

  public FavoriteRemoveClickListener(
      FavoritesFragment fragment,
      ChannelInfo channel,
      LinearLayout layout,
      AlertDialog dialog,
      int mode) {
    this.mode = mode;
    this.fragment = fragment;
    this.channel = channel;
    this.layout = layout;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    switch (this.mode) {
      case 0:
        // Entries are matched by order id, not by channel id, and only the first match is removed.
        // If nothing matches, the unchanged list is still saved and shown again.
        final long selected1 =
            ((AppTv) this.fragment
                .getActivity()
                .getApplication())
                .getPreferences()
                .getCurrentTvId();
        final List<ChannelInfo> channels1 =
            ((AppTv) this.fragment
                .getActivity()
                .getApplication())
                .getPreferences()
                .getChannels(selected1);
        for (int i = 0; i < channels1.size(); i++) {
          if (channels1.get(i).getOrderId() == this.channel.getOrderId()) {
            channels1.remove(i);
            break;
          }
        }
        ((AppTv) this.fragment
            .getActivity()
            .getApplication())
            .getPreferences()
            .saveChannels(selected1, channels1);
        // The adapter receives the same list object that was just saved, so screen and storage
        // agree.
        this.fragment.favoritesAdapter.setChannels(channels1);
        this.fragment.animateDialogOut(this.layout, this.dialog);
        ((AppTv) this.fragment.getActivity().getApplication()).getPreferences().saveTmpChannel(null, 0);
        break;
      // Does the same work as mode 0, except that the temporary channel is cleared in slot 1.
      default:
        final long selected2 =
            ((AppTv) this.fragment
                .getActivity()
                .getApplication())
                .getPreferences()
                .getCurrentTvId();
        final List<ChannelInfo> channels2 =
            ((AppTv) this.fragment
                .getActivity()
                .getApplication())
                .getPreferences()
                .getChannels(selected2);
        for (int i = 0; i < channels2.size(); i++) {
          if (channels2.get(i).getOrderId() == this.channel.getOrderId()) {
            channels2.remove(i);
            break;
          }
        }
        ((AppTv) this.fragment
            .getActivity()
            .getApplication())
            .getPreferences()
            .saveChannels(selected2, channels2);
        this.fragment.favoritesAdapter.setChannels(channels2);
        this.fragment.animateDialogOut(this.layout, this.dialog);
        ((AppTv) this.fragment.getActivity().getApplication()).getPreferences().saveTmpChannel(null, 1);
        break;
    }
  }
}
