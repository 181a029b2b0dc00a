/*
 * Stand-in for the pen SDK's native library information (the native libraries are not available): whether
 * the process runs 64-bit, from the VM's architecture.
 */
package com.elnovex.utils.latest;

public final class Library {

    private Library() {
    }

    public static boolean is64bits() {
        String arch = System.getProperty("os.arch", "");
        return arch.contains("64");
    }
}
