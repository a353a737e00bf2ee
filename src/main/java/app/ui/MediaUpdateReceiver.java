/*
 * Reads the "command" string extra from each broadcast and switches on it; any exception thrown
 * during handling is caught and dropped.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class MediaUpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context c, Intent i) {
        try {
            String command = i.getStringExtra("command");
            // An intent without the extra returns here, because switching on a null String throws.
            if (command == null) return;
            switch (command) {
                case "media_upd":

                    break;
            }
        } catch (Exception e) {
        }
    }
}
