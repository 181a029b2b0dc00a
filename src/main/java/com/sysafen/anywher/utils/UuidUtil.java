/*
 * Wraps UUID.randomUUID, a version 4 UUID whose string form is lowercase, so the result is
 * lowercase hex.
 */
package com.sysafen.anywher.utils;

import java.util.UUID;

public class UuidUtil {

    /**
     * A new random UUID as 32 hex characters, without the dashes.
     */
    public static String getUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
