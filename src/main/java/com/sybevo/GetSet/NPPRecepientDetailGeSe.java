/*
 * Holds one beneficiary. Seven string fields start null and two int fields start at 0 until set,
 * all through plain getters and setters. Updatebeneficiary.DeleteBeneficiary takes a list of
 * these. SubmitOtpCall passes an empty list, and NPPTrnRefund ignores the list and reloads.
 */
package com.sybevo.GetSet;

/**
 * One beneficiary of the logged-in sender (RECP row of NPP_CustomerLogin). r_api_status and r_verify hold ASTATUS.
 */
public class NPPRecepientDetailGeSe {
    private String r_no;
    private String r_id;
    private String r_name;
    private String r_mobno;
    private String r_bank;
    private String r_ifsc;
    private String r_acno;
    /**
     * Unlike the string fields, an unset status reads as 0 rather than null, so 0 cannot show
     * whether the setter ran.
     */
    private int r_api_status;
    /**
     * Also an int with a default of 0 until set.
     */
    private int r_verify;

    public String getR_no() {
        return r_no;
    }

    public void setR_no(String r_no) {
        this.r_no = r_no;
    }

    public String getR_id() {
        return r_id;
    }

    public void setR_id(String r_id) {
        this.r_id = r_id;
    }

    public String getR_name() {
        return r_name;
    }

    public void setR_name(String r_name) {
        this.r_name = r_name;
    }

    public String getR_mobno() {
        return r_mobno;
    }

    public void setR_mobno(String r_mobno) {
        this.r_mobno = r_mobno;
    }

    public String getR_bank() {
        return r_bank;
    }

    public void setR_bank(String r_bank) {
        this.r_bank = r_bank;
    }

    public String getR_ifsc() {
        return r_ifsc;
    }

    public void setR_ifsc(String r_ifsc) {
        this.r_ifsc = r_ifsc;
    }

    public String getR_acno() {
        return r_acno;
    }

    public void setR_acno(String r_acno) {
        this.r_acno = r_acno;
    }

    public int getR_api_status() {
        return r_api_status;
    }

    public void setR_api_status(int r_api_status) {
        this.r_api_status = r_api_status;
    }

    public int getR_verify() {
        return r_verify;
    }

    public void setR_verify(int r_verify) {
        this.r_verify = r_verify;
    }
}
