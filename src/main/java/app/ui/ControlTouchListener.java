/*
 * Drives a press-and-hold volume button on the control screen through one touch gesture.
 * ACTION_DOWN sets owner.controlsEnabled, shows the pressed visuals, locks the parent
 * MainFragment's pager and makes one volume call. ACTION_UP or ACTION_CANCEL restores the idle
 * visuals, unlocks the pager, shows an interstitial ad and clears the flag. The two modes differ
 * only in which volume method the down event calls, and events are ignored while the owner has no
 * parent fragment.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.elvitec.remotelgtvs.activity.ActivityMain;

import soup.neumorphism.NeumorphCardView;
import soup.neumorphism.NeumorphImageButton;

public final class ControlTouchListener implements View.OnTouchListener {

    // Fields
    public final ControlFragment owner;

    /**
     * activeButton and activeOverlay are shown only while pressed, with idleCard shown in their
     * place at rest; shape type 1 is set on press and 0 on release.
     */
    public final NeumorphImageButton activeButton;
    public final NeumorphImageButton activeOverlay;
    public final NeumorphCardView idleCard;

    // ── 0 --> volumeUp() otherwise --> volumeDown()
    public final int mode;

    /**
     * ----------------------------------------
     * CONSTRUCTOR
     * ----------------------------------------
     */
    public ControlTouchListener(ControlFragment owner, NeumorphImageButton activeButton, NeumorphImageButton activeOverlay, NeumorphCardView idleCard, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.activeButton = activeButton;
        this.activeOverlay = activeOverlay;
        this.idleCard = idleCard;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (mode) {
            case 0:
                if(owner.getParentFragment() != null) {
                    if(event.getAction() == MotionEvent.ACTION_DOWN) {
                        // The flag is set before the volume call, so it is already true while that
                        // call runs.
                        owner.controlsEnabled = true;
                        activeButton.setShapeType(1);
                        activeButton.setVisibility(View.VISIBLE);
                        activeOverlay.setVisibility(View.VISIBLE);
                        idleCard.setVisibility(View.INVISIBLE);

                        ((MainFragment)owner.getParentFragment()).setPagerLocked(true);

                        owner.volumeUp();

                    } else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        // Release and cancel are handled alike, so a gesture taken over by a
                        // parent view still restores the idle state and unlocks the pager.
                        activeButton.setShapeType(0);
                        activeButton.setVisibility(View.INVISIBLE);
                        activeOverlay.setVisibility(View.INVISIBLE);
                        idleCard.setVisibility(View.VISIBLE);

                        ((MainFragment)owner.getParentFragment()).setPagerLocked(false);

                        ((ActivityMain)owner.getActivity()).showInterstitialAd();

                        owner.controlsEnabled = false;

                    } else if(event.getAction() == MotionEvent.ACTION_MOVE) {
                        // Bounds are in view-local coordinates, 0 to the measured size of
                        // activeButton. Sliding out restores the visuals and clears
                        // controlsEnabled, but the pager stays locked until ACTION_UP or
                        // ACTION_CANCEL.
                        if(event.getX() < 0 || event.getY() < 0 || event.getX() > activeButton.getMeasuredWidth() || event.getY() > activeButton.getMeasuredHeight()) {
                            //Outside of button check
                            activeButton.setShapeType(0);
                            activeButton.setVisibility(View.INVISIBLE);
                            activeOverlay.setVisibility(View.INVISIBLE);
                            idleCard.setVisibility(View.VISIBLE);
                            owner.controlsEnabled = false;
                        }
                    }
                }
                break;
            default:
                // Same steps as mode 0, except that the press calls volumeDown.
                if(owner.getParentFragment() != null) {
                    if(event.getAction() == MotionEvent.ACTION_DOWN) {
                        owner.controlsEnabled = true;
                        activeButton.setShapeType(1);
                        activeOverlay.setVisibility(View.VISIBLE);
                        activeButton.setVisibility(View.VISIBLE);
                        idleCard.setVisibility(View.INVISIBLE);

                        ((MainFragment)owner.getParentFragment()).setPagerLocked(true);

                        owner.volumeDown();

                    } else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        activeButton.setShapeType(0);
                        activeOverlay.setVisibility(View.INVISIBLE);
                        activeButton.setVisibility(View.INVISIBLE);
                        idleCard.setVisibility(View.VISIBLE);

                        ((MainFragment)owner.getParentFragment()).setPagerLocked(false);

                        ((ActivityMain)owner.getActivity()).showInterstitialAd();

                        owner.controlsEnabled = false;

                    } else if(event.getAction() == MotionEvent.ACTION_MOVE) {
                        // Same bounds check as mode 0: leaving the button resets the visuals and
                        // the flag but not the pager lock.
                        if(event.getX() < 0 || event.getY() < 0 || event.getX() > activeButton.getMeasuredWidth() || event.getY() > activeButton.getMeasuredHeight()) {
                            //Outside of button check
                            activeButton.setShapeType(0);
                            activeOverlay.setVisibility(View.INVISIBLE);
                            activeButton.setVisibility(View.INVISIBLE);
                            idleCard.setVisibility(View.VISIBLE);
                            owner.controlsEnabled = false;
                        }
                    }
                }
        }
        return true;
    }
}
