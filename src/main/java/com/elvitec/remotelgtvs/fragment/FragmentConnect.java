/*
 * Shows the fragment_connect layout and starts the ripple animation of its CONNECT_WAVE view as
 * soon as the view exists. The fragment holds no state, and newInstance gives it an empty argument
 * bundle.
 */
package com.elvitec.remotelgtvs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elvitec.remotelgtvs.R;
import com.skyfishjy.library.RippleBackground;

public class FragmentConnect extends Fragment {

    public static FragmentConnect newInstance() {
        Bundle b = new Bundle();
        FragmentConnect f = new FragmentConnect();
        f.setArguments(b);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_connect, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lookup runs after inflation, in onViewCreated, so the ripple view is present and the
        // animation restarts each time the view is recreated.
        RippleBackground rl = view.findViewById(R.id.CONNECT_WAVE);
        rl.startRippleAnimation();
    }
}
