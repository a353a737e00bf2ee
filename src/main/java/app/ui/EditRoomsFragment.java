/*
 * Builds the room editing screen. It reuses the rooms layout, hides the edit entry, and fills a
 * divided list from the visible rooms in preferences with editing turned on.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import widgets.DividerItemDecoration;

/**
 * The room list in edit mode: each row's icon removes its room and the footer adds one. It is a
 * RoomsFragment because the row and footer listeners reach the list through ItemsSection.owner.
 * Built without arguments; Back returns to the RoomsFragment below it on the back stack.
 */
public class EditRoomsFragment extends RoomsFragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_main_rooms, container, false);

        TextView back = view.findViewById(R.id.SETTINGS_BACK);
        // Already editing, so the edit entry is hidden.
        view.findViewById(R.id.ROOM_EDIT).setVisibility(View.GONE);

        RecyclerView list = view.findViewById(R.id.ROOM_LIST);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The rooms are read once, when the view is created. editable is set before setAdapter, so
        // rows are bound in edit mode from the first bind.
        adapter = new ItemsSection(this, ((AppTv) getActivity().getApplication()).getPreferences().getVisibleRooms(), 0, false);
        adapter.editable = true;
        list.setAdapter(adapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(ContextCompat.getDrawable(getActivity(), R.drawable.divider), (int) ((AppTv) getActivity().getApplication()).getUtils().c(1));
        list.addItemDecoration(dividerItemDecoration);

        // popBackStack reverses the last back-stack transaction and does not finish the activity.
        back.setOnClickListener(v -> getActivity().getSupportFragmentManager().popBackStack());

        return view;
    }
}
