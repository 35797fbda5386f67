package com.tortebex.easylink.model;

/**
 * How writeKey checks a key after loading it; check mode 0 is no check.
 */
public class KcvInfo {
    private int checkMode;

    public int getCheckMode() {
        return checkMode;
    }

    public void setCheckMode(int checkMode) {
        this.checkMode = checkMode;
    }
}
