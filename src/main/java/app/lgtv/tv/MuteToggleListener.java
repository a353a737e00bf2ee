/*
 * Receives the TV's current mute state and answers by setting the opposite state, which turns one
 * mute query into a toggle.
 */
package app.lgtv.tv;

import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.command.ServiceCommandError;
import com.elvitec.remotelgtvs.service.WorkerLgTV;

public final class MuteToggleListener implements VolumeControl.MuteListener {

    public final WorkerLgTV worker;

    public MuteToggleListener(WorkerLgTV worker) {
        this.worker = worker;
    }

    @Override
    public void onError(ServiceCommandError error) {
    }

    @Override
    public void onSuccess(Boolean mute) {
        WorkerLgTV worker = this.worker;
        if (worker.currentTv != null && worker.currentTv.getDevice() != null) {
            try {
                // Nothing happens when no TV or device is attached; any failure here, such as a
                // missing volume capability, is caught and printed, and the null listener means
                // the result is not reported.
                worker.currentTv.getDevice().getCapability(VolumeControl.class).setMute(!mute,
                        null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
