/*
 * Runnable that performs one volume step on the owning ControlFragment: mode 0 calls volumeDown
 * and any other mode calls volumeUp, the reverse of the mode mapping in ControlTouchListener.
 */
package app.ui;

public final class ControlRunnable implements Runnable {

    public final ControlFragment owner;
    public final int mode;

    /**
     * ----------------------------------------
     * CONSTRUCTOR
     * ----------------------------------------
     */
    public ControlRunnable(ControlFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                owner.volumeDown();
                break;
            default:
                owner.volumeUp();
        }
    }
}
