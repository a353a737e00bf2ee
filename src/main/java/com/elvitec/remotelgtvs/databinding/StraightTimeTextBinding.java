/*
 * Binds the straight_time_text layout: inflate builds the view tree and passes it to bind. bind
 * resolves the three TextViews by id and wraps them, with the ConstraintLayout root, in one object
 * whose fields cannot be reassigned. A missing view stops binding with an exception that names the
 * resource of the first absent id.
 */
package com.elvitec.remotelgtvs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvitec.remotelgtvs.R;

public final class StraightTimeTextBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView timeTextClock;

    @NonNull
    public final TextView timeTextDivider;

    @NonNull
    public final TextView timeTextTitle;

    private StraightTimeTextBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView timeTextClock, @NonNull TextView timeTextDivider,
            @NonNull TextView timeTextTitle) {
        this.rootView = rootView;
        this.timeTextClock = timeTextClock;
        this.timeTextDivider = timeTextDivider;
        this.timeTextTitle = timeTextTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StraightTimeTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StraightTimeTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach set to false, so parent only supplies layout params. The addView
        // below attaches the view when asked, and that path needs a non-null parent.
        View root = inflater.inflate(R.layout.straight_time_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StraightTimeTextBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so the first missing one can be reported
        int id;
        // Each id is assigned before its lookup, so after a break, id names exactly the view that
        // was absent. The cast of the root to ConstraintLayout holds only if the layout's top
        // element is one.
        missingId: {
            id = R.id.timeTextClock;
            TextView timeTextClock = ViewBindings.findChildViewById(rootView, id);
            if (timeTextClock == null) {
                break missingId;
            }

            id = R.id.timeTextDivider;
            TextView timeTextDivider = ViewBindings.findChildViewById(rootView, id);
            if (timeTextDivider == null) {
                break missingId;
            }

            id = R.id.timeTextTitle;
            TextView timeTextTitle = ViewBindings.findChildViewById(rootView, id);
            if (timeTextTitle == null) {
                break missingId;
            }

            return new StraightTimeTextBinding((ConstraintLayout) rootView, timeTextClock,
                    timeTextDivider, timeTextTitle);
        }
        // getResourceName turns the integer id into its full package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
