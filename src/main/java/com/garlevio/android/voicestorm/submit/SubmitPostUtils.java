package com.garlevio.android.voicestorm.submit;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.ConfigManager;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;

import java.util.Locale;

/** Helpers shared by the submit screens. */
public final class SubmitPostUtils {
  private static final int MAX_DOCUMENTS = 5;

  private SubmitPostUtils() {
  }

  public static int maxDocumentCount() {
    return MAX_DOCUMENTS;
  }

  /** The community's size limit for one attached document, in bytes. */
  public static long maxDocumentSize() {
    return ConfigManager.getInstance().getCommunitySettings().documentAttachmentMaxFileSizeInMb * 1048576L;
  }

  /** A picked document as the post shows it: its name, type and extension (no server id yet). */
  public static DsApiDocumentInfo toDocumentInfo(Uri uri) {
    ContentResolver resolver = VoiceStormApp.getInstance().getContentResolver();
    DsApiDocumentInfo info = new DsApiDocumentInfo();
    info.id = uri.toString();
    info.fileName = uri.getLastPathSegment();
    try (Cursor cursor = resolver.query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null)) {
      if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
        info.fileName = cursor.getString(0);
      }
    } catch (RuntimeException ignored) {
      // the last path segment names it
    }
    int dot = info.fileName == null ? -1 : info.fileName.lastIndexOf('.');
    info.extension = dot < 0 ? "" : info.fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
    String type = resolver.getType(uri);
    info.mimeType = type != null ? type : MimeTypeMap.getSingleton().getMimeTypeFromExtension(info.extension);
    return info;
  }

  /** Restarts an animated preview when its screen starts and stops it when the screen stops. */
  public static class AnimatableStarter implements LifecycleObserver {
    private final Animatable animatable;

    public AnimatableStarter(Animatable animatable) {
      this.animatable = animatable;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
      animatable.start();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
      animatable.stop();
    }
  }
}
