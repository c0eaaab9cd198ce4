/*
 * Holds one SDK entry's on/off switch as an int together with its PlatformKey, both parsed by
 * Gson; isEnabled turns the int into a boolean and isNotEnabled negates it.
 */
package io.vallelin.common.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VndConfig implements Serializable {
    /**
     * Condition that turns the SDK on and off. Only the value 1 counts as enabled.
     */
    @SerializedName("enabled")
    public int enabled = 0;

    /**
     * Has no initializer, so it stays null unless the JSON carries apiKey.
     */
    @SerializedName("apiKey")
    public PlatformKey apiKey;

    public PlatformKey getApiKey() {
        return apiKey;
    }

    public int getEnabled() {
        return enabled;
    }

    public boolean isEnabled() {
        // Exact match, so the default 0 reads as disabled, and so do values such as 2 or -1.
        return enabled == 1;
    }

    public boolean isNotEnabled() {
        return !isEnabled();
    }

    @Override
    public String toString() {
        return "VndConfig{" +
                "en=" + enabled +
                ", ak=" + apiKey +
                '}';
    }
}
