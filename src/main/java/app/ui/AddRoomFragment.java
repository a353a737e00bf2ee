/*
 * Inflates the room-adding screen and wires its buttons: the done button gets an
 * ActionClickListener holding this fragment, the name field and the dialog flag, and the back
 * button gets a BackClickListener with the same flag.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elvitec.remotelgtvs.R;

import app.events.ActionClickListener;

public class AddRoomFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_room_add, container, false);
        // Arguments must be set before the view is created; if there is no isDialog key, the flag
        // reads as false.
        boolean isDialog = getArguments().getBoolean("isDialog", false);

        TextView backButton = rootView.findViewById(R.id.SETTINGS_BACK);
        EditText editText = rootView.findViewById(R.id.ROOM_NAME);
        TextView done = rootView.findViewById(R.id.SETTINGS_DONE);

        done.setOnClickListener(new ActionClickListener(this, editText, isDialog, 2));
        backButton.setOnClickListener(new BackClickListener(7, this, isDialog));
        return rootView;
    }
}
