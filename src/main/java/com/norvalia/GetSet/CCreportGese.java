/*
 * Holds one credit card transaction as fourteen strings, each starting as "" until it is set. The
 * four UDF fields are public as well as having accessors, so code may assign them directly or go
 * through the setters, and both routes change the same field.
 */
package com.norvalia.GetSet;

/**
 * One credit card transaction of the refund report. UDF1-UDF4 are also read as fields.
 */
public class CCreportGese {

    private String trnNo = "";
    private String trnDate = "";
    private String rrn = "";
    private String trnRefId = "";
    private String charge = "";
    /**
     * Public, so row.UDF1 = "x" and row.setUDF1("x") have the same effect, and getUDF1 returns
     * whichever wrote last; the same holds for UDF2 to UDF4.
     */
    public String UDF1 = "";
    public String UDF2 = "";
    public String UDF3 = "";
    public String UDF4 = "";
    private String amount = "";
    /**
     * The discount is held in two text fields, discount_P and discount_R, each set on its own;
     * nothing here keeps them consistent with each other or with amount.
     */
    private String discount_P = "";
    private String discount_R = "";
    /**
     * Free text; the class maps it to no fixed set of states.
     */
    private String statusText = "";
    private String remarks = "";

    public String getTrnNo() { return trnNo; }

    public void setTrnNo(String trnNo) { this.trnNo = trnNo; }

    public String getTrnDate() { return trnDate; }

    public void setTrnDate(String trnDate) { this.trnDate = trnDate; }

    public String getRrn() { return rrn; }

    public void setRrn(String rrn) { this.rrn = rrn; }

    public String getTrnRefId() { return trnRefId; }

    public void setTrnRefId(String trnRefId) { this.trnRefId = trnRefId; }

    public String getCharge() { return charge; }

    public void setCharge(String charge) { this.charge = charge; }

    public String getUDF1() { return UDF1; }

    public void setUDF1(String UDF1) { this.UDF1 = UDF1; }

    public String getUDF2() { return UDF2; }

    public void setUDF2(String UDF2) { this.UDF2 = UDF2; }

    public String getUDF3() { return UDF3; }

    public void setUDF3(String UDF3) { this.UDF3 = UDF3; }

    public String getUDF4() { return UDF4; }

    public void setUDF4(String UDF4) { this.UDF4 = UDF4; }

    public String getAmount() { return amount; }

    public void setAmount(String amount) { this.amount = amount; }

    public String getDiscount_P() { return discount_P; }

    public void setDiscount_P(String discount_P) { this.discount_P = discount_P; }

    public String getDiscount_R() { return discount_R; }

    public void setDiscount_R(String discount_R) { this.discount_R = discount_R; }

    public String getStatusText() { return statusText; }

    public void setStatusText(String statusText) { this.statusText = statusText; }

    public String getRemarks() { return remarks; }

    public void setRemarks(String remarks) { this.remarks = remarks; }
}
