/*
 * SettingsAdapter for an activity that also keeps its settings fragment and an auto-apply flag,
 * both fixed at construction.
 */
package app.ui;

import androidx.fragment.app.FragmentActivity;

import adapters.SettingsAdapter;

public final class ThemeTask extends SettingsAdapter {
    public final SettingsFragment page;
    public final boolean autoApply;

    public ThemeTask(SettingsFragment page, FragmentActivity activity, boolean auto_apply) {
        super(activity);
        this.page = page;
        this.autoApply = auto_apply;
    }

}
