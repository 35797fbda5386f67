/*
 * Plain holder for one gateway entry, with an int id and two strings that callers fill through the
 * setters and read back unchanged. Nothing is checked or converted here.
 */
package com.misanex.GetSet;

/**
 * One bank gateway of BA_BankGatewayList. APIGatewayName is sent as BNKPP.
 */
public class BABankGatewayGeSe {
    /**
     * Stays 0 until setGatewayId is called, so an entry that was never filled cannot be told apart
     * from id 0.
     */
    private int gatewayId;
    private String gatewayName;
    private String APIGatewayName;

    public int getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(int gatewayId) {
        this.gatewayId = gatewayId;
    }

    public String getGatewayName() {
        return gatewayName;
    }

    public void setGatewayName(String gatewayName) {
        this.gatewayName = gatewayName;
    }

    public String getAPIGatewayName() {
        return APIGatewayName;
    }

    public void setAPIGatewayName(String APIGatewayName) {
        this.APIGatewayName = APIGatewayName;
    }
}
