/*
 * Click listener that receives a click and does nothing with it.
 */
package app.handlers;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    private final int kind;

    public NoOpClickListener(int kind) {
        this.kind = kind;
    }

    private void noOp(View view) {
        // Do nothing
    }

    @Override
    public final void onClick(View view) {
        // The kind is stored, but every branch just breaks, so all kinds behave the same.
        switch (kind) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            default:
                break;
        }
    }

}
