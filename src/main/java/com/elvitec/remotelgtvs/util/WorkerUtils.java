/*
 * Enqueues the one-time TV worker and asks WorkManager, by tag, whether one is pending.
 */
package com.elvitec.remotelgtvs.util;

import android.content.Context;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.elvitec.remotelgtvs.service.WorkerLgTV;

import java.util.List;

/**
 * Starts the TV worker and tells whether it runs. Both use the "WorkerLgTV" tag, which callers
 * also cancel.
 */
public abstract class WorkerUtils {

    /**
     * True when work with the tag is running or waiting to run. A failed query counts as not
     * running.
     */
    public static boolean isWorkerRunning(Context context) {
        try {
            // get() blocks until WorkManager answers, so this call waits on the calling thread.
            List<WorkInfo> works = WorkManager.getInstance(context).getWorkInfosByTag("WorkerLgTV").get();
            for (int i = 0; i < works.size(); i++) {
                // ENQUEUED counts as running too, so a worker that has not started yet still
                // returns true.
                if (works.get(i).getState() == WorkInfo.State.RUNNING || works.get(i).getState() == WorkInfo.State.ENQUEUED) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void enqueueWorker(Context context) {
        // A plain enqueue with no unique name, so two calls queue two workers; callers check
        // isWorkerRunning first when only one is wanted.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(WorkerLgTV.class).addTag("WorkerLgTV").build();
        WorkManager.getInstance(context).enqueue(request);
    }
}
