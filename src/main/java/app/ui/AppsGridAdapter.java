/*
 * Grid adapter over a list of AppInfo entries that relies on AppAdapter for display and selection,
 * while overriding the click, edit, edit-finished and reorder callbacks to do nothing.
 */
package app.ui;

import androidx.fragment.app.FragmentActivity;

import adapters.AppAdapter;
import com.connectsdk.core.AppInfo;

import java.util.ArrayList;
import java.util.List;

public final class AppsGridAdapter extends AppAdapter {

    @Override
    public final void onAppClick(AppInfo appInfo) {
    }

    @Override
    public final void onAppEditTap(AppInfo app) {
    }

    @Override
    public final void onEditFinished() {
    }

    @Override
    public final void onAppsReordered(List reordered) {
    }

    public AppsGridAdapter(FragmentActivity context, ArrayList<AppInfo> apps) {
        super(context, apps);
    }
}
