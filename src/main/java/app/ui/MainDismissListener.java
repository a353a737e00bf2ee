/*
 * Reapplies ActivityMain's system UI flags when a dialog is dismissed. Every kind, from 0 to 5 and
 * the default, does the same thing: it returns when the fragment has no live activity and
 * otherwise calls applySystemUiFlags.
 */
package app.ui;

import android.content.DialogInterface;

import com.elvitec.remotelgtvs.activity.ActivityMain;

public final class MainDismissListener implements DialogInterface.OnDismissListener {
	/**
	 * Kind only selects a branch, and each branch runs the same steps.
	 */
	public final int kind;
	public final FavoritesFragment fragment;

	public MainDismissListener(FavoritesFragment fragment, int kind) {
		super();
		this.kind = kind;
		this.fragment = fragment;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		FavoritesFragment fragment = this.fragment;

		switch (kind) {
			case 0:
				// The check guards the cast and the call, since a dismissal can arrive after the
				// activity has gone. The cast requires the host activity to be ActivityMain.
				if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
					return;
				}

				((ActivityMain) fragment.getActivity()).applySystemUiFlags();
				break;
			case 1:
				if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
					return;
				}

				((ActivityMain) fragment.getActivity()).applySystemUiFlags();
				break;
			case 2:
				if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
					return;
				}

				((ActivityMain) fragment.getActivity()).applySystemUiFlags();
				break;
			case 3:
				if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
					return;
				}

				((ActivityMain) fragment.getActivity()).applySystemUiFlags();
				break;
			case 4:
				if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
					return;
				}

				((ActivityMain) fragment.getActivity()).applySystemUiFlags();
				break;
			case 5:
				if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
					return;
				}

				((ActivityMain) fragment.getActivity()).applySystemUiFlags();
				break;
			default:
				if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
					return;
				}

				((ActivityMain) fragment.getActivity()).applySystemUiFlags();
				break;
		}
	}
}
