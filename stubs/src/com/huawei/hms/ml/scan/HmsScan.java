/*
 * Stand-in for the Huawei scan kit (com.huawei.hms:scan, not served by the registry): one decoded
 * code, as handed back in the "SCAN_RESULT" extra of the scan result. Plain data, no decoder.
 */
package com.huawei.hms.ml.scan;

import android.os.Parcel;
import android.os.Parcelable;

public class HmsScan implements Parcelable {

    /** Scan type of QR codes (a bit, so types can be or-ed together). */
    public static final int QRCODE_SCAN_TYPE = 1;

    /** Type of the code that was read. */
    public final int scanType;
    /** The text the code carries. */
    public final String originalValue;

    public HmsScan(int scanType, String originalValue) {
        this.scanType = scanType;
        this.originalValue = originalValue;
    }

    protected HmsScan(Parcel in) {
        scanType = in.readInt();
        originalValue = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(scanType);
        dest.writeString(originalValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HmsScan> CREATOR = new Creator<HmsScan>() {
        @Override
        public HmsScan createFromParcel(Parcel in) {
            return new HmsScan(in);
        }

        @Override
        public HmsScan[] newArray(int size) {
            return new HmsScan[size];
        }
    };
}
