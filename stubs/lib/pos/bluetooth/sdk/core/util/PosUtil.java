// Stand-in for the conversion and log helpers of the card reader's Bluetooth SDK (vendor library,
// served by no registry). The reader library in this app (com.rentevan.pos.library.util.HexUtils)
// does the same conversions, so most calls hand on to it.
package pos.bluetooth.sdk.core.util;

import com.rentevan.pos.library.blue.ParamInfo;
import com.rentevan.pos.library.util.HexUtils;

import java.util.ArrayList;
import java.util.Map;

public final class PosUtil {
    public static final String datePattern = "yyMMdd";
    public static final String timePattern = "HHmmss";

    private PosUtil() {
    }

    public static String bytesToHex(byte[] bytes) {
        return HexUtils.bytesToHex(bytes);
    }

    public static byte[] hexToBytes(String hex) {
        return HexUtils.hexToBytes(hex);
    }

    /** One byte per char. */
    public static byte[] toBytes(String text) {
        return HexUtils.stringToBytes(text);
    }

    /** One char per byte. */
    public static char[] toTextBytes(byte[] bytes) {
        return HexUtils.toChars(bytes);
    }

    public static boolean checkLrc(String data) {
        return HexUtils.checkLrc(data);
    }

    /** 12 digits in minor units: "150.5" gives "000000015050". */
    public static String formatAmount(String amount) {
        return HexUtils.formatDigits(amount);
    }

    /** BER-TLV elements, values as hex; null when the data ends inside an element. */
    public static ArrayList<TlvNode> parseTlv(byte[] data) {
        ArrayList<ParamInfo> params = HexUtils.parseTlv(data);
        if (params == null) return null;
        ArrayList<TlvNode> list = new ArrayList<TlvNode>();
        for (ParamInfo p : params) {
            String tag = Integer.toHexString(p.getType()).toUpperCase();
            list.add(new TlvNode(tag.length() % 2 == 0 ? tag : "0" + tag, p.getText()));
        }
        return list;
    }

    /** Tag to value: mode 2 keeps values as hex, the other modes give them as chars. */
    public static Map<String, String> parseTlvMap(ArrayList<TlvNode> list, int mode) {
        ArrayList<ParamInfo> params = new ArrayList<ParamInfo>();
        if (list != null) {
            for (TlvNode node : list) {
                ParamInfo p = new ParamInfo();
                p.setType(Integer.parseInt(node.tag, 16));
                p.setText(node.value);
                params.add(p);
            }
        }
        return HexUtils.tlvToMap(params, mode);
    }

    public static void logDebug(String tag, String msg) {
        HexUtils.logDebug(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        HexUtils.logInfo(tag, msg);
    }

    public static void logNotice(String tag, String msg) {
        HexUtils.logWarn(tag, msg);
    }

    public static void logError(String tag, String msg) {
        HexUtils.logError(tag, msg);
    }
}
