package com.elvitec.remotelgtvs.tv;

import static org.junit.Assert.assertEquals;

import com.elvitec.remotelgtvs.AppTestBase;
import com.elvitec.remotelgtvs.struct.Command;
import com.elvitec.remotelgtvs.util.AppHelper;
import com.elvitec.remotelgtvs.util.WorkerUtils;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

public class WorkerTvTest extends AppTestBase {

    private void startWorker() {
        WorkerUtils.enqueueWorker(app);
        runUntil("the worker's receiver", () -> shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof app.lgtv.tv.CommandReceiver));
    }

    @Test
    public void connectsAndSendsVolumeKey() {
        saveTv();
        startWorker();
        AppHelper.sendConnect(app, null);
        runUntil("connected", () -> app.getPreferences().isAppPowerOn());
        AppHelper.sendKey(app, Command.KEY_VOLUP);
        runUntil("volume up", () -> tv.getVolume() == 16);
        assertEquals(16, tv.getVolume());
    }

    @Test
    public void secondTestStartsCleanly() {
        saveTv();
        startWorker();
        AppHelper.sendConnect(app, null);
        runUntil("connected", () -> app.getPreferences().isAppPowerOn());
        AppHelper.sendKey(app, Command.KEY_MUTE);
        runUntil("muted", () -> tv.isMute());
    }
}
