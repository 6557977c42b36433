/*
 * Process-wide holder for the play token key. The nested holder class creates the single instance
 * on the first getInstance call. The key is volatile so a value set on one thread is seen by
 * readers on others; it starts as "".
 */
package com.lorreno.opensdk.media;

/**
 * Holds the play token key fetched at init.
 */
public class LCOpenSDK_Strore {
    private volatile String key = "";

    private static class InstanceHolder {
        private static final LCOpenSDK_Strore instance = new LCOpenSDK_Strore();
    }

    public static LCOpenSDK_Strore getInstance() {
        return InstanceHolder.instance;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
