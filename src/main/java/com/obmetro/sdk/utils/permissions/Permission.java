/*
 * Groups Android runtime permissions into named arrays and keeps them in a map from a display name
 * to each array. Because the map is a LinkedHashMap filled in a fixed order, iterating it yields
 * storage, phone, camera, location and microphone in that order.
 */
package com.obmetro.sdk.utils.permissions;

import android.Manifest;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 权限组：显示名 -> 权限
 */
public final class Permission {

    public static final String[] STORAGE = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] PHONE = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE};

    public static final String[] CAMERA = new String[]{
            Manifest.permission.CAMERA};

    public static final String[] LOCATION = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    public static final String[] MICROPHONE = new String[]{
            Manifest.permission.RECORD_AUDIO};

    /**
     * Filled once by the static block when the class loads; it is keyed by display name, so
     * finding the group of a given permission means scanning every array.
     */
    public static final Map<String, String[]> permissionMap = new LinkedHashMap<String, String[]>();

    static {
        permissionMap.put("存储", STORAGE);
        permissionMap.put("电话", PHONE);
        permissionMap.put("相机", CAMERA);
        permissionMap.put("位置", LOCATION);
        permissionMap.put("麦克风", MICROPHONE);
    }

    private Permission() {
    }
}
