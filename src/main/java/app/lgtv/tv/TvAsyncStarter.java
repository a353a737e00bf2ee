/*
 * Starts one background load on the shared AsyncTask thread pool: mode 1 loads channel icons, any
 * other mode loads apps, and the task receives this starter so it can reach the worker.
 */
package app.lgtv.tv;

import android.content.Context;
import android.os.AsyncTask;

import app.async.AppsLoadTask;
import app.async.ChannelIconsLoadTask;
import com.elvitec.remotelgtvs.service.WorkerLgTV;

public final class TvAsyncStarter {

    public final WorkerLgTV workerLgTV;

    public TvAsyncStarter(WorkerLgTV worker, Context context, int mode) {
        switch (mode) {
            case 1:
                // Assigned before the task starts, since the task gets this object and may read
                // the field at once from a pool thread.
                workerLgTV = worker;
                new ChannelIconsLoadTask(context, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            default:
                workerLgTV = worker;
                new AppsLoadTask(context, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
        }
    }
}
