/*
 * Stand-in for the map SDK's MKAddrInfo (the real SDK can't be had): the answer to
 * MKSearch.reverseGeocode, holding the city.
 */
package com.baidu.mapapi;

public class MKAddrInfo {

    public MKGeocoderAddressComponent addressComponents = new MKGeocoderAddressComponent();
}
