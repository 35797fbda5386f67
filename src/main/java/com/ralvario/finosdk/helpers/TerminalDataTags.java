package com.ralvario.finosdk.helpers;

/**
 * Tags of the PAX EasyLink PIN pad as the card screens use them. Configuration data has 2-byte
 * tags, a 1-byte length and the value; transaction data is EMV BER-TLV. The *Tags lists name the
 * tags getData reads (back to back); the *Config and *Data values are whole TLVs for setData.
 */
public class TerminalDataTags {
    /** Entry of the card just read: 01 swipe, 02 swipe after chip failure, 03 chip, 04 contactless. */
    public static final int CARD_TYPE = 0x0101;
    /** Track 2 as text, e.g. "6071...=2512...". */
    public static final int TRACK2 = 0x0102;
    /** Card number as text. */
    public static final int CARD_NUMBER = 0x0103;
    /** PIN block (ISO 9564 format 0) under the PIN key. */
    public static final int PIN_BLOCK = 0x0104;
    /** Issuer script result of the second generate AC. */
    public static final int SCRIPT_RESULT = 0x0105;
    /** The pad's own serial number, as text. */
    public static final int SERIAL_NUMBER = 0x0301;
    /** 01 the card may be swiped, 00 chip only. */
    public static final int SWIPE = 0x0201;
    public static final int TPK_INDEX = 0x0202;
    public static final int TDK_INDEX = 0x0203;
    /** 01 full EMV transaction (online capable). */
    public static final int EMV_PROCESS = 0x0204;
    /** 01 forgets the PIN of the last card. */
    public static final int PIN_RESET = 0x0215;
    /** Key slots the log-on keys are written to (see writeKey). */
    public static final int TPK_SLOT = 0x20;
    public static final int TDK_SLOT = 0x25;
    /** Terminal proprietary transaction tags: PIN input, PIN mode, transaction mode. */
    public static final int PIN_INPUT = 0xDF01;
    public static final int PIN_MODE = 0xDF02;
    public static final int TRANSACTION_MODE = 0xDF03;

    private static byte[] tags(int... tags) {
        byte[] out = new byte[tags.length * 2];
        for (int i = 0; i < tags.length; i++) {
            out[2 * i] = (byte) (tags[i] >> 8);
            out[2 * i + 1] = (byte) tags[i];
        }
        return out;
    }

    private static byte[] config(int tag, int value) {
        return new byte[]{(byte) (tag >> 8), (byte) tag, 1, (byte) value};
    }

    public byte[] cardTypeTags() { return tags(CARD_TYPE); }
    public byte[] transactionStatusConfig() { return cardTypeTags(); }
    public byte[] track2Tags() { return tags(TRACK2); }
    public byte[] trackDataConfig() { return track2Tags(); }
    public byte[] cardNumberTags() { return tags(CARD_NUMBER); }
    public byte[] pinBlockTags() { return tags(PIN_BLOCK); }
    public byte[] pinBlockConfig() { return pinBlockTags(); }
    public byte[] scriptResultTags() { return tags(SCRIPT_RESULT); }
    public byte[] serialNumberTags() { return tags(SERIAL_NUMBER); }

    public byte[] swipeEnabledConfig() { return config(SWIPE, 1); }
    public byte[] swipeDisabledConfig() { return config(SWIPE, 0); }
    public byte[] tpkConfig() { return config(TPK_INDEX, TPK_SLOT); }
    public byte[] tdkConfig() { return config(TDK_INDEX, TDK_SLOT); }
    public byte[] transactionConfig() { return config(EMV_PROCESS, 1); }
    public byte[] pinResetConfig() { return config(PIN_RESET, 1); }

    /** getPinBlock's parameters: PIN key slot, shortest and longest PIN, timeout in seconds. */
    public String pinBlockParams() { return TPK_SLOT + ",4,12,30"; }

    public int pinInputTag() { return PIN_INPUT; }
    public int singleByteTag() { return PIN_INPUT; }
    public int pinModeTag() { return PIN_MODE; }
    public int twoByteTag() { return PIN_MODE; }
    public int transModeTag() { return TRANSACTION_MODE; }
    public int transactionModeTag() { return TRANSACTION_MODE; }
    public int amountTag() { return 0x9F02; }
    public int transactionTypeTag() { return 0x9C; }
    public int currencyCodeTag() { return 0x5F2A; }

    /** Merchant category code 6011 (automated cash disbursement). */
    public byte[] merchantCategoryData() { return new byte[]{(byte) 0x9F, 0x15, 2, 0x60, 0x11}; }

    /** Field 55 of the online request. */
    public byte[] chipDataTags() {
        return new byte[]{(byte) 0x9F, 0x26, (byte) 0x9F, 0x27, (byte) 0x9F, 0x10, (byte) 0x9F, 0x37, (byte) 0x9F, 0x36,
                (byte) 0x95, (byte) 0x9A, (byte) 0x9C, (byte) 0x9F, 0x02, 0x5F, 0x2A, (byte) 0x82, (byte) 0x9F, 0x1A,
                (byte) 0x9F, 0x33, (byte) 0x9F, 0x34, (byte) 0x9F, 0x35, (byte) 0x84, (byte) 0x9F, 0x09};
    }

    public byte[] panSequenceTags() { return new byte[]{0x5F, 0x34}; }

    /** The card's answer to the host response: cryptogram information, cryptogram, TVR, TSI. */
    public byte[] getTransactionTags() { return new byte[]{(byte) 0x9F, 0x27, (byte) 0x9F, 0x26, (byte) 0x95, (byte) 0x9B}; }
    public byte[] transResultTags() { return getTransactionTags(); }
    public byte[] completionTags() { return getTransactionTags(); }
}
