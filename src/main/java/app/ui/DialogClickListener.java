/*
 * Handles three dialog button clicks, with the branch chosen by mode. Mode 0 validates and applies
 * a manual IP for a device, mode 1 clears that IP, and any other mode saves a new profile display
 * name through Firebase. The four untyped fields hold different objects for each mode and are cast
 * inside onClick, so callers must pass the types the chosen branch expects. IpDialogShowListener
 * builds the mode 0 and mode 1 handlers for its positive and neutral buttons.
 */
package app.ui;

import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.util.AppHelper;

public final class DialogClickListener implements View.OnClickListener
{
    // ProfileNameDialog / DeviceDetailFragment
    public final Fragment fragment;
    // InputMethodManager / MaterialButton
    public final Object target;
    // EditText / TextInputEditText
    public final EditText input;
    // AlertDialog / FirebaseAuth
    public final Object dialogOrAuth;

    // Clears the manual IP: DeviceDetailFragment settingsFragment, InputMethodManager inputMethodManager, EditText ipInput, AlertDialog dialog
    public DialogClickListener(InputMethodManager inputMethodManager, EditText ipInput, AlertDialog dialog, DeviceDetailFragment settingsFragment)
    {
        // This overload is fixed to mode 1, so it only ever builds the clear-IP handler. Its
        // parameter order differs from the general constructor: the fragment comes last.
        this.mode = 1;
        this.fragment = settingsFragment;
        this.target = inputMethodManager;
        this.input = ipInput;
        this.dialogOrAuth = dialog;
    }

    // Mode 0: DeviceDetailFragment, EditText ipInput, InputMethodManager, AlertDialog
    // Other modes: ProfileNameDialog, TextInputEditText, MaterialButton saveButton, FirebaseAuth
    public DialogClickListener(Fragment fragment, EditText input, Object target, Object dialogOrAuth, int mode)
    {
        // Nothing checks the objects against the mode. A mismatch shows up only as a
        // ClassCastException when the button is clicked.
        this.mode = mode;
        this.fragment = fragment;
        this.input = input;
        this.target = target;
        this.dialogOrAuth = dialogOrAuth;
    }

    /**
     * Fixed for the life of the instance, so one listener always runs the same branch.
     */
    public final int mode;

    @Override
    public final void onClick(View view)
    {
        switch (this.mode) {
            case 0:
                // DeviceDetailFragment settingsFragment, InputMethodManager inputMethodManager, EditText ipInput, AlertDialog dialog
                DeviceDetailFragment settingsFragment = (DeviceDetailFragment) this.fragment;
                // InputMethodManager inputMethodManager
                InputMethodManager inputMethodManager = (InputMethodManager) this.target;
                // AlertDialog dialog
                AlertDialog dialog = (AlertDialog) this.dialogOrAuth;
                // EditText ipInput
                EditText ipInput = this.input;
                // Trimming first means a value with stray spaces around an otherwise valid IP
                // still passes the pattern check.
                String ip = ipInput.getText().toString().trim();
                // Patterns.IP_ADDRESS decides validity. An empty field or a host name falls
                // through to the error toast.
                if (ip.length() != 0 && Patterns.IP_ADDRESS.matcher(ip).matches()) {
                    // The order is: set the IP on the device, persist it, refresh the displayed
                    // address, then reconnect only if this device is the current TV. Editing
                    // another device therefore leaves the active connection alone.
                    settingsFragment.device.setIpManual(ip);
                    settingsFragment.saveDevice();
                    settingsFragment.updateIpAddress();
                    if (((AppTv) settingsFragment.getActivity().getApplication()).getPreferences().getCurrentTvId() == settingsFragment.device.getDeviceListId()) {
                        AppHelper.sendConnect(settingsFragment.getActivity(), settingsFragment.device.getDeviceListId());
                    }
                    // The keyboard is hidden through the input's window token before dismiss,
                    // while that window still exists.
                    inputMethodManager.hideSoftInputFromWindow(ipInput.getWindowToken(), 0);
                    dialog.dismiss();
                    return;
                }

                // The dialog is not dismissed, so the user can correct the entry.
                Toast.makeText(settingsFragment.getActivity(), R.string.settings_device_ip_error, Toast.LENGTH_SHORT).show();
                return;
            case 1:
                // DeviceDetailFragment settingsFragment, InputMethodManager inputMethodManager, EditText ipInput, AlertDialog dialog
                DeviceDetailFragment settingsFragment1 = (DeviceDetailFragment) this.fragment;
                // InputMethodManager inputMethodManager
                InputMethodManager inputMethodManager1 = (InputMethodManager) this.target;
                // AlertDialog dialog
                AlertDialog dialog1 = (AlertDialog) this.dialogOrAuth;
                // EditText ipInput
                EditText ipInput1 = this.input;
                // Passing null clears the manual IP. The save, refresh and conditional reconnect
                // then run as in mode 0, but with no validation.
                settingsFragment1.device.setIpManual(null);
                settingsFragment1.saveDevice();
                settingsFragment1.updateIpAddress();
                if (((AppTv) settingsFragment1.getActivity().getApplication()).getPreferences().getCurrentTvId() == settingsFragment1.device.getDeviceListId()) {
                    AppHelper.sendConnect(settingsFragment1.getActivity(), settingsFragment1.device.getDeviceListId());
                }
                inputMethodManager1.hideSoftInputFromWindow(ipInput1.getWindowToken(), 0);
                dialog1.dismiss();
                return;
            default:
                // ProfileNameDialog nameDialog, EditText editTextUsername, MaterialButton saveButton, FirebaseAuth auth
                ProfileNameDialog nameDialog = (ProfileNameDialog) this.fragment;
                // EditText editTextUsername
                TextInputEditText editText = (TextInputEditText) this.input;
                // The text is not trimmed. Only a zero-length name is rejected.
                String name = editText.getText().toString();
                if (name.isEmpty()) {
                    Toast.makeText(nameDialog.getActivity(), R.string.profile_edit_name_empty, Toast.LENGTH_LONG).show();
                } else {
                    // MaterialButton saveButton
                    MaterialButton materialButton = (MaterialButton) this.target;
                    // Disabling the button stops repeated taps from starting overlapping profile
                    // updates while the request is pending. The completion listener is given the
                    // button and the text field.
                    materialButton.setEnabled(false);
                    UserProfileChangeRequest profileUpdates = new UserProfileChangeRequest.Builder()
                            .setDisplayName(name)
                            .build();
                    // FirebaseAuth auth
                    FirebaseAuth firebaseAuth = (FirebaseAuth) this.dialogOrAuth;
                    {
                        // firebaseAuth -> Current User
                        FirebaseUser currentUser = firebaseAuth.getCurrentUser();
                        currentUser.updateProfile(profileUpdates).addOnCompleteListener(new androidx.transition.ProfileNameUpdateListener(nameDialog, 4, materialButton, editText));
                    }
                }
                return;
        }
    }
}
