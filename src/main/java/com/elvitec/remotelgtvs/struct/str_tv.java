/*
 * A discovered or saved TV: its `ConnectableDevice` together with its MAC, room, icon, list id and
 * manually entered IP.
 */
package com.elvitec.remotelgtvs.struct;

import com.connectsdk.device.ConnectableDevice;

public class str_tv {

    private ConnectableDevice device;
    private String mac;
    private int room;
    private int icon;
    private long device_list_id;
    private String ipManual;

    /**
     * The MAC and the list id have no setters, so they stay as given here. The device, icon, IP
     * and room can be replaced later through the setters.
     */
    public str_tv(ConnectableDevice device, String mac, int room, int icon, long device_list_id, String ipManual) {
        this.device = device;
        this.mac = mac;
        this.room = room;
        this.icon = icon;
        this.device_list_id = device_list_id;
        this.ipManual = ipManual;
    }

    public ConnectableDevice getDevice() {
        return device;
    }

    public long getDeviceListId() {
        return device_list_id;
    }

    public int getIcon() {
        return icon;
    }

    public String getIpManual() {
        return ipManual;
    }

    public String getMac() {
        return mac;
    }

    public int getRoom() {
        return room;
    }

    /**
     * Allows a new device object to be attached to the same saved entry, keeping its MAC and list
     * id unchanged.
     */
    public void setDevice(ConnectableDevice value) {
        device = value;
    }

    public void setIcon(int value) {
        icon = value;
    }

    public void setIpManual(String value) {
        ipManual = value;
    }

    public void setRoom(int value) {
        room = value;
    }
}
