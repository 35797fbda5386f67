/*
 * Plain entity for one bank row, filled either by the all-fields constructor or by
 * ImpsMappingDao.readEntity through the setters. Primitive fields default to 0 or false and can
 * never be null, while id and the string fields can. id is set only by the DAO after an insert or
 * read.
 */
package com.ralvario.finosdk.models.sqlite;

/**
 * A bank of the bank master (table IMPS_MAPPING): IFSC, name, NBIN and whether it takes AEPS.
 */
public class ImpsMapping {
    private Long id;
    private String IFSC;
    private int ImpsStatus;
    private int DefaultIFSCStatus;
    private String BankName;
    /**
     * These are booleans in memory and only the DAO converts them, so anything querying the table
     * directly must compare the column with its text form, not with 1 or 0.
     */
    private boolean IsActive;
    private int VerifyStatus;
    private String DefaultIIFSCCode;
    private boolean AEPSStatus;
    /**
     * NBIN and IMPSNBIN are plain ints, so a value never set reads as 0 rather than null.
     */
    private int NBIN;
    private boolean NBINStatus;
    private int IMPSNBIN;

    /**
     * This no-argument constructor is the one ImpsMappingDao.readEntity uses before setting every
     * column.
     */
    public ImpsMapping() {
    }

    /**
     * Sets every column except id, which stays null so an insert lets the table pick the key and
     * then writes it back.
     */
    public ImpsMapping(String IFSC, int ImpsStatus, int DefaultIFSCStatus, String BankName, boolean IsActive, int VerifyStatus,
                       String DefaultIIFSCCode, boolean AEPSStatus, int NBIN, boolean NBINStatus, int IMPSNBIN) {
        this.IFSC = IFSC;
        this.ImpsStatus = ImpsStatus;
        this.DefaultIFSCStatus = DefaultIFSCStatus;
        this.BankName = BankName;
        this.IsActive = IsActive;
        this.VerifyStatus = VerifyStatus;
        this.DefaultIIFSCCode = DefaultIIFSCCode;
        this.AEPSStatus = AEPSStatus;
        this.NBIN = NBIN;
        this.NBINStatus = NBINStatus;
        this.IMPSNBIN = IMPSNBIN;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getIFSC() { return IFSC; }
    public void setIFSC(String IFSC) { this.IFSC = IFSC; }
    public int getImpsStatus() { return ImpsStatus; }
    public void setImpsStatus(int impsStatus) { ImpsStatus = impsStatus; }
    public int getDefaultIFSCStatus() { return DefaultIFSCStatus; }
    public void setDefaultIFSCStatus(int defaultIFSCStatus) { DefaultIFSCStatus = defaultIFSCStatus; }
    public String getBankName() { return BankName; }
    public void setBankName(String bankName) { BankName = bankName; }
    public boolean getIsActive() { return IsActive; }
    public void setIsActive(boolean isActive) { IsActive = isActive; }
    public int getVerifyStatus() { return VerifyStatus; }
    public void setVerifyStatus(int verifyStatus) { VerifyStatus = verifyStatus; }
    public String getDefaultIIFSCCode() { return DefaultIIFSCCode; }
    public void setDefaultIIFSCCode(String code) { DefaultIIFSCCode = code; }
    public boolean getAEPSStatus() { return AEPSStatus; }
    public void setAEPSStatus(boolean AEPSStatus) { this.AEPSStatus = AEPSStatus; }
    public int getNBIN() { return NBIN; }
    public void setNBIN(int NBIN) { this.NBIN = NBIN; }
    public boolean getNBINStatus() { return NBINStatus; }
    public void setNBINStatus(boolean NBINStatus) { this.NBINStatus = NBINStatus; }
    public int getIMPSNBIN() { return IMPSNBIN; }
    public void setIMPSNBIN(int IMPSNBIN) { this.IMPSNBIN = IMPSNBIN; }
}
