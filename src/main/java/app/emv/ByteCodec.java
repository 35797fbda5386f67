package app.emv;

/**
 * Derives the cryptogram information data (9F27) from byte 2 of the card verification results in
 * the issuer application data (9F10 index 4): bits 6-5 there give the cryptogram of the first
 * GENERATE AC (00 AAC, 01 TC, 10 ARQC), which 9F27 carries in bits 8-7.
 */
public class ByteCodec {
    public byte decode(byte cvrByte) {
        return (byte) ((cvrByte << 2) & 0xC0);
    }

    public byte encode(byte cvrByte) {
        return decode(cvrByte);
    }

    public byte convert(byte cvrByte) {
        return decode(cvrByte);
    }
}
