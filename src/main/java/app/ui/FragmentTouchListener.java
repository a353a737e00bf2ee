/*
 * Touch handler whose behaviour depends on kind; all gesture state lives in fields of the target
 * fragment. Kind 0 times a press on the ConnectFragment logo. Kind 1 turns drags on
 * MainTabletFragment into relative pointer moves and taps into clicks. Any other kind drives
 * TrackPadFragment and locks MainFragment's pager for the length of the touch. onTouch returns
 * true for every event, so the view never passes a touch on.
 */
package app.ui;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.activity.ActivityMain;
import com.elvitec.remotelgtvs.util.AppHelper;

public final class FragmentTouchListener implements View.OnTouchListener {
    public final Fragment target;
    public final int kind;

    public FragmentTouchListener(Fragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (kind) {
            case 0: {
                ConnectFragment fragment = (ConnectFragment) target;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    fragment.touchHeld = true;
                    fragment.touchDownTime = System.currentTimeMillis();
                    // The first check runs at once on DOWN; pollDebugUnlock handles the rest of
                    // the timing.
                    fragment.pollDebugUnlock();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    fragment.touchHeld = false;
                }
                break;
            }
            case 1: {
                MainTabletFragment fragment = (MainTabletFragment) target;
                // The masked action lets multi-pointer events still match the plain action codes.
                int actionMasked = event.getActionMasked();
                if (actionMasked == MotionEvent.ACTION_DOWN) {
                    fragment.touching = true;
                    fragment.lastX = event.getX();
                    fragment.lastY = event.getY();
                } else if (actionMasked == MotionEvent.ACTION_MOVE) {
                    // Deltas are measured from the last point that was sent, not from the previous
                    // event, so small moves add up. Three 4 dp steps give 4, 8 and 12 dp; only the
                    // third is sent, and then the reference point moves to the current position.
                    fragment.deltaX = event.getX() - fragment.lastX;
                    fragment.deltaY = event.getY() - fragment.lastY;
                    fragment.currentX = event.getX();
                    fragment.currentY = event.getY();
                    if (fragment.getActivity() != null && !fragment.getActivity().isFinishing() && fragment.touching) {
                        float moveX = ((AppTv) fragment.getActivity().getApplication()).getUtils().pxToDp(fragment.deltaX);
                        float moveY = ((AppTv) fragment.getActivity().getApplication()).getUtils().pxToDp(fragment.deltaY);
                        // small movements are ignored until they add up
                        if (Math.abs(moveX) > 10.0F || Math.abs(moveY) > 10.0F) {
                            Log.i("FragmentMainTablet", "move: " + moveX + ", " + moveY);
                            AppHelper.sendMuseMove(fragment.getActivity(), moveX, moveY);
                            fragment.lastX = fragment.currentX;
                            fragment.lastY = fragment.currentY;
                            fragment.moved = true;
                        }
                    }
                } else if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
                    fragment.touching = false;
                    // A tap means no move was sent and the last deltas, in raw pixels here, were
                    // under 10 on both axes; a tap sends a click and then asks the activity for an
                    // interstitial ad.
                    if (!fragment.moved && Math.abs(fragment.deltaX) < 10.0F && Math.abs(fragment.deltaY) < 10.0F
                            && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                        AppHelper.sendMuseClick(fragment.getActivity());
                        ((ActivityMain) fragment.getActivity()).showInterstitialAd();
                    }
                    // Reset so the next gesture starts clean.
                    fragment.moved = false;
                    fragment.deltaX = 0.0F;
                    fragment.deltaY = 0.0F;
                }
                break;
            }
            default: {
                TrackPadFragment fragment = (TrackPadFragment) target;
                int actionMasked = event.getActionMasked();
                if (actionMasked == MotionEvent.ACTION_DOWN) {
                    // Locking the parent pager stops a drag from also swiping pages; UP or CANCEL
                    // unlocks it.
                    fragment.tracking = true;
                    ((MainFragment) fragment.getParentFragment()).setPagerLocked(true);
                    fragment.anchorX = event.getX();
                    fragment.anchorY = event.getY();
                    // sendTrackMove also runs on DOWN, right after the anchor is reset.
                    fragment.sendTrackMove();
                } else if (actionMasked == MotionEvent.ACTION_MOVE) {
                    // Offsets are from the anchor set at DOWN, which stays fixed for the rest of
                    // the gesture in this listener.
                    fragment.touchX = event.getX() - fragment.anchorX;
                    fragment.touchY = event.getY() - fragment.anchorY;
                    fragment.lastTouchX = event.getX();
                    fragment.lastTouchY = event.getY();
                    fragment.sendTrackMove();
                } else if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
                    fragment.tracking = false;
                    ((MainFragment) fragment.getParentFragment()).setPagerLocked(false);
                    // Same tap rule as kind 1; this listener only ever clears hasMoved, never sets
                    // it.
                    if (!fragment.hasMoved && Math.abs(fragment.touchX) < 10.0F && Math.abs(fragment.touchY) < 10.0F
                            && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                        AppHelper.sendMuseClick(fragment.getActivity());
                        ((ActivityMain) fragment.getActivity()).showInterstitialAd();
                    }
                    fragment.touchX = 0.0F;
                    fragment.touchY = 0.0F;
                    fragment.hasMoved = false;
                }
                break;
            }
        }
        return true;
    }
}
