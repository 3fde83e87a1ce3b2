/*
 * Computes the MD5 of a file's contents by reading it in 8 KB chunks, then writes the 16-byte
 * digest as lower-case hex.
 */
package com.lanvono.boost.cleaner.antivirus;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5 {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Returns the MD5 of the file's contents as 32 lower-case hex digits. Read errors are thrown.
     */
    public static String getFileMd5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        } finally {
            // The stream is closed in finally, so it is released even when a read throws.
            in.close();
        }
        byte[] bytes = digest.digest();
        char[] hex = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The high nibble comes first, so a byte 0xA3 becomes 'a' then '3'; the mask removes
            // the sign extension of negative bytes.
            hex[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
            hex[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0f];
        }
        return new String(hex);
    }
}
