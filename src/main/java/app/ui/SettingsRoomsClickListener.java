package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.elvitec.remotelgtvs.R;

/**
 * Click handler for DeviceDetailFragment. Mode 0 opens RoomsFragment, and any other mode leaves
 * the screen. Both modes do nothing once the activity is gone or finishing, which keeps fragment
 * transactions away from a dead host.
 */
public final class SettingsRoomsClickListener implements View.OnClickListener {

  public final DeviceDetailFragment fragment;
  public final int mode;
  public final boolean isDialog;

  public SettingsRoomsClickListener(
      DeviceDetailFragment fragment,
      boolean isDialog,
      int mode) {
    this.mode = mode;
    this.fragment = fragment;
    this.isDialog = isDialog;
  }

  @Override
  public final void onClick(View v) {
    switch (this.mode) {
      case 0:
        if (this.fragment.getActivity() == null || this.fragment.getActivity().isFinishing()) {
          return;
        }
        // Inside a dialog, rooms replace DIALOG_FRAME through the parent manager. Otherwise they
        // replace MAIN_FRAME through the activity's manager. The child gets the same isDialog
        // value, and the back-stack tag lets back return to device details.
        if (this.isDialog) {
          final FragmentTransaction transaction =
              this.fragment.getParentFragmentManager().beginTransaction();
          final Bundle args = new Bundle();
          args.putBoolean("isDialog", true);
          final Fragment rooms = new RoomsFragment();
          rooms.setArguments(args);
          transaction
              .replace(R.id.DIALOG_FRAME, rooms, "f_main_settings_rooms")
              .addToBackStack("f_main_settings_rooms")
              .commitAllowingStateLoss();
        } else {
          final FragmentTransaction transaction =
              this.fragment
                  .getActivity()
                  .getSupportFragmentManager()
                  .beginTransaction();
          final Bundle args = new Bundle();
          args.putBoolean("isDialog", false);
          final Fragment rooms = new RoomsFragment();
          rooms.setArguments(args);
          transaction
              .replace(R.id.MAIN_FRAME, rooms, "f_main_settings_rooms")
              .addToBackStack("f_main_settings_rooms")
              .commitAllowingStateLoss();
        }
        break;
      default:
        if (this.fragment.getActivity() == null || this.fragment.getActivity().isFinishing()) {
          return;
        }
        // Going back mirrors AuthFragment.goBack: pop the dialog's back stack synchronously, or
        // defer to the activity's back handling.
        if (this.isDialog) {
          this.fragment.getParentFragmentManager().popBackStackImmediate();
        } else {
          this.fragment.getActivity().onBackPressed();
        }
        break;
    }
  }
}
