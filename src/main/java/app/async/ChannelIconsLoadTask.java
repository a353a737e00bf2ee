/*
 * Refreshes stored channel logo data in the background, in one of two modes picked by the
 * constructor. Mode 0 goes through each cached channel of the current TV. For each channel whose
 * stored entry reports isUpCache, it re-fetches and saves the icon data, posts progress to the
 * TvAsyncStarter through a Handler, and finally broadcasts command "channels_icon". Mode 1 does
 * the same refresh for a single channel name. Then, on the main thread, it fills the logo picker
 * fragment's adapter with the stored match and broad icons, or shows an error and closes the
 * picker. The source and target fields change meaning with the mode.
 */
package app.async;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.connectsdk.core.ChannelInfo;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.struct.str_api_channel_icon;
import com.elvitec.remotelgtvs.util.AppHelper;
import com.elvitec.remotelgtvs.util.AppPreferences;
import com.elvitec.remotelgtvs.util.UiUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import adapters.ChannelAdapter;

import app.ui.ChannelInfoLoader;
import app.ui.ChannelLogosFragment;

import app.lgtv.tv.TvAsyncStarter;

public final class ChannelIconsLoadTask extends AsyncTask<Void, Void, Void> {
    public final WeakReference activityRef;
    /**
     * In mode 1 the channel name; in mode 0 the TvAsyncStarter that receives progress and the
     * final broadcast.
     */
    public final Object source;
    /**
     * In mode 1 the loader later read for its fragment and channel info; in mode 0 a Handler bound
     * to the looper of the thread that built the task.
     */
    public final Object target;
    public final int taskType;

    public ChannelIconsLoadTask(FragmentActivity activity, String channelName, AppHelper channelInfoLoader) {
        super();
        this.taskType = 1;
        this.activityRef = new WeakReference<>(activity);
        this.target = channelInfoLoader;
        this.source = channelName;
    }

    public ChannelIconsLoadTask(Context context, TvAsyncStarter activityHolder) {
        super();
        this.taskType = 0;
        this.target = new Handler();
        this.activityRef = new WeakReference<>(context);
        this.source = activityHolder;
    }

    @Override
    public final Void doInBackground(Void... params) {
        switch (this.taskType) {
            case 0:
                AppPreferences preferences = new AppPreferences((Context) this.activityRef.get());
                ArrayList channels = preferences.loadCachedChannels(preferences.getCurrentTvId());
                long lastTime = System.currentTimeMillis();
                int continueCount = 5;

                for (int i = 0; i < channels.size(); i++) {
                    String channelName = UiUtils.toAsciiName(((ChannelInfo) channels.get(i)).getName());
                    if (preferences.getChannelIcon(channelName).isUpCache()) {
                        str_api_channel_icon icons = AppHelper.fetchChannelIcons(channelName);
                        preferences.saveChannelCache(channelName, icons);
                        if (icons != null && icons.getIcons() != null) {
                            // Counts only fetches that returned icons, though every fetch result
                            // is saved.
                            continueCount--;
                            // The first progress post comes at the fifth successful fetch, or on a
                            // success more than 5000 ms after the last post, whichever is first.
                            // After that the counter goes negative, so later posts depend only on
                            // the 5000 ms gap. For example, a fifth success at 3 s posts, and the
                            // next post waits for a success after 8 s.
                            if (continueCount == 0 || System.currentTimeMillis() - lastTime > 5000) {
                                ((Handler) this.target).post(new androidx.lifecycle.OwnerRunnable((TvAsyncStarter) this.source, 9));
                                lastTime = System.currentTimeMillis();
                            }
                        }
                    }
                }

                Log.i("AsyncGetChannelIcons", "done");
                return null;

            default: // case 1
                AppPreferences preferences2 = new AppPreferences((Context) this.activityRef.get());
                String channelName = UiUtils.toAsciiName((String) this.source);

                // Only re-fetches when the stored entry asks for it, so a fresh entry costs no
                // network call.
                if (preferences2.getChannelIcon(channelName).isUpCache()) {
                    preferences2.saveChannelCache(channelName, AppHelper.fetchChannelIcons(channelName));
                }
                return null;
        }
    }

    @Override
    public final void onPostExecute(Void result) {
        switch (this.taskType) {
            case 0:
                super.onPostExecute(result);

                Context context = ((TvAsyncStarter) this.source).workerLgTV.getApplicationContext();
                Intent cmd = new Intent("action_tv");
                cmd.setPackage(context.getPackageName());
                cmd.putExtra("command", "channels_icon");
                context.sendBroadcast(cmd);
                return;

            default: // case 1
                super.onPostExecute(result);

                ChannelInfoLoader channelInfoLoader = (ChannelInfoLoader) this.target;
                ChannelLogosFragment fragment = channelInfoLoader.fragment;
                // Does nothing if the fragment left its activity, or the activity began finishing,
                // while the fetch ran.
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    String channelName = UiUtils.toAsciiName(channelInfoLoader.info.getName());
                    // Reads back what doInBackground saved, since the task returns no value.
                    str_api_channel_icon icons = ((AppTv) fragment.getActivity().getApplication()).getPreferences().getChannelIcon(channelName);

                    if (icons != null && icons.getIcons() != null && (icons.getIcons().getMatch().size() != 0 || icons.getIcons().getBroad().size() != 0)) {
                        ChannelAdapter adapter = fragment.adapter;
                        ArrayList items = adapter.items;
                        // Match icons go first and broad icons after, replacing whatever the
                        // picker held.
                        items.clear();
                        if (icons.getIcons() != null) {
                            items.addAll(icons.getIcons().getMatch());
                            items.addAll(icons.getIcons().getBroad());
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(fragment.getContext(), R.string.favorites_error_no_logo, Toast.LENGTH_SHORT).show();
                        // Closing follows how the picker was shown: a dialog pops the parent
                        // fragment back stack at once, otherwise the activity handles back.
                        if (fragment.isDialog) {
                            fragment.getParentFragmentManager().popBackStackImmediate();
                        } else {
                            fragment.getActivity().onBackPressed();
                        }
                    }
                }
                return;
        }
    }

    @Override
    public final void onPreExecute() {
        switch (this.taskType) {
            case 0:
                super.onPreExecute();
                return;

            default: // case 1
                super.onPreExecute();
                return;
        }
    }
}
