/*
 * Handles taps on the media tabs, the premium entry and the storage permission request of a
 * ContentFragment, choosing the branch by the action code given at construction. Codes 0 to 2
 * reset the fragment to its folder list for images, videos or audio and reload it. Code 3 opens
 * the premium dialog on the host activity, and any other code asks for storage access.
 */
package app.ui;

import android.Manifest;
import android.os.Build;
import android.view.View;

import com.elvitec.remotelgtvs.activity.ActivityMain;
import com.elvitec.remotelgtvs.struct.MediaType;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Fixed per listener: 0 images, 1 videos, 2 audio, 3 premium, and any other value means the
     * permission request.
     */
    public final int action;
    public final ContentFragment fragment;

    public ActionClickListener(ContentFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: // images
                // Goes back to the folder level by turning showFolders on and clearing folderPath
                // before the reload.
                fragment.showFolders = true;
                fragment.folderPath = null;
                fragment.mediaType = MediaType.TYPE_IMAGE;
                // Images and videos use a three-column grid; audio in case 2 uses a single column.
                fragment.layoutManager.setSpanCount(3);
                // The adapter's type is set before notifyDataSetChanged so the rebind sees the new
                // type.
                fragment.adapter.mediaType = MediaType.TYPE_IMAGE;
                fragment.adapter.notifyDataSetChanged();
                fragment.updateTabs();
                fragment.loadContent();
                break;
            case 1: // videos
                fragment.showFolders = true;
                fragment.folderPath = null;
                fragment.mediaType = MediaType.TYPE_VIDEO;
                fragment.layoutManager.setSpanCount(3);
                fragment.adapter.mediaType = MediaType.TYPE_VIDEO;
                fragment.adapter.notifyDataSetChanged();
                fragment.updateTabs();
                fragment.loadContent();
                break;
            case 2: // music
                fragment.showFolders = true;
                fragment.folderPath = null;
                fragment.mediaType = MediaType.TYPE_AUDIO;
                fragment.adapter.mediaType = MediaType.TYPE_AUDIO;
                fragment.adapter.notifyDataSetChanged();
                fragment.layoutManager.setSpanCount(1);
                fragment.updateTabs();
                fragment.loadContent();
                break;
            case 3: // premium
                // Does nothing if the fragment is detached or its activity is finishing; otherwise
                // the host is cast to ActivityMain.
                if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) return;
                ((ActivityMain) fragment.getActivity()).performHapticFeedback();
                ((ActivityMain) fragment.getActivity()).showPremiumDialog();
                break;
            default: // storage permission for the current media type
                // From Android 13 (TIRAMISU), media reads use per-type permissions, so the request
                // follows fragment.mediaType, and a type other than the three listed launches
                // nothing. Older versions ask for READ_EXTERNAL_STORAGE whatever the type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    switch (fragment.mediaType) {
                        case TYPE_IMAGE:
                            fragment.permissionLauncher.launch(Manifest.permission.READ_MEDIA_IMAGES);
                            break;
                        case TYPE_VIDEO:
                            fragment.permissionLauncher.launch(Manifest.permission.READ_MEDIA_VIDEO);
                            break;
                        case TYPE_AUDIO:
                            fragment.permissionLauncher.launch(Manifest.permission.READ_MEDIA_AUDIO);
                            break;
                        default:
                            break;
                    }
                } else {
                    fragment.permissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                break;
        }
    }
}
