/*
 * Configures a ContentAdapter as a root-level grid for one media type, with no items yet. It keeps
 * the fragment and the three views it was built with, and sizes items from the screen: each grid
 * cell is a third of the display width, and audio rows are 64 dp tall.
 */
package app.ui;

import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.struct.MediaType;

import adapters.ContentAdapter;

public final class MediaGridItem extends ContentAdapter {
    public final ContentFragment listener;
    public final RelativeLayout rightLayout, leftLayout;
    public final ImageView thumbnail;

    public MediaGridItem(ContentFragment listener, FragmentActivity activity, MediaType mediaType, RelativeLayout leftLayout, RelativeLayout rightLayout, ImageView thumbnail) {
        super();
        this.listener = listener;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.thumbnail = thumbnail;
        super.items = null;
        super.isRoot = true;
        super.mediaType = mediaType;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Integer division drops the remainder: a 1080-pixel-wide screen gives 360 px per item,
        // and a 1000-pixel one gives 333.
        super.itemSize = dm.widthPixels / 3;
        super.audioItemHeight = (int) ((AppTv) activity.getApplication()).getUtils().dpToPx(64);
    }
}
