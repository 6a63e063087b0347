/*
 * Reads a whole raw resource into a String by copying it through a 1 KB buffer into a byte array,
 * then decoding all of the bytes as UTF-8 at the end.
 */
package com.belvodex.hmp_tools.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 JSON 文本
 */
public class JsonHelper {

    /**
     * 以 UTF-8 读出 raw 资源的全部文本，读取失败返回 ""
     */
    public static String getJsonStr4Raw(Context context, int rawId) {
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(rawId);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding once at the end keeps a multi-byte UTF-8 character from being split across
            // two buffer reads.
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including an unknown resource id, gives the same empty string, so
            // callers cannot tell an error from an empty file.
            return "";
        } finally {
            // in is still null if openRawResource threw, hence the check.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
