// Stand-in for the APK channel reader library: the channel is read from the zip comment of the
// installed package.
package com.apk.channel.reader;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipFile;

public class ChannelReader {
  /** The installed package's zip comment, or null when it has none or can't be read. */
  public static String getChannel(Context context) {
    try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
      String comment = apk.getComment();
      return comment == null || comment.isEmpty() ? null : comment;
    } catch (IOException e) {
      return null;
    }
  }
}
