/*
 * Finishes a hide or flip-back animation by dismissing a dialog or clearing a view's animation, as
 * chosen by the tag passed at creation.
 */
package com.elvitec.remotelgtvs.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;

/**
 * Runs when a hide or flip-back animation ends, chosen by tag. Tag 1: owner is an Activity and
 * target a Dialog, dismissed while the activity is alive. Tag 2: the same with a Fragment owner.
 * Tags 3 and 4: target is the card View of a flip-back, whose animation is cleared.
 */
public final class DismissAnimationListener implements Animation.AnimationListener {
    public final Object owner;
    public final Object target;
    public final int tag;

    public DismissAnimationListener(Object owner, Object target, int tag) {
        this.owner = owner;
        this.target = target;
        this.tag = tag;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Any tag other than 1 or 2 takes the default branch, so 3 and 4 behave alike; target must
        // then be a View, or the cast throws.
        switch (tag) {
            case 1: {
                Activity activity = (Activity) owner;
                // If the activity is already finishing, the dismiss is skipped.
                if (!activity.isFinishing()) {
                    ((Dialog) target).dismiss();
                }
                break;
            }
            case 2: {
                // getActivity returns null once the fragment is detached, hence the null check.
                Activity activity = ((Fragment) owner).getActivity();
                if (activity != null && !activity.isFinishing()) {
                    ((Dialog) target).dismiss();
                }
                break;
            }
            default:
                ((View) target).clearAnimation();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
