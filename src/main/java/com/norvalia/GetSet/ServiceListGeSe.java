/*
 * Holds one service entry as an int flag, eighteen strings and a nullable Integer image id. The
 * strings cover the service and its type, the operator, a plans link, and transaction data such as
 * id, date, customer mobile, amount and status message. Each accessor stores or returns its field
 * as is, with no parsing or checks.
 */
package com.norvalia.GetSet;

/**
 * String fields may be set to null but start empty, so readers may get either null or "".
 */
public class ServiceListGeSe {

    /**
     * A primitive int, so unlike the strings and oprImg it can never be null; an unset flag reads
     * 0.
     */
    private int uBFlag = 0;
    private String serviceId = "";
    private String serviceName = "";
    /**
     * servicetypeName, serviceTypeId and servicetype are three separate fields; setting one leaves
     * the others unchanged.
     */
    private String servicetypeName = "";
    private String serviceTypeId = "";
    private String sMSCode = "";
    private String servicetype = "";
    private String servicemode = "";
    private String oprID = "";
    private String plansLink = "";
    /**
     * Capitalised field name; its accessors are still getRemarks and setRemarks.
     */
    private String Remarks = "";
    private String oprcuscarno = "";
    private String trnId = "";
    private String trndate = "";
    private String cumob = "";
    private String proid = "";
    private String amt = "";
    private String stdiscription = "";
    private String stmsg = "";
    /**
     * Nullable, defaulting to 0. Readers must handle both null and 0.
     */
    private Integer oprImg = 0;

    /**
     * The accessors spell the flag UBFlag with a capital U, though the field starts lowercase.
     */
    public int getUBFlag() { return uBFlag; }

    public void setUBFlag(int uBFlag) { this.uBFlag = uBFlag; }

    public String getServiceId() { return serviceId; }

    public void setServiceId(String serviceId) { this.serviceId = serviceId; }

    public String getServiceName() { return serviceName; }

    public void setServiceName(String serviceName) { this.serviceName = serviceName; }

    public String getServicetypeName() { return servicetypeName; }

    public void setServicetypeName(String servicetypeName) { this.servicetypeName = servicetypeName; }

    public String getServiceTypeId() { return serviceTypeId; }

    public void setServiceTypeId(String serviceTypeId) { this.serviceTypeId = serviceTypeId; }

    /**
     * Accessors use SMSCode with a capital S, though the field is sMSCode.
     */
    public String getSMSCode() { return sMSCode; }

    public void setSMSCode(String sMSCode) { this.sMSCode = sMSCode; }

    public String getServicetype() { return servicetype; }

    public void setServicetype(String servicetype) { this.servicetype = servicetype; }

    public String getServicemode() { return servicemode; }

    public void setServicemode(String servicemode) { this.servicemode = servicemode; }

    public String getOprID() { return oprID; }

    public void setOprID(String oprID) { this.oprID = oprID; }

    public String getPlansLink() { return plansLink; }

    public void setPlansLink(String plansLink) { this.plansLink = plansLink; }

    public String getRemarks() { return Remarks; }

    public void setRemarks(String Remarks) { this.Remarks = Remarks; }

    public String getOprcuscarno() { return oprcuscarno; }

    public void setOprcuscarno(String oprcuscarno) { this.oprcuscarno = oprcuscarno; }

    public String getTrnId() { return trnId; }

    public void setTrnId(String trnId) { this.trnId = trnId; }

    public String getTrndate() { return trndate; }

    public void setTrndate(String trndate) { this.trndate = trndate; }

    public String getCumob() { return cumob; }

    public void setCumob(String cumob) { this.cumob = cumob; }

    public String getProid() { return proid; }

    public void setProid(String proid) { this.proid = proid; }

    public String getAmt() { return amt; }

    public void setAmt(String amt) { this.amt = amt; }

    public String getStdiscription() { return stdiscription; }

    public void setStdiscription(String stdiscription) { this.stdiscription = stdiscription; }

    public String getStmsg() { return stmsg; }

    public void setStmsg(String stmsg) { this.stmsg = stmsg; }

    /**
     * Can return null after setOprImg(null); unboxing that into an int throws
     * NullPointerException.
     */
    public Integer getOprImg() { return oprImg; }

    public void setOprImg(Integer oprImg) { this.oprImg = oprImg; }
}
