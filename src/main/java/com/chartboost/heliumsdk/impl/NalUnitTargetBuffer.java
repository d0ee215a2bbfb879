/*
 * Collects the bytes of NAL units of one type, fed in pieces, behind a three-byte 0, 0, 1 prefix.
 * startNalUnit arms it only for targetType, appendData copies while armed, and discardTail trims
 * the count and marks the unit completed.
 */
package com.chartboost.heliumsdk.impl;

import com.google.android.exoplayer2.util.Assertions;

import java.util.Arrays;

final class NalUnitTargetBuffer {

    private final int targetType;

    private boolean filling;
    private boolean completed;

    public byte[] targetBuffer;
    public int bytesWritten;

    public NalUnitTargetBuffer(int targetType, int initialCapacity) {
        this.targetType = targetType;
        // Index 2 set to 1 over the zero-filled indices 0 and 1 forms the prefix; bytesWritten
        // restarts at 3, so the prefix is kept.
        targetBuffer = new byte[3 + initialCapacity];
        targetBuffer[2] = 1;
    }


    public void reset() {
        filling = false;
        completed = false;
    }


    public void startNalUnit(int type) {
        Assertions.checkState(!filling);
        filling = type == targetType;
        if (filling) {

            bytesWritten = 3;
            completed = false;
        }
    }


    public boolean isCompleted() {
        return completed;
    }


    public void appendData(byte[] data, int offset, int limit) {
        if (!filling) {
            return;
        }
        int readLength = limit - offset;
        if (targetBuffer.length < bytesWritten + readLength) {
            // Grows to twice the size needed: with capacity 13, bytesWritten 3 and 20 new bytes,
            // 23 are needed and the array becomes 46.
            targetBuffer = Arrays.copyOf(targetBuffer, (bytesWritten + readLength) * 2);
        }
        System.arraycopy(data, offset, targetBuffer, bytesWritten, readLength);
        bytesWritten += readLength;
    }


    public boolean discardTail(int bytesToDiscard) {
        if (!filling) {
            return false;
        }
        bytesWritten -= bytesToDiscard;
        filling = false;
        completed = true;
        return true;
    }

}
