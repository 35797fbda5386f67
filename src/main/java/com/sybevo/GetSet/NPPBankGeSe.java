/*
 * Holds one bank entry as four string fields, each read and written through a matching getter and
 * setter with no checks or conversions. Every field stays null until its setter runs, so a reader
 * has to allow for a bank whose setter was never called.
 */
package com.sybevo.GetSet;

/**
 * One bank of the beneficiary bank list. accountVerification "0" means the account can not be verified.
 */
public class NPPBankGeSe {
    private String bankid;
    private String banknm;
    private String ifsccode;
    private String accountVerification;

    public String getBankid() {
        return bankid;
    }

    public void setBankid(String bankid) {
        this.bankid = bankid;
    }

    public String getBanknm() {
        return banknm;
    }

    public void setBanknm(String banknm) {
        this.banknm = banknm;
    }

    public String getIfsccode() {
        return ifsccode;
    }

    public void setIfsccode(String ifsccode) {
        this.ifsccode = ifsccode;
    }

    public String getAccountVerification() {
        return accountVerification;
    }

    public void setAccountVerification(String accountVerification) {
        this.accountVerification = accountVerification;
    }
}
