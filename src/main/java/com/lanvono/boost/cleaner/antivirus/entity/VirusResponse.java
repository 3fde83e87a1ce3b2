/*
 * Carries one scan report from JSON parsing to the screens: the parser fills the private fields,
 * and the Parcelable methods let the report travel in Intent extras. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order and with the same types. The scans map
 * is flattened to a count followed by five values per engine.
 */
package com.lanvono.boost.cleaner.antivirus.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The ThreatBook report for one file hash, read by Gson; field names follow the JSON keys.
 * response_code: 1 complete, 3 partial, 0 no result, -1 error.
 */
public class VirusResponse implements Parcelable {
    private int response_code;
    private String verbose_msg;
    private String resource;
    private String md5;
    private String sha1;
    private String sha256;
    private String scan_date;
    private int positives;
    private int total;
    /**
     * Engine name to that engine's verdict.
     */
    private Map<String, Scan> scans = new LinkedHashMap<>();

    /**
     * scans starts as an empty map that keeps insertion order, so getScans returns a map rather
     * than null unless the field is replaced.
     */
    public VirusResponse() {
    }

    public int getResponse_code() {
        return response_code;
    }

    public int getPositives() {
        return positives;
    }

    public void setPositives(int positives) {
        this.positives = positives;
    }

    public int getTotal() {
        return total;
    }

    public Map<String, Scan> getScans() {
        return scans;
    }

    /**
     * One engine's verdict; result names the threat when detected is true.
     */
    public static class Scan {
        /**
         * The parcel code below reads and writes these private fields directly, which it can do
         * because Scan is nested in VirusResponse.
         */
        private boolean detected;
        private String version;
        private String result;
        private String update;

        public boolean isDetected() {
            return detected;
        }

        public String getResult() {
            return result;
        }
    }

    @Override
    public String toString() {
        return "VirusResponse{response_code=" + response_code + ", md5=" + md5 + ", positives=" + positives
                + ", total=" + total + ", verbose_msg=" + verbose_msg + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.response_code);
        dest.writeString(this.verbose_msg);
        dest.writeString(this.resource);
        dest.writeString(this.md5);
        dest.writeString(this.sha1);
        dest.writeString(this.sha256);
        dest.writeString(this.scan_date);
        dest.writeInt(this.positives);
        dest.writeInt(this.total);
        // A missing map is written as -1 and read back as an empty one.
        dest.writeInt(this.scans == null ? -1 : this.scans.size());
        if (this.scans != null) {
            for (Map.Entry<String, Scan> entry : this.scans.entrySet()) {
                Scan scan = entry.getValue();
                dest.writeString(entry.getKey());
                // The boolean is stored as a byte, 1 for true and 0 for false; reading treats any
                // nonzero byte as true.
                dest.writeByte(scan.detected ? (byte) 1 : (byte) 0);
                dest.writeString(scan.version);
                dest.writeString(scan.result);
                dest.writeString(scan.update);
            }
        }
    }

    protected VirusResponse(Parcel in) {
        this.response_code = in.readInt();
        this.verbose_msg = in.readString();
        this.resource = in.readString();
        this.md5 = in.readString();
        this.sha1 = in.readString();
        this.sha256 = in.readString();
        this.scan_date = in.readString();
        this.positives = in.readInt();
        this.total = in.readInt();
        // A count of -1 or 0 skips the loop and leaves the map from the field initializer empty.
        int scansSize = in.readInt();
        for (int i = 0; i < scansSize; i++) {
            String engine = in.readString();
            Scan scan = new Scan();
            scan.detected = in.readByte() != 0;
            scan.version = in.readString();
            scan.result = in.readString();
            scan.update = in.readString();
            // Entries keep their written order because scans is a LinkedHashMap; if an engine name
            // repeats, only its last verdict is kept.
            this.scans.put(engine, scan);
        }
    }

    /**
     * Parcelable requires this creator, so that calls such as getParcelableExtra can rebuild the
     * object.
     */
    public static final Creator<VirusResponse> CREATOR = new Creator<VirusResponse>() {
        @Override
        public VirusResponse createFromParcel(Parcel source) {
            return new VirusResponse(source);
        }

        @Override
        public VirusResponse[] newArray(int size) {
            return new VirusResponse[size];
        }
    };
}
