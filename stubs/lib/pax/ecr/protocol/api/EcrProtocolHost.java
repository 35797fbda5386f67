// Stand-in for the host side of PAX's ECR protocol library (vendor AAR, served by no registry):
// one framed message out, one in, over the terminal's IComm channel. BftManager is the only user.
package pax.ecr.protocol.api;

import pax.ecr.protocol.exception.EcrProtocolException;

public interface EcrProtocolHost {
    void send(byte[] data) throws EcrProtocolException;

    byte[] recv() throws EcrProtocolException;
}
