/*
 * Runs one of several deferred actions chosen by tag, so one Runnable type can be posted to
 * connect a device, finish pairing, recover from a failed save, show the keyboard, run a sleep
 * timer or cast a local file. The constructor only stores its arguments, so a mismatched object
 * fails only when run executes. Tags with no case, such as 15 or 17, do nothing.
 */
package androidx.browser.trusted;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bosphere.filelogger.FL;
import com.connectsdk.core.MediaInfo;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.PowerControl;
import com.elvitec.remotelgtvs.activity.ActivityConnect;
import com.elvitec.remotelgtvs.service.WorkerLgTV;
import com.elvitec.remotelgtvs.struct.str_tv;

import app.lgtv.tv.CommandReceiver;
import app.lgtv.tv.MediaLaunchListener;

/**
 * Delayed step with an owner and one payload. The tag picks the branch; owner and extra are cast to
 * the types of that branch.
 */
public final class OwnerExtraRunnable implements Runnable {
    public final int tag;
    public final Object owner;
    public final Object extra;

    public OwnerExtraRunnable(Object owner, Object extra, int tag) {
        this.tag = tag;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.tag) {
            case 12:
                // The listener and the PIN pairing type were set before this was posted.
                ((ConnectableDevice) this.extra).connect();
                return;
            case 13:
                ((ActivityConnect) this.owner).finishAndOpenMain((str_tv) this.extra);
                return;
            case 14:
                // Storing the paired TV failed, so the search starts over.
                Log.e("ActivityConnect", "save device", (Exception) this.extra);
                ((ActivityConnect) this.owner).resetConnection();
                return;
            case 16: {
                EditText editText = (EditText) this.extra;
                // Focus comes first because the input method attaches only to a focused view;
                // SHOW_IMPLICIT marks the request as not explicitly made by the user.
                editText.requestFocus();
                ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                return;
            }
            case 18: {
                // Sleep: the TV is switched off when it is the connected current TV, then the
                // locks taken for the delay are released.
                WorkerLgTV worker = ((CommandReceiver) this.owner).worker;
                str_tv sleepTv = (str_tv) this.extra;
                str_tv current = worker.getCurrentTv();
                // Matching on the list id means a timer set for another TV never powers off the
                // one selected now; powerOff gets a null listener, so its result is ignored.
                if (current != null && current.getDeviceListId() == sleepTv.getDeviceListId() && current.getDevice().isConnected()) {
                    current.getDevice().getCapability(PowerControl.class).powerOff(null);
                } else {
                    FL.d("WorkerLgTV", "sleep: device not connected");
                }
                // Reached on both branches, so the locks are released whether or not the TV was
                // switched off.
                worker.setWakeLock(false);
                worker.setWifiLock(false);
                return;
            }
            case 19: {
                WorkerLgTV worker = ((CommandReceiver) this.owner).worker;
                MediaInfo info = (MediaInfo) this.extra;
                str_tv current = worker.getCurrentTv();
                // Without a current TV or a media server nothing is cast and the path is not
                // registered.
                if (current == null || worker.getMediaServer() == null) {
                    return;
                }
                // The content is a path on the media server; the TV gets the full address on
                // this device's network. Only paths cast here are served.
                worker.getMediaServer().castPaths.add(info.getUrl());
                WifiManager wifiManager = (WifiManager) worker.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // formatIpAddress turns the Wi-Fi integer address into dotted IPv4 text; the URL
                // is http, that address, the server's listening port, then the path.
                String url = "http://" + Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress()) + ":" + worker.getMediaServer().getListeningPort() + "/" + info.getUrl();
                MediaInfo media = new MediaInfo.Builder(url, info.getMimeType()).setTitle(info.getTitle()).setDescription("").build();
                MediaPlayer mediaPlayer = current.getDevice().getCapability(MediaPlayer.class);
                // A null MIME type goes to playMedia, and only image types go to displayImage.
                if (info.getMimeType() != null && info.getMimeType().startsWith("image/")) {
                    mediaPlayer.displayImage(media, new MediaLaunchListener());
                } else {
                    // The false argument turns looping off.
                    mediaPlayer.playMedia(media, false, new MediaLaunchListener());
                }
                return;
            }
        }
    }
}
