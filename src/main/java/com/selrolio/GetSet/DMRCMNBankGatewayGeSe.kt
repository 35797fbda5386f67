package com.selrolio.GetSet

/**
 * One bank gateway of DMRCMN_BankGatewayList. aPIGatewayName is sent as BNKPP; gatewayId picks the WADH.
 */
class DMRCMNBankGatewayGeSe {
    var gatewayId: Int = 0
    var gatewayName: String = ""
    var aPIGatewayName: String = ""
}
