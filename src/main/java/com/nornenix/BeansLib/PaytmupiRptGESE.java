package com.nornenix.BeansLib;

/** A row of the Paytm UPI report (held by NPResponseString). */
public class PaytmupiRptGESE {
}
