/*
 * Runnable steps for the splash activity, each selected by mode. Mode 0 schedules mode 1 two
 * seconds later. Mode 1 sends the user to the connect tutorial when no devices are saved, straight
 * to the main screen when isCustomisePremium is true, and to the ad check otherwise. Mode 2 runs
 * the ad check directly, and any other mode waits for the ad before opening.
 */
package app.handlers;

import android.content.Intent;

import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.activity.ActivityConnect;
import com.elvitec.remotelgtvs.activity.ActivitySplash;

final public class SplashRunnable implements Runnable {

    public final int mode;
    public final ActivitySplash splash;

    public SplashRunnable(ActivitySplash splash, int mode) {
        this.mode = mode;
        this.splash = splash;
    }

    @Override
    public final void run() {

        final ActivitySplash a = splash;
        switch (mode) {

            case 0:
                if (!a.isFinishing()) {
                    // Delay of 2000 ms; mode 1 checks isFinishing again, which covers a splash
                    // closed during the wait.
                    a.handler.postDelayed(new SplashRunnable(a, 1), 2000L);
                }
                break;
            case 2:
                a.checkAdsThenProceed();
                break;
            default:
                a.waitForAdThenOpen();
                break;
            case 1:
                if (!a.isFinishing()) {
                    // No saved devices yet: start the connect tutorial
                    if (((AppTv) a.getApplication()).getPreferences().getDevices().size() == 0) {
                        Intent intent = new Intent(a, ActivityConnect.class);
                        intent.putExtra("p_tutorial", true);
                        // The deep link is forwarded only when it is present.
                        if (null != a.deepLink) {
                            intent.putExtra("p_login", a.deepLink);
                        }
                        a.startActivity(intent);
                        a.finish();
                    } else if (((AppTv) a.getApplication()).getPreferences().isCustomisePremium()) {
                        a.openMainActivity();
                    } else {
                        a.checkAdsThenProceed();
                    }
                }
                break;
        }

    }

}
