// Stand-in for a TLV element of the card reader's Bluetooth SDK (vendor library, served by no
// registry): its tag and its value, both as hex text.
package pos.bluetooth.sdk.core.util;

public class TlvNode {
    public String tag;
    public String value;

    public TlvNode(String tag, String value) {
        this.tag = tag;
        this.value = value;
    }
}
