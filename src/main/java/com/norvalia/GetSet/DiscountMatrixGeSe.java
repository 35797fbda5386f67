/*
 * Holds one row as three strings starting as "": the service name, the discount, and the discount
 * type.
 */
package com.norvalia.GetSet;

/**
 * One row of the discount matrix.
 */
public class DiscountMatrixGeSe {

    private String serviceNm = "";
    /**
     * Stored as text and read together with discountType; the two are set separately.
     */
    private String discount = "";
    private String discountType = "";

    public String getServiceNm() { return serviceNm; }

    public void setServiceNm(String serviceNm) { this.serviceNm = serviceNm; }

    public String getDiscount() { return discount; }

    public void setDiscount(String discount) { this.discount = discount; }

    public String getDiscountType() { return discountType; }

    public void setDiscountType(String discountType) { this.discountType = discountType; }
}
