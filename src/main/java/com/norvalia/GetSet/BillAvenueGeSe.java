/*
 * Pairs one amount's label with its value, both text starting as "" until their setters run.
 */
package com.norvalia.GetSet;

/**
 * One named amount of a fetched bill.
 */
public class BillAvenueGeSe {

    private String amtname = "";
    private String amtvalue = "";

    public String getAmtname() { return amtname; }

    public void setAmtname(String amtname) { this.amtname = amtname; }

    public String getAmtvalue() { return amtvalue; }

    public void setAmtvalue(String amtvalue) { this.amtvalue = amtvalue; }
}
