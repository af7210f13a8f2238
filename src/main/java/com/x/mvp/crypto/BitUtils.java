/*
 * Bit helpers for a single byte: setting one bit, and splitting a byte into its eight bits.
 */
package com.x.mvp.crypto;

public class BitUtils {

    public static byte setBit(byte model, int position, byte source) {
        if (source != 0 && source != 1) {
            return model;
        }

        if (position >= 8 && position < 0) {
            return model;
        }

        // The bit is only ORed in, so a source of 0 leaves model unchanged. For example, model
        // 0b0001 with position 2 and source 1 gives 0b0101.
        model |= (source << position);
        return model;
    }

    public static byte[] toBits(byte num) {
        byte[] results = new byte[8];
        for (int i = 7; i >= 0; --i) {
            // Filling runs from index 7 down, so index 0 holds the most significant bit. For
            // example, 5 gives {0,0,0,0,0,1,0,1}.
            results[i] = (byte) (num & 1);
            num >>= 1;
        }
        return results;
    }

}
