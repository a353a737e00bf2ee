/*
 * Listens for the TV's text input status; errors are logged with their cause.
 */
package app.lgtv.tv;

import android.util.Log;

import com.connectsdk.core.TextInputStatusInfo;
import com.connectsdk.service.capability.TextInputControl;
import com.connectsdk.service.command.ServiceCommandError;

public final class TextInputStatusLogger implements TextInputControl.TextInputStatusListener {
    @Override
    public void onError(ServiceCommandError error) {
        Log.e("WorkerLgTV", "textInputControl onError", error);
    }

    @Override
    public void onSuccess(TextInputStatusInfo needsPrevious_needsNext_isVisible_keyboardType_rawData) {
    }
}
