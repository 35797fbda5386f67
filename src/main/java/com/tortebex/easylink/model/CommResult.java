package com.tortebex.easylink.model;

/**
 * A command to send or a reply received: its bytes and a return code (0 until one is set).
 */
public class CommResult {
    private byte[] data;
    private int retCode;

    public CommResult() {
    }

    /** A command without parameters: its type and code bytes. */
    public CommResult(byte commandType, byte commandCode) {
        this.data = new byte[]{commandType, commandCode};
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }
}
