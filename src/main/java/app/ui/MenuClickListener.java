/*
 * Dispatches taps on the tablet main screen's menu and remote buttons by integer action code.
 * Every branch first checks that the fragment is attached and its activity is not finishing. It
 * then casts the activity to ActivityMain and combines some of: a key sent through AppHelper,
 * haptic feedback, an interstitial ad call or a dialog. The order varies: power gives feedback
 * before sending the key, while return, home, play and mute send the key first. All dialogs are
 * shown on the activity's support fragment manager.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.FragmentActivity;

import app.events.SettingsDialog;
import app.events.SettingsDialogFragment;

import com.elvitec.remotelgtvs.activity.ActivityMain;
import com.elvitec.remotelgtvs.struct.Command;
import com.elvitec.remotelgtvs.util.AppHelper;

public final class MenuClickListener implements View.OnClickListener {
    public final MainTabletFragment fragment;
    /**
     * Codes: 0 power; 1 and 3 premium dialog; 2 settings dialog via newInstance(2); 4 and 5
     * settings dialog via newInstance(0); 6 open drawer; 7 numpad; 8 dot dialog; 9 return; 10
     * home; 11 play; 12 sources request; 13 favorites dialog; 14 and any other value mute.
     */
    public final int action;


    public MenuClickListener(MainTabletFragment fragment, int action) {
        this.action   = action;
        this.fragment = fragment;
    }


    @Override
    public final void onClick(View view) {
        // Branches that use ActivityMain's methods cast to it, so they throw ClassCastException if
        // the host runs in any other activity.
        switch (action) {
            case 0:
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    ((ActivityMain) fragment.getActivity()).performHapticFeedback();
                    AppHelper.sendKey(fragment.getActivity(), Command.KEY_POWER);
                    ((ActivityMain) fragment.getActivity()).showInterstitialAd();
                }
                break;
            case 1:
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    ((ActivityMain) fragment.getActivity()).performHapticFeedback();
                    ((ActivityMain) fragment.getActivity()).showPremiumDialog();
                }
                break;
            case 2:
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    ((ActivityMain) fragment.getActivity()).performHapticFeedback();
                    // Both settings dialogs use the tag "settings"; only the newInstance argument
                    // differs, 2 here and 0 for codes 4 and 5.
                    SettingsDialogFragment.newInstance(2).show(fragment.getActivity().getSupportFragmentManager(), "settings");
                }
                break;
            case 3:
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    ((ActivityMain) fragment.getActivity()).performHapticFeedback();
                    ((ActivityMain) fragment.getActivity()).showPremiumDialog();
                }
                break;
            case 4:
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    ((ActivityMain) fragment.getActivity()).performHapticFeedback();
                    SettingsDialogFragment.newInstance(0).show(fragment.getActivity().getSupportFragmentManager(), "settings");
                }
                break;
            case 5:
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    ((ActivityMain) fragment.getActivity()).performHapticFeedback();
                    SettingsDialogFragment.newInstance(0).show(fragment.getActivity().getSupportFragmentManager(), "settings");
                }
                break;
            case 6:
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    ((ActivityMain) fragment.getActivity()).performHapticFeedback();
                    // GravityCompat.END opens the drawer on the end edge: the right side in
                    // left-to-right layouts and the left side in right-to-left ones.
                    fragment.drawerLayout.openDrawer(GravityCompat.END);
                }
                break;
            case 7:
                // The numpad and dot codes skip both haptic feedback and the ad call.
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    ((ActivityMain) fragment.getActivity()).showNumpadDialog();
                }
                break;
            case 8:
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    ((ActivityMain) fragment.getActivity()).showDotDialog();
                }
                break;
            case 9:
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    AppHelper.sendKey(fragment.getActivity(), Command.KEY_RETURN);
                    ((ActivityMain) fragment.getActivity()).performHapticFeedback();
                    ((ActivityMain) fragment.getActivity()).showInterstitialAd();
                }
                break;
            case 10:
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    AppHelper.sendKey(fragment.getActivity(), Command.KEY_HOME);
                    ((ActivityMain) fragment.getActivity()).performHapticFeedback();
                    ((ActivityMain) fragment.getActivity()).showInterstitialAd();
                }
                break;
            case 11:
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    AppHelper.sendKey(fragment.getActivity(), Command.KEY_PLAY);
                    ((ActivityMain) fragment.getActivity()).performHapticFeedback();
                    ((ActivityMain) fragment.getActivity()).showInterstitialAd();
                }
                break;
            case 12:
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    FragmentActivity activity = fragment.getActivity();
                    // The same intent is passed twice to ViewHelpers.sendInsideApp, along with the
                    // key "cmd" and the value "cmd_sources_get".
                    Intent intent = new Intent("a_worker_samsung_tv");
                    kotlin.text.ViewHelpers.sendInsideApp(activity, intent, "cmd", "cmd_sources_get", intent);
                    ((ActivityMain) fragment.getActivity()).performHapticFeedback();
                    ((ActivityMain) fragment.getActivity()).showInterstitialAd();
                }
                break;
            case 13:
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    ((ActivityMain) fragment.getActivity()).performHapticFeedback();
                    ((ActivityMain) fragment.getActivity()).showInterstitialAd();
                    // An empty bundle is set, so the dialog sees non-null arguments with no keys.
                    Bundle         arguments      = new Bundle();
                    SettingsDialog favoritesDialog = new SettingsDialog();
                    favoritesDialog.setArguments(arguments);
                    // Shown under the tag "favorites", apart from the "settings" dialogs.
                    favoritesDialog.show(fragment.getActivity().getSupportFragmentManager(), "favorites");
                }
                break;
            case 14:
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    AppHelper.sendKey(fragment.getActivity(), Command.KEY_MUTE);
                    ((ActivityMain) fragment.getActivity()).performHapticFeedback();
                    ((ActivityMain) fragment.getActivity()).showInterstitialAd();
                }
                break;
            // Mirrors code 14, so any unknown code such as 15 sends mute.
            default:
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    AppHelper.sendKey(fragment.getActivity(), Command.KEY_MUTE);
                    ((ActivityMain) fragment.getActivity()).performHapticFeedback();
                    ((ActivityMain) fragment.getActivity()).showInterstitialAd();
                }
                break;
        }
    }
}
