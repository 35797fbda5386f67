package com.nornenix.BeansLib;

/** A bank of the AEPS1Service bank lists (Method 1: IIN, Method 101: BankID). */
public class NPSelfBankGese {
    private long bankId;
    private String bankName;

    public long getBankId() {
        return bankId;
    }

    public void setBankId(long bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    @Override
    public String toString() {
        return bankName;
    }
}
