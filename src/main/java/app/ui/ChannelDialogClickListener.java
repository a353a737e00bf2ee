/*
 * Handles the buttons of a favorites channel dialog, with kind choosing the action. Kinds 0 and 2
 * require a channel name, open ChannelLogosFragment in the dialog frame or the main frame, and
 * then close the dialog with animateDialogOut. Kind 1 and any other kind ask for confirmation
 * before deleting. A confirmed removal goes to FavoriteRemoveClickListener along with the same
 * layout and dialog, so that listener can close this dialog.
 */
package app.ui;

import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.connectsdk.core.ChannelInfo;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;

public final class ChannelDialogClickListener implements View.OnClickListener {
	/**
	 * 0 and 2 open the logo picker with argument 1 and 0; 1 and any other value ask for delete
	 * confirmation.
	 */
	public final int kind;
	public final FavoritesFragment fragment;
	public final ChannelInfo channel;
	public final LinearLayout layout;
	public final AlertDialog dialog;

	public ChannelDialogClickListener(FavoritesFragment fragment, ChannelInfo channel, LinearLayout layout, AlertDialog dialog, int kind) {
		super();
		this.kind = kind;
		this.fragment = fragment;
		this.channel = channel;
		this.layout = layout;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		AlertDialog dialog = this.dialog;

		LinearLayout layout = this.layout;

		ChannelInfo channel = this.channel;

		FavoritesFragment fragment = this.fragment;

		switch (kind) {
			case 0:
				if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
					return;
				}

				// A null or empty name stops here with a toast, so no logo screen opens for that
				// channel.
				if (channel.getName() == null || channel.getName().length() < 1) {
					Toast.makeText(fragment.getActivity(), R.string.favorites_error_name, Toast.LENGTH_SHORT).show();
					return;
				}

				// When favorites is shown inside a dialog, the parent fragment's manager replaces
				// DIALOG_FRAME; otherwise the activity's manager replaces MAIN_FRAME.
				// commitAllowingStateLoss lets the commit run even after state was saved, but such
				// a change is not restored afterwards.
				if (fragment.isDialog) {
					fragment
							.getParentFragment()
							.getParentFragmentManager()
							.beginTransaction()
							.replace(R.id.DIALOG_FRAME, ChannelLogosFragment.newInstance(1, true), "f_main_channel_logo")
							.addToBackStack("f_main_channel_logo")
							.commitAllowingStateLoss();
				}
				else {
					fragment.getActivity()
							.getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.MAIN_FRAME, ChannelLogosFragment.newInstance(1, false), "f_main_channel_logo")
							.addToBackStack("f_main_channel_logo")
							.commitAllowingStateLoss();
				}

				fragment.animateDialogOut(layout, dialog);
				break;
			case 1:
				// Kind 1 shows the confirmation at once and passes flag 1 to the removal listener;
				// the default kind passes 0.
				new AlertDialog.Builder(fragment.getActivity())
						.setTitle(R.string.favorite_dialog_delete_title)
						.setMessage(fragment.getString(R.string.favorite_dialog_delete_text, channel.getName()))
						.setPositiveButton(R.string.favorite_dialog_delete_ok, new FavoriteRemoveClickListener(fragment, channel, layout, dialog, 1))
						.setNegativeButton(R.string.favorite_dialog_delete_cancel, null)
						.show();
				break;
			case 2:
				if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
					return;
				}

				if (channel.getName() == null || channel.getName().length() < 1) {
					Toast.makeText(fragment.getActivity(), R.string.favorites_error_name, Toast.LENGTH_SHORT).show();
					return;
				}

				if (fragment.isDialog) {
					fragment
							.getParentFragment()
							.getParentFragmentManager()
							.beginTransaction()
							.replace(R.id.DIALOG_FRAME, ChannelLogosFragment.newInstance(0, true), "f_main_channel_logo")
							.addToBackStack("f_main_channel_logo")
							.commitAllowingStateLoss();
				}
				else {
					fragment.getActivity()
							.getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.MAIN_FRAME, ChannelLogosFragment.newInstance(0, false), "f_main_channel_logo")
							.addToBackStack("f_main_channel_logo")
							.commitAllowingStateLoss();
				}

				fragment.animateDialogOut(layout, dialog);
				break;
			default:
				AlertDialog deleteDialog = new AlertDialog.Builder(fragment.getActivity())
						.setTitle(R.string.favorite_dialog_delete_title)
						.setMessage(fragment.getString(R.string.favorite_dialog_delete_text, channel.getName()))
						.setPositiveButton(R.string.favorite_dialog_delete_ok, new FavoriteRemoveClickListener(fragment, channel, layout, dialog, 0))
						.setNegativeButton(R.string.favorite_dialog_delete_cancel, null)
						.create();

				// Only for full-screen favorites: the screen height is converted by pxToDp and
				// truncated to int, and 790 or less counts as short.
				if (!fragment.isDialog) {
					DisplayMetrics metrics = new DisplayMetrics();
					fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
					int heightDp = (int) ((AppTv) fragment.getActivity().getApplication()).getUtils().pxToDp(metrics.heightPixels);

					// Short screens: keep the dialog immersive with the navigation bar hidden
					if (heightDp <= 790) {
						Window window = deleteDialog.getWindow();
						View decor = window.getDecorView();

						// Day theme adds light status bar icons, and from API 26 light navigation
						// bar icons too, because that flag exists only from that level. Night
						// theme sets only hide-navigation and sticky immersive.
						if (!fragment.getResources().getBoolean(R.bool.isNight)) {
							int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
									View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
									View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
								flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
							}

							decor.setSystemUiVisibility(flags);
						}
						else {
							decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
									View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
						}
					}
				}

				deleteDialog.show();
				// The dismiss listener is set after show(), and once the confirmation closes it
				// asks ActivityMain to reapply its system UI flags.
				deleteDialog.setOnDismissListener(new MainDismissListener(fragment, 3));
				break;
		}
	}
}
