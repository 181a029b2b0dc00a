/*
 * Stand-in for the Huawei scan kit (com.huawei.hms:scan, not served by the registry): which code
 * types a scan should look for, made with HmsScanAnalyzerOptions.Creator.
 */
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {

    /** The HmsScan *_SCAN_TYPE bits asked for. */
    public final int scanTypes;

    private HmsScanAnalyzerOptions(int scanTypes) {
        this.scanTypes = scanTypes;
    }

    public static class Creator {
        private int scanTypes;

        public Creator setHmsScanTypes(int type, int... moreTypes) {
            scanTypes = type;
            for (int t : moreTypes) {
                scanTypes |= t;
            }
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(scanTypes);
        }
    }
}
