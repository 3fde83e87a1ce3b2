package com.lanvono.boost.cleaner.antivirus.entity;

/**
 * The ThreatBook answer to a file upload, read by Gson; field names follow the JSON keys. Its md5
 * is the hash to ask the report for.
 */
public class PostFileResponse {
    private int response_code;
    private String verbose_msg;
    private String md5;
    private String sha1;
    private String sha256;

    public int getResponse_code() {
        return response_code;
    }

    public String getMd5() {
        return md5;
    }

    @Override
    public String toString() {
        return "PostFileResponse{response_code=" + response_code + ", md5=" + md5 + ", sha1=" + sha1
                + ", sha256=" + sha256 + ", verbose_msg=" + verbose_msg + "}";
    }
}
