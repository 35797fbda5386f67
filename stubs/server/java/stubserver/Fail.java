package stubserver;

/** Stub server: thrown by a handler to answer {"MRRESP":{"STCODE":code,"STMSG":message}} (code != 0). */
public class Fail extends RuntimeException {
    public final int code;

    public Fail(int code, String message) {
        super(message);
        this.code = code;
    }

    public Fail(String message) {
        this(1, message);
    }
}
