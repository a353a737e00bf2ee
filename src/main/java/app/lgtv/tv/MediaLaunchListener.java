/*
 * Logs the result of a media launch request under the "WorkerLgTV" tag, at info level for both
 * outcomes, with the error attached on failure.
 */
package app.lgtv.tv;

import android.util.Log;

import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.command.ServiceCommandError;

public final class MediaLaunchListener implements MediaPlayer.LaunchListener {

    @Override
    public void onError(ServiceCommandError error) {
        Log.i("WorkerLgTV", error.getMessage(), error);
    }

    @Override
    public void onSuccess(MediaPlayer.MediaLaunchObject object) {
        Log.i("WorkerLgTV", "Media load");
    }
}
