/*
 * Holds one transaction report row as an int icon, sixteen strings and a Double total, all
 * starting with non-null values. Implementing Serializable lets an instance travel whole in an
 * Intent extra or Bundle through putSerializable and be read back as a copy. With no
 * serialVersionUID declared, Java derives one from the class shape, so adding or changing fields
 * changes the serialized form.
 */
package com.norvalia.GetSet;

import java.io.Serializable;

/**
 * Serializable, so any field added here must also be serializable.
 */
public class TrnReportStatusGeSe implements Serializable {

    /**
     * A primitive int, reading 0 until setIcon runs.
     */
    private int icon = 0;
    private String trnNo = "";
    private String trndate = "";
    private String sername = "";
    private String pid = "";
    private String custmobno = "";
    private String amount = "";
    private String statustext = "";
    /**
     * servicetype and sertype are two separate fields, as are oprId and oprI below; each is set
     * independently of its partner.
     */
    private String servicetype = "";
    private String oprId = "";
    private String sertype = "";
    private String serId = "";
    /**
     * The retailer discount is held twice, as rtDiscountP and rtDiscountR, both text and set
     * separately.
     */
    private String rtDiscountP = "";
    private String rtDiscountR = "";
    private String oprI = "";
    private String imageopri = "";
    private String charge = "";
    /**
     * A Double, unlike the other amounts, which are kept as strings.
     */
    private Double totalamt = 0.0;

    public int getIcon() { return icon; }

    public void setIcon(int icon) { this.icon = icon; }

    public String getTrnNo() { return trnNo; }

    public void setTrnNo(String trnNo) { this.trnNo = trnNo; }

    public String getTrndate() { return trndate; }

    public void setTrndate(String trndate) { this.trndate = trndate; }

    public String getSername() { return sername; }

    public void setSername(String sername) { this.sername = sername; }

    public String getPid() { return pid; }

    public void setPid(String pid) { this.pid = pid; }

    public String getCustmobno() { return custmobno; }

    public void setCustmobno(String custmobno) { this.custmobno = custmobno; }

    public String getAmount() { return amount; }

    public void setAmount(String amount) { this.amount = amount; }

    public String getStatustext() { return statustext; }

    public void setStatustext(String statustext) { this.statustext = statustext; }

    public String getServicetype() { return servicetype; }

    public void setServicetype(String servicetype) { this.servicetype = servicetype; }

    public String getOprId() { return oprId; }

    public void setOprId(String oprId) { this.oprId = oprId; }

    public String getSertype() { return sertype; }

    public void setSertype(String sertype) { this.sertype = sertype; }

    public String getSerId() { return serId; }

    public void setSerId(String serId) { this.serId = serId; }

    public String getRtDiscountP() { return rtDiscountP; }

    public void setRtDiscountP(String rtDiscountP) { this.rtDiscountP = rtDiscountP; }

    public String getRtDiscountR() { return rtDiscountR; }

    public void setRtDiscountR(String rtDiscountR) { this.rtDiscountR = rtDiscountR; }

    public String getOprI() { return oprI; }

    public void setOprI(String oprI) { this.oprI = oprI; }

    public String getImageopri() { return imageopri; }

    public void setImageopri(String imageopri) { this.imageopri = imageopri; }

    public String getCharge() { return charge; }

    public void setCharge(String charge) { this.charge = charge; }

    /**
     * Boxed Double, so it returns null after setTotalamt(null); unboxing that into a double throws
     * NullPointerException, while the start value 0.0 is safe to unbox.
     */
    public Double getTotalamt() { return totalamt; }

    public void setTotalamt(Double totalamt) { this.totalamt = totalamt; }
}
