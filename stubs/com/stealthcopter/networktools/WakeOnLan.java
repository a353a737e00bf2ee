// Stand-in for networktools' WakeOnLan: builds the real magic packet (6 x 0xFF, then the MAC 16 times) and sends it
// over UDP to the settings standin.wol.host (default 127.0.0.1) and standin.wol.port (default 40009), where the
// stand-in TVs listen. The address the caller passes (a broadcast or fixed IP) is not used.
package com.stealthcopter.networktools;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class WakeOnLan {
    public static void sendWakeOnLan(String ipStr, String macStr) throws IOException {
        String[] hex = macStr.split("[:-]");
        if (hex.length != 6) {
            throw new IllegalArgumentException("Invalid MAC address: " + macStr);
        }
        byte[] packet = new byte[6 + 16 * 6];
        for (int i = 0; i < packet.length; i++) {
            packet[i] = (byte) (i < 6 ? 0xFF : Integer.parseInt(hex[(i - 6) % 6], 16));
        }
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.send(new DatagramPacket(packet, packet.length,
                    InetAddress.getByName(System.getProperty("standin.wol.host", "127.0.0.1")),
                    Integer.getInteger("standin.wol.port", 40009)));
        }
    }
}
