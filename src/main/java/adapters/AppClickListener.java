/*
 * Routes a tap on an app card by the action code onBindViewHolder gave it: 0 toggles the app in
 * the adapter's selected list, 1 calls onAppClick, and any other value calls onAppEditTap.
 */
package adapters;

import android.view.View;

import com.connectsdk.core.AppInfo;
import com.elvitec.remotelgtvs.AppTv;

public final class AppClickListener implements View.OnClickListener {

    public final int action;
    public final AppInfo app;
    public final AppViewHolder holder;

    public AppClickListener(AppViewHolder appViewHolder, AppInfo appInfo, int action) {
        this.action = action;
        this.holder = appViewHolder;
        this.app = appInfo;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                AppAdapter appAdapter = this.holder.adapter;
                // Deselecting is never limited; with three selected and no premium, a fourth tap
                // returns with no change and no redraw.
                if (appAdapter.selected.contains(this.app)) {
                    appAdapter.selected.remove(this.app);
                } else {
                    // Without premium at most three apps can be selected
                    if (!((AppTv) appAdapter.activity.getApplication()).getPreferences().isCustomisePremium()) {
                        if (appAdapter.selected.size() > 2) {
                            return;
                        }
                    }
                    appAdapter.selected.add(this.app);
                }
                // Rebinds every cell so each check mark matches the new selection.
                appAdapter.notifyDataSetChanged();
                return;
            case 1:
                this.holder.adapter.onAppClick(this.app);
                return;
            default:
                this.holder.adapter.onAppEditTap(this.app);
                return;
        }
    }
}
