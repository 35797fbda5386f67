/*
 * An immutable pairing of an int tag and its value bytes; the array is held as passed.
 */
package com.tortebex.easylink.model;

/**
 * One tag and its value for setData.
 */
public class TLVDataObject {
    private final int tag;
    private final byte[] value;

    public TLVDataObject(int tag, byte[] value) {
        this.tag = tag;
        this.value = value;
    }

    public int getTag() {
        return tag;
    }

    public byte[] getValue() {
        return value;
    }
}
