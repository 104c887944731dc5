/*
 * Runs on the AudioCapture thread while owner.running holds. Every 50 ms it takes a buffer from
 * the recorder. While not collecting, it searches the buffer for a sync; a non-negative position
 * notifies the session and starts collecting. While collecting, it appends buffers into one sample
 * array until a tail is found or the array nears full, then decodes and hands any result to the
 * session. An exception in one pass is printed and the loop keeps going.
 */
package com.newland.reader.audio;

class CaptureLoop implements Runnable {
    final AudioCapture owner;

    CaptureLoop(AudioCapture owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Capacity is 55000 samples; sample_len counts how many are filled from index 0.
        int rcvlen = 55000;
        short[] packet = new short[rcvlen];
        SyncResult syncResult = new SyncResult();
        int syncMax = 0;
        int sample_len = 0;
        while (owner.running) {
            try {
                Thread.sleep(50);
                short[] readBuffer = owner.recorder.read();
                if (readBuffer != null) {
                    if (!owner.collecting) {
                        // The sync result is kept across passes, because findSync runs only while
                        // not collecting, and its mode later picks the decoding.
                        syncResult = SignalDecoder.findSync(readBuffer, 0, readBuffer.length);
                        //is preamble?
                        if (syncResult.position >= 0) {
                            if (syncResult.position > 200) {
                                sample_len = 0;
                            }

                            //callback
                            owner.callback.onSyncDetected();

                            owner.collecting = true;

                        } else {
                            // Every path through this branch zeroes sample_len, so the next
                            // collection starts at index 0.
                            if (syncMax < syncResult.position) {
                                syncMax = syncResult.position;
                                sample_len = 0;
                            } else {
                                if (syncResult.position >= -3 && syncMax < -50) {
                                    sample_len = 0;
                                    System.out.println("Perheps DATA");
                                }
                                if (syncResult.position >= -3) {
                                    syncMax = 0;
                                    sample_len = 0;
                                } else {
                                    sample_len = 0;
                                }
                            }
                        }
                    }

                    if (owner.collecting) {
                        // The buffer holding the sync is stored whole, including any samples
                        // before the sync position.
                        System.arraycopy(readBuffer, 0, packet, sample_len, readBuffer.length);
                        sample_len += readBuffer.length;
                        int tail_index = SignalDecoder.findTail(readBuffer, 0, readBuffer.length);
                        // Stops at a positive tail index or after 52795 samples. Each appended
                        // buffer must still fit in the 55000-sample array, or arraycopy throws and
                        // the outer handler catches it.
                        if (tail_index > 0 || sample_len > 52795) {
                            try {
                                if (owner.callback.isDebug()) {
                                    System.out.printf("To decode %d samples\n", sample_len);
                                }
                                DecodeResult result = SignalDecoder.decode(syncResult.mode, packet, sample_len);
                                if (result != null) {
                                    int number = result.type;
                                    owner.callback.onDecoded(result);
                                }

                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                            // Collection ends whether decoding returned a result, returned null or
                            // threw, so the next pass searches for a sync again.
                            owner.collecting = false;
                            sample_len = 0;
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        owner.running = false;
    }
}
