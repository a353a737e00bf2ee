/*
 * Keeps the logos fragment and the channel being edited, and its constructor starts a
 * ChannelIconsLoadTask, passing it the activity, the query and this loader.
 */
package app.ui;

import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;

import com.connectsdk.core.ChannelInfo;
import com.elvitec.remotelgtvs.util.AppHelper;

import app.async.ChannelIconsLoadTask;

public final class ChannelInfoLoader extends AppHelper {
    public final ChannelLogosFragment fragment;
    public final ChannelInfo info;

    public ChannelInfoLoader(ChannelLogosFragment fragment, FragmentActivity activity, String query, ChannelInfo info) {
        this.fragment = fragment;
        this.info = info;
        // The thread-pool executor lets this task run alongside other AsyncTasks instead of
        // queuing behind them serially.
        new ChannelIconsLoadTask(activity, query, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
