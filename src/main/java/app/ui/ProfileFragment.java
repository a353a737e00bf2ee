/*
 * Shows the signed-in user's email and display name from FirebaseAuth and hooks up the profile
 * actions. onViewCreated gives the name, logout, delete and back controls ProfileClickListeners
 * with modes 0 to 3. It also registers a CommandReceiver for the "a_profile" broadcast, which
 * onDestroyView unregisters, so the receiver lives only as long as the view. goBack pops the back
 * stack when the screen is shown as a dialog, and otherwise uses the activity's back handling.
 */
package app.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.card.MaterialCardView;
import com.google.firebase.auth.FirebaseAuth;
import com.elvitec.remotelgtvs.R;

import app.events.CommandReceiver;
import app.events.LoadingDialogHelper;

public class ProfileFragment extends Fragment {

    public TextView emailText;
    public TextView nameText;
    public LoadingDialogHelper helper;
    public boolean isDialog;
    public CommandReceiver profileReceiver;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are required here; a missing key means the fragment is not shown as a dialog.
        this.isDialog = getArguments().getBoolean("isDialog", false);

        this.helper = new LoadingDialogHelper(getActivity());

        TextView backButton = view.findViewById(R.id.SETTINGS_BACK);
        emailText = view.findViewById(R.id.PROFILE_EMAIL_TEXT);
        nameText = view.findViewById(R.id.PROFILE_NAME_TEXT);
        MaterialCardView name = view.findViewById(R.id.PROFILE_NAME);
        MaterialCardView logout = view.findViewById(R.id.PROFILE_LOGOUT);
        MaterialCardView delete = view.findViewById(R.id.PROFILE_DELETE_PROFILE);

        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        // getCurrentUser() returns null when nobody is signed in, so this screen must be opened
        // only after sign-in.
        emailText.setText(mAuth.getCurrentUser().getEmail());
        nameText.setText(mAuth.getCurrentUser().getDisplayName());

        name.setOnClickListener(new ProfileClickListener(this, 0));
        logout.setOnClickListener(new ProfileClickListener(this, 1));
        delete.setOnClickListener(new ProfileClickListener(this, 2));
        backButton.setOnClickListener(new ProfileClickListener(this, 3));

        profileReceiver = new CommandReceiver(this, 13);
        IntentFilter profileFilter = new IntentFilter("a_profile");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        ContextCompat.registerReceiver(getActivity(), profileReceiver, profileFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public final void goBack() {
        if (isDialog) {
            // The pop is immediate, so the fragment is gone from the back stack before goBack
            // returns.
            getParentFragmentManager().popBackStackImmediate();
        } else {
            getActivity().onBackPressed();
        }
    }

    @Override
    public final void onDestroyView() {
        // Any failure here, such as the receiver not being registered, is ignored so teardown
        // still reaches super.onDestroyView.
        try {
            getActivity().unregisterReceiver(profileReceiver);
        } catch (Exception e) { }
        super.onDestroyView();
    }
}
