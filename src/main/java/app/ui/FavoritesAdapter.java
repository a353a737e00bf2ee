/*
 * Connects the draggable favourites list to FavoritesFragment. Edit taps open the fragment's
 * remove dialog, clicks send the channel to the TV, and reorders are saved per TV. Finishing an
 * edit opens either the premium prompt or the add-favourite dialog.
 */
package app.ui;

import android.app.Dialog;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import adapters.DraggableChannelAdapter;

import com.connectsdk.core.ChannelInfo;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivityMain;
import com.elvitec.remotelgtvs.util.AppHelper;

import java.util.List;

/**
 * Favourite-channel list adapter for FavoritesFragment. Every action is skipped when the activity
 * is gone or finishing.
 */
public final class FavoritesAdapter extends DraggableChannelAdapter {

  public final FavoritesFragment fragment;

  /**
   * The activity and the initial channel list go to DraggableChannelAdapter, while the fragment is
   * kept for dialogs, preferences and commands.
   */
  public FavoritesAdapter(FavoritesFragment fragment, FragmentActivity activity, List<ChannelInfo> channels) {
    super(activity, channels);
    this.fragment = fragment;
  }

  @Override
  public final void onEditFinished() {
    if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
      // Without premium only a limited number of favorites is allowed
      if (!((AppTv) this.fragment.getActivity().getApplication()).getPreferences().isCustomisePremium()
          && this.getItemCount() > 3) {
        ((ActivityMain) this.fragment.getActivity()).showPremiumDialog();
        return;
      }
      final Dialog dialog =
          new AlertDialog.Builder(this.fragment.getActivity())
              .setTitle(R.string.favorite_dialog_channel_title)
              .setMessage(
                  this.fragment.getString(R.string.favorite_dialog_channel_message))
              .setCancelable(false)
              .setPositiveButton(
                  R.string.favorite_dialog_channel_tv, new FavoriteDialogClickListener(this, 0))
              .setNegativeButton(
                  R.string.favorite_dialog_channel_custom, new FavoriteDialogClickListener(this, 1))
              .setNeutralButton(R.string.connect_cancel, null)
              .create();
      // Immersive flags are set only for a full-screen host whose display height, converted to dp
      // by the app's pxToDp, is at most 790. On a light theme, API 26 and above also get the light
      // navigation bar flag, which starts at that level. A dark theme gets only immersive sticky
      // and hidden navigation.
      if (!this.fragment.isDialog) {
        final DisplayMetrics metrics = new DisplayMetrics();
        this.fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final int HEIGHT_PX = metrics.heightPixels;
        final int HEIGHT_DP =
            (int) ((AppTv) this.fragment.getActivity().getApplication()).getUtils().pxToDp(HEIGHT_PX);
        if (HEIGHT_DP <= 790) {
          dialog
              .getWindow()
              .getDecorView()
              .setSystemUiVisibility(
                  !this.fragment.getResources().getBoolean(R.bool.isNight)
                      ? Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                          ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                              | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                          : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                              | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                      : View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
      }
      // Mode 0 of the dismiss listener restores the activity's UI flags once the dialog closes.
      dialog.show();
      dialog.setOnDismissListener(new DialogDismissListener(this, 0));
    }
  }

  @Override
  public final void onChannelEditTap(ChannelInfo channel) {
    // An edit tap opens the fragment's remove dialog.
    this.fragment.showRemoveDialog(channel);
  }

  @Override
  public final void onChannelClick(ChannelInfo channel) {
    if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
      // Custom channels are switched by number, TV channels by their JSON description
      if (channel.getId() == null || channel.getId().startsWith("CH_CUSTOM_")) {
        this.fragment.sendKeyCommand(channel.getNumber());
      } else {
        try {
          AppHelper.sendChannelsSet(this.fragment.getActivity(), channel.toJSONObject().toString());
        } catch (Exception e) {
        }
      }
      ((ActivityMain) this.fragment.getActivity()).showInterstitialAd();
    }
  }

  @Override
  public final void onChannelRemove(ChannelInfo channel) {
    if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
      // The delete confirmation inserts the channel name into the message. Its positive button
      // goes to AlertDialogClickListener with mode 2, and the same height-based flag rule as
      // onEditFinished applies.
      final Dialog dialog =
          new AlertDialog.Builder(this.fragment.getActivity())
              .setTitle(R.string.favorite_dialog_delete_title)
              .setMessage(
                  this.fragment.getString(R.string.favorite_dialog_delete_text, channel.getName()))
              .setPositiveButton(R.string.favorite_dialog_delete_ok, new AlertDialogClickListener(this, channel, 2))
              .setNegativeButton(R.string.favorite_dialog_delete_cancel, null)
              .create();
      if (!this.fragment.isDialog) {
        final DisplayMetrics metrics = new DisplayMetrics();
        this.fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final int HEIGHT_PX = metrics.heightPixels;
        final int HEIGHT_DP =
            (int) ((AppTv) this.fragment.getActivity().getApplication()).getUtils().pxToDp(HEIGHT_PX);
        if (HEIGHT_DP <= 790) {
          dialog
              .getWindow()
              .getDecorView()
              .setSystemUiVisibility(
                  !this.fragment.getResources().getBoolean(R.bool.isNight)
                      ? Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                          ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                              | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                          : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                              | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                      : View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
      }
      dialog.show();
      dialog.setOnDismissListener(new DialogDismissListener(this, 1));
    }
  }

  @Override
  public final void onChannelsReordered(List channels) {
    if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
      // The reordered list is saved under the currently selected TV id.
      final long selected =
          ((AppTv) this.fragment.getActivity().getApplication()).getPreferences().getCurrentTvId();
      ((AppTv) this.fragment.getActivity().getApplication()).getPreferences().saveChannels(selected, channels);
    }
  }
}
