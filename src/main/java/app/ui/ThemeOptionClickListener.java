/*
 * Handles a choice in the theme dialog: option 0 selects theme mode 1, and every other option
 * selects mode 2. If automatic theming is on or the stored mode differs, it saves the new mode
 * with automatic theming off in "pref.dat". It then restarts ActivityMain without animation,
 * passing the "p_settings" extra. If that mode is already chosen manually, it only dismisses the
 * dialog. Nothing happens while the activity is gone or finishing.
 */
package app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.activity.ActivityMain;

public final class ThemeOptionClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final SettingsFragment settingsPage;
    /**
     * Only 0 is matched explicitly, so any other value, negatives included, selects mode 2.
     */
    public final int themeOption;

    public ThemeOptionClickListener(SettingsFragment settingsPage, AlertDialog dialog, int option) {
        this.themeOption = option;
        this.settingsPage = settingsPage;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.themeOption) {
            case 0:
                if (this.settingsPage.getActivity() != null && !this.settingsPage.getActivity().isFinishing()) {
                    // Example: with auto on and mode 1 already stored, it still rewrites, because
                    // switching auto off is itself a change.
                    if (((AppTv) this.settingsPage.getActivity().getApplication()).getPreferences().isThemeAuto() || ((AppTv) this.settingsPage.getActivity().getApplication()).getPreferences().getThemeMode() != 1) {
                        SharedPreferences.Editor editor = ((AppTv) this.settingsPage.getActivity().getApplication()).getPreferences().context.getSharedPreferences("pref.dat", 0).edit();
                        editor.putInt("pref_theme", 1);
                        editor.putBoolean("pref_theme_auto", false);
                        // apply() writes to disk in the background but updates the in-memory
                        // preferences at once, so the restarted activity reads the new values.
                        editor.apply();
                        this.settingsPage.startActivity((new Intent(this.settingsPage.getContext(), ActivityMain.class)).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).putExtra("p_settings", true));
                        // Zero transition animations right after startActivity hide the switch,
                        // and finish removes the old instance so only the restarted one stays.
                        this.settingsPage.getActivity().overridePendingTransition(0, 0);
                        this.settingsPage.getActivity().finish();
                    } else {
                        this.dialog.dismiss();
                    }
                }
                return;
            default:
                if (this.settingsPage.getActivity() != null && !this.settingsPage.getActivity().isFinishing()) {
                    if (((AppTv) this.settingsPage.getActivity().getApplication()).getPreferences().isThemeAuto() || ((AppTv) this.settingsPage.getActivity().getApplication()).getPreferences().getThemeMode() != 2) {
                        SharedPreferences.Editor editor = ((AppTv) this.settingsPage.getActivity().getApplication()).getPreferences().context.getSharedPreferences("pref.dat", 0).edit();
                        editor.putInt("pref_theme", 2);
                        editor.putBoolean("pref_theme_auto", false);
                        editor.apply();
                        this.settingsPage.startActivity((new Intent(this.settingsPage.getContext(), ActivityMain.class)).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).putExtra("p_settings", true));
                        this.settingsPage.getActivity().overridePendingTransition(0, 0);
                        this.settingsPage.getActivity().finish();
                    } else {
                        this.dialog.dismiss();
                    }
                }
        }
    }
}
