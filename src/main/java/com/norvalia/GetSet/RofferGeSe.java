/*
 * Holds one offer as an amount and a description, both text starting as "" until set.
 */
package com.norvalia.GetSet;

/**
 * One recharge offer.
 */
public class RofferGeSe {

    private String amount = "";
    private String description = "";

    public String getAmount() { return amount; }

    public void setAmount(String amount) { this.amount = amount; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }
}
