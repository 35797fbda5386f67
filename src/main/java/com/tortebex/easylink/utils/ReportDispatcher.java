package com.tortebex.easylink.utils;

import com.tortebex.easylink.listener.IReportStatusListener;

/**
 * Splits a pinpad report into its first byte (the status) and the rest, and hands both to the
 * listener. An empty report or a null answer gives an empty answer.
 */
public final class ReportDispatcher {

    private ReportDispatcher() {
    }

    public static byte[] dispatch(IReportStatusListener listener, byte[] report) {
        if (report == null || report.length == 0) return new byte[0];
        byte[] data = new byte[report.length - 1];
        System.arraycopy(report, 1, data, 0, data.length);
        byte[] answer = listener.onReportStatus(report[0] & 0xFF, data);
        return answer != null ? answer : new byte[0];
    }
}
