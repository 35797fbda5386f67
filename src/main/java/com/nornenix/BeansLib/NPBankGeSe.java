/*
 * Holds one agent bank with an int id and a name.
 */
package com.nornenix.BeansLib;

/** An agent bank account of NPWA_GetAgentBankList: BKID, BKNM. */
public class NPBankGeSe {
    private int npbankid;
    private String npbankname;

    public int getNpbankid() {
        return npbankid;
    }

    public void setNpbankid(int npbankid) {
        this.npbankid = npbankid;
    }

    public String getNpbankname() {
        return npbankname;
    }

    public void setNpbankname(String npbankname) {
        this.npbankname = npbankname;
    }

    @Override
    public String toString() {
        // Lets adapters that call toString show the bank name. An unset name returns null.
        return npbankname;
    }
}
