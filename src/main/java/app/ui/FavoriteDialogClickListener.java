/*
 * Handles the buttons of the add-favourite dialog that FavoritesAdapter.onEditFinished builds,
 * which passes mode 0 for the TV-channel button and mode 1 for the custom button.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.connectsdk.core.ChannelInfo;
import com.elvitec.remotelgtvs.R;

/**
 * Add-favourite dialog handler. Mode 0 opens AllChannelsFragment, and any other mode adds a
 * custom channel.
 */
public final class FavoriteDialogClickListener implements DialogInterface.OnClickListener {

  public final int mode;
  public final FavoritesAdapter adapter;

  public FavoriteDialogClickListener(
      FavoritesAdapter adapter, int mode) {
    this.mode = mode;
    this.adapter = adapter;
  }

  @Override
  public final void onClick(DialogInterface dialog, int id) {
    switch (this.mode) {
      case 0:
        // Inside a dialog, the transaction goes through the manager above the favourites
        // fragment's parent and replaces DIALOG_FRAME. Otherwise it uses the activity's manager
        // and MAIN_FRAME. Both paths push the same back-stack tag, so back returns to favourites.
        // commitAllowingStateLoss lets the commit run even after state has been saved.
        if (this.adapter.fragment.isDialog) {
          final FragmentTransaction transaction =
              this.adapter.fragment.getParentFragment().getParentFragmentManager().beginTransaction();
          final Bundle args = new Bundle();
          args.putBoolean("isDialog", true);
          final Fragment fragment = new AllChannelsFragment();
          fragment.setArguments(args);
          transaction
              .replace(
                  R.id.DIALOG_FRAME,
                  fragment,
                  "f_main_app_add")
              .addToBackStack("f_main_app_add")
              .commitAllowingStateLoss();
        } else {
          final FragmentTransaction transaction =
              this.adapter.fragment.getActivity().getSupportFragmentManager().beginTransaction();
          final Bundle args = new Bundle();
          args.putBoolean("isDialog", false);
          final Fragment fragment = new AllChannelsFragment();
          fragment.setArguments(args);
          transaction
              .replace(
                  R.id.MAIN_FRAME,
                  fragment,
                  "f_main_app_add")
              .addToBackStack("f_main_app_add")
              .commitAllowingStateLoss();
        }
        break;
      default:
        // New custom channel with a time-based id and order
        final ChannelInfo channel = new ChannelInfo();
        // The "CH_CUSTOM_" prefix is what onChannelClick checks to send the channel by number. The
        // id and order id come from two separate clock reads, so they can differ by a millisecond.
        channel.setId("CH_CUSTOM_" + System.currentTimeMillis());
        channel.setOrderId(System.currentTimeMillis());
        this.adapter.fragment.showAddDialog(channel);
        break;
    }
  }
}
