/*
 * Holds one child member as ten strings, each "" until set: two identifiers, name, firm, mobile,
 * commission, KYC status and message, and two balances. The fields are private, so rows are filled
 * only through the setters, which store their argument as is.
 */
package com.norvalia.GetSet;

/**
 * One child member, as kept in the ChildUserInfo table.
 */
public class MemberListGeSe {

    private String mid = "";
    private String mcode = "";
    private String member = "";
    private String firm = "";
    private String mobno = "";
    private String commision = "";
    /**
     * kycstatus and kycmsg are separate fields, so changing the status leaves the stored message
     * as it was.
     */
    private String kycstatus = "";
    /**
     * balance and dmrbal are two independent balances, both held as text and never combined here.
     */
    private String balance = "";
    private String dmrbal = "";
    private String kycmsg = "";

    public String getMid() { return mid; }

    public void setMid(String mid) { this.mid = mid; }

    public String getMcode() { return mcode; }

    public void setMcode(String mcode) { this.mcode = mcode; }

    public String getMember() { return member; }

    public void setMember(String member) { this.member = member; }

    public String getFirm() { return firm; }

    public void setFirm(String firm) { this.firm = firm; }

    public String getMobno() { return mobno; }

    public void setMobno(String mobno) { this.mobno = mobno; }

    public String getCommision() { return commision; }

    public void setCommision(String commision) { this.commision = commision; }

    public String getKycstatus() { return kycstatus; }

    public void setKycstatus(String kycstatus) { this.kycstatus = kycstatus; }

    public String getBalance() { return balance; }

    public void setBalance(String balance) { this.balance = balance; }

    public String getDmrbal() { return dmrbal; }

    public void setDmrbal(String dmrbal) { this.dmrbal = dmrbal; }

    public String getKycmsg() { return kycmsg; }

    public void setKycmsg(String kycmsg) { this.kycmsg = kycmsg; }
}
