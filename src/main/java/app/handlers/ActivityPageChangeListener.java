/*
 * Watches the connect screen's ViewPager and sends a find request whenever the page at index 2
 * becomes selected; scroll callbacks are ignored.
 */
package app.handlers;

import androidx.viewpager.widget.ViewPager;

import com.elvitec.remotelgtvs.activity.ActivityConnect;
import com.elvitec.remotelgtvs.util.AppHelper;

public final class ActivityPageChangeListener implements ViewPager.OnPageChangeListener {

    private final ActivityConnect activity;

    public ActivityPageChangeListener(ActivityConnect activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Do nothing
    }

    @Override
    public final void onPageSelected(int position) {
        // Index 2 is the page ConnectableDeviceCallback moves to after a failed connection or a
        // disconnect.
        if (position == 2) {
            AppHelper.sendFind(activity.getApplicationContext());
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Do nothing
    }

}
