/*
 * ShortcutAdapter built from an activity and a list of selected items, which also keeps a
 * reference to the owning ShortcutFragment and an item id; it adds no behaviour of its own.
 */
package app.ui;

import androidx.fragment.app.FragmentActivity;

import adapters.ShortcutAdapter;

import java.util.ArrayList;

public final class ListItemAdapter extends ShortcutAdapter {
    // Fields
    public final ShortcutFragment owner;
    public final long itemId;

    /**
     * ----------------------------------------
     * CONSTRUCTOR
     * ----------------------------------------
     */
    public ListItemAdapter(ShortcutFragment owner, FragmentActivity _activity, ArrayList _items_selected, long _itemId) {
        super(_activity, _items_selected);
        this.owner = owner;
        this.itemId = _itemId;
    }
}
