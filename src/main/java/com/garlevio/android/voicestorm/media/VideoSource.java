/*
 * Puts a picked content URI and a local compressed file behind one getUri, so callers preview or
 * send either kind the same way. FileVideoSource also exposes its File.
 */
package com.garlevio.android.voicestorm.media;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/** A video to preview or send: the picked content URI, or the compressed file. */
public abstract class VideoSource {
  public abstract Uri getUri();

  public static VideoSource fromUri(Context context, Uri uri) {
    return new UrlVideoSource(uri);
  }

  public static VideoSource fromFile(File file) {
    return new FileVideoSource(file);
  }

  public static class UrlVideoSource extends VideoSource {
    private final Uri uri;

    UrlVideoSource(Uri uri) {
      this.uri = uri;
    }

    @Override public Uri getUri() {
      return uri;
    }
  }

  public static class FileVideoSource extends VideoSource {
    private final File file;

    FileVideoSource(File file) {
      this.file = file;
    }

    public File getFile() {
      return file;
    }

    @Override public Uri getUri() {
      // Builds a file URI from the file's path each time it is asked for.
      return Uri.fromFile(file);
    }
  }
}
