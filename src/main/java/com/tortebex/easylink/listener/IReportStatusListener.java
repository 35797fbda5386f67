package com.tortebex.easylink.listener;

/**
 * Gets the pinpad's reports split by ReportDispatcher: the status byte and the data after it;
 * what it returns goes back as the answer.
 */
public interface IReportStatusListener {
    byte[] onReportStatus(int status, byte[] data);
}
