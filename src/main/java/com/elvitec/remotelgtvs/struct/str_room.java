/*
 * A room with a fixed id and name plus a changeable removal flag. The display name can be
 * localized for the built-in rooms.
 */
package com.elvitec.remotelgtvs.struct;

import android.content.Context;

import com.elvitec.remotelgtvs.R;

public class str_room {

    private int id;
    private String name;
    private boolean remove;

    public str_room(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Ids 1 to 5 map to array entries 0 to 4, so id 3 returns entry 2. Ids of 6 and above return
     * `name`. For ids of 0 or below, the index exception is caught and `name` is returned.
     */
    public String getNameLocalize(Context context) {
        try {
            String[] rooms_list = context.getResources().getStringArray(R.array.room_default);
            if (id < 6) {
                return rooms_list[(id - 1)];
            }
        } catch (Exception e) {
        }
        return name;
    }

    public boolean isRemove() {
        return remove;
    }

    public void setRemove(boolean value) {
        remove = value;
    }
}
