package com.norvalia.GetSet;

import java.util.ArrayList;

/**
 * One group of the topup request list: the firm and its requests.
 */
public class TRLDefaultGeSe {

    private String firm = "";
    private String amount = "";
    private ArrayList<TRl_ChildGeSe> items = new ArrayList<>();

    public String getFirm() { return firm; }

    public void setFirm(String firm) { this.firm = firm; }

    public String getAmount() { return amount; }

    public void setAmount(String amount) { this.amount = amount; }

    public ArrayList<TRl_ChildGeSe> getItems() { return items; }

    public void setItems(ArrayList<TRl_ChildGeSe> items) { this.items = items; }
}
