/*
 * Mutable holder for one part of a split transfer, read by BASplitAMTAdapter to draw a row. The
 * string fields start as empty strings, so their getters return null only if null is set.
 */
package com.misanex.GetSet;

public class BASplitGeSe {
    private double Amount;
    private String msg="";
    private String charge = "";
    /**
     * isotpsend picks between the send-OTP button and the OTP field on the active row; istransfer
     * decides whether other rows show msg.
     */
    private boolean isotpsend,istransfer;
    private int icount;
    private String status="";

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public double getAmount() {
        return Amount;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getCharge() {
        return charge;
    }

    public void setIcount(int icount) {
        this.icount = icount;
    }

    public int getIcount() {
        return icount;
    }

    public boolean isIsotpsend() {
        return isotpsend;
    }

    public void setIsotpsend(boolean isotpsend) {
        this.isotpsend = isotpsend;
    }

    public boolean isIstransfer() {
        return istransfer;
    }

    public void setIstransfer(boolean istransfer) {
        this.istransfer = istransfer;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
