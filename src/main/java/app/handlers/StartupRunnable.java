/*
 * Startup tasks for the main activity, with the mode picking one of them. Mode 0 enqueues the
 * background worker, mode 1 sends a connect followed by a background command through AppHelper,
 * and any other mode sets up file logging.
 */
package app.handlers;

import android.util.Log;

import com.bosphere.filelogger.FL;
import com.bosphere.filelogger.FLConfig;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.activity.ActivityMain;
import com.elvitec.remotelgtvs.util.AppHelper;
import com.elvitec.remotelgtvs.util.WorkerUtils;

final public class StartupRunnable implements Runnable {

    public final int mode;
    public final ActivityMain activity;

    public StartupRunnable(ActivityMain activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {

        final ActivityMain a = activity;
        switch (mode) {

            case 0:

                // Modes 0 and 1 do nothing while the activity is finishing; the logging setup has
                // no such check.
                if (!a.isFinishing()) {
                    WorkerUtils.enqueueWorker(a.getApplicationContext());
                }

                break;
            case 1:

                if (!a.isFinishing()) {
                    AppHelper.sendConnect(a, null);
                    AppHelper.sendBackgroundCommand(a);
                }

                break;
            default:

                // The log config keeps at most 168 files and 32 * 1024 * 1024 = 33,554,432 bytes
                // in total.
                try {
                    // logs enable
                    final FLConfig config = new FLConfig.Builder(a.getApplicationContext())
                            .minLevel(1)
                            .logToFile(true)
                            .retentionPolicy(1)
                            .maxFileCount(168)
                            .maxTotalSize(32 * 1024 * 1024)
                            .build();
                    FL.init(config);
                    // The logger is initialised in every case, then enabled only when isDebug
                    // returns true.
                    FL.setEnabled(((AppTv) a.getApplication()).getPreferences().isDebug());
                    FL.d("--APP VERSION--", "1.2.5 (Activity)", new Object[0]);
                } catch (Exception e) {
                    // Any setup exception is logged with Log.e and not rethrown.
                    Log.e("ActivityMain", "logsEnable", e);
                }

                break;
        }

    }

}
