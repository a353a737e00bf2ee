/*
 * Closes a favorites edit dialog and clears a temporary channel slot: slot 1 for kinds 0 and 1,
 * and slot 0 for the rest. Kinds 0 and 2 first check that the activity is alive, then animate the
 * dialog out before clearing. The other kinds clear first and make no such check.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.elvitec.remotelgtvs.AppTv;

public final class DialogActionListener implements View.OnClickListener {
	public final int kind;
	public final FavoritesFragment fragment;
	public final LinearLayout layout;
	public final AlertDialog dialog;

	public DialogActionListener(FavoritesFragment fragment, LinearLayout layout, AlertDialog dialog, int kind) {
		super();
		this.kind = kind;
		this.fragment = fragment;
		this.layout = layout;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		switch (kind) {
			case 0:
				FavoritesFragment fragment = this.fragment;

				if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
					return;
				}

				fragment.animateDialogOut(layout, dialog);
				((AppTv) fragment.getActivity().getApplication()).getPreferences().saveTmpChannel(null, 1);
				break;
			case 1:
				fragment = this.fragment;
				((AppTv) fragment.getActivity().getApplication()).getPreferences().saveTmpChannel(null, 1);
				fragment.animateDialogOut(layout, dialog);
				break;
			case 2:
				fragment = this.fragment;

				if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
					return;
				}

				fragment.animateDialogOut(layout, dialog);
				((AppTv) fragment.getActivity().getApplication()).getPreferences().saveTmpChannel(null, 0);
				break;
			default:
				fragment = this.fragment;
				((AppTv) fragment.getActivity().getApplication()).getPreferences().saveTmpChannel(null, 0);
				fragment.animateDialogOut(layout, dialog);
				break;
		}
	}
}
