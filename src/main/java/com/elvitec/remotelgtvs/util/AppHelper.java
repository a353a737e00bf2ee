/*
 * Static helpers, mostly for sending commands inside this app by broadcast. Most methods build an
 * Intent with the action "a_worker_samsung_tv", put a "cmd" extra plus "p_"-prefixed parameters,
 * and limit delivery to this package with setPackage. A few use "action_tv" or "action_dialog"
 * with a "command" extra instead. sendKey and sendSleep first re-enqueue the worker when it is not
 * running. compressImage relies on getMediaFile and getExifRotation, and it shares the media_tmp
 * folder with any other caller of getMediaFile. fetchChannelIcons pairs HttpUtils with Gson. The
 * class is abstract and has no instance members, so it is used only through its static methods.
 */
package com.elvitec.remotelgtvs.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.FragmentActivity;
import androidx.work.WorkManager;

import com.connectsdk.core.AppInfo;
import com.google.gson.Gson;
import com.elvitec.remotelgtvs.receiver.WidgetReceiver;
import com.elvitec.remotelgtvs.struct.Command;
import com.elvitec.remotelgtvs.struct.str_api_channel_icon;
import com.elvitec.remotelgtvs.struct.str_http_response;
import wear.WearTvListTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Objects;

public abstract class AppHelper {

    /**
     * A p_time of -1L goes with the background command; whoever receives the broadcast decides
     * what it means.
     */
    public static void sendBackgroundCommand(Context context) {
        Intent intent = new Intent("a_worker_samsung_tv");
        intent.setPackage(context.getPackageName());
        intent.putExtra("cmd", "cmd_background");
        intent.putExtra("p_time", -1L);
        context.sendBroadcast(intent);
    }

    /**
     * Only the id and the name are copied out of AppInfo, so the receiver never gets the AppInfo
     * object itself.
     */
    public static void sendAppOpen(Context context, AppInfo info) {
        Intent intent = new Intent("a_worker_samsung_tv");
        intent.setPackage(context.getPackageName());
        intent.putExtra("cmd", "cmd_app_open");
        intent.putExtra("p_app_id", info.getId());
        intent.putExtra("p_app_name", info.getName());
        context.sendBroadcast(intent);
    }

    // Clears the temporary media folder, then stores a downscaled, rotation-corrected JPEG copy of the image
    public static File compressImage(FragmentActivity activity, String mimeType) throws IOException {
        // The name "none" only serves to find the media_tmp folder. Every file in that folder is
        // deleted, including files returned by earlier calls. A cleanup failure is only printed,
        // and compression still goes ahead.
        try {
            File file = AppHelper.getMediaFile(activity, "none");
            Objects.requireNonNull(file.getParentFile());
            File[] files = file.getParentFile().listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                files[i].delete();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The mimeType argument is used as a filesystem path to the source image, not as a MIME
        // type.
        File in_file = new File(mimeType);
        Uri imageUri = Uri.fromFile(in_file);
        InputStream input = activity.getContentResolver().openInputStream(imageUri);

        // Decode image size first
        BitmapFactory.Options o = new BitmapFactory.Options();
        // With inJustDecodeBounds only outWidth and outHeight are filled in, and no pixels are
        // decoded. This read consumes the stream, which is why a second stream is opened later.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(input, null, o);
        assert input != null;
        input.close();

        int w, h;
        // For 90 or 270 degrees the stored width and height are swapped, so the size limit applies
        // to the upright image. For example, a 4000x3000 image stored with a 90-degree tag gives
        // w=3000 and h=4000.
        int rotation = AppHelper.getExifRotation(imageUri.getPath());
        if (rotation == 90 || rotation == 270) {
            w = o.outHeight;
            h = o.outWidth;
        } else {
            w = o.outWidth;
            h = o.outHeight;
        }

        int DESIRED_WIDTH = 1024;
        int DESIRED_HEIGHT = 1024;

        // Example: w=4000 and h=3000 give ratios of 3.906 and 2.93. The larger one, 3.906, becomes
        // inSampleSize 3 after the int cast truncates it.
        float widthRatio = w / (float) DESIRED_WIDTH;
        float heightRatio = h / (float) DESIRED_HEIGHT;
        float actualRatio = Math.max(widthRatio, heightRatio);

        input = activity.getContentResolver().openInputStream(imageUri);

        Bitmap bitmap;
        // An image of at most 1024 on both sides is decoded at full size, with no sampling.
        if (w <= DESIRED_WIDTH && h <= DESIRED_HEIGHT) {
            bitmap = BitmapFactory.decodeStream(input);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = (int) actualRatio;
            bitmap = BitmapFactory.decodeStream(input, null, options);
        }

        assert input != null;
        input.close();
        // A file that is no decodable image fails here, before any output is written.
        if (bitmap == null) {
            throw new IOException("Cannot decode image: " + mimeType);
        }

        // The rotation is applied to the decoded pixels, so the saved JPEG carries no orientation
        // tag to rely on. The filter flag smooths the resampling.
        if (rotation > 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        // The output keeps the input file name but always holds JPEG data, whatever the original
        // extension.
        File file = AppHelper.getMediaFile(activity, in_file.getName());

        // The finally block closes the stream even if compress or flush throws. recycle is reached
        // only when writing succeeds.
        FileOutputStream outputStream = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
            outputStream.flush();
        } finally {
            outputStream.close();
        }
        bitmap.recycle();

        return file;
    }

    public static void sendDialogClose(FragmentActivity activity) {
        Intent intent = new Intent("action_dialog");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("command", "dialog_close");
        activity.sendBroadcast(intent);
    }

    /**
     * Returns 90, 180 or 270 only for the matching EXIF tags. A normal, missing, mirrored or
     * unreadable orientation, or any exception, gives 0.
     */
    public static int getExifRotation(String path) {
        int rotate = 0;
        try {
            File imageFile = new File(path);

            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }

            Log.i("RotateImage", "Exif orientation: " + orientation);
            Log.i("RotateImage", "Rotate value: " + rotate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * The serial is placed in the URL path. A non-200 response or any exception, including a JSON
     * parse failure, yields str_api_channel_icon(false) instead of null.
     */
    public static str_api_channel_icon fetchChannelIcons(String serial) {
        try {
            String url;
            url = String.format("https://channels.tv-icons.example/%1$s?apikey=YOUR_API_KEY", serial);

            // The request is sent with an empty header map.
            str_http_response res = HttpUtils.httpGet(new HashMap<String, String>(), url);
            if (res.getCode() == 200) {
                Gson g = new Gson();
                Log.i("getChannelIcons", res.getData());
                return g.fromJson(res.getData(), str_api_channel_icon.class);
            }
            return new str_api_channel_icon(false);
        } catch (Exception ignored) {
            return new str_api_channel_icon(false);
        }
    }

    /**
     * The channel id is passed on unchanged as p_channel.
     */
    public static void sendChannelsSet(FragmentActivity activity, String channelId) {
        Intent intent = new Intent("a_worker_samsung_tv");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("cmd", "cmd_channels_set");
        intent.putExtra("p_channel", channelId);
        activity.sendBroadcast(intent);
    }

    /**
     * content: URIs are resolved through the ContentResolver, and all others by their file
     * extension. A URI without an extension makes the extension lookup return null. A null scheme
     * throws at equals, which is caught, so the method returns null.
     */
    public static String getMimeType(Context context, Uri uri) {
        try {
            String mimeType;

            if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                // If scheme is a content
                mimeType = context.getContentResolver().getType(uri);
            } else {
                // If scheme is a File
                String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
            }
            return mimeType;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }


    /**
     * Returns a File in a media_tmp folder placed next to the app's external Downloads directory.
     * The parent folder is created if missing, but the file itself is not.
     */
    public static File getMediaFile(FragmentActivity activity, String name) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null)
            dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File file;
        String path;
        if (dir != null) {
            // Example: a Downloads dir of .../files/Download gives .../files/media_tmp/name.
            path = dir.getParentFile().getAbsolutePath() + "/media_tmp/" + name;
            file = new File(path);

            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

        } else {
            // Fallback when no external dir is available. A cache dir of /data/user/0/pkg/cache
            // becomes /data/user/0/pkg/files/media_tmp/name. replace removes every "/cache" in the
            // path, not just the last one.
            path = activity.getCacheDir().getAbsolutePath().replace("/cache", "") + "/files/media_tmp/" + name;
            file = new File(path);

            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
        }

        return file;
    }

    public static void sendMuseClick(FragmentActivity activity) {
        Intent intent = new Intent("a_worker_samsung_tv");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("cmd", "cmd_muse_click");
        activity.sendBroadcast(intent);
    }

    public static void sendMuseEnable(FragmentActivity activity) {
        Intent intent = new Intent("a_worker_samsung_tv");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("cmd", "cmd_muse_enable");
        activity.sendBroadcast(intent);
    }

    /**
     * The x and y values travel as float extras p_x and p_y.
     */
    public static void sendMuseMove(FragmentActivity activity, float x, float y) {
        Intent intent = new Intent("a_worker_samsung_tv");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("cmd", "cmd_muse_move");
        intent.putExtra("p_x", x);
        intent.putExtra("p_y", y);
        activity.sendBroadcast(intent);
    }

    /**
     * If the worker is not running, all work tagged "WorkerLgTV" is cancelled and a fresh worker
     * is enqueued. The key is then broadcast at once, with no wait for the worker to start.
     * putExtra only accepts Command if it is Serializable or Parcelable.
     */
    public static void sendKey(Context context, Command key) {
        if (!WorkerUtils.isWorkerRunning(context)) {
            WorkManager.getInstance(context).cancelAllWorkByTag("WorkerLgTV");
            WorkerUtils.enqueueWorker(context);
        }

        Intent intent = new Intent("a_worker_samsung_tv");
        intent.setPackage(context.getPackageName());
        intent.putExtra("cmd", "cmd_key");
        intent.putExtra("p_key", key);
        context.sendBroadcast(intent);
    }

    /**
     * Builds an explicit Intent aimed at WidgetReceiver but does not send it. It carries the same
     * extras as sendWidgetKey, including p_widget=true.
     */
    public static Intent createWidgetKeyIntent(Context context, Command key) {
        Intent intent = new Intent(context, WidgetReceiver.class);
        intent.setPackage(context.getPackageName());
        intent.putExtra("cmd", "cmd_key");
        intent.putExtra("p_key", key);
        intent.putExtra("p_widget", true);

        return intent;
    }

    /**
     * Unlike sendKey, this never checks or restarts the worker before broadcasting.
     */
    public static void sendWidgetKey(Context context, Command key) {
        Intent intent = new Intent("a_worker_samsung_tv");
        intent.setPackage(context.getPackageName());
        intent.putExtra("cmd", "cmd_key");
        intent.putExtra("p_key", key);
        intent.putExtra("p_widget", true);
        context.sendBroadcast(intent);
    }

    public static void sendText(FragmentActivity activity, String text) {
        Intent intent = new Intent("a_worker_samsung_tv");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("cmd", "cmd_text");
        intent.putExtra("p_text", text);
        activity.sendBroadcast(intent);
    }

    /**
     * Does nothing while the default TV id is 0. Otherwise each call starts a new plain Thread
     * running WearTvListTask with the value 0.
     */
    public static void runBackgroundTask(Context context) {
        AppPreferences preferences = new AppPreferences(context);
        if (preferences.getDefaultTvId() == 0) return;
        Thread thread = new Thread(new WearTvListTask(preferences, context, 0));
        thread.start();
    }

    /**
     * p_device is added only when device is not null, so a receiver sees the extra as absent, not
     * as a default value.
     */
    public static void sendConnect(Context context, Long device) {
        Intent intent = new Intent("a_worker_samsung_tv");
        intent.setPackage(context.getPackageName());
        intent.putExtra("cmd", "cmd_connect");
        if (device != null) {
            intent.putExtra("p_device", device);
        }
        context.sendBroadcast(intent);
    }

    public static void sendDisconnect(Context context) {
        Intent intent = new Intent("a_worker_samsung_tv");
        intent.setPackage(context.getPackageName());
        intent.putExtra("cmd", "cmd_disconnect");
        context.sendBroadcast(intent);
    }

    public static void sendSourcesSet(FragmentActivity activity, String source) {
        Intent intent = new Intent("a_worker_samsung_tv");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("cmd", "cmd_sources_set");
        intent.putExtra("p_source", source);
        activity.sendBroadcast(intent);
    }

    /**
     * Goes out on "action_tv" with a "command" extra, unlike the "cmd"-based worker commands.
     */
    public static void sendFind(Context context) {
        Intent intent = new Intent("action_tv");
        intent.setPackage(context.getPackageName());
        intent.putExtra("command", "find");
        context.sendBroadcast(intent);
    }

    /**
     * Position and duration are passed as longs and the playing state as p_play; the values are
     * not checked here.
     */
    public static void sendMediaUpdate(Context context, String title, long position, long duration, boolean playing) {
        Intent intent = new Intent("action_tv");
        intent.setPackage(context.getPackageName());
        intent.putExtra("command", "media_upd");
        intent.putExtra("p_title", title);
        intent.putExtra("p_position", position);
        intent.putExtra("p_duration", duration);
        intent.putExtra("p_play", playing);
        context.sendBroadcast(intent);
    }

    /**
     * When the worker has to be restarted, the sleep broadcast is posted on the given Handler 2000
     * ms later, so the new worker gets that time before the command arrives. When the worker is
     * already running, the broadcast goes out at once.
     */
    public static void sendSleep(Context context, Handler handler) {
        if (!WorkerUtils.isWorkerRunning(context)) {
            WorkManager.getInstance(context).cancelAllWorkByTag("WorkerLgTV");
            WorkerUtils.enqueueWorker(context);

            //send broadcast later
            handler.postDelayed(() -> {
                Intent intent = new Intent("a_worker_samsung_tv");
                intent.setPackage(context.getPackageName());
                intent.putExtra("cmd", "cmd_sleep");
                context.sendBroadcast(intent);
            }, 2000L);
        } else {
            Intent intent = new Intent("a_worker_samsung_tv");
            intent.setPackage(context.getPackageName());
            intent.putExtra("cmd", "cmd_sleep");
            context.sendBroadcast(intent);
        }
    }

}
