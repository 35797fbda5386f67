/*
 * Holds one ledger line as five strings starting as "": date, particular, debit, credit and
 * balance. The balance is stored as given and is never derived here from debit and credit.
 */
package com.norvalia.GetSet;

/**
 * One ledger entry.
 */
public class LedgerGeSe {

    private String trndate = "";
    private String perticular = "";
    private String debit = "";
    private String credit = "";
    /**
     * Text like the amounts above, so a caller comparing or adding balances must parse it first.
     */
    private String balance = "";

    public String getTrndate() { return trndate; }

    public void setTrndate(String trndate) { this.trndate = trndate; }

    public String getPerticular() { return perticular; }

    public void setPerticular(String perticular) { this.perticular = perticular; }

    public String getDebit() { return debit; }

    public void setDebit(String debit) { this.debit = debit; }

    public String getCredit() { return credit; }

    public void setCredit(String credit) { this.credit = credit; }

    public String getBalance() { return balance; }

    public void setBalance(String balance) { this.balance = balance; }
}
