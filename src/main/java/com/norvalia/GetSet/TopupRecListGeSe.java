/*
 * Holds one topup as ten strings, each "" until its setter runs: the order's id, amount, date,
 * payment mode, remarks and status, then the topup's amount, who made it, its date and the wallet
 * name. Order and topup amounts and dates are separate fields, so the two may differ and nothing
 * here compares them.
 */
package com.norvalia.GetSet;

/**
 * One received topup.
 */
public class TopupRecListGeSe {

    private String orderid = "";
    private String orderamt = "";
    private String orderdate = "";
    private String paymode = "";
    private String remarks = "";
    /**
     * Plain text; no status values are defined or checked here.
     */
    private String status = "";
    private String topupamt = "";
    private String topupby = "";
    private String topupdate = "";
    private String walletnm = "";

    public String getOrderid() { return orderid; }

    public void setOrderid(String orderid) { this.orderid = orderid; }

    public String getOrderamt() { return orderamt; }

    public void setOrderamt(String orderamt) { this.orderamt = orderamt; }

    public String getOrderdate() { return orderdate; }

    public void setOrderdate(String orderdate) { this.orderdate = orderdate; }

    public String getPaymode() { return paymode; }

    public void setPaymode(String paymode) { this.paymode = paymode; }

    public String getRemarks() { return remarks; }

    public void setRemarks(String remarks) { this.remarks = remarks; }

    public String getStatus() { return status; }

    public void setStatus(String status) { this.status = status; }

    public String getTopupamt() { return topupamt; }

    public void setTopupamt(String topupamt) { this.topupamt = topupamt; }

    public String getTopupby() { return topupby; }

    public void setTopupby(String topupby) { this.topupby = topupby; }

    public String getTopupdate() { return topupdate; }

    public void setTopupdate(String topupdate) { this.topupdate = topupdate; }

    public String getWalletnm() { return walletnm; }

    public void setWalletnm(String walletnm) { this.walletnm = walletnm; }
}
