/*
 * Handles a back-button tap for one of several screens. An integer action code picks the branch
 * and also the fragment class the held fragment is cast to. Each branch first checks that the
 * fragment still has an activity that is not finishing. It then either closes the screen as a
 * dialog or passes the tap to the activity's back handling, depending on isDialog. Codes 0, 3 and
 * 4 close dialogs through AppHelper.sendDialogClose, while the other codes pop the parent fragment
 * manager's back stack.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.elvitec.remotelgtvs.util.AppHelper;

public final class BackClickListener implements View.OnClickListener {
    /**
     * Picks both the branch and the cast: 0 FavoritesPagerFragment, 1 AppsListFragment, 2
     * AllChannelsFragment, 3 SettingsFragment, 4 ShortcutFragment, 5 SettingsLogsFragment, 6
     * DevicesFragment, 7 AddRoomFragment, and any other value RoomsFragment. If the code does not
     * match the fragment's real class, the click throws ClassCastException.
     */
    public final int                    action;
    public final Fragment               fragment;
    /**
     * True when the screen is shown as a dialog rather than as a full page. It decides between
     * closing the dialog and calling the activity's onBackPressed.
     */
    public final boolean                isDialog;


    public BackClickListener(int action, Fragment fragment, boolean isDialog) {
        this.action   = action;
        this.fragment = fragment;
        this.isDialog = isDialog;
    }


    @Override
    public final void onClick(View view) {
        // Each branch does nothing when the fragment is detached (getActivity() is null) or its
        // activity is finishing, so a late tap is ignored.
        switch (action) {
            case 0:
                if (((FavoritesPagerFragment) fragment).getActivity() != null && !((FavoritesPagerFragment) fragment).getActivity().isFinishing()) {
                    if (isDialog) {
                        // Favorites shown as a dialog are closed through the shared helper, not
                        // through the fragment manager.
                        AppHelper.sendDialogClose(((FavoritesPagerFragment) fragment).getActivity());
                    } else {
                        ((FavoritesPagerFragment) fragment).getActivity().onBackPressed();
                    }
                }
                break;
            case 1:
                if (((AppsListFragment) fragment).getActivity() != null && !((AppsListFragment) fragment).getActivity().isFinishing()) {
                    // popBackStackImmediate runs the pop synchronously, so the screen is gone
                    // before onClick returns.
                    if (isDialog) {
                        ((AppsListFragment) fragment).getParentFragmentManager().popBackStackImmediate();
                    } else {
                        ((AppsListFragment) fragment).getActivity().onBackPressed();
                    }
                }
                break;
            case 2:
                if (((AllChannelsFragment) fragment).getActivity() != null && !((AllChannelsFragment) fragment).getActivity().isFinishing()) {
                    if (isDialog) {
                        ((AllChannelsFragment) fragment).getParentFragmentManager().popBackStackImmediate();
                    } else {
                        ((AllChannelsFragment) fragment).getActivity().onBackPressed();
                    }
                }
                break;
            case 3:
                if (((SettingsFragment) fragment).getActivity() != null && !((SettingsFragment) fragment).getActivity().isFinishing()) {
                    if (isDialog) {
                        AppHelper.sendDialogClose(((SettingsFragment) fragment).getActivity());
                    } else {
                        ((SettingsFragment) fragment).getActivity().onBackPressed();
                    }
                }
                break;
            case 4:
                if (((ShortcutFragment) fragment).getActivity() != null && !((ShortcutFragment) fragment).getActivity().isFinishing()) {
                    if (isDialog) {
                        AppHelper.sendDialogClose(((ShortcutFragment) fragment).getActivity());
                    } else {
                        ((ShortcutFragment) fragment).getActivity().onBackPressed();
                    }
                }
                break;
            case 5:
                if (((SettingsLogsFragment) fragment).getActivity() != null && !((SettingsLogsFragment) fragment).getActivity().isFinishing()) {
                    if (isDialog) {
                        ((SettingsLogsFragment) fragment).getParentFragmentManager().popBackStackImmediate();
                    } else {
                        ((SettingsLogsFragment) fragment).getActivity().onBackPressed();
                    }
                }
                break;
            case 6:
                if (((DevicesFragment) fragment).getActivity() != null && !((DevicesFragment) fragment).getActivity().isFinishing()) {
                    if (isDialog) {
                        ((DevicesFragment) fragment).getParentFragmentManager().popBackStackImmediate();
                    } else {
                        ((DevicesFragment) fragment).getActivity().onBackPressed();
                    }
                }
                break;
            case 7:
                if (((AddRoomFragment) fragment).getActivity() != null && !((AddRoomFragment) fragment).getActivity().isFinishing()) {
                    if (isDialog) {
                        ((AddRoomFragment) fragment).getParentFragmentManager().popBackStackImmediate();
                    } else {
                        ((AddRoomFragment) fragment).getActivity().onBackPressed();
                    }
                }
                break;
            // Every code outside 0 to 7, such as 8 or -1, lands here and treats the fragment as
            // RoomsFragment.
            default:
                if (((RoomsFragment) fragment).getActivity() != null && !((RoomsFragment) fragment).getActivity().isFinishing()) {
                    if (isDialog) {
                        ((RoomsFragment) fragment).getParentFragmentManager().popBackStackImmediate();
                    } else {
                        ((RoomsFragment) fragment).getActivity().onBackPressed();
                    }
                }
                break;
        }
    }
}
