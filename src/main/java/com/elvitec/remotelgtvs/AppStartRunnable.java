/*
 * Runs one of AppTv's two startup steps, chosen by the action code: 0 initializes the ads SDK, and
 * any other value creates the app-open manager.
 */
package com.elvitec.remotelgtvs;

 public final class AppStartRunnable implements Runnable {
    public final int action;

    public final AppTv tv;

    public AppStartRunnable(AppTv tv, int action) {
        this.action = action;
        this.tv = tv;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                AppTv.initializeAds(this.tv);
                return;
            default:
                AppTv.createAppOpenManagerTask(this.tv);
                return;
        }
    }
}
