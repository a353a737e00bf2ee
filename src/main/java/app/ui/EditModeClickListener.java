/*
 * Swaps the host's edit and done buttons and broadcasts the new edit state within this app's
 * package.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

/**
 * Switches FavoritesPagerFragment in and out of edit mode. Action 0 enters it, and any other value
 * leaves it.
 */
public final class EditModeClickListener implements View.OnClickListener {
    public final int                    action;
    /**
     * Host whose editButton and doneButton are swapped; both must be non-null when a click
     * arrives.
     */
    public final FavoritesPagerFragment     host;


    public EditModeClickListener(FavoritesPagerFragment host, int action) {
        this.action = action;
        this.host   = host;
    }


    @Override
    public final void onClick(View view) {
        Intent        intent;
        switch (action) {
            case 0:
                if (host.getActivity() != null && !host.getActivity().isFinishing()) {
                    host.editButton.setVisibility(View.GONE);
                    host.doneButton.setVisibility(View.VISIBLE);
                    intent             = new Intent("action_fav");
                    // setPackage restricts delivery to receivers in this app's own package.
                    intent.setPackage(host.getActivity().getPackageName());
                    // The payload is the command "edit_mode" plus the boolean "p_edit_mode": true
                    // on entering, false on leaving.
                    intent.putExtra("command", "edit_mode");
                    intent.putExtra("p_edit_mode", true);
                    host.getActivity().sendBroadcast(intent);
                }
                break;
            // Any action other than 0, such as 1, shows the edit button again and sends false.
            default:
                if (host.getActivity() != null && !host.getActivity().isFinishing()) {
                    host.editButton.setVisibility(View.VISIBLE);
                    host.doneButton.setVisibility(View.GONE);
                    intent             = new Intent("action_fav");
                    intent.setPackage(host.getActivity().getPackageName());
                    intent.putExtra("command", "edit_mode");
                    intent.putExtra("p_edit_mode", false);
                    host.getActivity().sendBroadcast(intent);
                }
                break;
        }
    }
}
