/*
 * Extends DevicesAdapter by keeping the owning devices fragment and its dialog flag in public
 * fields, while the activity and device list go to the superclass.
 */
package app.ui;

import androidx.fragment.app.FragmentActivity;

import adapters.DevicesAdapter;

import java.util.ArrayList;

public final class DevicesListAdapter extends DevicesAdapter {
    public final DevicesFragment owner;
    public final boolean isDialog;

    public DevicesListAdapter(DevicesFragment owner, FragmentActivity activity, ArrayList devices, boolean isDialog) {
        super(activity, devices);
        this.owner = owner;
        this.isDialog = isDialog;
    }
}
