/*
 * Feeds the debug log entries into the logs screen's list through DebugAdapter, and keeps a
 * reference to the fragment that created it.
 */
package app.ui;

import androidx.fragment.app.FragmentActivity;

import adapters.DebugAdapter;

public final class SettingsLogsAdapter extends DebugAdapter {

  public final SettingsLogsFragment logsFragment;

  public SettingsLogsAdapter(SettingsLogsFragment logsFragment, FragmentActivity activity) {
    super(activity);
    this.logsFragment = logsFragment;
  }
}
