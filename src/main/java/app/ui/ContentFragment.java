/*
 * Shows the device's images, videos or audio in a three-column grid. It shows either a list of
 * folders holding media of the selected type, or the files directly inside one chosen folder.
 * loadContent checks the read permission for the current mediaType, queries MediaStore according
 * to showFolders and folderPath, and hands the result to the shared MediaGridItem adapter. The
 * tab, permission and item listeners change those fields and call back into it. updateTabs
 * highlights the tab matching mediaType, and onCreateView resets that state, builds the adapter
 * before the first load and registers a broadcast receiver that onDestroyView unregisters.
 */
package app.ui;

import android.Manifest;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.remotelgtvs.R;
import app.events.CustomerInfoCallback;
import app.handlers.NoOpClickListener;
import com.elvitec.remotelgtvs.struct.MediaType;
import com.elvitec.remotelgtvs.struct.str_content;

import java.io.File;
import java.util.ArrayList;

public class ContentFragment extends Fragment
{
    /**
     * Selects the permission checked, the MediaStore collection queried and the tab highlighted;
     * onCreateView resets it to images.
     */
    public MediaType mediaType = MediaType.TYPE_IMAGE;
    /**
     * True lists one entry per folder containing media; false lists the files directly inside
     * folderPath, which is only read in that mode.
     */
    public boolean showFolders = true;
    public String folderPath   = null;

    public RelativeLayout contentView;
    public RecyclerView listView;
    public ImageView permissionView;

    public TextView imagesTab, videoTab, audioTab;

    public MediaGridItem adapter;

    public GridLayoutManager layoutManager;

    /**
     * Registered for the "action_tv" broadcast in onCreateView and unregistered in onDestroyView.
     */
    public MediaUpdateReceiver tvReceiver;

    /**
     * Registered as a field initializer so the launcher exists before the fragment is created, as
     * the Activity Result API requires; the result goes to a CustomerInfoCallback holding this
     * fragment.
     */
    public final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), new CustomerInfoCallback(this));

    /**
     * Rebuilds adapter.items for the current mediaType, showFolders and folderPath, then rebinds
     * the adapter. It does nothing without a live activity, and it reads permissionView, adapter
     * and listView, so it must not run before onCreateView has assigned them.
     */
    public void loadContent() {
        if(getActivity() != null && !getActivity().isFinishing()) {
            // From Android 13 each media type has its own read permission, so only the one for
            // mediaType is checked; older versions use READ_EXTERNAL_STORAGE for all three. When
            // it is missing, the permission view is shown, the grid is emptied with items set to
            // null, and the method returns before any query.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                switch (mediaType) {
                    case TYPE_IMAGE:
                        if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                            permissionView.setVisibility(View.VISIBLE);
                            adapter.items = null;
                            adapter.isRoot = true;
                            adapter.notifyDataSetChanged();
                            return;
                        } else {
                            permissionView.setVisibility(View.GONE);
                        }
                        break;
                    case TYPE_VIDEO:
                        if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
                            permissionView.setVisibility(View.VISIBLE);
                            adapter.items = null;
                            adapter.isRoot = true;
                            adapter.notifyDataSetChanged();
                            return;
                        } else {
                            permissionView.setVisibility(View.GONE);
                        }
                        break;
                    case TYPE_AUDIO:
                        if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                            permissionView.setVisibility(View.VISIBLE);
                            adapter.items = null;
                            adapter.isRoot = true;
                            adapter.notifyDataSetChanged();
                            return;
                        } else {
                            permissionView.setVisibility(View.GONE);
                        }
                        break;
                }
            } else {
                if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    permissionView.setVisibility(View.VISIBLE);
                    adapter.items = null;
                    adapter.isRoot = true;
                    adapter.notifyDataSetChanged();
                    return;
                } else {
                    permissionView.setVisibility(View.GONE);
                }
            }
            ArrayList<str_content> contents;
            if(showFolders) {
                Context context = getActivity();
                contents = new ArrayList<>();
                ArrayList<File> folders = new ArrayList<>();
                // The images collection is the fallback; only audio and video override it.
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                switch (mediaType) {
                    case TYPE_AUDIO:
                        uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case TYPE_VIDEO:
                        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        break;
                    default:
                        break;
                }
                // Each entry is an app-specific directory on one storage volume, or null for a
                // volume that is not available; nulls are skipped below.
                File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(context, null);
                if(externalFilesDirs.length == 0) {
                    externalFilesDirs = ContextCompat.getExternalFilesDirs(context, null);
                }
                // Restrict the query to the roots of every mounted storage volume
                String selection = "";
                for(int index = 0; index < externalFilesDirs.length; index++) {
                    File file = externalFilesDirs[index];
                    if(file != null) {
                        String absolutePath = file.getAbsolutePath();
                        // Cutting at "/Android" leaves the volume root:
                        // "/storage/emulated/0/Android/data/x/files" gives "/storage/emulated/0"
                        // and adds the clause "_data like '/storage/emulated/0%' ", joined to
                        // earlier clauses with OR.
                        String storageRoot  = absolutePath.substring(0, absolutePath.indexOf("/Android"));
                        selection = selection + (selection.length() > 0 ? " OR " : "") + "_data like '" + storageRoot + "%' ";
                    }
                }
                // Only _data is read below, and no sort order is given, so folders appear in the
                // order the provider returns their first file.
                String[] projection = {"_data", "date_added", "_size"};
                // try-with-resources closes the cursor; any exception is printed and the folders
                // gathered so far are still shown.
                try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, null, null)) {
                    if(cursor != null) {
                        if(cursor.moveToFirst()) {
                            do {
                                // One entry per distinct parent folder
                                File file = new File(cursor.getString(cursor.getColumnIndex("_data")));
                                // File.equals compares paths, so a folder already listed is
                                // skipped; the lookup is linear in the number of folders found.
                                if(!folders.contains(file.getParentFile())) {
                                    folders.add(file.getParentFile());
                                    contents.add(new str_content(file.getParentFile().getName(), null, file.getParentFile().getAbsolutePath(), null, null, null));
                                }
                            } while (cursor.moveToNext());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Context context = getActivity();
                contents = new ArrayList<>();
                // uri is the collection queried, while contentUri builds each item's content URI;
                // both default to images.
                Uri contentUri = MediaStore.Images.Media.getContentUri("external");
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                switch (mediaType) {
                    case TYPE_IMAGE:
                        contentUri = MediaStore.Images.Media.getContentUri("external");
                        break;
                    case TYPE_AUDIO:
                        uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        contentUri = MediaStore.Audio.Media.getContentUri("external");
                        break;
                    case TYPE_VIDEO:
                        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        contentUri = MediaStore.Video.Media.getContentUri("external");
                        break;
                    default:
                        break;
                }
                // Only direct children of the selected folder
                Cursor cursor = context.getContentResolver().query(uri,
                        new String[]{"_data", "date_added", "_size", "_id", "title",
                                mediaType == MediaType.TYPE_AUDIO ? "artist" : "date_modified", "mime_type"},
                        "_data LIKE ? AND _data NOT LIKE ? ",
                        new String[]{folderPath + "/%", folderPath + "/%/%"},
                        "date_added DESC ");
                // The two patterns keep direct children only: with folderPath
                // "/storage/emulated/0/DCIM", ".../DCIM/a.jpg" matches the first and not the
                // second, while ".../DCIM/Camera/b.jpg" matches both and is excluded. Rows come
                // newest first by date_added, and a null or empty cursor adds no files.
                if(cursor != null && cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        long id          = cursor.getLong(cursor.getColumnIndex("_id"));
                        String title     = cursor.getString(cursor.getColumnIndex("title"));
                        // The projection holds artist only for audio and date_modified otherwise,
                        // so for images and video the index is -1 and artist stays null.
                        String artist    = cursor.getColumnIndex("artist") == -1 ? null : cursor.getString(cursor.getColumnIndex("artist"));
                        String data      = cursor.getString(cursor.getColumnIndex("_data"));
                        String dateAdded = cursor.getString(cursor.getColumnIndex("date_added"));
                        String size      = cursor.getString(cursor.getColumnIndex("_size"));
                        contents.add(new str_content(title, artist, contentUri.toString() + "/" + id, dateAdded, size, data));
                    } while (cursor.moveToNext());
                    cursor.close();
                } else if(cursor != null) {
                    cursor.close();
                }
                // Entry for going back up to the folder list
                contents.add(0, new str_content("...", "", "", "", "", ""));
            }
            // isRoot is true for the folder list and false for a file list, and a file list always
            // starts with the "..." entry, even when no files were found.
            adapter.items       = contents;
            adapter.isRoot = showFolders;

            adapter.notifyDataSetChanged();
            // The adapter is set again on every load, and on the first call from onCreateView this
            // is what attaches it to the grid.
            listView.setAdapter(adapter);
        }
    }

    /**
     * Resets all three tabs to the unselected drawable and color, then marks only the one matching
     * mediaType, so exactly one tab ends up active.
     */
    public void updateTabs() {
        if(getActivity() != null && !getActivity().isFinishing()) {
            imagesTab.setBackgroundResource(R.drawable.main_tab_selector);
            imagesTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_tab_text));

            videoTab.setBackgroundResource(R.drawable.main_tab_selector);
            videoTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_tab_text));

            audioTab.setBackgroundResource(R.drawable.main_tab_selector);
            audioTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_tab_text));

            switch (mediaType) {
                case TYPE_IMAGE:
                    imagesTab.setBackgroundResource(R.drawable.main_tab_active);
                    imagesTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_tab_text_active));
                    break;
                case TYPE_VIDEO:
                    videoTab.setBackgroundResource(R.drawable.main_tab_active);
                    videoTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_tab_text_active));
                    break;
                case TYPE_AUDIO:
                    audioTab.setBackgroundResource(R.drawable.main_tab_active);
                    audioTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_tab_text_active));
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main_content, parent, false);

        // Each new view starts on the image folder list, whatever values a previous view left
        // behind.
        mediaType      = MediaType.TYPE_IMAGE;
        showFolders    = true;
        folderPath     = null;

        contentView     = v.findViewById(R.id.CONTENT_VIEW);
        permissionView  = v.findViewById(R.id.CONTENT_PERMISSION);

        listView         = v.findViewById(R.id.CONTENT_LIST);
        layoutManager    = new GridLayoutManager(getActivity(), 3);
        listView.setLayoutManager(layoutManager);

        imagesTab         = v.findViewById(R.id.CONTENT_IMAGES);
        videoTab          = v.findViewById(R.id.CONTENT_VIDEO);
        audioTab          = v.findViewById(R.id.CONTENT_AUDIO);

        RelativeLayout contentPremium  = v.findViewById(R.id.MAIN_TV_CONTENT_PREMIUM);
        RelativeLayout appPremium      = v.findViewById(R.id.MAIN_TV_APP_PREMIUM);
        ImageView appPremiumImage      = v.findViewById(R.id.MAIN_TV_APP_PREMIUM_IMAGE);
        TextView appPremiumBuy         = v.findViewById(R.id.MAIN_TV_APP_PREMIUM_BUY);
        TextView appPremiumTitle       = v.findViewById(R.id.MAIN_TV_APP_PREMIUM_TITLE);

        // The title is the four strings joined by single spaces, with the main_content string
        // lowercased.
        appPremiumTitle.setText(getString(R.string.the_feature)+" "+getString(R.string.main_content).toLowerCase()+" "+getString(R.string.is_available_in_the_version)+" "+getString(R.string.Premium));

        // The adapter must exist before loadContent runs below, since loadContent writes its
        // items; it also receives the premium views found above.
        adapter = new MediaGridItem(this, getActivity(), mediaType, appPremium, contentPremium, appPremiumImage);

        contentView.setVisibility(View.VISIBLE);
        permissionView.setVisibility(View.GONE);
        loadContent();

        // The tabs and the buy button share ActionClickListener with modes 0 to 3, and the
        // permission view uses mode 4.
        imagesTab.setOnClickListener(new ActionClickListener(this, 0));
        videoTab.setOnClickListener(new ActionClickListener(this, 1));
        audioTab.setOnClickListener(new ActionClickListener(this, 2));
        appPremiumBuy.setOnClickListener(new ActionClickListener(this, 3));
        appPremium.setOnClickListener(new NoOpClickListener(4));
        permissionView.setOnClickListener(new ActionClickListener(this, 4));

        tvReceiver = new MediaUpdateReceiver();
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering "action_tv" to this receiver;
        // each registration here is paired with the unregister in onDestroyView.
        ContextCompat.registerReceiver(getActivity(), tvReceiver, new IntentFilter("action_tv"), ContextCompat.RECEIVER_NOT_EXPORTED);

        return v;
    }

    @Override
    public void onDestroyView() {
        // Any exception from unregistering, such as one for a receiver that is not registered, is
        // ignored so that super.onDestroyView always runs.
        try {
            if(getActivity() != null) {
                getActivity().unregisterReceiver(tvReceiver);
            }
        } catch (Exception e) { }
        super.onDestroyView();
    }
}
