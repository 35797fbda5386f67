/*
 * Holds one voucher as seven strings, each "" until its setter runs: number, date, member code,
 * firm, amount, reference number and remarks. All values stay text, so sorting or summing vouchers
 * needs them parsed first.
 */
package com.norvalia.GetSet;

/**
 * One voucher of the voucher report.
 */
public class VoucherGeSe {

    /**
     * Text, so string order is not numeric order: "10" sorts before "9".
     */
    private String vno = "";
    private String vdate = "";
    private String mcode = "";
    private String firm = "";
    private String amount = "";
    private String refno = "";
    private String remarks = "";

    public String getVno() { return vno; }

    public void setVno(String vno) { this.vno = vno; }

    public String getVdate() { return vdate; }

    public void setVdate(String vdate) { this.vdate = vdate; }

    public String getMcode() { return mcode; }

    public void setMcode(String mcode) { this.mcode = mcode; }

    public String getFirm() { return firm; }

    public void setFirm(String firm) { this.firm = firm; }

    public String getAmount() { return amount; }

    public void setAmount(String amount) { this.amount = amount; }

    public String getRefno() { return refno; }

    public void setRefno(String refno) { this.refno = refno; }

    public String getRemarks() { return remarks; }

    public void setRemarks(String remarks) { this.remarks = remarks; }
}
