/*
 * Android settings with defaults from the field initializers: three 60000 intervals, priority 102,
 * smallestDisplacement 100 and minimumPoints 1. It also holds the nested beacon settings, which
 * Gson fills from the JSON key beacon, matching the field name.
 */
package io.xmode;

import java.io.Serializable;

public class DroidConfig implements Serializable {

    protected int fastestInterval = 60000;
    protected int interval = 60000;
    protected int maxWaitTime = 60000;
    protected int priority = 102;
    protected int smallestDisplacement = 100;
    protected int minimumPoints = 1;
    protected BcnConfig beacon = new BcnConfig();

    public BcnConfig getBcnConfig() {
        return beacon;
    }

    public int getFastestInterval() {
        return fastestInterval;
    }

    public int getInterval() {
        return interval;
    }

    public int getMaxWaitTime() {
        return maxWaitTime;
    }

    public int getMinimumPoints() {
        return minimumPoints;
    }

    public int getPriority() {
        return priority;
    }

    public int getSmallestDisplacement() {
        return smallestDisplacement;
    }

}
