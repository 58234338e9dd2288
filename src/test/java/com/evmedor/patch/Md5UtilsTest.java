/*
 * Checks that Md5Utils.getFileMd5 hashes a whole file into lowercase two-digit hex per byte, by
 * comparing it with the JDK's MessageDigest over the same bytes.
 */
package com.evmedor.patch;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

public class Md5UtilsTest {

    @Test
    public void fileMd5IsLowercaseHexOverEveryBlock() throws Exception {
        File file = File.createTempFile("md5", ".bin");
        // 8192 + 3 bytes: a full buffer, then a short last read
        byte[] data = new byte[8195];
        for (int i = 0; i < data.length; i++) {
            // Varying bytes mean that a block read twice or skipped changes the digest.
            data[i] = (byte) (i * 31);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
        StringBuilder expected = new StringBuilder();
        for (byte b : md5.digest(data)) {
            expected.append(String.format("%02x", b));
        }
        assertEquals(expected.toString(), Md5Utils.getFileMd5(file.getPath()));

        File empty = File.createTempFile("md5", ".bin");
        // An empty file must give the well-known MD5 of zero bytes, so a file with no reads still
        // yields a finished digest.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Utils.getFileMd5(empty.getPath()));
    }
}
