/*
 * Broadcasts a command when certain pages of the main pager are selected, as long as the activity
 * exists and is not finishing. Pages 2 and 4 share one intent action, with the "cmd" extra set to
 * "cmd_apps_get" or "cmd_content_current". Page 3 sends "track" under "action_tv", and any other
 * page sends nothing.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final MainFragment mainFragment;

    public PageChangeListener(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public final void onPageSelected(int i) {
        Fragment mainFragment = this.mainFragment;
        if (mainFragment.getActivity() != null && !mainFragment.getActivity().isFinishing()) {
            // Pages 2 and 4 fall through to the shared broadcast below, while page 3 returns after
            // its own broadcast.
            if (i != 2) {
                if (i == 3) {
                    try {
                        Intent intent = new Intent("action_tv");
                        intent.setPackage(mainFragment.getActivity().getPackageName());
                        intent.putExtra("command", "track");
                        mainFragment.getActivity().sendBroadcast(intent);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else if (i != 4) {
                    return;
                }
            }
            try {
                Context activity = mainFragment.getActivity();
                Intent intent = new Intent("a_worker_samsung_tv");
                // setPackage limits delivery to receivers inside this app. A failing send is
                // logged and swallowed.
                intent.setPackage(activity.getPackageName());
                intent.putExtra("cmd", i == 2 ? "cmd_apps_get" : "cmd_content_current");
                activity.sendBroadcast(intent);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }
}
