/*
 * Stand-in for the map SDK's MKLine (the real SDK can't be had): one bus line of a transit plan and
 * the number of stops it passes between boarding and leaving.
 */
package com.baidu.mapapi;

public class MKLine {

    private final int viaStops;

    MKLine(int viaStops) {
        this.viaStops = viaStops;
    }

    public int getNumViaStops() {
        return viaStops;
    }
}
