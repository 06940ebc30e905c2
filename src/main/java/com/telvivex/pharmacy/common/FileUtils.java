/*
 * Reads a text file into one string. It returns an empty string when the file is missing or
 * reading fails, so callers cannot tell those cases apart from an empty file.
 */
package com.telvivex.pharmacy.common;

import com.tencent.mars.xlog.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtils {
    private static final String TAG = "a";

    public static String readFile(String path, String fn) {

        final File f = new File(path, fn);
        if (!f.exists()) return "";

        final StringBuilder text = new StringBuilder();

        // let auto close reader throw IO exception
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(f)))) {
            // readLine strips line terminators and nothing is added between lines, so "a\nb"
            // becomes "ab".
            String line;
            while ((line = br.readLine()) != null) text.append(line);
        } catch (IOException e) {
            Log.w(TAG, "fail load file content path=%s fn=%s e=%s", path, fn, e.getStackTrace());
            return "";
        }

        return text.toString();
    }
}
