/*
 * Editor action listener that turns any IME action from a text field into a click on a target
 * view, chosen by an integer tag.
 */
package com.firebase.ui.auth.util.ui;

import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

/**
 * Editor action listener. Tag 1 presses the target button on any IME action.
 */
public final class ImeActionClickListener implements TextView.OnEditorActionListener {
    public final int tag;
    public final Object target;

    public ImeActionClickListener(Object target, int tag) {
        this.tag = tag;
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only tag 1 acts, and it ignores actionId and keyEvent; any other tag returns false, so
        // the action is not consumed.
        switch (this.tag) {
            case 1:
                ((Button) this.target).performClick();
                return true;
        }
        return false;
    }
}
