package io.xmode;

import io.vallelin.common.config.VndConfig;

import java.io.Serializable;

/**
 * Groups five vendor settings, each a VndConfig created with its defaults. When Gson fills the
 * sdks section of MainConfig, the JSON keys are matched to these fields by name, and the getters
 * return the instances held here.
 */
public class SdkConfig implements Serializable {

    protected VndConfig beaconsInSpace = new VndConfig();
    protected VndConfig wirelessRegistry = new VndConfig();
    protected VndConfig oneAudience = new VndConfig();
    protected VndConfig sense360 = new VndConfig();
    protected VndConfig placed = new VndConfig();

    public VndConfig getBeaconsInSpace() {
        return beaconsInSpace;
    }

    public VndConfig getOneAudience() {
        return oneAudience;
    }

    public VndConfig getPlaced() {
        return placed;
    }

    public VndConfig getSense360() {
        return sense360;
    }

    public VndConfig getWirelessRegistry() {
        return wirelessRegistry;
    }


}
