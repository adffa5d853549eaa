/** Stand-in for the host app's protocol unsigned 32-bit integer: holds a value in 0..2^32-1. */
package com.yy.mobile.yyprotocol.core;

public class Uint32 {
    private final long mValue;

    /**
     * The int's 32 bits read as unsigned, so -1 becomes 4294967295.
     */
    public Uint32(int value) {
        mValue = value & 0xFFFFFFFFL;
    }

    /**
     * Keeps the low 32 bits.
     */
    public Uint32(long value) {
        mValue = value & 0xFFFFFFFFL;
    }

    public static Uint32 toUInt(int value) {
        return new Uint32(value);
    }

    public static Uint32 toUInt(long value) {
        return new Uint32(value);
    }

    public int intValue() {
        return (int) mValue;
    }

    public long longValue() {
        return mValue;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Uint32 && ((Uint32) o).mValue == mValue;
    }

    @Override
    public int hashCode() {
        return (int) mValue;
    }

    @Override
    public String toString() {
        return Long.toString(mValue);
    }
}
