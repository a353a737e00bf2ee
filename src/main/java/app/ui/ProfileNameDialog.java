/*
 * Bottom sheet in which the signed-in Firebase user edits a display name: the field is prefilled
 * from the current user, an IME action is forwarded to the create button, and the create button's
 * DialogClickListener receives the field, the button and the FirebaseAuth instance. onViewCreated
 * obtains the sheet behavior that onStart then expands.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.elvitec.remotelgtvs.R;

public class ProfileNameDialog extends BottomSheetDialogFragment {

    /**
     * Assigned in onViewCreated, which the fragment lifecycle runs before onStart, so onStart
     * finds it set.
     */
    public BottomSheetBehavior sheetBehavior;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_profile_name, viewGroup, false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        TextInputEditText nameInput = view.findViewById(R.id.DIAlOG_TEXT);
        MaterialButton cancelButton = view.findViewById(R.id.DIALOG_CANCEL);
        MaterialButton createButton = view.findViewById(R.id.DIALOG_CREATE);
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // getCurrentUser() must return a user here, so the sheet may only be shown while someone
        // is signed in.
        nameInput.setText(auth.getCurrentUser().getDisplayName());
        // A runnable bound to this sheet and the input is posted to run 400 ms after the view is
        // created.
        nameInput.postDelayed(new androidx.browser.trusted.OwnerExtraRunnable(this, nameInput, 16), 400);
        nameInput.setOnEditorActionListener(new com.firebase.ui.auth.util.ui.ImeActionClickListener(createButton, 1));
        cancelButton.setOnClickListener(new com.firebase.ui.auth.ui.phone.OwnerClickListener(this, 13));
        createButton.setOnClickListener(new DialogClickListener(this, nameInput, createButton, auth, 2));
        ConstraintLayout constraintLayout = view.findViewById(R.id.standard_bottom_sheet);
        sheetBehavior = BottomSheetBehavior.from(constraintLayout);
        // Skipping the collapsed state makes a downward drag go straight from expanded to hidden.
        sheetBehavior.setSkipCollapsed(true);
    }
}
