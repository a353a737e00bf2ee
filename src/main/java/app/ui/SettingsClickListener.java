/*
 * Runs one of five actions from MainFragment's settings area, chosen by the id given at
 * construction. Id 0 sends the power key only for premium users and otherwise opens the premium
 * dialog; 1 and 2 swap MAIN_FRAME to the devices or settings screen with back-stack entries; 3
 * opens the app's store listing; any other id opens a share chooser with a web link to the app.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.app.ShareCompat;
import androidx.fragment.app.Fragment;

import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivityMain;
import com.elvitec.remotelgtvs.struct.Command;
import com.elvitec.remotelgtvs.util.AppHelper;

public final class SettingsClickListener implements View.OnClickListener {
    public final MainFragment fragment;
    public final int id;

    public SettingsClickListener(MainFragment mainFragment, int i) {
        this.id = i;
        this.fragment = mainFragment;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment = this.fragment;
        switch (id) {
            case 0:
                // Skips everything, haptic feedback included, when the activity is gone or
                // finishing.
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    ((ActivityMain) fragment.getActivity()).performHapticFeedback();
                    if (((AppTv) fragment.getActivity().getApplication()).getPreferences().isCustomisePremium()) {
                        AppHelper.sendKey(fragment.getActivity(), Command.KEY_POWER);
                        return;
                    } else {
                        ((ActivityMain) fragment.getActivity()).showPremiumDialog();
                        return;
                    }
                } else {
                    return;
                }
            case 1:
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    // The back-stack name equals the fragment tag so Back returns to the previous
                    // screen; commitAllowingStateLoss lets the swap go through even after state
                    // was saved, but the change is lost if the activity is recreated from that
                    // state.
                    fragment.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.MAIN_FRAME, DevicesFragment.newInstance(false), "f_main_settings_devices").addToBackStack("f_main_settings_devices").commitAllowingStateLoss();
                    return;
                }
                return;
            case 2:
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    fragment.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.MAIN_FRAME, SettingsFragment.newInstance(false), "f_main_settings").addToBackStack("f_main_settings").commitAllowingStateLoss();
                    return;
                }
                return;
            case 3:
                MainFragment mainFragment = (MainFragment) fragment;
                mainFragment.getClass();
                try {
                    // The store link is the string resource followed by the package name; if no
                    // app can handle that intent, the web link built the same way is used instead.
                    mainFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(mainFragment.getString(R.string.playstore_link_app) + mainFragment.getActivity().getPackageName())));
                    return;
                } catch (ActivityNotFoundException unused) {
                    mainFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(mainFragment.getString(R.string.playstore_link_web) + mainFragment.getActivity().getPackageName())));
                    return;
                } catch (Exception unused2) {
                    return;
                }
            default:
                MainFragment mainFragment2 = (MainFragment) fragment;
                // The share text resource takes the web store link, built from the package name,
                // as its single format argument.
                new ShareCompat.IntentBuilder(mainFragment2.getActivity()).setChooserTitle(mainFragment2.getString(R.string.settings_share_app)).setType("text/plain").setText(mainFragment2.getString(R.string.settings_share_text, new Object[]{mainFragment2.getString(R.string.playstore_link_web) + mainFragment2.getActivity().getPackageName()})).startChooser();
                return;
        }
    }
}
