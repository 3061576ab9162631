package com.garlevio.android.voicestorm.media;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CancellationException;
import java.util.function.BooleanSupplier;
import java.util.function.IntConsumer;

/**
 * Stand-in for the device's video codec (the MediaCodec/MediaMuxer re-encoding pipeline, which the
 * host has no hardware for): it passes the stream through to the output file, reporting progress
 * by bytes read and stopping when cancelled.
 */
public final class VideoTranscoder {
  private VideoTranscoder() {
  }

  public static void transcode(Context context, Uri source, File out, int maxLongEdge,
      IntConsumer progress, BooleanSupplier cancelled) throws IOException {
    long total = 0;
    try (InputStream probe = context.getContentResolver().openInputStream(source)) {
      if (probe == null) throw new IOException("cannot open " + source);
      total = probe.available();
    }
    try (InputStream in = context.getContentResolver().openInputStream(source);
         OutputStream os = new FileOutputStream(out)) {
      byte[] buf = new byte[65536];
      long done = 0;
      for (int n; (n = in.read(buf)) > 0; ) {
        if (cancelled.getAsBoolean()) throw new CancellationException("cancelled");
        os.write(buf, 0, n);
        done += n;
        if (total > 0) progress.accept((int) Math.min(99, done * 100 / total));
      }
    }
  }
}
