/*
 * Handles clicks in an app grid: if the premium customisation flag is set, the clicked app is
 * passed to AppHelper.sendAppOpen; otherwise a placeholder layout is shown over a blurred snapshot
 * of the image container. The id picks the fragment type the stored Fragment is cast to, and the
 * other adapter callbacks do nothing.
 */
package app.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.connectsdk.core.AppInfo;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.util.AppHelper;
import com.elvitec.remotelgtvs.util.UiUtils;

import java.util.List;

import adapters.AppAdapter;

// App list adapter: opens the clicked app, or shows the blurred overlay when the premium check fails
public final class AppInfoCallback extends AppAdapter {

    /**
     * With 0 or 1 the fragment is treated as a MainTabletFragment, and with any other value as an
     * AppsFragment; a fragment of the wrong type throws ClassCastException on the first click.
     */
    public final int id;
    public final FrameLayout imageContainer;
    public final ImageView imageView;
    public final Fragment fragment;
    public final RelativeLayout placeholderLayout;

    public AppInfoCallback(Fragment fragment, FragmentActivity activity, RelativeLayout placeholderLayout, FrameLayout imageContainer, ImageView imageView, int id) {
        super(activity, null);
        this.id = id;
        this.fragment = fragment;
        this.placeholderLayout = placeholderLayout;
        this.imageContainer = imageContainer;
        this.imageView = imageView;
    }

    @Override
    public final void onAppClick(AppInfo appInfo) {
        if (id != 0) {
            if (id != 1) {
                // A click that arrives after the fragment has detached (null activity) or while
                // its activity is finishing is dropped, with no app opened and no overlay shown.
                if (((AppsFragment) fragment).getActivity() != null && !((AppsFragment) fragment).getActivity().isFinishing()) {
                    // The premium flag is read from the application's preferences on every click,
                    // so a change takes effect on the next tap without rebuilding the adapter.
                    if (!((AppTv) ((AppsFragment) fragment).getActivity().getApplication()).getPreferences().isCustomisePremium()) {
                        placeholderLayout.setVisibility(View.VISIBLE);
                        // The container is captured as a bitmap after the placeholder is made
                        // visible, then blurred and placed into imageView.
                        Bitmap blurImage = UiUtils.blurBitmap(UiUtils.captureView(imageContainer));
                        imageView.setImageBitmap(blurImage);
                    } else {
                        AppHelper.sendAppOpen(((AppsFragment) fragment).getActivity(), appInfo);
                    }
                }
                return;
            }
            // The branches for ids 1 and 0 run the same code against a MainTabletFragment.
            if (((MainTabletFragment) fragment).getActivity() != null && !((MainTabletFragment) fragment).getActivity().isFinishing()) {
                if (!((AppTv) ((MainTabletFragment) fragment).getActivity().getApplication()).getPreferences().isCustomisePremium()) {
                    placeholderLayout.setVisibility(View.VISIBLE);
                    Bitmap blurImage = UiUtils.blurBitmap(UiUtils.captureView(imageContainer));
                    imageView.setImageBitmap(blurImage);
                } else {
                    AppHelper.sendAppOpen(((MainTabletFragment) fragment).getActivity(), appInfo);
                }
            }
            return;
        }
        if (((MainTabletFragment) fragment).getActivity() != null && !((MainTabletFragment) fragment).getActivity().isFinishing()) {
            if (!((AppTv) ((MainTabletFragment) fragment).getActivity().getApplication()).getPreferences().isCustomisePremium()) {
                placeholderLayout.setVisibility(View.VISIBLE);
                Bitmap blurImage = UiUtils.blurBitmap(UiUtils.captureView(imageContainer));
                imageView.setImageBitmap(blurImage);
            } else {
                AppHelper.sendAppOpen(((MainTabletFragment) fragment).getActivity(), appInfo);
            }
        }
    };

    /**
     * The edit and reorder callbacks do nothing in this adapter.
     */
    @Override
    public final void onEditFinished() { };

    @Override
    public final void onAppEditTap(AppInfo appInfo) { };

    @Override
    public final void onAppsReordered(List list) { };
}
