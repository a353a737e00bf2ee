/*
 * Handles four button clicks that each need an owner object plus up to two views: switching the
 * remote between trackpad and arrow navigation, toggling drag editing of shortcuts, sending an
 * e-mail sign-in link, and closing the IP entry dialog. The tag given at construction picks the
 * branch and decides how owner, first and second are cast. Branches owned by a fragment first
 * check that it still has a live activity. State is kept in pref.dat, in the shortcut adapter's
 * drag flag, or in the AuthFragment that receives the sign-in result.
 */
package com.firebase.ui.auth.ui.idp;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;

import app.ui.AuthFragment;
import app.ui.ListItemAdapter;
import app.ui.MainNavigationFragment;
import app.ui.RemoteNavigationFragment;
import app.ui.ShortcutFragment;

import soup.neumorphism.NeumorphImageButton;

/**
 * Click listener with an owner and two views. The tag picks the branch; owner, first and second are cast
 * to the types of that branch.
 */
public final class ViewsClickListener implements View.OnClickListener {
    /**
     * Only 1 to 4 have branches; any other value makes onClick do nothing.
     */
    public final int tag;
    public final Object owner;
    public final Object first;
    /**
     * In branches 3 and 4 this is the dialog to dismiss; in branch 2 it is the edit icon.
     */
    public final Object second;

    public ViewsClickListener(Object owner, int tag, Object first, Object second) {
        this.tag = tag;
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (this.tag) {
            case 1: {
                RemoteNavigationFragment fragment = (RemoteNavigationFragment) this.owner;
                if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                    return;
                }
                NeumorphImageButton tvNav = (NeumorphImageButton) this.first;
                ImageView tvNavIcon = (ImageView) this.second;
                // The navigation frame and trackpad card belong to the parent, so this fragment
                // must be nested inside MainNavigationFragment or the cast fails.
                MainNavigationFragment parent = (MainNavigationFragment) fragment.getParentFragment();
                // Flips "pref_track" (unset reads as true) and shows the views as
                // RemoteNavigationFragment does for the stored value.
                SharedPreferences preferences = ((AppTv) fragment.getActivity().getApplication()).getPreferences().context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE);
                boolean track = !preferences.getBoolean("pref_track", true);
                preferences.edit().putBoolean("pref_track", track).apply();
                // For example, with no stored value track reads true, the flip stores false, and
                // this else path shows the arrow pad with shape type 1.
                if (track) {
                    parent.navigationFrame.setVisibility(View.GONE);
                    parent.trackCard.setVisibility(View.VISIBLE);
                    tvNav.setShapeType(0);
                    tvNavIcon.setImageResource(R.drawable.ic_remote_trackpad);
                } else {
                    parent.navigationFrame.setVisibility(View.VISIBLE);
                    parent.trackCard.setVisibility(View.GONE);
                    tvNav.setShapeType(1);
                    tvNavIcon.setImageResource(R.drawable.ic_remote_navigation);
                }
                return;
            }
            case 2: {
                ShortcutFragment fragment = (ShortcutFragment) this.owner;
                if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                    return;
                }
                ListItemAdapter adapter = fragment.adapter;
                // Flipped first, so the icon colour and the refresh below both follow the new
                // state.
                adapter.dragEnabled = !adapter.dragEnabled;
                // The edit icon takes the accent colour while the tiles can be dragged.
                ImageView shortcutEdit = (ImageView) this.second;
                if (adapter.dragEnabled) {
                    shortcutEdit.setColorFilter(ContextCompat.getColor(fragment.getActivity(), R.color.colorAccent));
                } else {
                    shortcutEdit.clearColorFilter();
                }
                // Rebinds every tile so each one picks up the new drag state.
                adapter.notifyDataSetChanged();
                return;
            }
            case 3: {
                AuthFragment fragment = (AuthFragment) this.owner;
                if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                    return;
                }
                EditText textEdit = (EditText) this.first;
                // Trimmed so any spaces typed before or after the address are not sent.
                String email = textEdit.getText().toString().trim();
                ((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(textEdit.getWindowToken(), 0);
                ((Dialog) this.second).dismiss();
                // Shown before the request starts, so it covers the whole wait for the link to be
                // sent.
                fragment.loader.showLoadingDialog();
                // Any tag but 18 lands in the AuthFragment branch, which stores the address for
                // the sign-in link.
                fragment.auth.sendSignInLinkToEmail(email, fragment.actionCodeSettings)
                        .addOnCompleteListener(new androidx.privacysandbox.ads.adservices.java.internal.TaskListener(fragment, email, 3));
                return;
            }
            case 4: {
                EditText ipInput = (EditText) this.first;
                ((InputMethodManager) this.owner).hideSoftInputFromWindow(ipInput.getWindowToken(), 0);
                ((Dialog) this.second).dismiss();
                return;
            }
        }
    }
}
