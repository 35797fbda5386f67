/*
 * Plain holder for one card's details. Unlike the session beans it has no shared instance, so each
 * card found is its own object. Every field starts as an empty string, and dates stay as unparsed
 * text.
 */
package com.ralvario.finosdk.models;

/**
 * A card of the customer found for a PIN change.
 */
public class CardInfo {
    private String cardNumber = "";
    private String cardType = "";
    private String status = "";
    private String expDate = "";
    private String issueDate = "";

    public String getCardNumber() { return cardNumber; }
    public void setCardNumber(String cardNumber) { this.cardNumber = cardNumber; }
    public String getCardType() { return cardType; }
    public void setCardType(String cardType) { this.cardType = cardType; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getExpDate() { return expDate; }
    public void setExpDate(String expDate) { this.expDate = expDate; }
    public String getIssueDate() { return issueDate; }
    public void setIssueDate(String issueDate) { this.issueDate = issueDate; }
}
