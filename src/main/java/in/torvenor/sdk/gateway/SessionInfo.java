package in.torvenor.sdk.gateway;

import in.torvenor.sdk.gateway.model.TorvenorConfig;

/**
 * The config of the running session, set by TorvenorActivity and read by the signing bridges.
 */
public class SessionInfo {

    public static TorvenorConfig torvenorConfig;

    public static TorvenorConfig getTorvenorConfig() {
        return torvenorConfig;
    }
}
