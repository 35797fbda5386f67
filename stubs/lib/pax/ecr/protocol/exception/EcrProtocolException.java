// Stand-in for the error of PAX's ECR protocol library (vendor AAR, served by no registry): a
// message and a numeric code (BftManager treats -100 as final).
package pax.ecr.protocol.exception;

public class EcrProtocolException extends Exception {
    private final int exceptionCode;

    public EcrProtocolException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
