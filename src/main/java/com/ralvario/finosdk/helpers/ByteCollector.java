package com.ralvario.finosdk.helpers;

import java.io.ByteArrayOutputStream;

/**
 * Collects the bytes of a reader reply as they arrive.
 */
public class ByteCollector {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public void append(byte b) {
        out.write(b);
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
