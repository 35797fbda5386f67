package app.session;

/**
 * Keys of the last card log-on: the terminal key (TLK, used as the track data key, the master key
 * and the working key beside the PIN key), the PIN key (TPK) and the new-TMK flag (key mode /
 * status).
 */
public class KeyStore {
    private String tlk = "";
    private String tpk = "";
    private String newTmkFlag = "";

    public String getTlk() { return tlk; }
    public void setTlk(String tlk) { this.tlk = tlk; }
    public String getTpk() { return tpk; }
    public void setTpk(String tpk) { this.tpk = tpk; }
    public String getNewTmkFlag() { return newTmkFlag; }
    public void setNewTmkFlag(String newTmkFlag) { this.newTmkFlag = newTmkFlag; }

    public String getTdk() { return tlk; }
    public String getMasterKey() { return tlk; }
    public String getWorkingKey() { return tlk; }
    public String getKeyMode() { return newTmkFlag; }
    public String getKeyStatus() { return newTmkFlag; }
}
