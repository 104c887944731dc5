package com.landicorp.landi_tms_send;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.TimeoutException;
import com.landicorp.landi_tms_send.L_landiDownload.FrameState;

public class L_FrameUtil {
    /**
     * SUCCESS, FRAME_NOT_OVER and FRAME_REPEAT are the non-negative results of UnPackFrame;
     * FRAME_NOT_OVER means an ETB sub-frame was checked and queued and the message still needs its
     * closing ETX frame.
     */
    public static final int SUCCESS = 0;
    public static final int FRAME_NOT_OVER = 1;

    /**
     * Negative frame codes come back from UnPackFrame as return values and from
     * UnPackBluetoothFrame as the error type of a thrown L_FrameParseException.
     */
    public static final int FRAME_STX_ERROR = -1;
    public static final int FRAME_LENGTH_ERROR = -2;
    public static final int FRAME_TYPE_ERROR = -3;
    public static final int FRAME_LRC_ERROR = -4;
    public static final int FRAME_ETX_ERROR = -5;
    /**
     * Returned by UnPackFrame in protocol 1 when a frame's number marks it as a repeat of one
     * already handled and its own check byte matches.
     */
    public static final int FRAME_REPEAT=11;
    public static final int FRAME_SUB =12;

    /**
     * Codes from the Bit2Frame overloads; BIT_STX_ERROR, BIT_LRC_ERROR and BIT_ETX_ERROR report a
     * bad start bit, parity bit or stop bit in one 11-bit group.
     */
    public static final int BIT_LENGTH_ERROR = -6;
    public static final int BIT_INVAILEDCHAR_ERROR = -7;
    public static final int BIT_STX_ERROR = -8;
    public static final int BIT_LRC_ERROR = -9;
    public static final int BIT_ETX_ERROR = -10;
    /**
     * Bit2Frame(int[], ...) returns this when decoding fails in a group that starts below bit 50,
     * that is in one of the first five groups; it has the same value as FRAME_IGNORE_ERROR.
     */
    public static final int BIT_INVALID_DATA = -11;

    /**
     * UnPackFrame returns this for frame type 77 (logged as MESSAGE) in place of the length,
     * end-byte and ETX-frame check-byte errors other types get.
     */
    public static final int FRAME_IGNORE_ERROR = -11;
    public static final int FRAME_NUMBER_ERROR = -12;
    public static final int FRAME_PROTOCOL_ERROR= -13;
    public static final int FRAME_DATA_ERROR = -14;

    /**
     * Data bytes per protocol-1 frame; PackFrame cuts longer payloads into chunks of this size.
     */
    private static int maxFrameSize = 0;
    /**
     * Next send frame number, kept in 0..65535 by setSendFrameNumber; PackFrame in protocol 1 and
     * PackBluetoothFrame advance it by FRAME_NUMBER_INCRESE_FACTOR, and accepted protocol-1 frames
     * of type 65 or 80 overwrite it.
     */
    private static int sendFrameNumber = 0;
    /**
     * Frame number expected on the next protocol-1 data frame (type 68); PackFrame also stamps it
     * on protocol-1 type 65 and 78 frames.
     */
    private static int recvFrameNumber = 0;
    /**
     * Protocol selector: 0 for single frames with the fixed number 0x5A5A, 1 for numbered and
     * split frames; other values make PackFrame return null and UnPackFrame return
     * FRAME_PROTOCOL_ERROR.
     */
    private static byte commProtocol = 0;


    /**
     * Every frame starts with STX; protocol-1 sub-frames from PackFrame end in ETB except the last
     * one of a message, which ends in ETX like protocol-0 frames and PackBluetoothFrame frames.
     */
    private static final byte STX = (byte) 0x02;
    private static final byte ETX = (byte) 0x03;
    private static final byte ETB = (byte) 0x17;

    /**
     * Trailer attached to each frame from PackFrame; init refills it with ten 0x05 bytes, and
     * every packed frame holds this same list object.
     */
    private static final List<Byte> FrameExtensionList = new ArrayList<>();
    public static final String DEBUG_TAG ="FRAMEUTIL";

    /**
     * Protocol-1 ETB sub-frames accepted by UnPackFrame, in arrival order, waiting for the closing
     * ETX frame; emptied when a message completes, and by PackFrame in protocol 0 for types other
     * than 65 and 78.
     */
    private static Queue<L_CommFrame> separateFrameQueue = new LinkedList<>();

    /**
     * Step added to the send frame number per packed message; sub-frames of one message then count
     * up by one, so in PackFrame a stored 8 becomes 16 and three chunks carry 16, 17 and 18.
     */
    public static final short FRAME_NUMBER_INCRESE_FACTOR = 8;
    /**
     * True until a protocol-1 data frame is accepted; while true, any frame number on a type-68
     * frame is accepted and sets the receive number. resetRecvDataFlag sets it again.
     */
    private static boolean bHavnotRecvDataFlag = true;
    /**
     * Frame number of the first accepted data frame, written when bHavnotRecvDataFlag is cleared.
     */
    private static int subFrameBeginNum = 0;

    /**
     * Decodes a string of '0' and '1' characters into bytes, 11 characters per byte: a start bit
     * that must be 0, eight data bits lowest first, a parity bit and a stop bit that must be 1.
     * Bytes are appended to commData as each group is decoded, so after an error in a later group
     * the bytes of earlier groups stay in the list. For example "01100000001" has data bits 1 and
     * 2 set, giving 0x03, and its two ones need a parity bit of 0.
     */
    public static int Bit2Frame(String data, List<Byte> commData) {
        int ret = SUCCESS;

        BitSet bitData = new BitSet();

        // A trailing partial group is dropped first: 25 characters become 22, two groups.
        if (data.length() % 11 != 0) {
            data = data.substring(0, data.length() - data.length() % 11);
        }

        // A non-empty string shorter than 11 characters is cut to nothing above and is rejected
        // here as well.
        if (data.length() == 0 || data.length() % 11 != 0) {
            return BIT_LENGTH_ERROR;
        }

        // Every character is checked before any byte is decoded, so one character other than '0'
        // or '1' anywhere rejects the whole string without touching commData.
        for (int i = 0; i < data.length(); i++) {
            if (data.charAt(i) == '1') {
                bitData.set(i, true);
            } else if (data.charAt(i) == '0') {
                bitData.set(i, false);
            } else {
                return BIT_INVAILEDCHAR_ERROR;
            }
        }

        int bitCheck = 0;
        for (int i = 0; i < data.length(); i += 11) {
            BitSet subBitSet = bitData.get(i, i + 11);
            byte byteResult = 0;
            bitCheck = 0;
            for (int j = 0; j < subBitSet.length(); j++) {
                if (j == 0 && subBitSet.get(j)) {
                    return BIT_STX_ERROR;
                } else if (j == 9) {
                    // The parity bit must make the count of ones in data plus parity even: with an
                    // even count of data ones it must be 0, with an odd count it must be 1.
                    if (((bitCheck % 2) == 0 && subBitSet.get(j)) || ((bitCheck % 2) == 1 && subBitSet.get(j) == false)) {
                        return BIT_LRC_ERROR;
                    }
                    continue;
                } else if (j == 10 && !subBitSet.get(j)) {
                    return BIT_ETX_ERROR;
                } else if (subBitSet.get(j)) {
                    bitCheck++;
                    // Data bit j lands at byte bit j-1, so the first data bit is the least
                    // significant one.
                    byteResult |= (1 << (j - 1));
                }
            }
            // One byte per 11-bit group, appended in group order.
            commData.add(byteResult);
            subBitSet.clear();
        }

        return ret;
    }

    /**
     * Same 11-bit decoding as the string form, with one int per bit and only the first dataLen
     * entries read, but it stops at the first bad group instead of returning at once, and the
     * bytes of the good groups before it stay in commData. A failure in a group starting below bit
     * 50 returns BIT_INVALID_DATA; a later one returns the raw start, parity or stop code, so a
     * caller can keep the decoded prefix. For example a bad stop bit in the sixth group (bits 55
     * to 65) returns BIT_ETX_ERROR with five bytes already added.
     */
    public static int Bit2Frame(int[] data, int dataLen, List<Byte> commData) {
        int result = 0;

        int[] subBitData = new int[11];

        if (dataLen % 11 != 0) {
            dataLen = dataLen - (dataLen % 11);
        }

        if (dataLen == 0 || dataLen % 11 != 0) {
            return BIT_LENGTH_ERROR;
        }

        int index = 0;
        int bitCheck = 0;

        for (int i = 0; i < dataLen; i += 11) {
            // index holds the first bit of the group being decoded, which the failure log and the
            // below-50 test use.
            index = i;
            System.arraycopy(data, i, subBitData, 0, 11);
            byte byteResult = 0;
            bitCheck = 0;
            for (int j = 0; j < subBitData.length; j++) {
                // The start entry must be 0 and the stop entry exactly 1; in data positions only
                // the value 1 counts as a one bit.
                if (j == 0 && subBitData[j] != 0) {
                    // These literals equal BIT_STX_ERROR, BIT_LRC_ERROR and BIT_ETX_ERROR; break
                    // leaves the bit loop and the result check below leaves the group loop.
                    result = -8;
                    break;
                } else if (j == 9) {
                    if (((bitCheck % 2) == 0 && subBitData[j] != 0) || ((bitCheck % 2) == 1 && subBitData[j] != 1)) {
                        result = -9;
                        break;
                    }
                    continue;
                } else if (j == 10 && subBitData[j] != 1) {
                    result = -10;
                    break;
                } else if (subBitData[j] == 1) {
                    bitCheck++;
                    byteResult |= (1 << (j - 1));
                }
            }
            if (result != 0) {
                break;
            }
            commData.add(byteResult);
        }
        if (result != SUCCESS) {
            L_BluetoothLog.e(DEBUG_TAG, "BIT2FRAME FAILED:" + result + " " + index);
        }

        // Here index is the failing group's first bit, for example 44 for the fifth group, which
        // still counts as an early failure.
        if (result != SUCCESS && index < 50) {
            return BIT_INVALID_DATA;
        }

        return result;
    }

    /**
     * Encodes bytes into the 11-bit groups that Bit2Frame reads: bit 11k is a 0 start bit, bits
     * 11k+1 to 11k+8 carry byte k lowest bit first, bit 11k+9 is set when the byte has an odd
     * number of ones and bit 11k+10 is a 1 stop bit. For example 0x03 becomes
     * 0,1,1,0,0,0,0,0,0,0,1. Because each group ends with a set stop bit, the returned BitSet's
     * length() is 11 times the byte count.
     */
    public static BitSet Frame2Bit(List<Byte> commData) {
        BitSet bitData = new BitSet();
        int bitCount = 0;
        Byte lastByte = new Byte((byte) 0);
        for (int j = 0; j < commData.size(); j++) {
            int bitCheck = 0;
            Byte data = commData.get(j);

            bitData.set(bitCount, false);
            bitCount++;
            for (int i = 0; i < 8; i++) {
                // The Byte is unboxed to int and bit i tested; only i from 0 to 7 are read, so a
                // negative byte contributes just its low eight bits.
                if ((data & (1 << i)) != 0) {
                    bitData.set(bitCount, true);
                    bitCheck++;
                } else {
                    bitData.set(bitCount, false);
                }
                bitCount++;
            }
            //1偶变0
            if (bitCheck % 2 == 0) {
                bitData.set(bitCount, false);
            } else {
                bitData.set(bitCount, true);
            }
            bitCount++;
            bitData.set(bitCount, true);
            bitCount++;

            lastByte = data;
        }
        return bitData;
    }

    /**
     * Builds one unsplit frame ending in ETX for types 68, 67, 83, 65, 78 and 80, and returns null
     * for any other type. The frame takes the current send number, and the stored number then
     * moves on by FRAME_NUMBER_INCRESE_FACTOR, so consecutive calls use 16, then 24. The check
     * byte is the XOR of the type, both frame-number bytes, both length bytes and each data byte.
     * Only types 68 and 80 count their data in the length used for the check byte; the frame's
     * length field is set from any attached data.
     */
    public static L_CommFrame PackBluetoothFrame(L_CommData commData) {
        L_CommFrame commFrame = null;
        int frameNum = 0;
        short frameLen = 0;
        byte lrc = 0;
        byte commFrameType = commData.getType();

        L_BluetoothLog.d(DEBUG_TAG, "PackBluetoothFrame--commFrameType=" + commFrameType);
        if (commFrameType == 68) {
            if (commData.getData() != null) {
                frameLen = (short) commData.getData().size();
            }
            L_BluetoothLog.d(DEBUG_TAG, "PackFrame DATA Length=" + frameLen);
        } else if (commFrameType == 67) {
            L_BluetoothLog.d(DEBUG_TAG, "PackFrame Cancel");
        } else if (commFrameType == 83) {
            L_BluetoothLog.d(DEBUG_TAG, "PackFrame ShutDown");
        } else if (commFrameType == 65) {
            L_BluetoothLog.d(DEBUG_TAG, "PackFrame Command");
        } else if (commFrameType == 78) {
            L_BluetoothLog.d(DEBUG_TAG, "PackFrame NAK");
        } else if (commFrameType == 80) {
            if (commData.getData() != null) {
                frameLen = (short) commData.getData().size();
            }
            L_BluetoothLog.d(DEBUG_TAG, "PackFrame Paramater Lenght=" + frameLen);
        } else {
            return null;
        }
        frameNum = getSendFrameNumber();
        // Worked example: type 68 (0x44), number 0x0010 and data 0x01 0x02 give 0x44 ^ 0x00 ^ 0x10
        // ^ 0x00 ^ 0x02 ^ 0x01 ^ 0x02 = 0x55.
        lrc = (byte) (0 ^ commFrameType);
        lrc = (byte) (lrc ^ (byte) (frameNum >> 8 & 0x00FF));
        lrc = (byte) (lrc ^ (byte) (frameNum & 0x00FF));
        lrc = (byte) (lrc ^ (byte) (frameLen >> 8 & 0x00FF));
        lrc = (byte) (lrc ^ (byte) (frameLen & 0x00FF));
        for (int i = 0; i < frameLen; i++) {
            lrc ^= commData.getData().get(i);
        }
        commFrame = new L_CommFrame();
        commFrame.setSTX(STX);
        commFrame.setFrameType(commFrameType);
        commFrame.setFrameNumber(frameNum);
        if (commData.getData() != null) {
            commFrame.setFrameLength((short) commData.getData().size());
        } else {
            commFrame.setFrameLength((short) 0);
        }
        commFrame.setFrameData(commData.getData());
        commFrame.setFrameLRC(lrc);
        commFrame.setETX(ETX);
        // No trailer on this path, unlike PackFrame, which attaches FrameExtensionList.
        commFrame.setFrameExtension(null);

        short sendFrameNumber_this= (short) getSendFrameNumber();
        L_BluetoothLog.d(DEBUG_TAG,"sendFrameNumber_this"+"="+(sendFrameNumber_this&0xFFFF));
        // Short arithmetic wraps at 16 bits: a stored 0xFFF8 plus 8 gives 0, so the number cycles
        // through 0..65535.
        short sendFrameNumber_next= (short) (sendFrameNumber_this+FRAME_NUMBER_INCRESE_FACTOR);
        L_BluetoothLog.d(DEBUG_TAG,"sendFrameNumber_next"+"="+(sendFrameNumber_next&0xFFFF));
        if(sendFrameNumber_next==0){
            setSendFrameNumber((short) 0);
        }else {
            setSendFrameNumber((sendFrameNumber_next));
        }

        return commFrame;
    }

    /**
     * Turns one message into the frames to send according to the protocol set in init: protocol 0
     * gives a single ETX frame, protocol 1 gives one or more frames, and any other protocol
     * returns null. Protocol 0 returns null when a type 67, 83, 65 or 78 message carries data;
     * protocol 1 returns null for a type outside 68, 83, 67, 65, 78 and 80.
     */
    public static List<L_CommFrame> PackFrame(L_CommData commData) {
        List<L_CommFrame> commFrames = new ArrayList<>();
        if (getCommProtocol() == 0) {
            L_BluetoothLog.w("FrameUtil", "old protocol");
            short frameLen = 0;
            byte commFrameType = commData.getType();
            if (commFrameType == 68) {
                if (commData.getData() != null) {
                    frameLen = (short) commData.getData().size();
                }
                L_BluetoothLog.d(DEBUG_TAG, "PackFrame Data Lenght=" + frameLen);
            } else if (commFrameType == 67) {
                frameLen = 0;
                L_BluetoothLog.d(DEBUG_TAG, "PackFrame Cancel");
                if (commData.getData() != null) {
                    L_BluetoothLog.e(DEBUG_TAG, "Data and type not match");
                    return null;
                }
            } else if (commFrameType == 83) {
                frameLen = 0;
                L_BluetoothLog.d(DEBUG_TAG, "PackFrame ShutDown");
                if (commData.getData() != null) {
                    L_BluetoothLog.e(DEBUG_TAG, "Data and type not match");
                    return null;
                }
            } else if (commFrameType == 65 || commFrameType == 78) {
                frameLen = 0;
                L_BluetoothLog.d(DEBUG_TAG, "PackFrame Command");
                if (commData.getData() != null) {
                    L_BluetoothLog.e(DEBUG_TAG, "Data and type not match");
                    return null;
                }
            } else if (commFrameType == 80) {
                if (commData.getData() != null) {
                    frameLen = (short) commData.getData().size();
                }
                L_BluetoothLog.d(DEBUG_TAG, "PackFrame Paramater Length=" + frameLen);
            }

            // Types 65 and 78 leave the queue alone; any other packed message empties
            // separateFrameQueue, dropping sub-frames collected from an incoming message that has
            // not finished.
            if (commFrameType == 65 || commFrameType == 78) {
            } else {
                L_BluetoothLog.e("LRC", "Clear Frame Queue");
                separateFrameQueue.clear();
            }

            L_CommFrame commFrame = new L_CommFrame();
            commFrame.setSTX(STX);
            commFrame.setFrameType(commFrameType);
            commFrame.setFrameNumber(0x5a5a);
            commFrame.setFrameLength(frameLen);
            byte lrc = 0;
            // The frame number is always 0x5A5A here; its two equal bytes cancel in the XOR, so
            // the check byte starts as the type alone.
            lrc = (byte) (0 ^ commFrameType ^ (byte) (0x5A) ^ (byte) (0x5A));
            lrc = (byte) (lrc ^ (byte) (frameLen >> 8 & 0x00FF));
            lrc = (byte) (lrc ^ (byte) (frameLen & 0x00FF));
            commFrame.setFrameData(commData.getData());
            if (commData.getData() != null) {
                for (int i = 0; i < commData.getData().size(); i++) {
                    lrc ^= commData.getData().get(i);
                }
            }
            commFrame.setFrameLRC(lrc);
            commFrame.setETX(ETX);
            // Every frame shares the one FrameExtensionList, so a later init changes the trailer
            // of frames already built.
            commFrame.setFrameExtension(FrameExtensionList);

            commFrames.add(commFrame);
        } else if (getCommProtocol() == 1) {
            L_BluetoothLog.w("FrameUtil", "new protocol");

            short frameLen = 0;
            byte commFrameType = commData.getType();
            // The send number moves on before use, so a stored 8 gives this message number 16;
            // types 65 and 78 then swap in the receive number, though the send number has still
            // advanced.
            short frameNum=(short) (getSendFrameNumber()+FRAME_NUMBER_INCRESE_FACTOR);
            setSendFrameNumber(frameNum);
            L_BluetoothLog.e("LRC", "firstFrameNum = " + frameNum);
            if (commFrameType == 68) {
                if (commData.getData() != null) {
                    frameLen = (short) commData.getData().size();
                }
                L_BluetoothLog.d(DEBUG_TAG, "PackFrame DATA Length=" + frameLen);
            } else if (commFrameType == 83) {
                L_BluetoothLog.i("LRC","++ sendFrameNum(S) = " + getSendFrameNumber());
                frameLen = 0;
                L_BluetoothLog.d(DEBUG_TAG, "PackFrame ShutDown");
            } else if (commFrameType == 67) {
                L_BluetoothLog.i("LRC","++ sendFrameNum(C) = " + getSendFrameNumber());
                frameLen = 0;
                L_BluetoothLog.d(DEBUG_TAG, "PackFrame Cancel");
            } else if (commFrameType == 65 || commFrameType == 78) {
                L_BluetoothLog.e("LRC", "=============ACK/NAK=============");
                frameLen = 0;
                // Replies of type 65 and 78 carry the receive number, which UnPackFrame sets one
                // past the last accepted data frame.
                frameNum = (short) getRecvFrameNumber();
                L_BluetoothLog.d(DEBUG_TAG, "PackFrame Command");
            } else if (commFrameType == 80) {
                if (commData.getData() != null) {
                    frameLen = (short) commData.getData().size();
                }
                L_BluetoothLog.d(DEBUG_TAG, "PackFrame Paramater Lenght=" + frameLen);
            } else {
                return null;
            }
            byte lrc = 0;
            L_CommFrame commFrame = null;
            // remainderLen starts at the length counted above, which is 0 for types 83, 67, 65 and
            // 78, so those types produce a single frame with no data.
            int remainderLen = frameLen;
            int dataOffset = 0;
            List<Byte> frameData = null;

            int currentFrameNum = frameNum;

            L_BluetoothLog.d(DEBUG_TAG, "before pack data remainderLen:" + remainderLen);
            // Each pass cuts the next chunk of up to getMaxFrameSize() bytes; with a chunk size of
            // 100 and 250 data bytes the chunks are 100, 100 and 50 and three frames result. The
            // do-while builds at least one frame even with no data.
            do {
                if (remainderLen > 0) {
                    if ((remainderLen - getMaxFrameSize()) >= 0) {
                        // subList returns a view backed by the message's list, so each frame's
                        // data shares storage with commData's list.
                        frameData = commData.getData().subList(dataOffset, dataOffset + getMaxFrameSize());
                        dataOffset += frameData.size();
                    } else {
                        frameData = commData.getData().subList(dataOffset, dataOffset + remainderLen);
                        dataOffset += frameData.size();
                    }
                    remainderLen -= frameData.size();
                } else {
                    frameData = null;
                }
                L_BluetoothLog.d(DEBUG_TAG, "remainder data length:" + remainderLen);
                commFrame = new L_CommFrame();
                commFrame.setSTX(STX);
                commFrame.setFrameType(commFrameType);

                // Sub-frames take consecutive numbers from the message's first number: N, N+1,
                // N+2.
                commFrame.setFrameNumber(currentFrameNum);
                currentFrameNum++;
                if (frameData != null) {
                    commFrame.setFrameLength((short) frameData.size());
                } else {
                    commFrame.setFrameLength((short) 0);
                }
                commFrame.setFrameData(frameData);
                // Each frame is first marked ETB with a check byte over its own fields; the last
                // frame is switched to ETX after the loop.
                commFrame.setETX(ETB);
                commFrame.setFrameExtension(FrameExtensionList);

                L_BluetoothLog.d("LRC", "======SUB LRC=====");
                // Per-frame check byte: XOR of this frame's type, number bytes, length bytes and
                // data bytes, which UnPackFrame verifies on each ETB frame it receives.
                lrc = (byte) (0 ^ commFrame.getFrameType());
                L_BluetoothLog.d("LRC", "LRC ^ Type:" + commFrameType + " LRC =" + lrc);
                lrc = (byte) (lrc ^ (byte) (commFrame.getFrameNumber() >> 8 & 0x00FF));
                L_BluetoothLog.d("LRC", "LRC ^ Num:" + (byte) (commFrame.getFrameNumber() >> 8 & 0x00FF) + " LRC =" + lrc);
                lrc = (byte) (lrc ^ (byte) (commFrame.getFrameNumber() & 0x00FF));
                L_BluetoothLog.d("LRC", "LRC ^ Num:" + (byte) (commFrame.getFrameNumber() & 0x00FF) + " LRC =" + lrc);
                lrc = (byte) (lrc ^ (byte) (commFrame.getFrameLength() >> 8 & 0x00FF));
                L_BluetoothLog.d("LRC", "LRC ^ Type:" + (byte) (commFrame.getFrameLength() >> 8 & 0x00FF) + " LRC =" + lrc);
                lrc = (byte) (lrc ^ (byte) (commFrame.getFrameLength() & 0x00FF));
                L_BluetoothLog.d("LRC", "LRC ^ Type:" + (byte) (commFrame.getFrameLength() & 0x00FF) + " LRC =" + lrc);
                if (commFrame.getFrameData() != null) {
                    L_BluetoothLog.w(DEBUG_TAG,"commFrame:byteSize = ["+commFrame.getFrameData().size()+"]");
                    for (int i = 0; i < commFrame.getFrameData().size(); i++) {
                        lrc ^= commFrame.getFrameData().get(i);
                    }
                }

                L_BluetoothLog.d("LRC", "LRC = " + lrc);
                commFrame.setFrameLRC(lrc);
                L_BluetoothLog.e(DEBUG_TAG,"send framNumber"+":"+getSendFrameNumber()+" except receive framNumber:"+(byte)(getSendFrameNumber()+1));
                commFrames.add(commFrame);
            } while (remainderLen > 0);

            // Only the final frame ends in ETX; a receiver keeps collecting ETB frames until it
            // sees one.
            commFrames.get(commFrames.size() - 1).setETX(ETX);



            L_BluetoothLog.d("LRC", "======LRC=====");
            // The final frame's check byte is replaced by one over the whole message: the type,
            // the first frame number, the total data length and all data bytes. With 250 bytes in
            // frames N to N+2 it covers N and 250, not N+2 and 50, and UnPackFrame rebuilds the
            // same value from its queued sub-frames. For a one-frame message it equals the
            // per-frame value.
            lrc = (byte) (0 ^ commFrameType);
            L_BluetoothLog.d("LRC", "LRC ^ " + commFrameType + " LRC =" + lrc);
            lrc = (byte) (lrc ^ (byte) (frameNum >> 8 & 0x00FF));
            L_BluetoothLog.d("LRC", "LRC ^ framNumber:" + (byte) (frameNum >> 8 & 0x00FF) + " LRC =" + lrc);
            lrc = (byte) (lrc ^ (byte) (frameNum & 0x00FF));
            L_BluetoothLog.d("LRC", "LRC ^ framNumber:" + (byte) (frameNum & 0x00FF) + " LRC =" + lrc);
            lrc = (byte) (lrc ^ (byte) (frameLen >> 8 & 0x00FF));
            L_BluetoothLog.d("LRC", "LRC ^ len:" + (byte) (frameLen >> 8 & 0x00FF) + " LRC =" + lrc);
            lrc = (byte) (lrc ^ (byte) (frameLen & 0x00FF));
            L_BluetoothLog.d("LRC", "LRC ^len:" + (byte) (frameLen & 0x00FF) + " LRC =" + lrc);
            for (int i = 0; i < frameLen; i++) {
                lrc ^= commData.getData().get(i);
            }
            L_BluetoothLog.d("LRC", "LRC = " + lrc);
            commFrames.get(commFrames.size() - 1).setFrameLRC(lrc);
        } else {
            commFrames = null;
        }
        return commFrames;
    }

    /**
     * Reads one frame from the stream and returns its type, data and frame number, throwing
     * L_FrameParseException with the matching FRAME_ error type as soon as a byte breaks the
     * layout, and TimeoutException when no complete frame arrives within timeout milliseconds.
     * Bytes come in batches from bluetoothReadMsg and are fed one at a time through a FrameState
     * machine whose state, running XOR and partial data survive across batches, so a frame split
     * over several reads is still assembled. It neither reads nor changes the frame-number
     * counters or the ETB queue, and it accepts only ETX as the end byte.
     */
    public static L_CommData UnPackBluetoothFrame(InputStream input, long timeout) throws IOException, TimeoutException, L_FrameParseException {
        ArrayList<Byte> frameData = new ArrayList<>();
        short tmpNum = 0;
        short frameLen = 0;
        int len = 0;
        byte lrc = 0;
        byte[] input_buffer = null;
        long time = System.currentTimeMillis();
        FrameState state = FrameState.STX;
        L_CommFrame commFrame = new L_CommFrame();
        // Each pass waits up to the full timeout inside bluetoothReadMsg, so the total wait can
        // run past timeout by the length of one read; a batch length of 0 or less skips parsing
        // and the loop reads again.
        while (System.currentTimeMillis() - time <= timeout) {
            // A fresh buffer for each batch; bytes after the ETX in the same batch are not kept
            // once the frame is returned.
            input_buffer = new byte[65543];
            len = bluetoothReadMsg(input, input_buffer, 65543, (int)timeout);
            int offset = 0;
            L_BluetoothLog.d(DEBUG_TAG, "receive data");
            while (len > 0) {
                switch (state) {
                    case STX:
                        L_BluetoothLog.d(DEBUG_TAG, "STX");
                        // The first byte must be STX; stray bytes before a frame end the call with
                        // an exception rather than being skipped.
                        if (input_buffer[offset] != STX) {
                            L_FrameParseException e = new L_FrameParseException("STX is wrong!");
                            e.setErrorType(FRAME_STX_ERROR);
                            throw e;
                        } else {
                            commFrame.setSTX(input_buffer[offset]);
                            state = FrameState.FRAMETYPE;
                        }
                        break;
                    case FRAMETYPE:
                        L_BluetoothLog.d(DEBUG_TAG, "FRAMETYPE");
                        // Seven type values are accepted here, including 77, which
                        // PackBluetoothFrame never builds.
                        if (input_buffer[offset] == 80
                                || input_buffer[offset] == 83
                                || input_buffer[offset] == 65
                                || input_buffer[offset] == 78
                                || input_buffer[offset] == 77
                                || input_buffer[offset] == 68
                                || input_buffer[offset] == 67) {
                            L_BluetoothLog.d(DEBUG_TAG, "FRAMETYPE=" + input_buffer[offset]);
                            lrc = (byte) (lrc ^ input_buffer[offset]);
                            commFrame.setFrameType(input_buffer[offset]);
                            state = FrameState.FRAMENUMBER_HI;
                        } else {
                            L_FrameParseException e = new L_FrameParseException("FrameType is wrong!");
                            e.setErrorType(FRAME_TYPE_ERROR);
                            throw e;
                        }
                        break;
                    case FRAMENUMBER_HI:
                        L_BluetoothLog.d(DEBUG_TAG, "FRAMENUMBER_HI");
                        lrc = (byte) (lrc ^ input_buffer[offset]);
                        // The high byte is shifted into the upper half; a high byte of 0x80 or
                        // above makes tmpNum negative, which the low-byte step rejects, so frame
                        // numbers here must lie in 0..32767.
                        tmpNum = (short) (input_buffer[offset] << 8);
                        state = FrameState.FRAMENUMBER_LO;
                        break;
                    case FRAMENUMBER_LO:
                        L_BluetoothLog.d(DEBUG_TAG, "FRAMENUMBER_LO");
                        tmpNum |= (input_buffer[offset] & 0xFF);

                        if(tmpNum<0){
                            L_FrameParseException e = new L_FrameParseException("FrameNumber is wrong!");
                            e.setErrorType(FRAME_NUMBER_ERROR);
                            throw e;
                        }

                        L_BluetoothLog.d(DEBUG_TAG, "RcvFrameNumber=" + tmpNum);
                        lrc = (byte) (lrc ^ input_buffer[offset]);
                        commFrame.setFrameNumber(tmpNum);
                        state = FrameState.FRAMELENGTH_HI;
                        break;
                    case FRAMELENGTH_HI:
                        L_BluetoothLog.d(DEBUG_TAG, "FRAMELENGTH_HI");
                        lrc = (byte) (lrc ^ input_buffer[offset]);
                        // Masking with 0xFF00 keeps only the high byte; length bytes 0x01 0x00
                        // give 256.
                        frameLen = (short) ((input_buffer[offset] << 8) & 0xFF00);
                        state = FrameState.FRAMELENGTH_LO;
                        break;
                    case FRAMELENGTH_LO:
                        L_BluetoothLog.d(DEBUG_TAG, "FRAMELENGTH_LO");
                        frameLen |= (input_buffer[offset] & 0xFF);
                        // Lengths above 2048 are refused before any data is collected.
                        if (frameLen < 0 || frameLen > 2048) {
                            L_FrameParseException e = new L_FrameParseException("FrameLength is wrong!");
                            e.setErrorType(FRAME_LENGTH_ERROR);
                            throw e;
                        }
                        L_BluetoothLog.d(DEBUG_TAG, "frameLength=" + frameLen);
                        lrc = (byte) (lrc ^ input_buffer[offset]);
                        commFrame.setFrameLength(frameLen);
                        state = FrameState.FRAMEDATA;
                        break;
                    case FRAMEDATA:
                        // Data bytes are stored and folded into the XOR until frameLen bytes are
                        // held, then the state moves to the check byte. With frameLen 0 the size
                        // test passes at once and the frame gets an empty list, not null.
                        if (frameData.size() < frameLen) {
                            lrc = (byte) (lrc ^ input_buffer[offset]);
                            frameData.add(input_buffer[offset]);
                        }
                        if (frameData.size() == frameLen) {
                            L_BluetoothLog.d(DEBUG_TAG, "FRAMEDATA");
                            commFrame.setFrameData(frameData);
                            state = FrameState.FRAMELRC;
                        }
                        break;
                    case FRAMELRC:
                        L_BluetoothLog.d(DEBUG_TAG, "FRAMELRC");
                        byte tempLRC = input_buffer[offset];
                        L_BluetoothLog.e(DEBUG_TAG, "offset:" + offset);
                        // The running XOR covers type, number bytes, length bytes and data; STX is
                        // not part of it.
                        if (lrc != tempLRC) {
                            L_FrameParseException e = new L_FrameParseException("FrameLRC is wrong! calcLRC:" + lrc + " compareLRC:" + tempLRC);
                            e.setErrorType(FRAME_LRC_ERROR);
                            throw e;
                        } else {
                            commFrame.setFrameLRC(tempLRC);
                            state = FrameState.FRAMEETX;
                        }
                        break;
                    case FRAMEETX:
                        L_BluetoothLog.d(DEBUG_TAG, "FRAMEETX");
                        if (input_buffer[offset] != ETX) {
                            L_FrameParseException e = new L_FrameParseException("ETX is wrong!");
                            e.setErrorType(FRAME_ETX_ERROR);
                            throw e;
                        } else {
                            commFrame.setETX(input_buffer[offset]);
                            //successfully received a frame
                            L_CommData commData = new L_CommData(commFrame.getFrameType(), commFrame.getFrameData());
                            // The caller receives the frame number with the data; no counter is
                            // compared or updated on this path.
                            commData.setFrameNum(commFrame.getFrameNumber());
                            return commData;
                        }
                }

                // without data bytes the current byte is the LRC, parse it again in the FRAMELRC state
                if(state==FrameState.FRAMELRC&&frameLen==0){
                    continue;
                }

                // Advance to the next byte of the batch; when len reaches 0 the outer loop reads
                // another batch and parsing resumes in the saved state.
                offset++;
                len--;
            }
        }
        L_BluetoothLog.d(DEBUG_TAG, "Timeout");
        throw new TimeoutException("Unpack frame timeout");
    }

    /**
     * Checks one received frame held in packList, from STX through ETX or ETB, and on success
     * fills commData, following the protocol chosen in init. Protocol 0 validates layout, length
     * and check byte. Protocol 1 also judges the frame number against the stored counters, queues
     * ETB sub-frames and, on the closing ETX frame, checks the whole-message check byte and then
     * updates the counters. For type 77 the short-frame, length, end-byte and ETX-frame check-byte
     * failures return FRAME_IGNORE_ERROR instead.
     */
    public static int UnPackFrame(List<Byte> packList, L_CommData commData) {
        // Protocol 0: the frame-number bytes take part in the check byte but are not compared with
        // any counter.
        if (getCommProtocol() == 0) {
            if (packList.size() < 2) {
                return FRAME_LENGTH_ERROR;
            } else {
                byte STX = packList.get(0);
                if (L_FrameUtil.STX != STX) {
                    return FRAME_STX_ERROR;
                } else {
                    byte frameType = packList.get(1);
                    if (65 != frameType && 68 != frameType
                            && 80 != frameType && 67 != frameType
                            && 83 != frameType && 77 != frameType
                            && 78 != frameType) {
                        return FRAME_TYPE_ERROR;
                    } else {
                        byte lrc = 0;
                        lrc = (byte) (lrc ^ frameType);
                        short length = 0;
                        // Fewer than 8 bytes cannot hold header, check byte and end byte.
                        if (packList.size() >= 8) {
                            // Bytes 2 and 3, the frame number, are folded into the XOR; the value
                            // computed from them is overwritten by bytes 4 and 5, which give the
                            // length, for example 0x00 0x0C gives 12.
                            lrc = (byte) (lrc ^ packList.get(2));
                            length = (short) ((((short) packList.get(2)) << 8) & 0xff00);
                            lrc = (byte) (lrc ^ packList.get(3));
                            length = (short) (length | (packList.get(3) & 0xff));
                            lrc = (byte) (lrc ^ packList.get(4));
                            length = (short) ((((short) packList.get(4)) << 8) & 0xff00);
                            lrc = (byte) (lrc ^ packList.get(5));
                            length = (short) (length | (packList.get(5) & 0xff));
                            L_BluetoothLog.d(DEBUG_TAG, "length" + length);
                            // Types 65, 67, 83 and 78 must declare length 0, and bytes after their
                            // end byte at index 7 are not examined; other types need the declared
                            // length to equal the list size minus 8, so a 20-byte list must
                            // declare 12.
                            if (65 != frameType && 67 != frameType && 83 != frameType && 78 != frameType) {
                                if (length != packList.size() - 8) {
                                    if (frameType == 77) {
                                        L_BluetoothLog.e(DEBUG_TAG, "type is MESSAGE,ignore the error");
                                        return FRAME_IGNORE_ERROR;
                                    } else {
                                        L_BluetoothLog.d(DEBUG_TAG, "PACKLIST SIZE=" + packList.size() + "Length=" + length);
                                        return FRAME_LENGTH_ERROR;
                                    }
                                }
                            } else if (length != 0) {
                                return FRAME_LENGTH_ERROR;
                            }

                            int index = 6;
                            List<Byte> data = new ArrayList<>();
                            // Data occupies indexes 6 to 5+length, the check byte sits at 6+length
                            // and the end byte at 7+length.
                            for (; index < 6 + length; index++) {
                                lrc = (byte) (lrc ^ packList.get(index));
                                data.add(packList.get(index));
                            }
                            int lrcIndex = index;
                            index += 1;
                            if (lrc == packList.get(lrcIndex)) {
                                int ETXIndex = index;
                                index += 1;
                                if (L_FrameUtil.ETX == packList.get(ETXIndex)) {
                                    // Types 67, 83, 65 and 78 leave commData with null data; 68,
                                    // 80 and 77 pass the data list on.
                                    if (frameType == 68) {
                                        L_BluetoothLog.d(DEBUG_TAG, "Receive Data");
                                        commData.setType(frameType);
                                        commData.setData(data);
                                    } else if (frameType == 67) {
                                        L_BluetoothLog.d(DEBUG_TAG, "Receive Cancel");
                                        commData.setType(frameType);
                                        commData.setData(null);
                                    } else if (frameType == 83) {
                                        L_BluetoothLog.d(DEBUG_TAG, "Receive ShutDown");
                                        commData.setType(frameType);
                                        commData.setData(null);
                                    } else if (frameType == 65 || frameType == 78) {
                                        L_BluetoothLog.d(DEBUG_TAG, "Receive Command or NAK");
                                        commData.setType(frameType);
                                        commData.setData(null);
                                    } else if (frameType == 80) {
                                        L_BluetoothLog.d(DEBUG_TAG, "Receive Paramater");
                                        commData.setType(frameType);
                                        commData.setData(data);
                                    } else if (frameType == 77) {
                                        L_BluetoothLog.d(DEBUG_TAG, "Receive Message");
                                        commData.setType(frameType);
                                        commData.setData(data);
                                    } else {
                                        commData.setType(frameType);
                                        commData.setData(data);
                                    }
                                } else if (frameType == 77) {
                                    L_BluetoothLog.e(DEBUG_TAG, "type is MESSAGE,ignore the error");
                                    return FRAME_IGNORE_ERROR;
                                } else {
                                    return FRAME_ETX_ERROR;
                                }
                            } else if (frameType == 77) {
                                L_BluetoothLog.e(DEBUG_TAG, "type is MESSAGE,ignore the error");
                                return FRAME_IGNORE_ERROR;
                            } else {
                                return FRAME_LRC_ERROR;
                            }
                        } else if (frameType == 77) {
                            return FRAME_IGNORE_ERROR;
                        } else {
                            return FRAME_LENGTH_ERROR;
                        }
                    }
                }
            }
            // Reached only after commData has been filled; every failed check returned earlier.
            return SUCCESS;
        } else if (getCommProtocol() == 1) {
            L_CommFrame commFrame = new L_CommFrame();

            if (packList.size() < 2) {
                L_BluetoothLog.e("WAV2CMD", "Unpack FRAME_LENGTH_ERROR");
                return FRAME_LENGTH_ERROR;
            } else if (STX != packList.get(0)) {
                L_BluetoothLog.e("WAV2CMD", "Unpack FRAME_STX_ERROR");
                return FRAME_STX_ERROR;
            } else {
                commFrame.setSTX(STX);
                byte frameType = packList.get(1);
                if (65 != frameType && 68 != frameType
                        && 80 != frameType && 67 != frameType
                        && 83 != frameType && 77 != frameType
                        && 78 != frameType) {
                    L_BluetoothLog.e("WAV2CMD", "Unpack FRAME_TYPE_ERROR");
                    return FRAME_TYPE_ERROR;
                } else {
                    commFrame.setFrameType(frameType);
                    // With fewer than 8 bytes, type 77 gives FRAME_IGNORE_ERROR and any other type
                    // FRAME_LENGTH_ERROR at the end of this branch.
                    if (packList.size() >= 8) {
                        int index = 2;
                        int recvLRC = 0;
                        int calcLRC = 0;
                        int recvFrameNumber = 0;
                        int recvFrameLength = 0;
                        int recvETX = 0;

                        int expectFrameNumber = 0;
                        int expectAck = 0;
                        // Snapshot of the send number before any update in this call, used by the
                        // type 65 and 80 checks.
                        int nSendFrameNumber=sendFrameNumber;

                        int flag=0;
                        boolean ack=false;
                        boolean repeat=false;

                        // Frame number from bytes 2 and 3, masked into 0..65535.
                        recvFrameNumber = (int) ((packList.get(index).byteValue() << 8)&0x0000FF00);
                        index += 1;
                        recvFrameNumber = (int) (recvFrameNumber | (packList.get(index).byteValue() & 0x000000FF));
                        index += 1;
                        L_BluetoothLog.e(DEBUG_TAG, "current FrameNumber:" + recvFrameNumber +" expect FrameNumber:" + getRecvFrameNumber());

                        // Type 65 is accepted when its number is exactly one above the stored send
                        // number, and the send number then becomes that value; a number equal to
                        // the send number is a repeat; anything else is neither. Differences are
                        // cast to short so they wrap: send 65535 and received 0 give (short)(0 -
                        // 65535) = 1, which counts as accepted.
                        if(65==frameType){
                            int diffSend=(short) (recvFrameNumber-nSendFrameNumber);//正常应该等于1
                            if(diffSend==1){
                                flag=1;
                                ack=true;
                                expectFrameNumber=(short) recvFrameNumber;
                            }else{
                                int diffSendExcept=(short) (nSendFrameNumber-recvFrameNumber);
                                if(diffSendExcept==0){
                                    L_BluetoothLog.e(DEBUG_TAG,"接收重发应答\ufffd?"+"..接收到的 frame = "+recvFrameNumber+" 保存的sendframe = "+nSendFrameNumber);
                                    repeat=true;
                                }else {
                                    L_BluetoothLog.e(DEBUG_TAG,"接收错误应答\ufffd?"+"..接收到的 frame = "+recvFrameNumber+" 保存的sendframe = "+nSendFrameNumber);
                                }
                            }
                        }else if(68==frameType){
                            //是否是第一条数据协议，是的话；需要对接收帧号做一次固定增加
                            if(bHavnotRecvDataFlag){
                                flag=1<<1;
                                ack=true;
                                expectAck=(short)(recvFrameNumber+1);
                            }else {                                     //不是，则需要判断接收到的是否是预期相同，还是重发
                                // Later data frames: a number equal to the receive number is
                                // accepted and moves it on by one; one below it is a repeat of the
                                // last accepted frame; anything else is neither. With receive
                                // number 100, frame 100 is accepted (receive becomes 101), 99 is a
                                // repeat and 105 is wrong.
                                int expectRecv_recv=(short) (recvFrameNumber-getRecvFrameNumber());
                                if(expectRecv_recv==0){
                                    flag=1<<1;
                                    ack=true;
                                    expectAck=(recvFrameNumber+1);             //更新
                                }else {
                                    int expectRecv_recv_misMatch=(short) (getRecvFrameNumber()-recvFrameNumber);
                                    if(expectRecv_recv_misMatch==1){
                                        L_BluetoothLog.e(DEBUG_TAG,"接收DATA重发\ufffd?"+"..接收到的 frame = "+recvFrameNumber+" 保存的recvframe = "+getRecvFrameNumber());
                                        repeat=true;
                                    }else {
                                        L_BluetoothLog.e(DEBUG_TAG,"接收DATA帧错\ufffd?"+"..接收到的 frame = "+recvFrameNumber+" 保存的recvframe = "+getRecvFrameNumber());
                                    }
                                }
                            }
                        }else if(80==frameType){
                            // Type 80 is always accepted and, once its check passes, sets the send
                            // number one above its value before this call, for example 40 to 41.
                            ack=true;
                            flag=1;
                            expectFrameNumber=(short) (nSendFrameNumber + 1);
                        }else {
                            L_BluetoothLog.e(DEBUG_TAG,"接收其他类型不判\ufffd?"+"..接收frame = "+recvFrameNumber+" 保存recvframe = "+getRecvFrameNumber()+" 保存sendframe = "+getSendFrameNumber());
                            // Types 67, 83, 77 and 78 are accepted without changing any counter,
                            // since flag stays 0.
                            ack=true;
                        }

                        commFrame.setFrameNumber(recvFrameNumber);

                        // Length from bytes 4 and 5, high byte first; the high byte keeps its
                        // sign, so a high byte of 0x80 or above gives a negative length that fails
                        // the size comparison.
                        recvFrameLength = (short) (packList.get(index + 1).byteValue() & 0xFF | (short) (packList.get(index).byteValue() << 8));
                        index += 2;
                        L_BluetoothLog.d(DEBUG_TAG, "length" + recvFrameLength);
                        // Same length rule as protocol 0: zero for types 65, 67, 83 and 78, list
                        // size minus 8 for the rest.
                        if (65 != frameType && 67 != frameType && 83 != frameType && 78 != frameType) {
                            if (recvFrameLength != packList.size() - 8) {
                                L_BluetoothLog.d(DEBUG_TAG, "PACKLIST SIZE=" + packList.size() + "Length=" + recvFrameLength);
                                if (frameType == 77) {
                                    return FRAME_IGNORE_ERROR;
                                } else {
                                    return FRAME_LENGTH_ERROR;
                                }
                            }
                        } else if (recvFrameLength != 0) {
                            return FRAME_LENGTH_ERROR;
                        }
                        commFrame.setFrameLength((short) recvFrameLength);

                        List<Byte> data = new ArrayList<>();
                        // index is 6 here, so data runs from 6 to 5+length with the check byte and
                        // end byte right after.
                        for (; index < 6 + recvFrameLength; index++) {
                            data.add(packList.get(index).byteValue());
                        }
                        commFrame.setFrameData(data);

                        recvLRC = packList.get(index).byteValue();
                        index += 1;
                        commFrame.setFrameLRC((byte) recvLRC);
                        recvETX = packList.get(index).byteValue();

                        // Both end bytes are valid here: ETB marks a sub-frame of a longer
                        // message, ETX the last or only frame.
                        if (ETB == recvETX || ETX == recvETX) {
                            commFrame.setETX((byte) recvETX);
                        } else if (frameType == 77) {
                            return FRAME_IGNORE_ERROR;
                        } else {
                            return FRAME_ETX_ERROR;
                        }

                        L_BluetoothLog.d("LRC", "^^^^^^^recv data^^^^^^");
                        // An ETB frame is checked alone against its own check byte, matching what
                        // PackFrame puts on each sub-frame before the last.
                        if (ETB == recvETX) {
                            L_BluetoothLog.d(DEBUG_TAG, "Recv Frame ETB");
                            List<Byte> allFrameData = commFrame.getFrameData();
                            calcLRC = 0;
                            calcLRC = calcLRC ^ commFrame.getFrameType() ^ (byte) (commFrame.getFrameNumber() >> 8 & 0x00FF) ^ (byte) (commFrame.getFrameNumber() & 0x00FF) ^ (byte) (commFrame.getFrameLength() >> 8 & 0x00FF) ^ (byte) (commFrame.getFrameLength() & 0x00FF);

                            for (int i = 0; i < allFrameData.size(); i++) {
                                calcLRC = calcLRC ^ allFrameData.get(i);
                            }
                            if (calcLRC != commFrame.getFrameLRC()) {
                                L_BluetoothLog.e("LRC", "ETB LRC WRONG " + commFrame.getFrameType() + " LRC=" + calcLRC + ":" + commFrame.getFrameLRC());
                                return FRAME_LRC_ERROR;
                            } else {
                                L_BluetoothLog.d("LRC", "ETB LRC OK" + commFrame.getFrameType() + " LRC=" + calcLRC);
                            }
                            // frameOver is cleared whether or not the frame number was accepted.
                            commData.setFrameOver(false);

                            // Only accepted sub-frames are queued and move the counters; a repeat
                            // or wrong number leaves the queue, the counters and commData's
                            // contents as they were.
                            if(ack){
                                L_BluetoothLog.e("LRC", "ETB Add queue");
                                separateFrameQueue.offer(commFrame);
                                commData.setType(commFrame.getFrameType());
                                commData.setData(commFrame.getFrameData());
                                commData.setFrameNum(commFrame.getFrameNumber());
                                L_BluetoothLog.e(DEBUG_TAG,"ETB 正确");
                                if((flag&1)==1){
                                    setSendFrameNumber((short)expectFrameNumber);
                                    L_BluetoothLog.e(DEBUG_TAG,"发\ufffd?帧号更新 = "+getSendFrameNumber());
                                }

                                if((flag&2)==2){
                                    setRecvFrameNumber((short)expectAck);
                                    L_BluetoothLog.e(DEBUG_TAG,"接收帧号更新 = "+getRecvFrameNumber());
                                }

                                // The first accepted data sub-frame closes the any-number window
                                // for later data frames.
                                if((68==commFrame.getFrameType())&&bHavnotRecvDataFlag){
                                    bHavnotRecvDataFlag=false;
                                    subFrameBeginNum=(short)recvFrameNumber;
                                    L_BluetoothLog.e(DEBUG_TAG,"重置首帧  = "+subFrameBeginNum);
                                }
                            }

                            if(ack) {
                                return FRAME_NOT_OVER;
                            }else {
                                if (repeat) {
                                    return FRAME_REPEAT;
                                } else {
                                    L_BluetoothLog.e(DEBUG_TAG, "FrameNumber is Wrong");
                                    return FRAME_NUMBER_ERROR;
                                }
                            }

                        } else {
                            L_BluetoothLog.d(DEBUG_TAG, "Recv Frame ETX");
                            commData.setFrameOver(true);

                            // An accepted ETX frame closes the message: the data of queued
                            // sub-frames of the same type, in arrival order, is joined with its
                            // own, and the check byte is rebuilt over the type and number of the
                            // first of them, the total length and all data, as PackFrame computes
                            // it for the last frame. With queued frames N and N+1 holding 100
                            // bytes each and this frame N+2 holding 50, the XOR covers N, 250 and
                            // all 250 bytes. With an empty queue it reduces to this frame's own
                            // check.
                            if(ack) {
                                List<Byte> allFrameData = new ArrayList<>();
                                calcLRC = 0;
                                boolean b = true;

                                L_BluetoothLog.e("LRC", "ETB num = " + separateFrameQueue.size());

                                Iterator<L_CommFrame> iterator = separateFrameQueue.iterator();

                                while (iterator.hasNext()) {
                                    L_CommFrame temp = iterator.next();

                                    if (temp.getFrameData() != null) {
                                        // Queued frames of another type are skipped entirely,
                                        // contributing neither data nor header bytes.
                                        if (temp.getFrameType() != commFrame.getFrameType()) {
                                            L_BluetoothLog.e("LRC", "发现不同TYPE \ufffd?" + commFrame.getFrameType() + " frameType = " + temp.getFrameType());
                                            continue;
                                        }
                                        allFrameData.addAll(temp.getFrameData());
                                    }
                                    // Only the first queued frame that is kept supplies the type
                                    // and frame number.
                                    if (b) {
                                        b = false;
                                        calcLRC = calcLRC ^ temp.getFrameType() ^ (byte) (temp.getFrameNumber() >> 8 & 0x00FF) ^ (byte) (temp.getFrameNumber() & 0x00FF);
                                    }
                                }

                                if (commFrame.getFrameData() != null) {
                                    allFrameData.addAll(commFrame.getFrameData());
                                }

                                // No queued frame was used, so this frame's own type and number
                                // start the XOR.
                                if (b) {
                                    calcLRC = calcLRC ^ commFrame.getFrameType() ^ (byte) (commFrame.getFrameNumber() >> 8 & 0x00FF) ^ (byte) (commFrame.getFrameNumber() & 0x00FF);
                                }

                                // The length bytes are those of the joined data, so a total of 258
                                // adds 0x01 and 0x02.
                                calcLRC = calcLRC ^ (byte) (allFrameData.size() >> 8 & 0x00FF) ^ (byte) (allFrameData.size() & 0x00FF);
                                L_BluetoothLog.e(DEBUG_TAG, "All Frame Size" + (allFrameData.size()));

                                for (int i = 0; i < allFrameData.size(); i++) {
                                    calcLRC ^= allFrameData.get(i);
                                }
                                L_BluetoothLog.d(DEBUG_TAG, "clacLRC:" + calcLRC + " compareLRC:" + recvLRC);

                                if (calcLRC == recvLRC) {
                                    L_BluetoothLog.e("LRC", "Clear Frame Queue");
                                    L_BluetoothLog.e(DEBUG_TAG, "ETX 正确");
                                    separateFrameQueue.clear();

                                    commData.setType(commFrame.getFrameType());
                                    commData.setData(allFrameData);

                                    if((flag&1)==1){
                                        setSendFrameNumber((short)expectFrameNumber);
                                        L_BluetoothLog.e(DEBUG_TAG,"发\ufffd?帧号更新 = "+getSendFrameNumber());
                                    }

                                    if((flag&2)==2){
                                        setRecvFrameNumber((short)expectAck);
                                        L_BluetoothLog.e(DEBUG_TAG,"接收帧号更新 = "+getRecvFrameNumber());
                                    }

                                    if((68==commFrame.getFrameType())&bHavnotRecvDataFlag){
                                        bHavnotRecvDataFlag=false;
                                        subFrameBeginNum=(short)recvFrameNumber;
                                        L_BluetoothLog.e(DEBUG_TAG,"重置首帧  = "+subFrameBeginNum);
                                    }
                                    L_BluetoothLog.d("LRC", "ETX LRC OK " + commFrame.getFrameType() + " LRC = " + calcLRC);
                                    return SUCCESS;
                                } else {
                                    // On a mismatch the queued sub-frames stay in place.
                                    L_BluetoothLog.e("LRC", "ETX LRC WRONG " + commFrame.getFrameType());
                                    if (frameType == 77) {
                                        return FRAME_IGNORE_ERROR;
                                    } else {
                                        return FRAME_LRC_ERROR;
                                    }
                                }

                            }else{
                                // A closing frame with an unexpected number is checked against its
                                // own fields only, not against the queued sub-frames.
                                L_BluetoothLog.e(DEBUG_TAG,"FrameNumber is Wrong");
                                calcLRC = 0;
                                calcLRC = calcLRC ^ commFrame.getFrameType() ^ (byte) (commFrame.getFrameNumber() >> 8 & 0x00FF) ^ (byte) (commFrame.getFrameNumber() & 0x00FF) ^ (byte) (commFrame.getFrameLength() >> 8 & 0x00FF) ^ (byte) (commFrame.getFrameLength() & 0x00FF);
                                if(commFrame.getFrameData()==null){
                                }else {
                                    for (int i = 0; i < commFrame.getFrameData().size(); i++) {
                                        calcLRC = calcLRC ^ commFrame.getFrameData().get(i);
                                    }
                                }

                                // A matching check byte clears the queue and hands over this
                                // frame's data either way; the result separates a repeat
                                // (FRAME_REPEAT) from an out-of-sequence frame (SUCCESS).
                                if (calcLRC == recvLRC){
                                    int result;
                                    if (repeat) {
                                        result = FRAME_REPEAT;
                                    } else {
                                        L_BluetoothLog.e(DEBUG_TAG,"ETX 帧号错误，仍然SUCCESS");
                                        //帧号不对，但是LRC正确
                                        if((flag&1)==1){
                                            setSendFrameNumber((short)expectFrameNumber);
                                            L_BluetoothLog.e(DEBUG_TAG,"发\ufffd?帧号更新 = "+getSendFrameNumber());
                                        }

                                        if((flag&2)==2){
                                            setRecvFrameNumber((short)expectAck);
                                            L_BluetoothLog.e(DEBUG_TAG,"接收帧号更新 = "+getRecvFrameNumber());
                                        }

                                        if((68==commFrame.getFrameType())&bHavnotRecvDataFlag){
                                            bHavnotRecvDataFlag=false;
                                            subFrameBeginNum=(short) recvFrameNumber;
                                            L_BluetoothLog.e(DEBUG_TAG,"重置首帧  = "+subFrameBeginNum);
                                        }
                                        result = SUCCESS;
                                    }

                                    L_BluetoothLog.d("LRC", " - ETX LRC OK " + commFrame.getFrameType() + " LRC = " + calcLRC);
                                    L_BluetoothLog.e("LRC", "Clear Frame Queue");
                                    separateFrameQueue.clear();

                                    commData.setType(commFrame.getFrameType());
                                    commData.setData(commFrame.getFrameData());
                                    commData.setFrameNum(commFrame.getFrameNumber());
                                    return result;
                                }else {
                                    L_BluetoothLog.e("LRC", " - ETX LRC FAIL " + commFrame.getFrameType());
                                    if (frameType == 77) {
                                        return FRAME_IGNORE_ERROR;
                                    } else {
                                        return FRAME_LRC_ERROR;
                                    }
                                }
                            }
                        }
                    } else if (frameType == 77) {
                        L_BluetoothLog.e("WAV2CMD", "Unpack FRAME_IGNORE_ERROR");
                        return FRAME_IGNORE_ERROR;
                    } else {
                        L_BluetoothLog.e("WAV2CMD", "Unpack FRAME_TYPE_ERROR [2]");
                        return FRAME_LENGTH_ERROR;
                    }
                }
            }
        } else {
            return FRAME_PROTOCOL_ERROR;
        }
    }

    /**
     * Collects one frame from the stream into buffer by polling available() every 10 ms until
     * timeout milliseconds pass or the frame is complete, and returns the count of bytes gathered.
     * It first gathers at least the six header bytes, takes the data length from them and then
     * wants that many bytes plus two more for the check byte and end byte. For example a frame
     * with 10 data bytes whose first read brings 9 bytes keeps those 9, still needs 9, writes
     * later reads from offset 9 and returns 18. It returns 0 at end of stream or when the declared
     * length is negative or would not fit in buffer, and whatever it has gathered when time runs
     * out.
     */
    public static int bluetoothReadMsg(InputStream input, byte[] buffer, int maxLen, int timeout) {
        byte[] buf = null;
        int readLen = 0;
        int head_readLen = 0;
        long time = System.currentTimeMillis();
        int len = maxLen;

        byte[] frameTemp = new byte[maxLen];
        int frameLen = 0;
        boolean received_head = false;
        // set when the first read already held data past the 6 header bytes
        boolean headWithData = false;
        L_BluetoothLog.i(DEBUG_TAG,"bluetoothReadMsg read...");
        try {
            // Until the header is in, len is maxLen; after it, len counts the body bytes still
            // wanted and bounds the loop.
            while (System.currentTimeMillis() - time < timeout && readLen < len) {
                int availLen = input.available();
                if (availLen != 0) {
                    if (!received_head) {
                        // Header reads append to frameTemp after the bytes already held, so a
                        // header arriving in pieces is joined.
                        int headRead = input.read(frameTemp, head_readLen, frameTemp.length - head_readLen);
                        if (headRead < 0) {
                            return 0;
                        }
                        head_readLen += headRead;
                        if (head_readLen < 6) {
                            L_BluetoothLog.i(DEBUG_TAG,"head length is less than 6");
                            // Partial header bytes are mirrored into buffer and the loop polls
                            // again, skipping the body step below.
                            System.arraycopy(frameTemp, 0, buffer, 0, head_readLen);
                            continue;
                        } else {
                            // The header reads hold at least the 6 header bytes (STX, type, two
                            // frame-number bytes, two length bytes). Bytes 4 and 5 give the data
                            // length, high byte first. For example, 0x01 0x02 gives 258.
                            len = frameTemp[5] & 0xFF | (short) (frameTemp[4] << 8);
                            L_BluetoothLog.i(DEBUG_TAG,"framHeadBuf--recv len=" + head_readLen + ",frameLength=" + len);
                            // The frame must fit: 8 framing bytes plus len data bytes within
                            // buffer.
                            if (len < 0 || len + 8 > buffer.length) {
                                L_BluetoothLog.i(DEBUG_TAG,"frameLength is out of range");
                                return 0;
                            }
                            System.arraycopy(frameTemp, 0, buffer, 0, 6);
                            // From here len counts the bytes after the header: data plus check
                            // byte and end byte.
                            len = len + 2;
                            // Exactly 6 bytes in the header reads means only the header arrived.
                            // The loop below then writes the body at offset 6.
                            if (head_readLen > 6) {
                                // The header reads already hold head_readLen-6 body bytes, so that
                                // many are taken off the remaining count and later body bytes go
                                // after them; with len 12 and 9 bytes held, 3 body bytes are here
                                // and 9 remain.
                                if (head_readLen < len + 6) {
                                    L_BluetoothLog.i(DEBUG_TAG,"the readed data len less than frameLength+8,continue read...");
                                    if (head_readLen + len > buffer.length) {
                                        L_BluetoothLog.i(DEBUG_TAG,"frameLength is out of range");
                                        return 0;
                                    }
                                    headWithData = true;
                                    System.arraycopy(frameTemp, 0, buffer, 0, head_readLen);
                                    len -= head_readLen - 6;
                                } else {
                                    // The whole frame, or more, arrived in the header reads; only
                                    // len+6 bytes are copied into buffer.
                                    L_BluetoothLog.i(DEBUG_TAG,"all frame in one read");
                                    System.arraycopy(frameTemp, 0, buffer, 0, len + 6);
                                    return head_readLen;
                                }
                            }
                        }
                    }
                } else {
                    Thread.sleep(10);
                }

                // received_head turns true only after the six header bytes are in, since shorter
                // header reads continue above; the count is refreshed because the header read took
                // what was then available.
                if (!received_head) {
                    if (availLen != 0) {
                        availLen = input.available();
                        received_head = true;
                    }
                }

                if (availLen != 0) {
                    // Never ask for more than the body still needs, so bytes of a following frame
                    // stay in the stream.
                    if (availLen < 0 || (readLen + availLen) > len) {
                        frameLen = len - readLen;
                    } else {
                        frameLen = availLen;
                    }
                    buf = new byte[frameLen];
                    availLen = input.read(buf);
                    L_BluetoothLog.i(DEBUG_TAG,"input.read() success,len=" + availLen);

                    if (availLen != 0) {
                        // Body bytes go right after what buffer already holds: after all
                        // header-read bytes when those carried body bytes, otherwise from offset
                        // 6.
                        if (headWithData) {
                            System.arraycopy(buf, 0, buffer, head_readLen + readLen, availLen);
                        } else {
                            System.arraycopy(buf, 0, buffer, 6 + readLen, availLen);
                        }
                        readLen += availLen;
                    }
                } else {
                    Thread.sleep(10);
                }
            }
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
            // An IOException before any body byte makes readLen -1 before the header count is
            // added.
            if (readLen == 0) {
                readLen = -1;
            }
        }
        L_BluetoothLog.i(DEBUG_TAG,"receive length:"+readLen+head_readLen);
        // Header-phase bytes plus body bytes; with exactly 6 header bytes and a 12-byte body this
        // is 18.
        return readLen + head_readLen;
    }

    /**
     * Sets the chunk size, both frame numbers and the protocol, and rebuilds the shared trailer
     * list with ten 0x05 bytes. Call it before packing so chunking and trailers use these values;
     * it leaves the ETB queue and the first-data flag as they are.
     */
    public static void init(int maxSize,short frameNumber,short rcvFrameNumber, byte protocol) {
        setMaxFrameSize(maxSize);
        setSendFrameNumber(frameNumber);
        setRecvFrameNumber(rcvFrameNumber);
        setCommProtocol(protocol);

        FrameExtensionList.clear();
        for (int i = 0; i < 10; i++) {
            FrameExtensionList.add((byte) 0x05);
        }
    }

    public static byte getCommProtocol() {
        return commProtocol;
    }

    public static int getMaxFrameSize() {
        return maxFrameSize;
    }

    public static void setMaxFrameSize(int maxFrameSize) {
        L_FrameUtil.maxFrameSize = maxFrameSize;
    }

    public static int getSendFrameNumber() {
        return sendFrameNumber;
    }

    /**
     * Stores the low 16 bits as an unsigned value, so (short) -8 is kept as 65528 and
     * getSendFrameNumber returns 0..65535.
     */
    public static void setSendFrameNumber(short sendFrameNumber) {
        L_FrameUtil.sendFrameNumber = 0xFFFF&sendFrameNumber;
    }

    /**
     * Same unsigned 16-bit storage as the send number; only init and UnPackFrame call it.
     */
    private static void setRecvFrameNumber(short rcvFrameNumber) {
        L_FrameUtil.recvFrameNumber = 0xFFFF&rcvFrameNumber;
    }

    public static int getRecvFrameNumber() {
        return recvFrameNumber;
    }

    /**
     * True while no protocol-1 data frame has been accepted since start or the last reset.
     */
    public static boolean getRecvDataFlag(){
        return bHavnotRecvDataFlag;
    }
    /**
     * Reopens the window in which UnPackFrame accepts any number on the next data frame and clears
     * the recorded first number; the receive number itself is left as it was.
     */
    public static void resetRecvDataFlag(){
        bHavnotRecvDataFlag=true;
        subFrameBeginNum=0;
    }

    /**
     * Takes effect on the next PackFrame or UnPackFrame call; values other than 0 and 1 make them
     * return null and FRAME_PROTOCOL_ERROR.
     */
    public static void setCommProtocol(byte commProtocol) {
        L_FrameUtil.commProtocol = commProtocol;
    }
}
