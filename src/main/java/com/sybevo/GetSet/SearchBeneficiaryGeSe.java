/*
 * Holds one search result as five string fields behind plain getters and setters, with no parsing
 * or checks. Every field is null until set. This row carries no mobile number, although
 * Addbeneficiaryinf.bankdetails takes one.
 */
package com.sybevo.GetSet;

/**
 * One row of the beneficiary search (DMR_SearchBeneficiary): name, bank, account, IFSC and verified text.
 */
public class SearchBeneficiaryGeSe {
    private String beneficiaryNM;
    private String beneficiaryBKN;
    private String beneficiaryACN;
    private String beneficiaryIFS;
    /**
     * Kept as the server's text rather than a boolean, so callers must compare it as a string.
     */
    private String beneficiaryVER;

    public String getBeneficiaryNM() {
        return beneficiaryNM;
    }

    public void setBeneficiaryNM(String beneficiaryNM) {
        this.beneficiaryNM = beneficiaryNM;
    }

    public String getBeneficiaryBKN() {
        return beneficiaryBKN;
    }

    public void setBeneficiaryBKN(String beneficiaryBKN) {
        this.beneficiaryBKN = beneficiaryBKN;
    }

    public String getBeneficiaryACN() {
        return beneficiaryACN;
    }

    public void setBeneficiaryACN(String beneficiaryACN) {
        this.beneficiaryACN = beneficiaryACN;
    }

    public String getBeneficiaryIFS() {
        return beneficiaryIFS;
    }

    public void setBeneficiaryIFS(String beneficiaryIFS) {
        this.beneficiaryIFS = beneficiaryIFS;
    }

    public String getBeneficiaryVER() {
        return beneficiaryVER;
    }

    public void setBeneficiaryVER(String beneficiaryVER) {
        this.beneficiaryVER = beneficiaryVER;
    }
}
