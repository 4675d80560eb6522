/*
 * Makes a fresh device id from a random UUID with its dashes removed, which leaves 32 lowercase
 * hex characters.
 */
package okxx.util;

import java.util.UUID;

/**
 * 生成新的设备ID（未保存过设备ID时使用）
 */
public class RandomIdGenerator {

    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
