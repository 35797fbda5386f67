package app.session;

/**
 * Reader event posted on the SDK's event bus (FinoApplication.doEvent): connection and transaction
 * outcome, with the reader's return code as data.
 */
public class PosEvent {
    public enum PosEventType {
        CONNECT_CUST_SUCCESS, CONNECT_CUST_FAILED, TXN_SUCCESS, TXN_FAILED, FAILED
    }

    private final PosEventType type;
    private final Object data;

    public PosEvent(PosEventType type) {
        this(type, null);
    }

    public PosEvent(PosEventType type, Object data) {
        this.type = type;
        this.data = data;
    }

    public PosEventType getType() { return type; }
    public Object getData() { return data; }
}
