/*
 * Runs delayed work posted for the connection fragment, with the action code picking one of four
 * jobs: a radar animation step, a page advance, a debug-unlock poll or a search timeout. The
 * timeout shows an empty-result dialog only when no device was found and the pager still sits on
 * page index 2. A timeout that fires after the user moved to another page, or after a device
 * appeared, therefore does nothing visible.
 */
package app.ui;

import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.activity.ActivityConnect;

import java.util.ArrayList;

public final class ConnectTimeoutRunnable implements Runnable {
    /**
     * Code 0 animates the radar, 1 advances the pager, 2 polls debug unlock, and any other value
     * handles the search timeout.
     */
    public final int action;
    public final ConnectFragment field;

    public ConnectTimeoutRunnable(ConnectFragment field, int action) {
        this.action = action;
        this.field = field;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                field.animateRadar();
                break;
            case 1:
                ConnectFragment frag = field;
                // Same attachment guard as the other branches; the ActivityConnect cast below
                // needs a live activity.
                if (frag.getActivity() != null && !frag.getActivity().isFinishing()) {
                    ActivityConnect activity = (ActivityConnect) frag.getActivity();
                    activity.pager.setCurrentItem(activity.pager.getCurrentItem() + 1, true);
                }
                break;
            case 2:
                field.pollDebugUnlock();
                break;
            default:
                ConnectFragment frag2 = field;
                if (frag2.getActivity() != null && !frag2.getActivity().isFinishing()) {
                    Log.i("FragmentConnect", "TIMEOUT");
                    ActivityConnect activity = (ActivityConnect) frag2.getActivity();
                    // Both conditions must hold: the device list is empty and the user is still on
                    // page index 2.
                    if (activity.devices.size() == 0) {
                        if (activity.pager.getCurrentItem() == 2) {
                            boolean premium = ((AppTv) frag2.getActivity().getApplication()).getPreferences().isCustomisePremium();
                            ArrayList<String> deviceInfo = new ArrayList<String>();
                            if (premium) deviceInfo.add("premium");
                            frag2.getString(R.string.app_name);
                            String versionName = android.os.Build.VERSION.RELEASE;
                            com.elvitec.remotelgtvs.util.UiUtils.getDeviceName();
                            if (deviceInfo.size() > 0) {
                                deviceInfo.toString();
                            }
                            // A cancelable dialog with a title and one dismiss button and no
                            // message, shown on the fragment's activity.
                            new AlertDialog.Builder(frag2.getActivity())
                                    .setCancelable(true)
                                    .setTitle(com.elvitec.remotelgtvs.R.string.tutorial_tv_dialog_empty_title)
                                    .setPositiveButton(com.elvitec.remotelgtvs.R.string.tutorial_tv_dialog_empty_canel, null)
                                    .show();
                        }
                    }
                }
                break;
        }
    }
}
