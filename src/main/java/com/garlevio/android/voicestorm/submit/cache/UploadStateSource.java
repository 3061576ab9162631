/*
 * Builds the body of a new post from a MediaItem, the picked tags and the picked media, sends it
 * to posts, and reports progress through UploadStatusHolder's state LiveData. upload sets
 * OpStarted and assembles the text fields and lists on the calling thread. File reading runs on
 * the app's task executor, where each local file is read through the ContentResolver and
 * base64-encoded. If a file can't be read, the post is not sent: the state becomes OpFailed and
 * the exception is held in the response. Otherwise the server's answer is held, and the state
 * becomes OpSucceeded or OpFailed by whether it has a result.
 */
package com.garlevio.android.voicestorm.submit.cache;

import android.content.Context;
import android.net.Uri;

import androidx.lifecycle.Lifecycle;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.submit.model.MediaItem;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Sends the composed post (POST posts): a local image, video, gallery or documents go along in
 * base64, a candidate image by its URL. Observers see OpStarted, then OpSucceeded or OpFailed.
 */
public class UploadStateSource {
  private static final UploadStateSource INSTANCE = new UploadStateSource();
  /**
   * One holder for the process, so the state and the last response are shared by every screen that
   * observes.
   */
  private final UploadStatusHolder holder = new UploadStatusHolder();

  public static UploadStateSource getInstance() {
    return INSTANCE;
  }

  public UploadStatusHolder.UploadState getState() {
    return holder.state.getValue();
  }

  public UploadStatusHolder getHolder() {
    return holder;
  }

  /** Back to Idle once the result has been handled. */
  public void reset() {
    // Uses setValue, so this must be called on the main thread.
    holder.state.setValue(UploadStatusHolder.UploadState.Idle);
  }

  public void observe(Lifecycle lifecycle, Consumer<UploadStatusHolder.UploadState> consumer) {
    holder.state.observe(() -> lifecycle, consumer::accept);
  }

  public void upload(Context context, MediaItem item, String link) {
    // Uses setValue, so upload must be called on the main thread; observers see OpStarted before
    // any file is read.
    holder.state.setValue(UploadStatusHolder.UploadState.OpStarted);
    Map<String, Object> body = new HashMap<>();
    body.put("title", item.title);
    body.put("description", item.description);
    body.put("creatorComments", item.note);
    // The link comes from the caller rather than from ImportRepository.
    body.put("url", link);
    List<String> tags = new ArrayList<>();
    List<DsApiPostTag> selected = CategoryRepository.getInstance().getSelectedTags();
    if (selected != null) {
      for (DsApiPostTag tag : selected) {
        tags.add(tag.name);
      }
    }
    body.put("tags", tags);
    // A gallery is sent only for rich text with at least two picked images. Example: three images
    // with richText true give three entries in imagesData; with one or no picked image, no
    // imagesData is sent.
    List<Uri> gallery = item.richText && SelectedMediaRepository.getInstance().getMedia().size() > 1
        ? new ArrayList<>(SelectedMediaRepository.getInstance().getMedia()) : null;
    // Copied on the calling thread, so the background task reads a snapshot even if the screens
    // change the lists while files are read.
    List<Uri> documentUris = new ArrayList<>(item.documentUris());
    List<DsApiDocumentInfo> documents = new ArrayList<>(item.documents());
    if (item.richText) {
      // The manager's post: an HTML description, its audience, targets and sharing choice.
      body.put("descriptionHtml", body.remove("description"));
      body.put("sharable", item.sharingEnabled().get());
      List<Long> categoryIds = new ArrayList<>();
      for (DsApiCategory c : item.getAudience()) {
        categoryIds.add(c.id);
      }
      body.put("categoryIds", categoryIds);
      List<Long> targetIds = new ArrayList<>();
      // Sends only the target ids, in picking order.
      for (DsApiTargetInfoOverview t : item.targetChanges().getValue()) {
        targetIds.add(t.id);
      }
      body.put("targetIds", targetIds);
    }
    Uri image = item.imageUri;
    // A video counts only when mediaType is 2 and a video source is set; otherwise no videoData is
    // sent.
    Uri video = item.mediaType().get() == 2 && item.getVideoSource() != null ? item.getVideoSource().getUri() : null;
    // The application context is used, so the background task holds no reference to an activity.
    Context app = context.getApplicationContext();
    VoiceStormApp.getInstance().getTaskExecutor().execute(() -> {
      try {
        if (image != null) {
          // An http or https image, such as an imported candidate, is sent by URL; any other
          // scheme, such as content or file, is read and encoded.
          if ("http".equals(image.getScheme()) || "https".equals(image.getScheme())) {
            body.put("imageUrl", image.toString());
          } else {
            body.put("imageData", readBase64(app, image));
          }
        }
        if (gallery != null) {
          List<String> images = new ArrayList<>();
          for (Uri uri : gallery) {
            images.add(readBase64(app, uri));
          }
          body.put("imagesData", images);
        }
        List<Map<String, Object>> attached = new ArrayList<>();
        // documents and documentUris are read by the same index, so they must have the same length
        // and order.
        for (int i = 0; i < documentUris.size(); i++) {
          Map<String, Object> doc = new HashMap<>();
          doc.put("fileName", documents.get(i).fileName);
          doc.put("mimeType", documents.get(i).mimeType);
          doc.put("data", readBase64(app, documentUris.get(i)));
          attached.add(doc);
        }
        // Always present in the body, as an empty list when nothing is attached.
        body.put("documents", attached);
        if (video != null) {
          body.put("videoData", readBase64(app, video));
        }
      } catch (IllegalStateException e) {
        DsApiResponse<DsApiPost> failed = new DsApiResponse<>();
        failed.exception = e;
        // The response is set before the state is posted, so an observer that sees OpFailed can
        // read the exception from getResponse.
        holder.response = failed;
        holder.state.postValue(UploadStatusHolder.UploadState.OpFailed);
        return;
      }
      DsApiResponse<DsApiPost> response = ApiCall.post("posts", body, DsApiPost.class).execute();
      // Held before the state is posted, for the same reason as in the failure path.
      holder.response = response;
      holder.state.postValue(response.result != null ? UploadStatusHolder.UploadState.OpSucceeded
          : UploadStatusHolder.UploadState.OpFailed);
    });
  }

  private static String readBase64(Context context, Uri uri) {
    try (InputStream in = context.getContentResolver().openInputStream(uri)) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[8192];
      // Stops at end of stream, where read returns -1; read returns 0 only for an empty buffer,
      // and buf never is.
      for (int n; (n = in.read(buf)) > 0; ) {
        out.write(buf, 0, n);
      }
      // The whole file is encoded in memory: every 3 bytes become 4 characters, so a 3 MB file
      // becomes about 4 MB of text.
      return Base64.getEncoder().encodeToString(out.toByteArray());
    } catch (Exception e) {
      // Any open or read failure, including a null stream, becomes one exception type that upload
      // catches.
      throw new IllegalStateException("Cannot read " + uri, e);
    }
  }
}
