/*
 * Carries one app's scan through the antivirus flow: its ApplicationInfo, md5, apk path, server
 * reply and ScanState. It can be passed in a Parcel between Android components. Scan state starts
 * at SCAN_READY and the apk path at an empty string.
 */
package com.lanvono.boost.cleaner.antivirus.entity;

import android.content.pm.ApplicationInfo;
import android.os.Parcel;
import android.os.Parcelable;

public class MD5Entity implements Parcelable {
    private ApplicationInfo mApplicationInfo;
    private String MD5;
    private VirusResponse mResponse;
    private ScanState mScanState = ScanState.SCAN_READY;
    private String apkFile = "";

    public MD5Entity() {

    }

    public String getApkFile() {
        return apkFile;
    }

    public void setApkFile(String apkFile) {
        this.apkFile = apkFile;
    }

    public VirusResponse getResponse() {
        return mResponse;
    }

    public void setResponse(VirusResponse response) {
        this.mResponse = response;
    }

    public ScanState getScanState() {
        return mScanState;
    }

    public void setScanState(ScanState scanState) {
        this.mScanState = scanState;
    }

    public ApplicationInfo getApplicationInfo() {
        return mApplicationInfo;
    }

    public void setApplicationInfo(ApplicationInfo mApplicationInfo) {
        this.mApplicationInfo = mApplicationInfo;
    }

    public String getMD5() {
        return MD5;
    }

    public void setMD5(String MD5) {
        this.MD5 = MD5;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor must read back
        // identically, so adding a field means changing both.
        dest.writeParcelable(this.mApplicationInfo, flags);
        dest.writeString(this.MD5);
        dest.writeString(this.apkFile);
        dest.writeParcelable(this.mResponse, flags);
        // Scan state travels as its enum ordinal, with -1 standing for null; for example,
        // SCAN_FAIL is written as 2 and read back through ScanState.values()[2].
        dest.writeInt(this.mScanState == null ? -1 : this.mScanState.ordinal());
    }

    protected MD5Entity(Parcel in) {
        this.mApplicationInfo = in.readParcelable(ApplicationInfo.class.getClassLoader());
        this.MD5 = in.readString();
        this.apkFile = in.readString();
        this.mResponse = in.readParcelable(VirusResponse.class.getClassLoader());
        int tmpMScanState = in.readInt();
        this.mScanState = tmpMScanState == -1 ? null : ScanState.values()[tmpMScanState];
    }

    /**
     * Lets Parcel readers rebuild instances through the protected Parcel constructor.
     */
    public static final Creator<MD5Entity> CREATOR = new Creator<MD5Entity>() {
        @Override
        public MD5Entity createFromParcel(Parcel source) {
            return new MD5Entity(source);
        }

        @Override
        public MD5Entity[] newArray(int size) {
            return new MD5Entity[size];
        }
    };
}
