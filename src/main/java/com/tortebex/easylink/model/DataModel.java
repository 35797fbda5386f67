package com.tortebex.easylink.model;

/**
 * The two data stores of the pinpad that setData and getData address: configuration data (2-byte
 * tags, 1-byte length) and transaction data (EMV BER-TLV tags such as 9F02 or 8A).
 */
public class DataModel {

    public enum DataType {
        CONFIGURATION_DATA,
        TRANSACTION_DATA
    }
}
