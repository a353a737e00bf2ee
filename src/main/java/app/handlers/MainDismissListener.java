/*
 * Re-applies the main activity's system UI flags when a dialog over it closes, unless the activity
 * is already finishing.
 */
package app.handlers;

import android.content.DialogInterface;

import com.elvitec.remotelgtvs.activity.ActivityMain;

public final class MainDismissListener implements DialogInterface.OnDismissListener {

    private final int kind;
    private final ActivityMain main;

    public MainDismissListener(ActivityMain main, int kind) {
        this.kind = kind;
        this.main = main;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // All three branches run the same code, so kind 0, 1 or any other value behaves alike; the
        // isFinishing check keeps the flags from being applied to an activity that is going away.
        switch (kind) {
            case 0:
                if (!main.isFinishing()) {
                    main.applySystemUiFlags();
                }
                break;
            case 1:
                if (!main.isFinishing()) {
                    main.applySystemUiFlags();
                }
                break;
            default:
                if (!main.isFinishing()) {
                    main.applySystemUiFlags();
                }
                break;
        }
    }

}
