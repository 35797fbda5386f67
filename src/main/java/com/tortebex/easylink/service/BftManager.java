/*
 * Sends one command through an ECR protocol host and waits for its reply within one deadline,
 * reporting failure as a numeric code in the returned CommResult. sendCommand resets the static
 * deadline, cancel flag and error code. It then retries host.send until it succeeds, error -100
 * occurs or the deadline passes. After a successful send it polls host.recv until a response
 * arrives, -100 occurs, cancel is called or the deadline passes. Because this state is static,
 * cancel and extendTimeout called from another thread affect whatever call is running, and each
 * new sendCommand resets them.
 */
package com.tortebex.easylink.service;

import com.pax.gl.commhelper.IComm;
import com.pax.gl.utils.impl.Convert;
import com.tortebex.easylink.model.CommResult;
import com.tortebex.easylink.utils.Logger;

import pax.ecr.protocol.api.EcrProtocolHost;
import pax.ecr.protocol.exception.EcrProtocolException;

public class BftManager {

    /**
     * Absolute wall-clock deadline in milliseconds, shared by the send and receive phases;
     * volatile so that changes made by extendTimeout on another thread are seen by the loops.
     */
    private static volatile long deadlineMillis;
    private static volatile boolean cancelled;
    /**
     * -1 means no error was recorded; this becomes the returned ret code when no reply is
     * obtained.
     */
    private static volatile int lastErrorCode = -1;

    // If send command fails,then no need to wait receive
    public static CommResult sendCommand(IComm comm, EcrProtocolHost host , CommResult sendValue, int timeoutMs) {
        // A null argument or null command data makes the method return null rather than a
        // CommResult.
        if (host != null && sendValue != null && comm != null) {
            byte[] cmd = sendValue.getData();
            CommResult recvValue;
            if (cmd != null) {
                Logger.info("BFTManager,sendValue:" + Convert.bcdToStr(cmd));
                Logger.info("BFTManager,send cmd timeoutMs:" + timeoutMs);
                boolean isSendSucc = false;
                // For example, timeoutMs 5000 at time T gives a deadline of T+5000, and both
                // phases must finish before it.
                deadlineMillis = System.currentTimeMillis() + timeoutMs;
                cancelled = false;
                lastErrorCode = -1;
                comm.setSendTimeout(timeoutMs);
                // send cmd
                comm.setRecvTimeout(500);
                // There is no pause between attempts: each failure with a code other than -100
                // retries at once until the deadline.
                while (System.currentTimeMillis() <= deadlineMillis) {
                    try {
                        host.send(cmd);
                        isSendSucc = true;
                        break;
                    } catch (EcrProtocolException e) {
                     Logger.error(  " send cmd failed: error code:" + e.getExceptionCode() + "\n message:" + e.getMessage() + "\n cause:" + e.getCause());

                        // Error code -100 stops retrying at once.
                        if (e.getExceptionCode() == -100) {
                            // Code -100 ends the retries, and because isSendSucc stays false the
                            // receive phase is skipped.
                            lastErrorCode = -100;
                            break;
                        }
                        lastErrorCode = e.getExceptionCode();
                    }
                }
                // receive the result
                Logger.debug("send cmd isSendSucc=" + isSendSucc);
                recvValue = new CommResult();
                if (isSendSucc) {
                    Logger.info("timeoutMs:" + timeoutMs + ", timeoutTmp:" + BftManager.deadlineMillis);
                    // A short per-poll receive timeout, so the loop returns to its cancel and
                    // deadline checks between attempts.
                    comm.setRecvTimeout(200);
                    while (System.currentTimeMillis() <= deadlineMillis && !cancelled) {
                        Logger.debug("currentTime:" + System.currentTimeMillis() + ", timeoutTmp:" + BftManager.deadlineMillis);
                        try {
                            byte[] response = host.recv();
                            if (response != null) {
                                Logger.info("BFTManager,recvValue:" + Convert.bcdToStr(response));
                            }

                            // Any response that returns without an exception, even null, is handed
                            // back as data with the ret code left unset.
                            recvValue.setData(response);
                            return recvValue;
                        } catch (EcrProtocolException e) {

                         Logger.error("recv data failed: error code:" + e.getExceptionCode() + "\n message:" + e.getMessage() + "\n cause:" + e.getCause());

                            if (e.getExceptionCode() == -100) {
                                lastErrorCode = -100;
                                break;
                            }

                            lastErrorCode = e.getExceptionCode();
                            // An exception that arrives after cancel is reported as -110 rather
                            // than as its own code.
                            if (cancelled) {
                                lastErrorCode = -110;
                            }
                        }
                    }
                }

                // Cancellation overrides every other code, including -100, whichever phase ended
                // the call.
                if (cancelled) {
                    lastErrorCode = -110;
                }
                recvValue.setRetCode(lastErrorCode);
                return recvValue;
            }
        }

        return null;
    }

    public static void cancel() {
        // Only the receive loop checks this flag; the send retry loop keeps going until success,
        // -100 or the deadline.
        cancelled = true;
    }

    public static void extendTimeout(int extraTimeSec) {
        Logger.debug("update timeout...final timeout :" + deadlineMillis + ",extraTime:" + extraTimeSec * 1000);
        // Converts seconds to milliseconds in int arithmetic and pushes the deadline back; for
        // example, 10 adds 10000 ms to the running call.
        deadlineMillis += extraTimeSec * 1000;
    }
}
