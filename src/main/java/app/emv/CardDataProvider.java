package app.emv;

/**
 * EMV transaction type (tag 9C) of the card transaction: 31 balance enquiry, 01 cash withdrawal.
 */
public class CardDataProvider {
    public static byte[] enquiryData() {
        return new byte[]{0x31};
    }

    public static byte[] withdrawalData() {
        return new byte[]{0x01};
    }
}
