/*
 * Sends the chosen external input to the TV. The selected ExternalInputInfo becomes a JSON string,
 * which goes to AppHelper.sendSourcesSet with the activity of the receiver's fragment, and then
 * the dialog closes.
 */
package app.ui;

import android.content.BroadcastReceiver;

import androidx.appcompat.app.AlertDialog;

import adapters.SourceAdapter;

import com.connectsdk.core.ExternalInputInfo;
import com.elvitec.remotelgtvs.util.AppHelper;

import java.util.ArrayList;

/**
 * Source-picker adapter shared by two receivers. kind 0 expects a RemoteNavigationReceiver and any other
 * value a CommandReceiver; any other receiver type fails the cast.
 */
public final class InputInfoCallback extends SourceAdapter {
    public final int kind;
    public final BroadcastReceiver receiver;
    public final AlertDialog dialog;

    public InputInfoCallback(BroadcastReceiver receiver, ArrayList source, AlertDialog dialog, int kind) {
        super(source);
        this.kind = kind;
        this.receiver = receiver;
        this.dialog = dialog;
    }

    @Override
    public final void onSourceSelected(ExternalInputInfo source) {

        // Any exception, including a failed cast or JSON conversion, is ignored and nothing is
        // sent, but the dialog below is still dismissed.
        try {

            switch (kind){
                case 0:
                    AppHelper.sendSourcesSet(((RemoteNavigationReceiver)receiver).fragment.getActivity(), source.toJSONObject().toString());

                    break;
                default:
                    AppHelper.sendSourcesSet(((CommandReceiver) receiver).fragment.getActivity(), source.toJSONObject().toString());

                    break;
            }
        } catch (Exception e) {
        }

        dialog.dismiss();

    }
}
