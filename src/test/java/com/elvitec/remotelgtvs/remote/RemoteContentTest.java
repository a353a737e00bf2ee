/*
 * Robolectric tests of the content tab, which casts phone media to the TV. A local content
 * provider registered under the media store's authority serves rows backed by real files that
 * `putMedia` writes. The tests grant the media permission through the system's result, open a
 * folder, tap a file and check what the TV received. The phone's Wi-Fi address is set to loopback.
 */
package com.elvitec.remotelgtvs.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.remotelgtvs.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;

import app.ui.ContentFragment;
import app.ui.MainFragment;

/**
 * The screen qualifier gives a phone-sized layout.
 */
@Config(qualifiers = "w411dp-h891dp")
public class RemoteContentTest extends RemoteBase {

    /** Stands in for the device's media store: one row per file put on the device's storage. */
    public static class Media extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // Passing null creates an in-memory database, so each provider instance starts empty.
            db = SQLiteDatabase.create(null);
            // Each table name matches the path segment after "external" in the media store's
            // content URIs.
            for (String table : new String[] {"images", "video", "audio"}) {
                db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _data TEXT, date_added INTEGER, _size INTEGER,"
                        + " title TEXT, artist TEXT, date_modified INTEGER, mime_type TEXT)");
            }
            return true;
        }

        // content://media/external/<table>/media[/<id>]
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A path such as external/images/media/7 has four segments, so the last one is taken
            // as the row id, replacing any caller's selection.
            if (uri.getPathSegments().size() > 3) {
                selection = "_id = ?";
                args = new String[] {uri.getLastPathSegment()};
            }
            // Segment 1 names the table, for example "images".
            return db.query(uri.getPathSegments().get(1), projection, selection, args, null, null, sort);
        }

        @Override
        public String getType(Uri uri) {
            return column(uri, "mime_type");
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The file is opened read-only at the path stored in `_data`.
            return ParcelFileDescriptor.open(new File(column(uri, "_data")), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        private String column(Uri uri, String name) {
            try (Cursor c = query(uri, new String[] {name}, null, null, null)) {
                // Returns null when no row matches the URI.
                return c.moveToFirst() ? c.getString(0) : null;
            }
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id from `insert` is appended to the table URI, giving the item's own
            // URI.
            return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(1), null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete and update change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private void putMedia(Uri table, String folder, String name, String mime, byte[] bytes) throws IOException {
        String path = app.getExternalFilesDir(null).getAbsolutePath();
        // Everything before "/Android" in the app's files path is the storage root, so the file
        // lands at, for example, root/Pictures/beach.png.
        File file = new File(path.substring(0, path.indexOf("/Android")) + "/" + folder + "/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        // `_size` is the byte count written, which the tests later compare with what the TV
        // received.
        row.put("_size", bytes.length);
        row.put("title", name);
        row.put("artist", "Band");
        row.put("mime_type", mime);
        row.put("date_added", 1);
        app.getContentResolver().insert(table, row);
    }

    private ContentFragment content;
    private RecyclerView list;

    /** The phone on Wi-Fi at this machine's address, media on its storage, the remote on the content tab. */
    private void startOnContent() throws IOException {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // A real 64 by 48 PNG is encoded so that the image has valid content.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        putMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures", "beach.png", "image/png", png.toByteArray());
        // The video and audio are zero-filled arrays of 5000 and 3000 bytes. These sizes are what
        // the TV-side checks wait for.
        putMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies", "clip.mp4", "video/mp4", new byte[5000]);
        putMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music", "song.mp3", "audio/mpeg", new byte[3000]);
        MainFragment f = (MainFragment) startRemote();
        // Page 4 of the pager is the content tab.
        f.pager.setCurrentItem(4);
        content = child(f, ContentFragment.class);
        list = view(content, R.id.CONTENT_LIST);
    }

    /** The user taps the request and allows the system's permission dialog. */
    private void allowMedia(String permission) {
        View ask = view(content, R.id.CONTENT_PERMISSION);
        assertEquals(View.VISIBLE, ask.getVisibility());
        click(ask);
        // Tapping the request starts the system permission activity for a result, and this reads
        // back that request.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(permission, names[0]);
        shadowOf(app).grantPermissions(permission);
        // The permission is granted, then a granted result is delivered for the same names, the
        // way the system's dialog would return it.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {PackageManager.PERMISSION_GRANTED}));
        idle();
        assertEquals(View.GONE, ask.getVisibility());
    }

    /** Opens the only folder of the list and taps its only file (row 0 goes back up). */
    private void openFolderAndTapFile(String folder) {
        // The list is expected to hold exactly one folder row.
        list(list, 1);
        View row = row(list, 0);
        // Storage outside /storage/emulated/0 shows as "[SD] <folder>".
        assertTrue(((TextView) row.findViewById(R.id.ITEM_TITLE)).getText().toString().endsWith(folder));
        click(row.findViewById(R.id.ITEM_LAYOUT));
        // Inside the folder there are two rows: row 0 goes back up and row 1 is the file.
        list(list, 2);
        click(row(list, 1).findViewById(R.id.ITEM_LAYOUT));
    }

    @Test
    public void imagesNeedPermissionAndCastWithPremium() throws IOException {
        startOnContent();
        allowMedia(Manifest.permission.READ_MEDIA_IMAGES);
        openFolderAndTapFile("Pictures");
        // Without premium, tapping the image shows the premium notice instead of casting.
        assertEquals(View.VISIBLE, view(content, R.id.MAIN_TV_APP_PREMIUM).getVisibility());
        // The clock runs on four seconds to show that nothing was sent to the TV.
        pass(4000);
        assertNull(tv.getShownMediaUrl());
        premium();
        // After premium, the same row is tapped again to cast.
        click(row(list, 1).findViewById(R.id.ITEM_LAYOUT));
        runUntil("the TV shows the picture", () -> tv.getShownMediaBytes() > 0);
        // The TV receives the picture typed as image/jpeg, although a PNG was stored.
        assertEquals("image/jpeg", tv.getShownMediaType());
        assertEquals("beach.png", tv.getShownMediaTitle());
        // Back up to the folders.
        click(row(list, 0).findViewById(R.id.ITEM_LAYOUT));
        list(list, 1);
    }

    @Test
    public void videoAndAudioCastThroughTheMediaServer() throws IOException {
        // Premium is granted before the start, so casting works on the first tap.
        premium();
        startOnContent();
        // The video tab asks for its own permission, separate from images.
        click(view(content, R.id.CONTENT_VIDEO));
        allowMedia(Manifest.permission.READ_MEDIA_VIDEO);
        openFolderAndTapFile("Movies");
        runUntil("the TV plays the video", () -> tv.getShownMediaBytes() == 5000);
        assertEquals("video/mp4", tv.getShownMediaType());
        click(view(content, R.id.CONTENT_AUDIO));
        allowMedia(Manifest.permission.READ_MEDIA_AUDIO);
        openFolderAndTapFile("Music");
        // The audio row shows the title and the artist on two lines.
        assertEquals("song.mp3\nBand", ((TextView) row(list, 1).findViewById(R.id.ITEM_TITLE)).getText().toString());
        runUntil("the TV plays the song", () -> tv.getShownMediaBytes() == 3000);
        assertEquals("audio/mpeg", tv.getShownMediaType());
    }
}
