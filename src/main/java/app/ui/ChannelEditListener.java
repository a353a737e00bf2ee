/*
 * Applies text typed into an edit dialog to a channel. Kind decides whether the text becomes the
 * name or the number and which temporary slot it is saved to, and then the shown label is updated.
 * Slots 0 and 1 are the ones FavoriteSaveListener reads back with getTmpChannel, so a later save
 * picks up the edit.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.connectsdk.core.ChannelInfo;
import com.elvitec.remotelgtvs.AppTv;

public final class ChannelEditListener implements DialogInterface.OnClickListener {
	/**
	 * 0 saves the name to slot 0, 1 the number to slot 1, 2 the name to slot 1, and any other
	 * value the number to slot 0.
	 */
	public final int kind;
	public final FavoritesFragment fragment;
	public final EditText input;
	public final ChannelInfo channel;
	public final TextView label;

	public ChannelEditListener(FavoritesFragment fragment, EditText input, ChannelInfo channel, TextView label, int kind) {
		super();
		this.kind = kind;
		this.fragment = fragment;
		this.input = input;
		this.channel = channel;
		this.label = label;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (kind) {
			case 0:
				Fragment fragment = this.fragment;
				String value = input.getText().toString();
				ChannelInfo channel = this.channel;
				// The channel is changed in place before saving, so every holder of this
				// ChannelInfo sees the new value.
				channel.setName(value);
				((AppTv) fragment.getActivity().getApplication()).getPreferences().saveTmpChannel(channel, 0);
				label.setText(value);
				break;
			case 1:
				fragment = this.fragment;
				value = input.getText().toString();
				channel = this.channel;
				channel.setNumber(value);
				((AppTv) fragment.getActivity().getApplication()).getPreferences().saveTmpChannel(channel, 1);
				label.setText(value);
				break;
			case 2:
				fragment = this.fragment;
				value = input.getText().toString();
				channel = this.channel;
				channel.setName(value);
				((AppTv) fragment.getActivity().getApplication()).getPreferences().saveTmpChannel(channel, 1);
				label.setText(value);
				break;
			default:
				fragment = this.fragment;
				value = input.getText().toString();
				channel = this.channel;
				channel.setNumber(value);
				((AppTv) fragment.getActivity().getApplication()).getPreferences().saveTmpChannel(channel, 0);
				label.setText(value);
				break;
		}
	}
}
