/*
 * Connects the favorite-apps grid to app behavior through the callbacks AppAdapter fires when the
 * user opens an app, asks to delete one, reorders the list or finishes editing. Each handler first
 * checks that the owning fragment still has an activity that is not finishing. It then reads the
 * premium flag or the current TV id from the application preferences. Non-premium users get the
 * premium dialog instead of adding a fourth app, and a blurred overlay instead of opening an app.
 * Adding apps pushes AppsListFragment into either the dialog frame or the main frame, chosen by
 * isDialog.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.connectsdk.core.AppInfo;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivityMain;
import adapters.AppAdapter;
import com.elvitec.remotelgtvs.util.AppHelper;
import com.elvitec.remotelgtvs.util.UiUtils;

import java.util.List;

public final class AppListAdapter extends AppAdapter {
    /**
     * Owning fragment, used for its activity, its strings and its parent fragment; every callback
     * depends on it being attached.
     */
    public final AppListFragment f;
    public final RelativeLayout premiumLayout;
    public final FrameLayout blurLayout;
    public final ImageView premiumImage;
    /**
     * Selects the add-apps container: DIALOG_FRAME through the parent fragment's manager when
     * true, MAIN_FRAME through the activity's manager when false.
     */
    public final boolean isDialog;

    public AppListAdapter(AppListFragment f, FragmentActivity activity, List appArrayList, RelativeLayout premiumLayout, FrameLayout blurLayout, ImageView premiumImage, boolean isDialog) {
        super(activity, appArrayList);
        this.f = f;
        this.premiumLayout = premiumLayout;
        this.blurLayout = blurLayout;
        this.premiumImage = premiumImage;
        this.isDialog = isDialog;
    }

    @Override
    public final void onEditFinished() {
        // A parent fragment is required in both branches, even though only the dialog branch uses
        // it.
        if (null != f.getActivity() && !f.getActivity().isFinishing() && null != f.getParentFragment()) {
            if (!((AppTv) f.getActivity().getApplication()).getPreferences().isCustomisePremium()) {
                // With 3 items a non-premium user can still add apps; with 4 or more the premium
                // dialog opens and no fragment is pushed.
                if (getItemCount() > 3) {
                    ((ActivityMain) f.getActivity()).showPremiumDialog();
                    return;
                }
            }
            if (isDialog) {
                // The parent fragment's own parent manager hosts DIALOG_FRAME, so the replacement
                // goes there and not into the activity.
                FragmentTransaction fts = f.getParentFragment().getParentFragmentManager().beginTransaction();
                Bundle args = new Bundle();
                args.putBoolean("isDialog", true);
                // This local f hides the field f, so from here on f means the new fragment; the
                // field is reachable only as this.f.
                Fragment f = new AppsListFragment();
                f.setArguments(args);
                // The shared tag and back-stack name let back return to the favorites grid;
                // commitAllowingStateLoss lets the commit go through after the activity's state
                // has been saved.
                fts.replace(R.id.DIALOG_FRAME, f, "f_main_app_add").addToBackStack("f_main_app_add").commitAllowingStateLoss();
            } else {
                FragmentTransaction fts = f.getActivity().getSupportFragmentManager().beginTransaction();
                Bundle args = new Bundle();
                args.putBoolean("isDialog", false);
                Fragment f = new AppsListFragment();
                f.setArguments(args);
                fts.replace(R.id.MAIN_FRAME, f, "f_main_app_add").addToBackStack("f_main_app_add").commitAllowingStateLoss();
            }
        }
    }

    @Override
    public final void onAppClick(AppInfo appInfo) {
        if (null != f.getActivity() && !f.getActivity().isFinishing()) {
            if (!((AppTv) f.getActivity().getApplication()).getPreferences().isCustomisePremium()) {
                // Non-premium users get the premium overlay over a blurred snapshot of the list
                premiumLayout.setVisibility(View.VISIBLE);
                // The overlay is made visible first, then the blur container is captured and
                // blurred, and the result becomes the image behind the premium prompt.
                Bitmap blurred = UiUtils.blurBitmap(UiUtils.captureView(blurLayout));
                premiumImage.setImageBitmap(blurred);
            } else {
                // Only premium users reach this call, which asks the TV to open the app.
                AppHelper.sendAppOpen(f.getActivity(), appInfo);
            }
        }
    }

    @Override
    public final void onAppEditTap(AppInfo appInfo) {
        if (null != f.getActivity() && !f.getActivity().isFinishing()) {
            // Delete confirmation titled with the app's name; the positive listener receives this
            // adapter and the app, and the negative button only closes the dialog.
            Dialog di = (new AlertDialog.Builder(f.getActivity())).setTitle(R.string.favorite_dialog_delete_title).setMessage(f.getString(R.string.favorite_dialog_delete_text, appInfo.getName())).setPositiveButton(R.string.favorite_dialog_delete_ok, new AlertDialogClickListener(this, appInfo, 1)).setNegativeButton(R.string.favorite_dialog_delete_cancel, null).create();
            if (!isDialog) {
                DisplayMetrics dm = new DisplayMetrics();
                f.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

                // The screen height is converted to dp; at 790 dp or less (for example 720 dp) the
                // dialog window hides the navigation bar in sticky immersive mode, and only when
                // the list is not shown inside a dialog.
                if ((int) ((AppTv) f.getActivity().getApplication()).getUtils().pxToDp(dm.heightPixels) <= 790) {
                    di.getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
            }
            di.show();
            // The dismiss listener is attached after show(), so it only applies to this dialog
            // instance.
            di.setOnDismissListener(new DismissListener(this, 1));
        }
    }

    @Override
    public final void onAppsReordered(List favoritesList) {
        if (null != f.getActivity() && !f.getActivity().isFinishing()) {
            // The new order is saved under the current TV id, so each TV keeps its own favorites
            // order.
            long profileId = ((AppTv) f.getActivity().getApplication()).getPreferences().getCurrentTvId();
            ((AppTv) f.getActivity().getApplication()).getPreferences().saveApps(profileId, favoritesList);
        }
    }
}
