// Stand-in for the Newland audio-jack reader library's com.newland.reader.audio.Checksum: the packet check byte,
// the XOR of the bytes in [from, to).
package com.newland.reader.audio;

class Checksum {
    static byte compute(byte[] data, int from, int to) {
        byte sum = 0;
        for (int i = from; i < to; i++) {
            sum ^= data[i];
        }
        return sum;
    }
}
