/*
 * Runnable that calls one key method on RemoteNavigationFragment chosen by kind: 0 channel down, 1
 * volume down, 2 volume up, any other channel up. Unlike PressAnimationListener, its volume calls
 * have no premium check.
 */
package app.ui;

public final class TaskRunnable implements Runnable{
    public final int kind;
    public final RemoteNavigationFragment target;

    public TaskRunnable(RemoteNavigationFragment target,int kind) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final void run(){
        switch (kind){
            case 0:
                target.keyChannelDown();
                break;
            case 1:
                target.keyVolumeDown();
                break;
            case 2:
                target.keyVolumeUp();
                break;
            default:
                target.keyChannelUp();
                break;
        }
    }
}
