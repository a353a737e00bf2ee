/*
 * Turns presses on the volume and channel buttons into key calls on RemoteNavigationFragment, with
 * a tilt animation on the card and both swipe locks held for the length of the touch. The target
 * must sit inside a MainNavigationFragment that sits inside a MainFragment, since every branch
 * casts those two parents. Volume keys share the target's volumeEnabled flag, and channel keys
 * share channelEnabled. Volume calls need the premium customisation preference, while channel
 * calls are sent for every user.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.activity.ActivityMain;
import com.elvitec.remotelgtvs.util.FlipAnimation;

import soup.neumorphism.NeumorphCardView;
import soup.neumorphism.NeumorphImageButton;

/**
 * Press handler for the volume and channel buttons. kind 0 is volume up, 1 volume down, 2 channel
 * up, and any other value channel down. DOWN runs the action once, animates card and locks both
 * enclosing pagers. UP or CANCEL plays the return animation unless a slide-off already did, unlocks
 * the pagers and clears the enabled flag.
 */
public final class PressAnimationListener implements View.OnTouchListener {
    public final int kind;
    public final RemoteNavigationFragment target;
    public final NeumorphCardView card;
    public final NeumorphImageButton button;

    public PressAnimationListener(RemoteNavigationFragment target, NeumorphCardView card, NeumorphImageButton button, int kind) {
        this.kind = kind;
        this.target = target;
        this.card = card;
        this.button = button;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Without both parent levels the locks cannot be set, so the touch is consumed and
        // ignored.
        if (target.getParentFragment() == null || target.getParentFragment().getParentFragment() == null){
            return true;
        }
        // Every branch returns true, so the view never gets the touch for its own click handling,
        // and actions other than DOWN, UP, CANCEL and MOVE are consumed with no effect.
        switch (kind){
            case 0:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    target.volumeEnabled = true;
                    // The press animation runs the first flipAnimation argument from 0 to 10 over
                    // 200 ms. Up keys use +10 and down keys -10, and each return animation
                    // reverses that same pair.
                    Animation mAnimation = kotlin.text.ViewHelpers.flipAnimation(0.0F, 10.0F, 0.0F, 0.0F, true);
                    mAnimation.setDuration(200);
                    card.startAnimation(mAnimation);

                    ((MainFragment) target.getParentFragment().getParentFragment()).setPagerLocked(true);
                    ((MainNavigationFragment)target.getParentFragment()).applySwipeLock(true);

                    // Without premium the animation and locks still happen, but the premium dialog
                    // replaces the volume change.
                    if(((AppTv)target.getActivity().getApplication()).getPreferences().isCustomisePremium()) {

                        target.keyVolumeUp();

                    }else{
                        ((ActivityMain)target.getActivity()).showPremiumDialog();
                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Skipped when a slide-off has already played the return animation and cleared
                    // the flag, so it plays at most once per press. The release itself always
                    // unlocks both swipe locks and requests an interstitial ad, whether or not the
                    // animation plays.
                    if (target.volumeEnabled) {
                        FlipAnimation mAnimation = kotlin.text.ViewHelpers.flipAnimation(10.0F, 0.0F, 0.0F, 0.0F, true);
                        mAnimation.setDuration(200);
                        // Only return animations get the target's listener through
                        // bindAnimationListener; press animations do not.
                        target.bindAnimationListener(mAnimation, card);
                        card.startAnimation(mAnimation);
                    }

                    ((MainFragment) target.getParentFragment().getParentFragment()).setPagerLocked(false);
                    ((MainNavigationFragment)target.getParentFragment()).applySwipeLock(false);

                    ((ActivityMain)target.getActivity()).showInterstitialAd();
                    target.volumeEnabled = false;

                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Sliding outside the button's measured bounds plays the return animation and
                    // clears the flag, once. The pager locks stay on until UP or CANCEL arrives.
                    if (target.volumeEnabled && (event.getX() < 0 || event.getY() < 0 || event.getX() > button.getMeasuredWidth() || event.getY() > button.getMeasuredHeight())) {
                        FlipAnimation mAnimation = kotlin.text.ViewHelpers.flipAnimation(10.0F, 0.0F, 0.0F, 0.0F, true);
                        mAnimation.setDuration(200);
                        target.bindAnimationListener(mAnimation, card);
                        card.startAnimation(mAnimation);

                        target.volumeEnabled = false;
                    }
                }
                return true;

            // Volume down follows the kind 0 pattern with a -10 tilt, keyVolumeDown, the same
            // premium gate and the same volumeEnabled flag.
            case 1:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    target.volumeEnabled = true;
                    Animation mAnimation = kotlin.text.ViewHelpers.flipAnimation(0.0F, -10.0F, 0.0F, 0.0F, true);
                    mAnimation.setDuration(200);
                    card.startAnimation(mAnimation);

                    ((MainFragment) target.getParentFragment().getParentFragment()).setPagerLocked(true);
                    ((MainNavigationFragment)target.getParentFragment()).applySwipeLock(true);

                    if(((AppTv)target.getActivity().getApplication()).getPreferences().isCustomisePremium()) {

                        target.keyVolumeDown();

                    }else{
                        ((ActivityMain)target.getActivity()).showPremiumDialog();
                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (target.volumeEnabled) {
                        FlipAnimation mAnimation = kotlin.text.ViewHelpers.flipAnimation(-10.0F, 0.0F, 0.0F, 0.0F, true);
                        mAnimation.setDuration(200);
                        target.bindAnimationListener(mAnimation, card);
                        card.startAnimation(mAnimation);
                    }

                    ((MainFragment) target.getParentFragment().getParentFragment()).setPagerLocked(false);
                    ((MainNavigationFragment)target.getParentFragment()).applySwipeLock(false);

                    ((ActivityMain)target.getActivity()).showInterstitialAd();
                    target.volumeEnabled = false;

                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Example: on a 120-pixel-wide button, a MOVE at x = 121 or x = -1 counts as
                    // leaving, while x = 0 and x = 120 are still inside.
                    if (target.volumeEnabled && (event.getX() < 0 || event.getY() < 0 || event.getX() > button.getMeasuredWidth() || event.getY() > button.getMeasuredHeight())) {
                        FlipAnimation mAnimation = kotlin.text.ViewHelpers.flipAnimation(-10.0F, 0.0F, 0.0F, 0.0F, true);
                        mAnimation.setDuration(200);
                        target.bindAnimationListener(mAnimation, card);
                        card.startAnimation(mAnimation);

                        target.volumeEnabled = false;
                    }
                }
                return true;
            // Channel up follows the same pattern with channelEnabled and a +10 tilt, and
            // keyChannelUp runs with no premium check.
            case 2:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    target.channelEnabled = true;
                    Animation mAnimation = kotlin.text.ViewHelpers.flipAnimation(0.0F, 10.0F, 0.0F, 0.0F, true);
                    mAnimation.setDuration(200);
                    card.startAnimation(mAnimation);

                    ((MainFragment) target.getParentFragment().getParentFragment()).setPagerLocked(true);
                    ((MainNavigationFragment)target.getParentFragment()).applySwipeLock(true);

                    target.keyChannelUp();

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (target.channelEnabled) {
                        FlipAnimation mAnimation = kotlin.text.ViewHelpers.flipAnimation(10.0F, 0.0F, 0.0F, 0.0F, true);
                        mAnimation.setDuration(200);
                        target.bindAnimationListener(mAnimation, card);
                        card.startAnimation(mAnimation);
                    }

                    ((MainFragment) target.getParentFragment().getParentFragment()).setPagerLocked(false);
                    ((MainNavigationFragment)target.getParentFragment()).applySwipeLock(false);

                    ((ActivityMain)target.getActivity()).showInterstitialAd();
                    target.channelEnabled = false;

                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (target.channelEnabled && (event.getX() < 0 || event.getY() < 0 || event.getX() > button.getMeasuredWidth() || event.getY() > button.getMeasuredHeight())) {
                        FlipAnimation mAnimation = kotlin.text.ViewHelpers.flipAnimation(10.0F, 0.0F, 0.0F, 0.0F, true);
                        mAnimation.setDuration(200);
                        target.bindAnimationListener(mAnimation, card);
                        card.startAnimation(mAnimation);

                        target.channelEnabled = false;
                    }
                }
                return true;

            // Any kind other than 0, 1 or 2 is channel down, with a -10 tilt and keyChannelDown.
            default:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    target.channelEnabled = true;
                    Animation mAnimation = kotlin.text.ViewHelpers.flipAnimation(0.0F, -10.0F, 0.0F, 0.0F, true);
                    mAnimation.setDuration(200);
                    card.startAnimation(mAnimation);

                    ((MainFragment) target.getParentFragment().getParentFragment()).setPagerLocked(true);
                    ((MainNavigationFragment)target.getParentFragment()).applySwipeLock(true);

                    target.keyChannelDown();

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (target.channelEnabled) {
                        FlipAnimation mAnimation = kotlin.text.ViewHelpers.flipAnimation(-10.0F, 0.0F, 0.0F, 0.0F, true);
                        mAnimation.setDuration(200);
                        target.bindAnimationListener(mAnimation, card);
                        card.startAnimation(mAnimation);
                    }

                    ((MainFragment) target.getParentFragment().getParentFragment()).setPagerLocked(false);
                    ((MainNavigationFragment)target.getParentFragment()).applySwipeLock(false);

                    ((ActivityMain)target.getActivity()).showInterstitialAd();
                    target.channelEnabled = false;

                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Clearing channelEnabled here also affects the channel-up key, which reads
                    // the same flag.
                    if (target.channelEnabled && (event.getX() < 0 || event.getY() < 0 || event.getX() > button.getMeasuredWidth() || event.getY() > button.getMeasuredHeight())) {
                        FlipAnimation mAnimation = kotlin.text.ViewHelpers.flipAnimation(-10.0F, 0.0F, 0.0F, 0.0F, true);
                        mAnimation.setDuration(200);
                        target.bindAnimationListener(mAnimation, card);
                        card.startAnimation(mAnimation);

                        target.channelEnabled = false;
                    }
                }
                return true;
        }
    }
}
