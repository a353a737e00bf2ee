package com.firebase.ui.auth.util.ui;

import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

/**
 * Editor action listener. Tag 1 presses the button in b on any IME action.
 */
public final class a_2 implements TextView.OnEditorActionListener {
    public final int a;
    public final Object b;

    public a_2(Object target, int i) {
        this.a = i;
        this.b = target;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (this.a) {
            case 1:
                ((Button) this.b).performClick();
                return true;
        }
        return false;
    }
}
