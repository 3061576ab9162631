/*
 * Builds a vertical list of a post's documents and opens downloaded ones. Each setter stores its
 * value and calls showDocuments, which removes every child and rebuilds all rows, so setters may
 * come in any order. Each document row carries its document as a tag, and the shared onClick reads
 * that tag to tell a document tap from a tap on the view or the more row. The static helpers find
 * a document's download file and hand it to a viewer app through a FileProvider URI.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;

import java.io.File;
import java.util.List;

/**
 * The documents attached to a post, one row each, up to a maximum; a "+N more" row stands for
 * the rest. Tapping a row reports that document, tapping elsewhere reports the view itself. With
 * a delete listener each row also gets a remove button.
 */
public class DocumentsView extends LinearLayout implements View.OnClickListener {

  public interface DocumentEventListener {
    void onDocumentsViewClick(DocumentsView documentsView);

    void onDocumentClicked(DocumentsView documentsView, DsApiDocumentInfo document);
  }

  /**
   * index is the document's position in the list given to setDocuments when the rows were last
   * built.
   */
  public interface DocumentsEventListener {
    void removeAttachedDocument(int index);
  }

  private List<DsApiDocumentInfo> documents;
  private int maxDocumentsToShow = Integer.MAX_VALUE;
  private DocumentEventListener eventListener;
  private DocumentsEventListener deleteListener;

  public DocumentsView(Context context) {
    this(context, null);
  }

  public DocumentsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    setOnClickListener(this);
  }

  /**
   * Opens a downloaded document in a viewer app. Returns false when it is not downloaded yet or
   * no app can show it (the caller then downloads it).
   */
  public static boolean openDocument(Context context, DsApiDocumentInfo document) {
    File file = getDocumentFile(context, document);
    if (!file.isFile()) {
      return false;
    }
    // The authority is the package name plus ".documents", which must match the app's FileProvider
    // declaration; the content URI lets another app read a file private to this one.
    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".documents", file);
    // The read grant opens the URI to the viewer, and the new-task flag lets a non-activity
    // context start it.
    Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, document.mimeType)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      context.startActivity(intent);
      return true;
    } catch (ActivityNotFoundException e) {
      return false;
    }
  }

  /** Where a document is kept once downloaded: Downloads/documents/<id>/<file name>. */
  public static File getDocumentFile(Context context, DsApiDocumentInfo document) {
    // Example: id 42 and file name report.pdf give <external
    // files>/Download/documents/42/report.pdf, so documents with the same name stay apart.
    File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "documents/" + document.id);
    return new File(dir, document.fileName);
  }

  public void setEventListener(DocumentEventListener listener) {
    eventListener = listener;
  }

  public void setDeleteListener(DocumentsEventListener listener) {
    deleteListener = listener;
    // Rebuilds so existing rows gain or lose their remove button.
    showDocuments();
  }

  public void setMaxDocumentsToShow(int max) {
    maxDocumentsToShow = max;
    showDocuments();
  }

  public void setDocuments(List<DsApiDocumentInfo> documents) {
    this.documents = documents;
    showDocuments();
  }

  public void setDocuments(List<DsApiDocumentInfo> documents, int maxDocumentsToShow) {
    this.maxDocumentsToShow = maxDocumentsToShow;
    setDocuments(documents);
  }

  private void showDocuments() {
    removeAllViews();
    if (documents == null || documents.isEmpty()) {
      setVisibility(GONE);
      return;
    }
    setVisibility(VISIBLE);
    // Example: 5 documents with a maximum of 3 give three rows and a more row for 2; a maximum of
    // 0 gives only a more row for 5.
    int shown = Math.min(documents.size(), maxDocumentsToShow);
    for (int i = 0; i < shown; i++) {
      addView(createRow(documents.get(i), i));
    }
    if (documents.size() > shown) {
      TextView more = createText(getContext().getString(R.string.documents_view_more, documents.size() - shown));
      // The more row has no tag, so onClick reports it as a tap on the whole view.
      more.setOnClickListener(this);
      addView(more);
    }
  }

  private View createRow(DsApiDocumentInfo document, int index) {
    LinearLayout row = new LinearLayout(getContext());
    row.setGravity(Gravity.CENTER_VERTICAL);
    row.setTag(document);
    row.setOnClickListener(this);
    TextView name = createText(document.fileName);
    name.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_document, 0, 0, 0);
    // Zero width with weight 1 makes the name take the space left by the remove button, keeping
    // the button at the row's end.
    row.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    if (deleteListener != null) {
      ImageButton delete = new ImageButton(getContext());
      delete.setImageResource(R.drawable.ic_remove);
      delete.setBackground(null);
      delete.setContentDescription(getContext().getString(R.string.documents_view_remove));
      // The index is fixed when the row is built, and the button's own listener means its taps
      // never reach onClick.
      delete.setOnClickListener(v -> deleteListener.removeAttachedDocument(index));
      row.addView(delete);
    }
    return row;
  }

  private TextView createText(CharSequence text) {
    TextView view = new TextView(getContext());
    // 8 dp in pixels, for example 16 at density 2, used for both the padding and the icon gap.
    int padding = (int) (8 * getResources().getDisplayMetrics().density);
    view.setPadding(padding, padding, padding, padding);
    view.setCompoundDrawablePadding(padding);
    view.setText(text);
    return view;
  }

  @Override
  public void onClick(View view) {
    if (eventListener == null) {
      return;
    }
    if (view.getTag() instanceof DsApiDocumentInfo) {
      eventListener.onDocumentClicked(this, (DsApiDocumentInfo) view.getTag());
    } else {
      eventListener.onDocumentsViewClick(this);
    }
  }
}
