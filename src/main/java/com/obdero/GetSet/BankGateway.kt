/*
 * Mutable data class whose equality, hashing and copy use all three String fields.
 */
package com.obdero.GetSet

data class BankGateway(var gatewayId:String,var gateWayName : String, var apiGateWayName: String)
