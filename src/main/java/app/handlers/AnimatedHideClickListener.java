/*
 * Click handler that plays the dialog_share_hide animation on a dialog's layout and attaches a
 * DismissAnimationListener built with the activity, the dialog and mode 1, so that listener
 * receives the animation's events.
 */
package app.handlers;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivityMain;
import com.elvitec.remotelgtvs.util.DismissAnimationListener;

final public class AnimatedHideClickListener implements View.OnClickListener {

    /**
     * Selects the switch branch in onClick; both branches load the same animation and attach the
     * same kind of listener.
     */
    public final int mode;
    public final ActivityMain activity;
    public final LinearLayout layout;
    public final AlertDialog dialog;

    public AnimatedHideClickListener(ActivityMain activity, LinearLayout layout, AlertDialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {

        final ActivityMain a = activity;
        final LinearLayout l = layout;
        final AlertDialog d = dialog;

        switch (mode) {

            case 0: {
                // A fresh Animation is loaded on each click, so its listener is bound to this
                // dialog alone.
                final Animation animation = AnimationUtils.loadAnimation(a, R.anim.dialog_share_hide);
                animation.setAnimationListener(new DismissAnimationListener(a, d, 1));
                // The animation runs on the layout view, not on the dialog window itself.
                l.startAnimation(animation);
                break;
            }
            default: {
                final Animation animation = AnimationUtils.loadAnimation(a, R.anim.dialog_share_hide);
                animation.setAnimationListener(new DismissAnimationListener(a, d, 1));
                l.startAnimation(animation);
                break;
            }
        }

    }

}
