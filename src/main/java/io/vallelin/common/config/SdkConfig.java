/*
 * Groups two VndConfig entries, read from the JSON keys "wirelessRegistry" and "placed", each
 * defaulting to a new VndConfig and returned as stored.
 */
package io.vallelin.common.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * SDK configuration class that holds the configuration for
 * sdks.
 */
public class SdkConfig implements Serializable {
    @SerializedName("wirelessRegistry")
    public VndConfig wirelessRegistry = new VndConfig();

    /**
     * The JSON key "placed" feeds the field plced, so renaming the field leaves parsing unchanged
     * while changing the annotation breaks it.
     */
    @SerializedName("placed")
    public VndConfig plced = new VndConfig();

    public VndConfig getPlced() {
        return plced;
    }

    public VndConfig getWirelessRegistry() {
        return wirelessRegistry;
    }

    @Override
    public String toString() {
        // Prints only the wirelessRegistry entry, under the short label wr.
        return "SdkConfig{" +
                "wr=" + wirelessRegistry +
                '}';
    }
}
