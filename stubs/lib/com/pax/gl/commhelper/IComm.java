// Stand-in for PAX's GL communication helper (vendor AAR, served by no registry): the channel to a
// PAX terminal. Only the timeouts BftManager sets are declared; the ECR host does the transfers.
package com.pax.gl.commhelper;

public interface IComm {
    void setSendTimeout(int timeoutMs);

    void setRecvTimeout(int timeoutMs);
}
