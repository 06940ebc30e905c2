/*
 * Sets up the mars xlog file logger and fetches a launch-screen image in the background, then
 * returns that image as a Bitmap. init must run first: it opens the log appender and sets the
 * static imagesDir that getLaunchBitmap reads. The image URL comes from a JSON file named "config"
 * in the app files directory, which Gson parses into a TextHolder. A deferred download to
 * images/launch.jpg is queued only when that holder has text. getLaunchBitmap decodes whatever
 * file is at that path when it is called, so the result depends on whether a download has
 * finished.
 */
package com.telvivex.pharmacy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Xlog;
import com.telvivex.pharmacy.common.FileDownloader;
import com.telvivex.pharmacy.common.FileUtils;
import com.telvivex.pharmacy.common.async.BackgroundTask;
import com.telvivex.pharmacy.common.async.TaskExecutor;
import com.telvivex.pharmacy.model.TextHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class LaunchManager {

  /**
   * Tag passed to every log call in this class.
   */
  public static String logTag = "a";
  public static String xlogPublicKey = "bb431238d401dd31c1b25e9037191c3d3ab6227f353fc524744f80008fb95fdb5058f8c79890cc9423029d00690da1c2240c62ac261bc27462cad01ebe8ff049";
  /**
   * Static and set only by downloadLaunchImage, so getLaunchBitmap relies on init having run
   * first.
   */
  private static String imagesDir;

  public static LaunchManager getInstance() {
    return instance;
  }

  /**
   * Created when the class is initialized, so getInstance never returns null.
   */
  private  static LaunchManager instance = new LaunchManager();

  private void initXlog(Activity activity) {
    // Logs are cached in internal storage and written to a directory on external storage.
    String cacheDir = activity.getFilesDir() + "/xlog";
    String logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.telvivex.pharmacy/log";
    String namePrefix = "info";
    // mars xlog 初始化
    Xlog.setMaxFileSize(1024 * 1024 * 4);
    // Info is the minimum level, so the Log.d calls in this class fall below it.
    Xlog.appenderOpen(Xlog.LEVEL_INFO, 0, cacheDir, logDir, namePrefix, 0, xlogPublicKey);
    Xlog.setConsoleLogOpen(false);
    // Installs Xlog as the backend for the static mars Log calls used here and in MainActivity.
    com.tencent.mars.xlog.Log.setLogImp(new Xlog());
  }

    private void downloadLaunchImage(Activity activity){
      // Recomputed on every init; mkdirs creates any missing parent directories.
      imagesDir = activity.getFilesDir().getAbsolutePath() + "/images";
      File dir = new File(imagesDir);
      if (!dir.exists()) {
        dir.mkdirs();
      }
      new File(imagesDir + "/launch.jpg").exists();
      // The config file is read on the calling thread, which is onCreate's thread when called from
      // MainActivity; only the download is deferred.
      TextHolder config = loadRemoteConfig(activity);
      if(config != null && config.hasText()){
        String imageUrl = config.getText();
        TaskExecutor.getInstance().executeDeferred(new BackgroundTask() {
          @Override
          protected void doWork() {
            int downloader_ret = FileDownloader.getInstance().download(imageUrl, imagesDir, "launch.jpg");
            com.tencent.mars.xlog.Log.d(logTag, "download launch img ret=%d path=%s", downloader_ret, imagesDir);
          }
        });
      }
    }

  /**
   * Returns null when parsing fails, and also when Gson maps null input to null. A holder with no
   * text is still returned, so callers must check hasText as downloadLaunchImage does.
   */
  public TextHolder loadRemoteConfig(Context activity){
    String path = activity.getFilesDir().getAbsolutePath();
    String jsonString = FileUtils.readFile(path,"config");
    TextHolder textHolder = null;
    Gson gson = new Gson();
    try{
      textHolder = gson.fromJson(jsonString,TextHolder.class);
    }catch (JsonSyntaxException exception){
      com.tencent.mars.xlog.Log.e(logTag,"fail parse json e=%s ret=%s",exception.getMessage(),jsonString);
    }
    if(textHolder == null || !textHolder.hasText()){
      com.tencent.mars.xlog.Log.d(logTag,"fail load remote config=null");
    }
    return textHolder;
  }

  public void init(Activity activity){
    initXlog(activity);
    downloadLaunchImage(activity);
  }

  public Bitmap getLaunchBitmap(){
    // Any failure yields null: a missing directory, a missing launch.jpg (FileNotFoundException is
    // an IOException), or data decodeStream cannot decode. try-with-resources closes the stream.
    File dirFile = new File(imagesDir);
    if(!dirFile.exists()){
      return null;
    }
    try (FileInputStream in = new FileInputStream(imagesDir + "/launch.jpg")) {
      return BitmapFactory.decodeStream(in);
    } catch (IOException e) {
      return null;
    }
  }
}
