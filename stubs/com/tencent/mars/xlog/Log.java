// Stand-in for mars xlog's Log: e = error, w = warning, i = info, d = debug. Lines go to the
// installed Xlog; before one is installed, or after appenderClose(), nothing is written.
package com.tencent.mars.xlog;

public class Log {
  private static Xlog logImp;

  public static void setLogImp(Xlog imp) {
    logImp = imp;
  }

  public static void appenderClose() {
    if (logImp != null) {
      logImp.appenderClose();
      logImp = null;
    }
  }

  public static void e(String tag, String format, Object... args) {
    write(Xlog.LEVEL_ERROR, tag, format, args);
  }

  public static void w(String tag, String format, Object... args) {
    write(Xlog.LEVEL_WARNING, tag, format, args);
  }

  public static void i(String tag, String format, Object... args) {
    write(Xlog.LEVEL_INFO, tag, format, args);
  }

  public static void d(String tag, String format, Object... args) {
    write(Xlog.LEVEL_DEBUG, tag, format, args);
  }

  private static void write(int level, String tag, String format, Object... args) {
    Xlog imp = logImp;
    if (imp != null) {
      // A text without arguments is written as it is, so "%" in it needs no escaping.
      imp.logWrite(level, tag, args == null || args.length == 0 ? format : String.format(format, args));
    }
  }
}
