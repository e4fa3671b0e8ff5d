/*
 * Stand-in for the map SDK's MKLine (the real SDK can't be had): one bus line of a transit plan.
 * The stand-in's lines run directly from start to end, so they have no stops in between.
 */
package com.baidu.mapapi;

public class MKLine {

    public int getNumViaStops() {
        return 0;
    }
}
