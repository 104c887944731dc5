// Stand-in for the Landi TMS download library's frame checksum: CRC-16/CCITT (polynomial 0x1021, start 0).
package com.landicorp.landi_tms_send;

public class L_CRC16 {

    public short getCrc(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return (short) crc;
    }
}
