/*
 * A Serializable bean whose fields start at 0 or null. The int colours and the hex strings are
 * stored separately, and setting one never updates the other.
 */
package in.torvenor.sdk.gateway.model;

import java.io.Serializable;

/**
 * Colours and font the gateway pages and the native camera use; travels inside TorvenorConfig and as the
 * camera's "configTheme" extra.
 */
public class TorvenorTheme implements Serializable {

    private int primaryColor;

    private int secondaryColor;

    /**
     * getUrl in WebViewModel sends this and secondaryColorHex as the primary_color and
     * secondary_color query parameters, and leaves out any that is null.
     */
    private String primaryColorHex;

    private String secondaryColorHex;

    /**
     * getUrl sends this as font_family, and fontUrl as font_url, only when they are not null.
     */
    private String fontFamily;

    private String fontUrl;

    public int getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public void setSecondaryColor(int secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public String getPrimaryColorHex() {
        return primaryColorHex;
    }

    public void setPrimaryColorHex(String primaryColorHex) {
        this.primaryColorHex = primaryColorHex;
    }

    public String getSecondaryColorHex() {
        return secondaryColorHex;
    }

    public void setSecondaryColorHex(String secondaryColorHex) {
        this.secondaryColorHex = secondaryColorHex;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public String getFontUrl() {
        return fontUrl;
    }

    public void setFontUrl(String fontUrl) {
        this.fontUrl = fontUrl;
    }
}
