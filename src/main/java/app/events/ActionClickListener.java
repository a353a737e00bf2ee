/*
 * Handles a click in one of two ways chosen by kind. Kinds 0 and 1 hide a layout of a
 * PremiumDialogFragment and dismiss its dialog through ShareDialogHelper. Any other kind reads a
 * room name from an AddRoomFragment text field, appends a new room to the stored list and then
 * leaves the screen. Owner and target are cast to the types each kind expects, so a mismatched
 * pairing throws ClassCastException on click.
 */
package app.events;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.struct.str_room;
import com.elvitec.remotelgtvs.util.AppPreferences;
import com.elvitec.remotelgtvs.util.ShareDialogHelper;

import java.util.List;

import app.ui.AddRoomFragment;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Kinds 0 and 1 behave the same; every other value takes the add-room path and needs an
     * AddRoomFragment owner with an EditText target.
     */
    public final int kind;
    public final Fragment owner;
    public final View target;
    /**
     * For kinds 0 and 1 this is passed straight to the dismiss helper; for the add-room path it
     * chooses between popping the parent back stack and a back press.
     */
    public final boolean popBack;

    public ActionClickListener(Fragment fragment, View textInputEditText, boolean z, int kind) {
        this.kind = kind;
        this.owner = fragment;
        this.target = textInputEditText;
        this.popBack = z;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                PremiumDialogFragment premiumDialogFragment = (PremiumDialogFragment) this.owner;
                FragmentActivity activity = premiumDialogFragment.getActivity();
                Dialog dialog = premiumDialogFragment.getDialog();
                ShareDialogHelper.hideLayoutThenDismiss(activity, (LinearLayout) this.target, dialog, this.popBack);
                return;
            }
            case 1: {
                PremiumDialogFragment premiumDialogFragment = (PremiumDialogFragment) this.owner;
                FragmentActivity activity = premiumDialogFragment.getActivity();
                Dialog dialog = premiumDialogFragment.getDialog();
                ShareDialogHelper.hideLayoutThenDismiss(activity, (LinearLayout) this.target, dialog, this.popBack);
                return;
            }
            default:
                AddRoomFragment addRoomFragment = (AddRoomFragment) this.owner;
                // Stops before any preference or view access when the fragment is detached or its
                // activity is closing.
                if (addRoomFragment.getActivity() == null || addRoomFragment.getActivity().isFinishing()) {
                    return;
                }
                String roomName = ((EditText) this.target).getText().toString();
                // An empty name does nothing: no room is saved and the screen stays open.
                if (roomName.length() != 0) {
                    AppPreferences preferences = ((AppTv) addRoomFragment.getActivity().getApplication()).getPreferences();
                    List<str_room> provideRooms = preferences.getRooms();
                    // New room id is one past the id of the last stored room
                    int id = ((str_room) android.support.v4.media.CollectionHelpers.fromEnd(provideRooms, 1)).getId() + 1;
                    provideRooms.add(new str_room(id, roomName));
                    // The whole list, old rooms plus the new one, is written back in a single
                    // save.
                    preferences.saveRooms(provideRooms);
                    // The form closes only after the save. popBackStackImmediate runs
                    // synchronously on the parent fragment manager; otherwise the activity handles
                    // it as an ordinary back press.
                    if (this.popBack) {
                        addRoomFragment.getParentFragmentManager().popBackStackImmediate();
                    } else {
                        addRoomFragment.getActivity().onBackPressed();
                    }
                }
                return;
        }
    }
}
