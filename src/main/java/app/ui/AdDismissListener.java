/*
 * Handles a tap on a dismissable row of MainFragment: the click index picks which of two timestamp
 * keys gets the current time in the shared preferences file, then the given layout is hidden. The
 * preferences context comes from the AppTv application object, so the fragment must be attached to
 * an activity when the click arrives.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

import com.elvitec.remotelgtvs.AppTv;

/**
 * Hides a row and records when it was dismissed in "pref.dat". Index 0 writes under the key from
 * PromptKeys.dismissedAt(1); any other index writes under the key from PromptKeys.dismissedAt(2).
 */
public final class AdDismissListener implements View.OnClickListener {
    public final int index;
    public final MainFragment fragment;
    public final LinearLayout layout;

    public AdDismissListener(MainFragment fragment, LinearLayout layout, int index) {
        this.index = index;
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        MainFragment mainFragment = this.fragment;
        // Only 0 takes the first branch; every other value, such as 1 or 7, falls into default and
        // writes the second key.
        switch (this.index) {
            case 0:
                SharedPreferences.Editor firstEditor = ((AppTv) mainFragment.getActivity().getApplication()).getPreferences().context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).edit();
                firstEditor.putLong(com.google.android.gms.internal.ads.PromptKeys.dismissedAt(1), System.currentTimeMillis());
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so the click does not wait on storage.
                firstEditor.apply();
                // GONE also frees the row's space in its parent, unlike INVISIBLE.
                layout.setVisibility(View.GONE);
                return;
            default:
                SharedPreferences.Editor secondEditor = ((AppTv) mainFragment.getActivity().getApplication()).getPreferences().context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).edit();
                secondEditor.putLong(com.google.android.gms.internal.ads.PromptKeys.dismissedAt(2), System.currentTimeMillis());
                secondEditor.apply();
                layout.setVisibility(View.GONE);
                return;
        }
    }
}
