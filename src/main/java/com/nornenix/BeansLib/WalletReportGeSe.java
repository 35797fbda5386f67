package com.nornenix.BeansLib;

/** A row of the wallet report (held by NPResponseString). */
public class WalletReportGeSe {
}
