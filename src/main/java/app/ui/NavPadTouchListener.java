/*
 * Handles touches on the remote's navigation pad, and the mode given at construction picks which
 * control a listener serves. Modes 0 to 3 are the left, right, top and bottom arrows: a press
 * tilts navigationCard with a flip animation, sets commandsEnabled and calls the fragment's
 * matching press method, and the tilt is undone on release or when the finger leaves the button.
 * Mode 4 is the centre button, which sends ENTER only on a release inside it. Any other mode is a
 * touchpad that turns drags into pointer moves and short taps into clicks. Every mode keeps its
 * state in fields of the shared MainNavigationFragment and locks the parent MainFragment's pager
 * for the length of a gesture.
 */
package app.ui;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.activity.ActivityMain;
import com.elvitec.remotelgtvs.struct.Command;
import com.elvitec.remotelgtvs.util.AppHelper;
import com.elvitec.remotelgtvs.util.FlipAnimation;

public final class NavPadTouchListener implements View.OnTouchListener {
    /**
     * Picks the branch in onTouch: 0 left, 1 right, 2 top, 3 bottom, 4 centre, and any other value
     * the touchpad.
     */
    public final int mode;
    /**
     * Holds all gesture state (commandsEnabled, touch coordinates, the swipe and active flags), so
     * every listener built on the same fragment shares it.
     */
    public final MainNavigationFragment fragment;

    public NavPadTouchListener(MainNavigationFragment mainNavigationFragment, int i) {
        this.mode = i;
        this.fragment = mainNavigationFragment;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.mode) {
            case 0:
                final MainNavigationFragment mainNavigationFragment = this.fragment;
                if (mainNavigationFragment.getParentFragment() != null) {
                    // The pager stays locked from down to up or cancel, so a horizontal slide on
                    // the pad does not change pages.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        // commandsEnabled marks an arrow gesture that is still live; the release
                        // and leave branches below read it so the tilt-back animation plays once
                        // per press.
                        mainNavigationFragment.commandsEnabled = true;
                        ((MainFragment) mainNavigationFragment.getParentFragment()).setPagerLocked(true);
                        // The press tilt starts without a listener, unlike the release and leave
                        // animations, which go through setFlipAnimationListener.
                        Animation pressAnimation = kotlin.text.ViewHelpers.flipAnimation(0.0f, 0.0f, 0.0f, -5.0f, true);
                        pressAnimation.setDuration(200L);
                        mainNavigationFragment.navigationCard.startAnimation(pressAnimation);
                        // Only the down event calls the press method; the move and up events never
                        // send a left command themselves.
                        mainNavigationFragment.pressLeft();
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        ((MainFragment) mainNavigationFragment.getParentFragment()).setPagerLocked(false);
                        // This is false when the finger has already slid off the button, because
                        // the move branch then played the tilt-back and cleared the flag.
                        if (mainNavigationFragment.commandsEnabled) {
                            FlipAnimation releaseAnimation = kotlin.text.ViewHelpers.flipAnimation(0.0f, 0.0f, -5.0f, 0.0f, true);
                            releaseAnimation.setDuration(200L);
                            mainNavigationFragment.setFlipAnimationListener(releaseAnimation, mainNavigationFragment.navigationCard);
                            mainNavigationFragment.navigationCard.startAnimation(releaseAnimation);
                        }
                        ((ActivityMain) mainNavigationFragment.getActivity()).showInterstitialAd();
                        // Cleared last, so a later move or a second up cannot replay the release.
                        mainNavigationFragment.commandsEnabled = false;
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && mainNavigationFragment.commandsEnabled && (motionEvent.getX() < 0.0f || motionEvent.getY() < 0.0f || motionEvent.getX() > mainNavigationFragment.leftButton.getMeasuredWidth() || motionEvent.getY() > mainNavigationFragment.leftButton.getMeasuredHeight())) {
                        FlipAnimation leaveAnimation = kotlin.text.ViewHelpers.flipAnimation(0.0f, 0.0f, -5.0f, 0.0f, true);
                        leaveAnimation.setDuration(200L);
                        mainNavigationFragment.setFlipAnimationListener(leaveAnimation, mainNavigationFragment.navigationCard);
                        mainNavigationFragment.navigationCard.startAnimation(leaveAnimation);
                        mainNavigationFragment.commandsEnabled = false;
                    }
                }
                return true;
            // Same flow as the left arrow, using rightButton's bounds, pressRight and tilt values
            // of the opposite sign.
            case 1:
                final MainNavigationFragment mainNavigationFragment2 = this.fragment;
                if (mainNavigationFragment2.getParentFragment() != null) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        mainNavigationFragment2.commandsEnabled = true;
                        ((MainFragment) mainNavigationFragment2.getParentFragment()).setPagerLocked(true);
                        Animation pressAnimation = kotlin.text.ViewHelpers.flipAnimation(0.0f, 0.0f, 0.0f, 5.0f, true);
                        pressAnimation.setDuration(200L);
                        mainNavigationFragment2.navigationCard.startAnimation(pressAnimation);
                        mainNavigationFragment2.pressRight();
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        ((MainFragment) mainNavigationFragment2.getParentFragment()).setPagerLocked(false);
                        if (mainNavigationFragment2.commandsEnabled) {
                            FlipAnimation releaseAnimation = kotlin.text.ViewHelpers.flipAnimation(0.0f, 0.0f, 5.0f, 0.0f, true);
                            releaseAnimation.setDuration(200L);
                            mainNavigationFragment2.setFlipAnimationListener(releaseAnimation, mainNavigationFragment2.navigationCard);
                            mainNavigationFragment2.navigationCard.startAnimation(releaseAnimation);
                        }
                        ((ActivityMain) mainNavigationFragment2.getActivity()).showInterstitialAd();
                        mainNavigationFragment2.commandsEnabled = false;
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && mainNavigationFragment2.commandsEnabled && (motionEvent.getX() < 0.0f || motionEvent.getY() < 0.0f || motionEvent.getX() > mainNavigationFragment2.rightButton.getMeasuredWidth() || motionEvent.getY() > mainNavigationFragment2.rightButton.getMeasuredHeight())) {
                        FlipAnimation leaveAnimation = kotlin.text.ViewHelpers.flipAnimation(0.0f, 0.0f, 5.0f, 0.0f, true);
                        leaveAnimation.setDuration(200L);
                        mainNavigationFragment2.setFlipAnimationListener(leaveAnimation, mainNavigationFragment2.navigationCard);
                        mainNavigationFragment2.navigationCard.startAnimation(leaveAnimation);
                        mainNavigationFragment2.commandsEnabled = false;
                    }
                }
                return true;
            // Same flow for the top arrow, checked against topButton's bounds and calling
            // pressTop.
            case 2:
                final MainNavigationFragment mainNavigationFragment3 = this.fragment;
                if (mainNavigationFragment3.getParentFragment() != null) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        mainNavigationFragment3.commandsEnabled = true;
                        ((MainFragment) mainNavigationFragment3.getParentFragment()).setPagerLocked(true);
                        Animation pressAnimation = kotlin.text.ViewHelpers.flipAnimation(0.0f, 5.0f, 0.0f, 0.0f, true);
                        pressAnimation.setDuration(200L);
                        mainNavigationFragment3.navigationCard.startAnimation(pressAnimation);
                        mainNavigationFragment3.pressTop();
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        ((MainFragment) mainNavigationFragment3.getParentFragment()).setPagerLocked(false);
                        if (mainNavigationFragment3.commandsEnabled) {
                            FlipAnimation releaseAnimation = kotlin.text.ViewHelpers.flipAnimation(5.0f, 0.0f, 0.0f, 0.0f, true);
                            releaseAnimation.setDuration(200L);
                            mainNavigationFragment3.setFlipAnimationListener(releaseAnimation, mainNavigationFragment3.navigationCard);
                            mainNavigationFragment3.navigationCard.startAnimation(releaseAnimation);
                        }
                        ((ActivityMain) mainNavigationFragment3.getActivity()).showInterstitialAd();
                        mainNavigationFragment3.commandsEnabled = false;
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && mainNavigationFragment3.commandsEnabled && (motionEvent.getX() < 0.0f || motionEvent.getY() < 0.0f || motionEvent.getX() > mainNavigationFragment3.topButton.getMeasuredWidth() || motionEvent.getY() > mainNavigationFragment3.topButton.getMeasuredHeight())) {
                        FlipAnimation leaveAnimation = kotlin.text.ViewHelpers.flipAnimation(5.0f, 0.0f, 0.0f, 0.0f, true);
                        leaveAnimation.setDuration(200L);
                        mainNavigationFragment3.setFlipAnimationListener(leaveAnimation, mainNavigationFragment3.navigationCard);
                        mainNavigationFragment3.navigationCard.startAnimation(leaveAnimation);
                        mainNavigationFragment3.commandsEnabled = false;
                    }
                }
                return true;
            // Same flow for the bottom arrow, using bottomButton's bounds, pressBottom and the top
            // arrow's tilt values negated.
            case 3:
                final MainNavigationFragment mainNavigationFragment4 = this.fragment;
                if (mainNavigationFragment4.getParentFragment() != null) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        mainNavigationFragment4.commandsEnabled = true;
                        ((MainFragment) mainNavigationFragment4.getParentFragment()).setPagerLocked(true);
                        Animation pressAnimation = kotlin.text.ViewHelpers.flipAnimation(0.0f, -5.0f, 0.0f, 0.0f, true);
                        pressAnimation.setDuration(200L);
                        mainNavigationFragment4.navigationCard.startAnimation(pressAnimation);
                        mainNavigationFragment4.pressBottom();
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        ((MainFragment) mainNavigationFragment4.getParentFragment()).setPagerLocked(false);
                        if (mainNavigationFragment4.commandsEnabled) {
                            FlipAnimation releaseAnimation = kotlin.text.ViewHelpers.flipAnimation(-5.0f, 0.0f, 0.0f, 0.0f, true);
                            releaseAnimation.setDuration(200L);
                            mainNavigationFragment4.setFlipAnimationListener(releaseAnimation, mainNavigationFragment4.navigationCard);
                            mainNavigationFragment4.navigationCard.startAnimation(releaseAnimation);
                        }
                        ((ActivityMain) mainNavigationFragment4.getActivity()).showInterstitialAd();
                        mainNavigationFragment4.commandsEnabled = false;
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && mainNavigationFragment4.commandsEnabled && (motionEvent.getX() < 0.0f || motionEvent.getY() < 0.0f || motionEvent.getX() > mainNavigationFragment4.bottomButton.getMeasuredWidth() || motionEvent.getY() > mainNavigationFragment4.bottomButton.getMeasuredHeight())) {
                        FlipAnimation leaveAnimation = kotlin.text.ViewHelpers.flipAnimation(-5.0f, 0.0f, 0.0f, 0.0f, true);
                        leaveAnimation.setDuration(200L);
                        mainNavigationFragment4.setFlipAnimationListener(leaveAnimation, mainNavigationFragment4.navigationCard);
                        mainNavigationFragment4.navigationCard.startAnimation(leaveAnimation);
                        mainNavigationFragment4.commandsEnabled = false;
                    }
                }
                return true;
            // Centre button: nothing is sent on down, and the position where the finger lifts
            // decides whether ENTER goes out. This branch does not use the commandsEnabled flag.
            case 4:
                MainNavigationFragment mainNavigationFragment5 = this.fragment;
                if (mainNavigationFragment5.getParentFragment() != null) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        // Switches navigationCard to shape type 2 for the press; it is set back to
                        // 0 below when the finger lifts or leaves.
                        mainNavigationFragment5.navigationCard.setShapeType(2);
                        ((MainFragment) mainNavigationFragment5.getParentFragment()).setPagerLocked(true);
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        // Strict bounds: an up exactly on the edge (x or y equal to 0 or to the
                        // measured size) counts as outside and sends nothing, as a cancel does.
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP && motionEvent.getX() > 0.0f && motionEvent.getY() > 0.0f && motionEvent.getX() < mainNavigationFragment5.centerButton.getMeasuredWidth() && motionEvent.getY() < mainNavigationFragment5.centerButton.getMeasuredHeight()) {
                            // With no live activity there is nothing to send the key through, so
                            // the handler returns here.
                            if (mainNavigationFragment5.getActivity() == null || mainNavigationFragment5.getActivity().isFinishing()) {
                                return true;
                            }
                            // ENTER is followed, in this order, by haptic feedback and the
                            // interstitial ad call.
                            AppHelper.sendKey(mainNavigationFragment5.getActivity(), Command.KEY_ENTER);
                            ((ActivityMain) mainNavigationFragment5.getActivity()).performHapticFeedback();
                            ((ActivityMain) mainNavigationFragment5.getActivity()).showInterstitialAd();
                        }
                        // Runs for every up or cancel, whether or not ENTER was sent.
                        mainNavigationFragment5.navigationCard.setShapeType(0);
                        ((MainFragment) mainNavigationFragment5.getParentFragment()).setPagerLocked(false);
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && (motionEvent.getX() < 0.0f || motionEvent.getY() < 0.0f || motionEvent.getX() > mainNavigationFragment5.centerButton.getMeasuredWidth() || motionEvent.getY() > mainNavigationFragment5.centerButton.getMeasuredHeight())) {
                        // Leaving resets only the shape. The pager stays locked and ENTER is still
                        // decided by where the later up lands, so sliding back inside and lifting
                        // there still sends it.
                        mainNavigationFragment5.navigationCard.setShapeType(0);
                    }
                }
                return true;
            default:
                // Touchpad mode: drags move the TV pointer, a short tap clicks.
                MainNavigationFragment mainNavigationFragment6 = this.fragment;
                // The masked action makes multi-touch events arrive under their base codes;
                // ACTION_POINTER_DOWN, ACTION_POINTER_UP and the like reach none of the handled
                // cases.
                int actionMasked = motionEvent.getActionMasked();
                if (actionMasked != MotionEvent.ACTION_DOWN) {
                    if (actionMasked != MotionEvent.ACTION_UP) {
                        if (actionMasked == MotionEvent.ACTION_MOVE) {
                            // touchLast is the offset from the anchor in touchStart, not from the
                            // previous event, so small steps of a slow drag add up until they pass
                            // the threshold.
                            mainNavigationFragment6.touchLastX = motionEvent.getX() - mainNavigationFragment6.touchStartX;
                            mainNavigationFragment6.touchLastY = motionEvent.getY() - mainNavigationFragment6.touchStartY;
                            // touchDown keeps the latest finger position, which becomes the new
                            // anchor once a move is sent.
                            mainNavigationFragment6.touchDownX = motionEvent.getX();
                            mainNavigationFragment6.touchDownY = motionEvent.getY();
                            // touchActive is set only between a down and its up or cancel, so
                            // moves with no down before them send nothing.
                            if (!(mainNavigationFragment6.getActivity() == null || mainNavigationFragment6.getActivity().isFinishing() || !mainNavigationFragment6.touchActive)) {
                                // The pixel offsets go through pxToDp before the 10-unit threshold
                                // test.
                                float dx = ((AppTv) mainNavigationFragment6.getActivity().getApplication()).getUtils().pxToDp(mainNavigationFragment6.touchLastX);
                                float dy = ((AppTv) mainNavigationFragment6.getActivity().getApplication()).getUtils().pxToDp(mainNavigationFragment6.touchLastY);
                                // For example, values of dx 12 and dy 3 send (12, 3) and move the
                                // anchor to the finger. Values of dx 8 and dy 9 send nothing, and
                                // the next move is measured from the same old anchor.
                                if (Math.abs(dx) > 10.0f || Math.abs(dy) > 10.0f) {
                                    Log.i("FragmentMainNavigation", "move: " + dx + ", " + dy);
                                    AppHelper.sendMuseMove(mainNavigationFragment6.getActivity(), dx, dy);
                                    mainNavigationFragment6.touchStartX = mainNavigationFragment6.touchDownX;
                                    mainNavigationFragment6.touchStartY = mainNavigationFragment6.touchDownY;
                                    // Records that at least one move was sent, which blocks the
                                    // click on release; touchLast alone cannot do this, because
                                    // re-anchoring makes it small again.
                                    mainNavigationFragment6.swipeEnabled = true;
                                }
                            }
                            return true;
                        }
                        // Other actions are consumed with no effect; only cancel falls through,
                        // with up, to the end-of-gesture block.
                        if (actionMasked != MotionEvent.ACTION_CANCEL) {
                            return true;
                        }
                    }
                    // Shared end of gesture for ACTION_UP and ACTION_CANCEL: it stops moves,
                    // unlocks the pager and may send a click.
                    mainNavigationFragment6.touchActive = false;
                    ((MainFragment) mainNavigationFragment6.getParentFragment()).setPagerLocked(false);
                    // A click needs no sent move and a last offset under 10 on both axes. This
                    // test uses touchLast in raw pixels, while the move test used the pxToDp
                    // values. A cancel that meets these conditions also clicks.
                    if (!mainNavigationFragment6.swipeEnabled && Math.abs(mainNavigationFragment6.touchLastX) < 10.0f && Math.abs(mainNavigationFragment6.touchLastY) < 10.0f && mainNavigationFragment6.getActivity() != null && !mainNavigationFragment6.getActivity().isFinishing()) {
                        AppHelper.sendMuseClick(mainNavigationFragment6.getActivity());
                        ((ActivityMain) mainNavigationFragment6.getActivity()).showInterstitialAd();
                    }
                    // Reset so the next gesture starts with no swipe and a zero offset; the next
                    // down resets touchStart instead.
                    mainNavigationFragment6.swipeEnabled = false;
                    mainNavigationFragment6.touchLastX = 0.0f;
                    mainNavigationFragment6.touchLastY = 0.0f;
                } else {
                    // Starts a gesture: marks it active, locks the pager and anchors at the down
                    // point. Unlike modes 0 to 4, the touchpad path casts the parent without a
                    // null check.
                    mainNavigationFragment6.touchActive = true;
                    ((MainFragment) mainNavigationFragment6.getParentFragment()).setPagerLocked(true);
                    mainNavigationFragment6.touchStartX = motionEvent.getX();
                    mainNavigationFragment6.touchStartY = motionEvent.getY();
                }
                return true;
        }
    }
}
