/*
 * Holds typed references to the four child views of the list_tv_item layout. inflate builds the
 * view tree and hands it to bind. bind looks up each child by id and returns a binding over all
 * four, or throws naming the first id it could not find. The root must be a LinearLayout, because
 * bind casts it to one.
 */
package com.elvitec.remotelgtvs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvitec.remotelgtvs.R;

public final class ListTvItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ITEMCHECK;

    @NonNull
    public final LinearLayout ITEMLAYOUT;

    @NonNull
    public final TextView ITEMTITLE;

    @NonNull
    public final ImageView MAINICON;

    private ListTvItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ITEMCHECK,
            @NonNull LinearLayout ITEMLAYOUT, @NonNull TextView ITEMTITLE,
            @NonNull ImageView MAINICON) {
        this.rootView = rootView;
        this.ITEMCHECK = ITEMCHECK;
        this.ITEMLAYOUT = ITEMLAYOUT;
        this.ITEMTITLE = ITEMTITLE;
        this.MAINICON = MAINICON;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListTvItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListTvItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached, so parent only supplies layout params.
        // Attaching is done by the explicit addView below, which needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.list_tv_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListTvItemBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so the first missing one can be reported
        int id;
        // Lookups run in field order, and each failure breaks out of this block, so only a full
        // set of four views reaches the constructor. For example, a layout lacking ITEM_TITLE
        // fails after ITEM_CHECK and ITEM_LAYOUT were already found, and the message names
        // ITEM_TITLE.
        missingId: {
            id = R.id.ITEM_CHECK;
            ImageView ITEMCHECK = ViewBindings.findChildViewById(rootView, id);
            if (ITEMCHECK == null) {
                break missingId;
            }

            id = R.id.ITEM_LAYOUT;
            LinearLayout ITEMLAYOUT = ViewBindings.findChildViewById(rootView, id);
            if (ITEMLAYOUT == null) {
                break missingId;
            }

            id = R.id.ITEM_TITLE;
            TextView ITEMTITLE = ViewBindings.findChildViewById(rootView, id);
            if (ITEMTITLE == null) {
                break missingId;
            }

            id = R.id.MAIN_ICON;
            ImageView MAINICON = ViewBindings.findChildViewById(rootView, id);
            if (MAINICON == null) {
                break missingId;
            }

            return new ListTvItemBinding((LinearLayout) rootView, ITEMCHECK, ITEMLAYOUT, ITEMTITLE,
                    MAINICON);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
