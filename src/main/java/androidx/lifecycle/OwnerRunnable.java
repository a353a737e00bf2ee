/*
 * Runs one deferred step chosen by an integer tag and uses the stored owner as that step's
 * context. Each branch casts owner to the type its tag expects, so an owner of the wrong type
 * throws ClassCastException only when the step runs, not when it is built. The steps send
 * broadcasts limited to the app's own package, close a loading dialog and open the premium screen,
 * or reconnect the current device.
 */
package androidx.lifecycle;

import android.content.Context;
import android.content.Intent;

import app.events.CustomerInfoCallback;
import app.events.PremiumDialogFragment;
import app.events.PurchaseListener;
import app.lgtv.tv.CommandReceiver;
import app.lgtv.tv.TvAsyncStarter;
import app.ui.TrackPadFragment;

/**
 * Delayed step posted to a handler. The tag picks the branch, and owner is the object that
 * posted it.
 */
public final class OwnerRunnable implements Runnable {
    /**
     * Selects the branch in run; values other than 9, 11, 12, 14 and 15 make run return without
     * doing anything.
     */
    public final int tag;
    public final Object owner;

    public OwnerRunnable(Object owner, int tag) {
        this.tag = tag;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.tag) {
            case 9: {
                // Channel icons fetched so far are announced before the whole list is done.
                Context context = ((TvAsyncStarter) this.owner).workerLgTV.getApplicationContext();
                Intent intent = new Intent("action_tv");
                // setPackage limits delivery to receivers inside this app's own package.
                intent.setPackage(context.getPackageName());
                intent.putExtra("command", "channels_icon");
                context.sendBroadcast(intent);
                return;
            }
            case 11: {
                // Tags 11 and 12 do the same work and differ only in which callback object holds
                // the fragment; the loading dialog is hidden before the premium screen opens.
                PremiumDialogFragment fragment = ((PurchaseListener) this.owner).owner;
                PremiumDialogFragment.hideLoadingDialog(fragment);
                PremiumDialogFragment.openMainPremium(fragment);
                return;
            }
            case 12: {
                PremiumDialogFragment fragment = (PremiumDialogFragment) ((CustomerInfoCallback) this.owner).owner;
                PremiumDialogFragment.hideLoadingDialog(fragment);
                PremiumDialogFragment.openMainPremium(fragment);
                return;
            }
            case 14: {
                // The text just sent is confirmed on the TV.
                TrackPadFragment fragment = (TrackPadFragment) this.owner;
                // Unlike tag 9, this step checks the activity first, since it may have gone or
                // started finishing while the step waited on the handler.
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    Intent intent = new Intent("a_worker_samsung_tv");
                    intent.setPackage(fragment.getActivity().getPackageName());
                    intent.putExtra("cmd", "cmd_text_enter");
                    fragment.getActivity().sendBroadcast(intent);
                }
                return;
            }
            case 15:
                // After the pairing key, the current TV connects again.
                ((CommandReceiver) this.owner).worker.connectDevice();
                return;
        }
    }
}
