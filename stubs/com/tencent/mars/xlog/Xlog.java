// Stand-in for mars xlog's native appender: appends plain, unencrypted lines at or above the open
// level to <logDir>/<prefix>_<yyyyMMdd>.xlog, going on in <prefix>_<yyyyMMdd>_<n>.xlog once a
// file passes the maximum size. The cache folder, cache days and public key are not used.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog {
  public static final int LEVEL_VERBOSE = 0;
  public static final int LEVEL_DEBUG = 1;
  public static final int LEVEL_INFO = 2;
  public static final int LEVEL_WARNING = 3;
  public static final int LEVEL_ERROR = 4;
  private static final String LEVEL_NAMES = "VDIWE";

  private static int openLevel = LEVEL_VERBOSE;
  private static String logDir;
  private static String namePrefix;
  private static long maxFileSize;
  private static boolean consoleLogOpen;

  /**
   * The mode is ignored: each line goes straight to its file under the lock, whereas the real
   * appender's async mode first buffers lines in a memory-mapped cache.
   */
  public static synchronized void appenderOpen(int level, int mode, String cacheDir, String logDir,
      String namePrefix, int cacheDays, String pubKey) {
    Xlog.openLevel = level;
    Xlog.logDir = logDir;
    Xlog.namePrefix = namePrefix;
    new File(logDir).mkdirs();
  }

  public static void setMaxFileSize(long size) {
    maxFileSize = size;
  }

  public static void setConsoleLogOpen(boolean isOpen) {
    consoleLogOpen = isOpen;
  }

  public void appenderClose() {
    synchronized (Xlog.class) {
      logDir = null;
    }
  }

  public void logWrite(int level, String tag, String message) {
    synchronized (Xlog.class) {
      if (logDir == null || level < openLevel) {
        return;
      }
      Date now = new Date();
      String line = "[" + LEVEL_NAMES.charAt(level) + "]["
          + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now) + "]["
          + Thread.currentThread().getName() + "][" + tag + "] " + message + "\n";
      if (consoleLogOpen) {
        // Console lines go to standard output here, whereas the real appender writes them to
        // logcat.
        System.out.print(line);
      }
      String day = namePrefix + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
      File file = new File(logDir, day + ".xlog");
      for (int n = 1; maxFileSize > 0 && file.length() + line.length() > maxFileSize && file.length() > 0; n++) {
        file = new File(logDir, day + "_" + n + ".xlog");
      }
      try (FileWriter writer = new FileWriter(file, true)) {
        writer.write(line);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
}
