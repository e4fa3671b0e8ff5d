/*
 * Stand-in for the map SDK's MKGeocoderAddressComponent (the real SDK can't be had): the parts of
 * an address found by reverse geocoding; here only the city.
 */
package com.baidu.mapapi;

public class MKGeocoderAddressComponent {

    public String city;
}
