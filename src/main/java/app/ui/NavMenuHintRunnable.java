/*
 * Runs one step for the main navigation fragment. Actions 0 to 3 forward to pressRight, pressLeft,
 * pressBottom and pressTop. Any other action plays a hint on the pager, sliding each child 140 dp
 * to the left and back. It then sets pref_nav_menu_hint in pref.dat. The hint branch does nothing
 * when the activity is missing or finishing.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.util.AppPreferences;

public final class NavMenuHintRunnable implements Runnable {
    public final int action;
    public final MainNavigationFragment host;

    public NavMenuHintRunnable(MainNavigationFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.host.pressRight();
                return;
            case 1:
                this.host.pressLeft();
                return;
            case 2:
                this.host.pressBottom();
                return;
            case 3:
                this.host.pressTop();
                return;
            default:
                MainNavigationFragment navigationFragment = host;
                if (navigationFragment.getActivity() != null && !navigationFragment.getActivity().isFinishing()) {
                    // The negative value makes the translation move children to the left.
                    float value = ((AppTv) navigationFragment.getActivity().getApplication()).getUtils().dpToPx(-140.0f);
                    ViewGroup pager = navigationFragment.pager;
                    // Slide every child sideways and back once as a hint
                    try {
                        Animation animation = new TranslateAnimation(0.0f, value, 0.0f, 0.0f);
                        animation.setInterpolator(new DecelerateInterpolator());
                        animation.setDuration(400L);
                        // REVERSE with one repeat plays the slide out and then back, 400 ms each,
                        // so the hint lasts 800 ms and ends where it started.
                        animation.setRepeatMode(Animation.REVERSE);
                        animation.setRepeatCount(1);
                        // All children share one Animation instance, so they move in step.
                        int childCount = pager.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            pager.getChildAt(i).startAnimation(animation);
                        }
                    } catch (Throwable e) {
                        // A failure while animating is only printed, so the flag below is still
                        // written.
                        e.printStackTrace();
                    }
                    AppPreferences preferences = ((AppTv) navigationFragment.getActivity().getApplication()).getPreferences();
                    // Mode 0 is the same as MODE_PRIVATE, which DeviceDetailFragment uses for this
                    // same file.
                    SharedPreferences sharedPrefs = preferences.context.getSharedPreferences("pref.dat", 0);
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    editor.putBoolean("pref_nav_menu_hint", true);
                    editor.apply();
                    return;
                }
                return;
        }
    }
}
