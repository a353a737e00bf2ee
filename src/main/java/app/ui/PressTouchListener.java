/*
 * Handles touches on four remote buttons chosen by id: 0 sends volume up and 1 sends volume down
 * as soon as the finger goes down, while 2 sends channel up and any other id sends channel down
 * only when the finger lifts inside the button. Each press shows button and tapButton and hides
 * card, and each release or cancel restores them. The volume modes also set the fragment's
 * volumeEnabled flag for the length of the press, and every event is consumed by returning true.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.elvitec.remotelgtvs.activity.ActivityMain;
import com.elvitec.remotelgtvs.struct.Command;
import com.elvitec.remotelgtvs.util.AppHelper;

import soup.neumorphism.NeumorphCardView;
import soup.neumorphism.NeumorphImageButton;

public final class PressTouchListener implements View.OnTouchListener {

    /**
     * 0 and 1 are the volume modes; 2 is channel up and every other value is channel down.
     */
    public final int id;
    public final MainTabletFragment fragment;
    public final NeumorphImageButton button;
    public final NeumorphImageButton tapButton;
    public final NeumorphCardView card;

    public PressTouchListener(MainTabletFragment fragment, NeumorphImageButton bVolUp, NeumorphImageButton bVolTap, NeumorphCardView cVol, int id) {
        this.id = id;
        this.fragment = fragment;
        this.button = bVolUp;
        this.tapButton = bVolTap;
        this.card = cVol;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (id != 0) {
            if (id != 1) {
                if (id != 2) {
                    // The activity is checked before the event is handled, so while the activity
                    // is gone or finishing, even a release leaves the pressed visuals showing.
                    if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            button.setShapeType(1);
                            tapButton.setVisibility(View.VISIBLE);
                            button.setVisibility(View.VISIBLE);
                            card.setVisibility(View.INVISIBLE);
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            // A tap counts only if it ends strictly inside the measured bounds: on
                            // a 120-pixel-wide button, lifting at x = 60 sends the key, while
                            // lifting at x = 0 or x = 120 does not.
                            if (event.getX() > 0.0f && event.getY() > 0.0f && event.getX() < button.getMeasuredWidth() && event.getY() < button.getMeasuredHeight()) {
                                // Checked again before the casts to ActivityMain; returning here
                                // leaves the pressed visuals in place.
                                if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                                    return true;
                                }
                                // The key, the haptic feedback and the interstitial all happen
                                // only for a release inside the bounds.
                                AppHelper.sendKey(fragment.getActivity(), Command.KEY_CHDOWN);
                                ((ActivityMain) fragment.getActivity()).performHapticFeedback();
                                ((ActivityMain) fragment.getActivity()).showInterstitialAd();
                            }
                            // The visuals are reset on every release, whether inside the button or
                            // not.
                            button.setShapeType(0);
                            tapButton.setVisibility(View.INVISIBLE);
                            button.setVisibility(View.INVISIBLE);
                            card.setVisibility(View.VISIBLE);
                        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_MOVE && (event.getX() < 0.0f || event.getY() < 0.0f || event.getX() > button.getMeasuredWidth() || event.getY() > button.getMeasuredHeight())) {
                            button.setShapeType(0);
                            tapButton.setVisibility(View.INVISIBLE);
                            button.setVisibility(View.INVISIBLE);
                            card.setVisibility(View.VISIBLE);
                        }
                    }
                    return true;
                }
                // Channel-up branch: the same flow as the channel-down branch, sending KEY_CHUP
                // instead.
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        button.setShapeType(1);
                        button.setVisibility(View.VISIBLE);
                        tapButton.setVisibility(View.VISIBLE);
                        card.setVisibility(View.INVISIBLE);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (event.getX() > 0.0f && event.getY() > 0.0f && event.getX() < button.getMeasuredWidth() && event.getY() < button.getMeasuredHeight()) {
                            if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                                return true;
                            }
                            AppHelper.sendKey(fragment.getActivity(), Command.KEY_CHUP);
                            ((ActivityMain) fragment.getActivity()).performHapticFeedback();
                            ((ActivityMain) fragment.getActivity()).showInterstitialAd();
                        }
                        button.setShapeType(0);
                        button.setVisibility(View.INVISIBLE);
                        tapButton.setVisibility(View.INVISIBLE);
                        card.setVisibility(View.VISIBLE);
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_MOVE && (event.getX() < 0.0f || event.getY() < 0.0f || event.getX() > button.getMeasuredWidth() || event.getY() > button.getMeasuredHeight())) {
                        button.setShapeType(0);
                        button.setVisibility(View.INVISIBLE);
                        tapButton.setVisibility(View.INVISIBLE);
                        card.setVisibility(View.VISIBLE);
                    }
                }
                return true;
            }
            if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // volumeEnabled is set first, so the flag is already true when volumeDown() runs.
                fragment.volumeEnabled = true;
                button.setShapeType(1);
                button.setVisibility(View.VISIBLE);
                tapButton.setVisibility(View.VISIBLE);
                card.setVisibility(View.INVISIBLE);
                fragment.volumeDown();
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                button.setShapeType(0);
                tapButton.setVisibility(View.INVISIBLE);
                button.setVisibility(View.INVISIBLE);
                card.setVisibility(View.VISIBLE);
                ((ActivityMain) fragment.getActivity()).showInterstitialAd();
                fragment.volumeEnabled = false;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Sliding out clears volumeEnabled and restores the visuals but shows no ad; the
                // later release repeats the reset.
                if (event.getX() < 0.0f || event.getY() < 0.0f || event.getX() > button.getMeasuredWidth() || event.getY() > button.getMeasuredHeight()) {
                    button.setShapeType(0);
                    tapButton.setVisibility(View.INVISIBLE);
                    button.setVisibility(View.INVISIBLE);
                    card.setVisibility(View.VISIBLE);
                    fragment.volumeEnabled = false;
                }
            }
            return true;
        }
        // Volume-up branch: mirrors the volume-down branch and calls volumeUp() on press.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            fragment.volumeEnabled = true;
            button.setShapeType(1);
            button.setVisibility(View.VISIBLE);
            tapButton.setVisibility(View.VISIBLE);
            card.setVisibility(View.INVISIBLE);
            fragment.volumeUp();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            button.setShapeType(0);
            button.setVisibility(View.INVISIBLE);
            tapButton.setVisibility(View.INVISIBLE);
            card.setVisibility(View.VISIBLE);
            ((ActivityMain) fragment.getActivity()).showInterstitialAd();
            fragment.volumeEnabled = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (event.getX() < 0.0f || event.getY() < 0.0f || event.getX() > button.getMeasuredWidth() || event.getY() > button.getMeasuredHeight()) {
                button.setShapeType(0);
                button.setVisibility(View.INVISIBLE);
                tapButton.setVisibility(View.INVISIBLE);
                card.setVisibility(View.VISIBLE);
                fragment.volumeEnabled = false;
            }
        }
        return true;
    }
}
