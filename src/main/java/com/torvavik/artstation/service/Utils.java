/*
 * Holds shared static values: a five-entry float array and three coordinate-type name strings.
 */
package com.torvavik.artstation.service;

public class Utils {
    /**
     * Not final, so any caller can replace the array or change its entries.
     */
    public static float[] EARTH_WEIGHT = {0.1f, 0.2f, 0.4f, 0.6f, 0.8f};
    
    public static final String CoorType_BD09LL = "bd09ll"; //百度经纬度坐标系
    public static final String CoorType_GCJ02  = "gcj02";   //国测局坐标系
    public static final String CoorType_BD09MC = "bd09";    //百度墨卡托坐标系
    
}
