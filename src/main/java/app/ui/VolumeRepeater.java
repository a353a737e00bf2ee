/*
 * Repeats a volume step on MainTabletFragment: action 0 calls volumeUp and any other value calls
 * volumeDown.
 */
package app.ui;

public final class VolumeRepeater implements Runnable {
    public final MainTabletFragment target;
    public final int                action;


    public VolumeRepeater(MainTabletFragment target, int action) {
        this.action = action;
        this.target = target;
    }


    @Override
    public final void run() {
        switch (action) {
            case 0:
                target.volumeUp();
                break;
            default:
                target.volumeDown();
                break;
        }
    }
}
