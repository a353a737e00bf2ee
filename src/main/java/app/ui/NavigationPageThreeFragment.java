/*
 * Fragment that inflates the third navigation page and gives its more-actions button one click
 * handler, built from this fragment and the code 11.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elvitec.remotelgtvs.R;

import soup.neumorphism.NeumorphImageButton;

public class NavigationPageThreeFragment extends Fragment {

    public NavigationPageThreeFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_navigation_page_3, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View c, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(c, savedInstanceState);
        // The lookup runs after super.onViewCreated, on the inflated view passed in. The id must
        // exist in fragment_main_navigation_page_3, or setOnClickListener throws a
        // NullPointerException.
        NeumorphImageButton NAVIGATION_MORE_ACTION = c.findViewById(R.id.NAVIGATION_MORE_ACTION);
        NAVIGATION_MORE_ACTION.setOnClickListener(new com.firebase.ui.auth.ui.phone.OwnerClickListener(this, 11));
    }
}
