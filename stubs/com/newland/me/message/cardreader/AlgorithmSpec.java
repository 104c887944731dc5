// Stand-in for the Newland ME3x SDK class com.newland.me.message.cardreader.AlgorithmSpec: the encryption id and
// mode byte SecureCardReadRequest sends for a named track encryption scheme.
package com.newland.me.message.cardreader;

class AlgorithmSpec {
    final int encryptAlgorithm;
    final int algorithmType;

    AlgorithmSpec(int encryptAlgorithm, int algorithmType) {
        this.encryptAlgorithm = encryptAlgorithm;
        this.algorithmType = algorithmType;
    }
}
