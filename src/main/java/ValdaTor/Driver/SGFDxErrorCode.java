package ValdaTor.Driver;

/**
 * Result codes of the driver calls. Every call reports success as SGFDX_ERROR_NONE; the failures
 * are the numbers the drivers return directly (2 transfer failed, 3 bad parameter, 55 no device,
 * 57 no finger, 62 fake finger ...).
 */
public final class SGFDxErrorCode {
    public static final long SGFDX_ERROR_NONE = 0;

    private SGFDxErrorCode() {
    }
}
