/*
 * Singleton wrapper around one shared OkHttpClient. download blocks the calling thread and writes
 * the response body to a temporary file before renaming it to the target name. It returns 0 on
 * completion or -1 when the request or the write fails. newCall exposes the same client for other
 * requests.
 */
package com.telvivex.pharmacy.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {
    private OkHttpClient client;


    private static FileDownloader instance = new FileDownloader();

    private FileDownloader() {
        client = new OkHttpClient();
    }

    public static FileDownloader getInstance() {
        return instance;
    }

    public int download(String url, String path, String fn) {
        Request request = new Request.Builder()
                .url(url)
                .build();

        Call call = client.newCall(request);
        // The body is written under this fixed name first, so the target name is used only after
        // the whole body has been written.
        File tempFile = new File(path + "/proxy.download.tmp");

        try (Response response = call.execute();
             FileOutputStream fileOutputStream = new FileOutputStream(tempFile)) {
            // A non-2xx status becomes an IOException, so it ends in the same -1 return as a
            // network error.
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response);
            }

            InputStream inputStream = response.body().byteStream();
            byte[] buffer = new byte[128];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, read);
            }
            fileOutputStream.flush();

            tempFile.renameTo(new File(path, fn));
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }

        return 0;
    }

    public Call newCall(Request request) {
        return client.newCall(request);
    }
}
