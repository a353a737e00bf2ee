package app.lgtv.tv;

import android.util.Log;

import com.google.common.util.concurrent.ListenableFuture;
import com.elvitec.remotelgtvs.service.WorkerLgTV;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * The future is done from the start, never cancelled, and cancel always fails. Each get builds new
 * foreground info and ignores any timeout. addListener runs the listener on its executor and
 * registers the command receiver.
 */
public final class ForegroundInfoFuture implements ListenableFuture {
    public final WorkerLgTV worker;

    public ForegroundInfoFuture(WorkerLgTV worker) {
        this.worker = worker;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        Log.i("WorkerLgTV", "getForegroundInfoAsync: cancel");
        return false;
    }

    @Override
    public boolean isCancelled() {
        Log.i("WorkerLgTV", "getForegroundInfoAsync: isCancelled");
        return false;
    }

    @Override
    public boolean isDone() {
        Log.i("WorkerLgTV", "getForegroundInfoAsync: isDone");
        return true;
    }

    @Override
    public Object get() {
        Log.i("WorkerLgTV", "getForegroundInfoAsync: get");
        return this.worker.createForegroundInfo();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) {
        Log.i("WorkerLgTV", "getForegroundInfoAsync: get");
        return this.worker.createForegroundInfo();
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        Log.i("WorkerLgTV", "getForegroundInfoAsync: addListener");
        this.worker.registerCommandReceiver();
        executor.execute(listener);
    }
}
