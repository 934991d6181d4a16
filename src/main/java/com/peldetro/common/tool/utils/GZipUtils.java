/*
 * GZIP compression and decompression of byte arrays, strings and streams with java.util.zip,
 * always working in memory. The byte-array compress passes its data to the stream compress, and
 * the string compress first encodes the text with a charset, UTF-8 by default. Decompression
 * inflates into a ByteArrayOutputStream, and uncompressToString then decodes the bytes with a
 * charset. Errors are printed and give null or partial results, except in the stream compress,
 * which throws them.
 */
package com.peldetro.common.tool.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GZipUtils {
    /**
     * Charset name used by the one-argument string overloads.
     */
    static public final String GZIP_ENCODE_UTF_8 = "UTF-8";

    /**
     * 压缩byte[]字节流
     */
    public static byte[] compress(byte[] data) {
        byte[] output = null;
        try {
            // Null or empty input returns null rather than an empty GZIP stream, and output also
            // stays null if compression throws.
            if (null != data && data.length > 0) {
                ByteArrayInputStream src = new ByteArrayInputStream(data);
                ByteArrayOutputStream dst = new ByteArrayOutputStream();
                compress(src, dst);
                // Closing the GZIP wrapper also closed dst, but a closed ByteArrayOutputStream
                // still returns its bytes.
                output = dst.toByteArray();
                dst.flush();
                dst.close();
                src.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }

    public static void compress(InputStream in, OutputStream out)
            throws Exception {
        // finish writes the GZIP trailer, and close also closes out; the input stream is left
        // open.
        GZIPOutputStream gzout = new GZIPOutputStream(out);
        byte[] buf = new byte[1024];
        int size;

        while ((size = in.read(buf, 0, buf.length)) != -1) {
            gzout.write(buf, 0, size);
        }
        gzout.finish();
        gzout.flush();
        gzout.close();
    }

    public static byte[] compress(String data, String enc) {
        // Null or empty text returns null; after a failure, whatever bytes were written so far are
        // returned.
        if ((null == data) || (data.length() <= 0)) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(bos);
            gzip.write(data.getBytes(enc));
            gzip.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    public static byte[] compress(String data) throws IOException {
        return compress(data, GZIP_ENCODE_UTF_8);
    }

    /**
     * 解压缩一个压缩过的byte[]
     */

    public static byte[] uncompress(byte[] compressed) {
        byte[] decompressed = null;

        // Null or empty input returns null. Input that is not GZIP data, or that is cut short,
        // prints the error and returns what was inflated before it, possibly an empty array.
        if ((null == compressed) || (compressed.length <= 0)) {
            return decompressed;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(compressed);
        try {
            GZIPInputStream ginzip = new GZIPInputStream(in);
            byte[] buf = new byte[256];
            int len;
            // Reads 256 bytes at a time until read returns -1.
            while ((len = ginzip.read(buf)) >= 0) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        decompressed = out.toByteArray();
        return decompressed;
    }

    public static String uncompressToString(byte[] data, String enc) {
        // Null or empty input, or any failure while inflating or decoding, returns null; enc names
        // the charset, for example "UTF-8".
        if ((null == data) || (data.length <= 0)) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        try {
            GZIPInputStream ginzip = new GZIPInputStream(in);
            byte[] buf = new byte[256];
            int len;
            while ((len = ginzip.read(buf)) >= 0) {
                out.write(buf, 0, len);
            }
            return out.toString(enc);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String uncompressToString(byte[] data) {
        return uncompressToString(data, GZIP_ENCODE_UTF_8);
    }
}
