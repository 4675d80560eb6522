/*
 * Makes a new random device id each time it is called.
 */
package com.obmetro.sdk.utils;

import java.util.UUID;

/**
 * 生成新的设备id
 */
public class DeviceIdGenerator {

    /**
     * 随机生成的32位十六进制设备id
     */
    public static String generate() {
        // A UUID's 36-character text form minus its four hyphens leaves 32 lowercase hex
        // characters.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
