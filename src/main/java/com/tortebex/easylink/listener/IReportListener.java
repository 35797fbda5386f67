package com.tortebex.easylink.listener;

/**
 * Gets each raw report the pinpad sends through the EasyLink service; what it returns goes back
 * as the answer.
 */
public interface IReportListener {
    byte[] onReport(byte[] report);
}
