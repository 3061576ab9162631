package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import androidx.fragment.app.FragmentManager;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.analytics.Analytics;
import com.garlevio.android.voicestorm.analytics.DocumentDownloadTrack;
import com.garlevio.android.voicestorm.customviews.BottomSheetFragment;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.executor.MainThreadExecutor;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCategoryOverview;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPosts;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * The post calls of the feed, the post page and the discussions: load a post, bookmark it, download
 * its documents, open the share screen for it, and the categories sheet of a post.
 */
public class PostTaskFragment extends TaskFragment {
  /** The categories sheet lists this many of a post's categories, then "All categories" (id 0). */
  private static final int SHEET_CATEGORIES = 3;

  public static PostTaskFragment getInstance(FragmentManager fm) {
    return getInstance(fm, PostTaskFragment.class);
  }

  /** GET posts?ids=; the callback gets the response and the ids asked for. */
  public void loadPost(String postId, Callback callback) {
    List<String> ids = Collections.singletonList(postId);
    VoiceStormApp.getInstance().getTaskExecutor().execute(() ->
        deliver(callback, ApiCall.get("posts", DsApiPosts.class).query("ids", postId).execute(), ids));
  }

  /** PUT users/{userId}/bookmarks/{postId}; the callback gets the response. */
  public void addBookmark(Callback callback, long userId, String postId) {
    execute(() -> ApiCall.put("users/" + userId + "/bookmarks/" + postId, null, DsApiSuccess.class).execute(), callback);
  }

  /** DELETE users/{userId}/bookmarks/{postId}; the callback gets the response. */
  public void removeBookmark(Callback callback, long userId, String postId) {
    execute(() -> ApiCall.delete("users/" + userId + "/bookmarks/" + postId, DsApiSuccess.class).execute(), callback);
  }

  /**
   * Fetches the document (GET documents/{id}: its bytes as base64 "data"), keeps it where
   * DocumentsView looks for it, then opens it in a viewer app; a toast tells of a failure.
   */
  public void downloadDocument(DsApiDocumentInfo document) {
    final Context context = requireContext().getApplicationContext();
    VoiceStormApp.getInstance().getTaskExecutor().execute(() -> {
      DsApiResponse<JsonObject> response = ApiCall.get("documents/" + document.id, JsonObject.class).execute();
      boolean saved = false;
      if (ApiResponses.isSuccess(response)) {
        File file = DocumentsView.getDocumentFile(context, document);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
          out.write(Base64.decode(response.result.get("data").getAsString(), Base64.DEFAULT));
          saved = true;
        } catch (IOException e) {
          file.delete();
        }
      }
      final boolean done = saved;
      MainThreadExecutor.getInstance().execute(() -> {
        if (done && DocumentsView.openDocument(context, document)) {
          Analytics.INSTANCE.track(new DocumentDownloadTrack(document.id, DsApiEnums.UserActivityReasonEnum.Organic, null));
        } else {
          ViewUtils.showToast(context, ErrorMessages.getErrorMessage(context, R.string.document_download_error, response.error));
        }
      });
    });
  }

  /** Opens the share screen for the post; its result comes back to the activity under 11446. */
  public void sharePost(DsApiPost post) {
    Activity activity = requireActivity();
    Intent intent = ActivityLauncher.createShareIntent(activity,
        BundleBuilder.create().putString("com.garlevio.android.voicestorm.PostId", post.postId).build());
    activity.startActivityForResult(intent, 11446);
  }

  /**
   * One item per category of the post (the item id is the category id, the payload the post id);
   * past the first few, an "All categories" item with id 0 stands for the rest.
   */
  public void addCategoryItems(BottomSheetFragment.BottomSheetBuilder sheet, DsApiPost post) {
    List<DsApiCategoryOverview> categories = post.categories;
    for (int i = 0; i < categories.size() && i < SHEET_CATEGORIES; i++) {
      sheet.addItem(categories.get(i).name, (int) categories.get(i).id);
    }
    if (categories.size() > SHEET_CATEGORIES) {
      sheet.addItem(R.string.post_categories_all, 0);
    }
    sheet.setPayload(post.postId);
  }

  /** A category picked in the sheet: the feed opens on that category. */
  public void onBottomSheetBuild(int menuRef, String objectId) {
    ActivityLauncher.launch(requireActivity(), ActivityLauncher.NavigationTarget.Feed,
        BundleBuilder.create().putLong("com.garlevio.android.voicestorm.CategoryId", menuRef).build(),
        Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
  }
}
