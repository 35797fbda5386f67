/*
 * Holds one service's totals as six strings, each "" until set: its id and name, the transaction
 * count, the charge, the discount and the total amount. Counts and amounts stay text, so callers
 * parse them before summing across rows, and totalAmt is never worked out here from the others.
 */
package com.norvalia.GetSet;

/**
 * One service row of the earning report.
 */
public class EarningReportGeSe {

    private String serviceID = "";
    private String serviceNm = "";
    private String totalTrn = "";
    private String charge = "";
    private String discount = "";
    private String totalAmt = "";

    public String getServiceID() { return serviceID; }

    public void setServiceID(String serviceID) { this.serviceID = serviceID; }

    public String getServiceNm() { return serviceNm; }

    public void setServiceNm(String serviceNm) { this.serviceNm = serviceNm; }

    public String getTotalTrn() { return totalTrn; }

    public void setTotalTrn(String totalTrn) { this.totalTrn = totalTrn; }

    public String getCharge() { return charge; }

    public void setCharge(String charge) { this.charge = charge; }

    public String getDiscount() { return discount; }

    public void setDiscount(String discount) { this.discount = discount; }

    public String getTotalAmt() { return totalAmt; }

    public void setTotalAmt(String totalAmt) { this.totalAmt = totalAmt; }
}
