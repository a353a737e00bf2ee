/*
 * Saves a drafted favorite channel into a list when the save button is pressed. It first requires
 * a name and a number on the shown channel, then loads the draft from slot 1 (kind 0) or slot 0
 * (other kinds). The draft replaces the entry with the same order id or is appended. The list is
 * then saved under listId, the adapter is refreshed, the dialog closes, the activity is asked for
 * a review, and the slot is cleared.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.connectsdk.core.ChannelInfo;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivityMain;

import java.util.List;

public final class FavoriteSaveListener implements View.OnClickListener {
	public final int kind;
	public final FavoritesFragment fragment;
	public final ChannelInfo channel;
	/**
	 * This list is changed in place, and the same reference is then given to saveChannels and to
	 * the adapter.
	 */
	public final List channels;
	public final long listId;
	public final LinearLayout layout;
	public final AlertDialog dialog;

	public FavoriteSaveListener(FavoritesFragment fragment, ChannelInfo channel, List channels, long listId, LinearLayout layout, AlertDialog dialog, int kind) {
		super();
		this.kind = kind;
		this.fragment = fragment;
		this.channel = channel;
		this.channels = channels;
		this.listId = listId;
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

				ChannelInfo channel = this.channel;

				// An empty name or number stops with a toast and leaves the dialog and the slot
				// untouched.
				if ((channel.getName() == null || channel.getName().length() < 1)) {
					Toast.makeText(fragment.getActivity(), R.string.favorites_error_name, Toast.LENGTH_SHORT).show();
					return;
				}

				if ((channel.getNumber() == null || channel.getNumber().length() < 1)) {
					Toast.makeText(fragment.getActivity(), R.string.favorites_error_number, Toast.LENGTH_SHORT).show();
					return;
				}

				ChannelInfo newChannel = ((AppTv) fragment.getActivity().getApplication()).getPreferences().getTmpChannel(1);
				List channels = this.channels;
				boolean exists = false;

				// A linear scan by order id: the first match is overwritten and the loop stops, so
				// with duplicate ids only the first is replaced. With no match, for example ids 1
				// and 2 and a draft with id 3, the draft is appended as the third entry.
				for (int i = 0; i < channels.size(); i++) {
					ChannelInfo check = (ChannelInfo) channels.get(i);

					if (check.getOrderId() == newChannel.getOrderId()) {
						channels.set(i, newChannel);
						exists = true;
						break;
					}
				}

				if (!exists) {
					channels.add(newChannel);
				}

				((AppTv) fragment.getActivity().getApplication()).getPreferences().saveChannels(listId, channels);
				fragment.favoritesAdapter.setChannels(channels);
				fragment.animateDialogOut(layout, dialog);
				((ActivityMain) fragment.getActivity()).requestReview();
				((AppTv) fragment.getActivity().getApplication()).getPreferences().saveTmpChannel(null, 1);
				break;
			default:
				fragment = this.fragment;

				if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
					return;
				}

				channel = this.channel;

				if ((channel.getName() == null || channel.getName().length() < 1)) {
					Toast.makeText(fragment.getActivity(), R.string.favorites_error_name, Toast.LENGTH_SHORT).show();
					return;
				}

				if ((channel.getNumber() == null || channel.getNumber().length() < 1)) {
					Toast.makeText(fragment.getActivity(), R.string.favorites_error_number, Toast.LENGTH_SHORT).show();
					return;
				}

				newChannel = ((AppTv) fragment.getActivity().getApplication()).getPreferences().getTmpChannel(0);
				channels = this.channels;
				exists = false;

				for (int i = 0; i < channels.size(); i++) {
					ChannelInfo check = (ChannelInfo) channels.get(i);

					if (check.getOrderId() == newChannel.getOrderId()) {
						channels.set(i, newChannel);
						exists = true;
						break;
					}
				}

				if (!exists) {
					channels.add(newChannel);
				}

				((AppTv) fragment.getActivity().getApplication()).getPreferences().saveChannels(listId, channels);
				fragment.favoritesAdapter.setChannels(channels);
				fragment.animateDialogOut(layout, dialog);
				((ActivityMain) fragment.getActivity()).requestReview();
				((AppTv) fragment.getActivity().getApplication()).getPreferences().saveTmpChannel(null, 0);
				break;
		}
	}
}
