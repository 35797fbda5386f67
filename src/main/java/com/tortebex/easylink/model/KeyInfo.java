package com.tortebex.easylink.model;

/**
 * A key for writeKey: the key in slot dstKeyIndex of type dstKeyType gets dstKeyValue, which
 * arrives encrypted under the key in slot srcKeyIndex of type srcKeyType.
 */
public class KeyInfo {
    private byte srcKeyIndex;
    private byte srcKeyType;
    private byte dstKeyIndex;
    private byte dstKeyType;
    private byte dstKeyLen;
    private byte[] dstKeyValue;

    public byte getSrcKeyIndex() {
        return srcKeyIndex;
    }

    public void setSrcKeyIndex(byte srcKeyIndex) {
        this.srcKeyIndex = srcKeyIndex;
    }

    public byte getSrcKeyType() {
        return srcKeyType;
    }

    public void setSrcKeyType(byte srcKeyType) {
        this.srcKeyType = srcKeyType;
    }

    public byte getDstKeyIndex() {
        return dstKeyIndex;
    }

    public void setDstKeyIndex(byte dstKeyIndex) {
        this.dstKeyIndex = dstKeyIndex;
    }

    public byte getDstKeyType() {
        return dstKeyType;
    }

    public void setDstKeyType(byte dstKeyType) {
        this.dstKeyType = dstKeyType;
    }

    public byte getDstKeyLen() {
        return dstKeyLen;
    }

    public void setDstKeyLen(byte dstKeyLen) {
        this.dstKeyLen = dstKeyLen;
    }

    public byte[] getDstKeyValue() {
        return dstKeyValue;
    }

    public void setDstKeyValue(byte[] dstKeyValue) {
        this.dstKeyValue = dstKeyValue;
    }
}
