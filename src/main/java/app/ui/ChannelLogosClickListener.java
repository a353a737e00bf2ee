/*
 * Handles the save and back buttons of the channel logo picker. Action 0 writes the adapter's
 * selected path as the icon of the temporary channel stored under the fragment's type, then closes
 * the screen. Any other action closes the screen without saving. Closing pops the parent back
 * stack when the fragment is shown as a dialog and sends a back press otherwise, and neither
 * branch does anything once the activity is gone or finishing.
 */
package app.ui;

import android.view.View;

import com.connectsdk.core.ChannelInfo;
import com.elvitec.remotelgtvs.AppTv;

public final class ChannelLogosClickListener implements View.OnClickListener {
    public final int action;
    public final ChannelLogosFragment fragment;

    public ChannelLogosClickListener(ChannelLogosFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The fragment passes 0 for its save button and 1 for its back button, so 1 falls to the
        // default branch.
        switch (this.action) {
            case 0:
                ChannelLogosFragment fragment = this.fragment;
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    ChannelInfo channel = ((AppTv) fragment.getActivity().getApplication()).getPreferences().getTmpChannel(fragment.type);
                    // The icon is set on the channel read for this type and saved back under the
                    // same type, so the change lands on that one temporary slot.
                    channel.setIcon(fragment.adapter.selectedPath);
                    ((AppTv) fragment.getActivity().getApplication()).getPreferences().saveTmpChannel(channel, fragment.type);
                    if (fragment.isDialog) {
                        // popBackStackImmediate runs synchronously, so the fragment is already
                        // removed when onClick returns.
                        fragment.getParentFragmentManager().popBackStackImmediate();
                        return;
                    } else {
                        fragment.getActivity().onBackPressed();
                        return;
                    }
                }
                return;
            default:
                if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
                    if (this.fragment.isDialog) {
                        this.fragment.getParentFragmentManager().popBackStackImmediate();
                        return;
                    } else {
                        this.fragment.getActivity().onBackPressed();
                        return;
                    }
                }
                return;
        }
    }
}
