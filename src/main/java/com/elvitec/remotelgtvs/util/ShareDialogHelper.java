/*
 * Closes the share dialog, sliding its panel out first unless the device is a tablet.
 */
package com.elvitec.remotelgtvs.util;

import android.app.Dialog;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.elvitec.remotelgtvs.R;

public final class ShareDialogHelper {

    /**
     * Phones play dialog_share_hide on the panel and dismiss the dialog when it ends; tablets,
     * which never played the entrance animation, dismiss at once.
     */
    public static void hideLayoutThenDismiss(FragmentActivity activity, LinearLayout panel, Dialog dialog, boolean isTablet) {
        if (isTablet) {
            dialog.dismiss();
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.dialog_share_hide);
        // Tag 1 makes the listener dismiss the dialog when the animation ends, unless the activity
        // is finishing by then.
        animation.setAnimationListener(new DismissAnimationListener(activity, dialog, 1));
        panel.startAnimation(animation);
    }
}
