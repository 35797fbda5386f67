// Stand-in for the result callback type of the card reader's Bluetooth SDK (vendor library, served
// by no registry). app.blue.manager.BlueManager only holds a field of this type and never calls it.
package pos.bluetooth.sdk.core.callback;

public interface ResultCallback {
}
