/*
 * Tests DocumentsView's row limit, its click callbacks and its static open-or-download helpers,
 * using three document infos and a listener that records each callback into a list. The click
 * handler follows the feed's rule of opening a document that exists on disk and otherwise
 * recording a download request. The single test clicks a document before and after writing its
 * file, then clicks the overflow row. The @Before method clears FileProvider's static root cache.
 */
package com.garlevio.android.voicestorm.customviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DocumentsViewTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final DsApiDocumentInfo report = new DsApiDocumentInfo("d1", "report.pdf", "application/pdf", "pdf");
  private final DsApiDocumentInfo slides = new DsApiDocumentInfo("d2", "slides.pptx", "application/vnd.ms-powerpoint", "pptx");
  private final DsApiDocumentInfo sheet = new DsApiDocumentInfo("d3", "sheet.xlsx", "application/vnd.ms-excel", "xlsx");
  /**
   * Holds, in order, the view for an overflow click, the document for a row click, and a "download
   * <id>" string when opening fails.
   */
  private final List<Object> events = new ArrayList<>();

  private final DocumentsView.DocumentEventListener listener = new DocumentsView.DocumentEventListener() {
    @Override
    public void onDocumentsViewClick(DocumentsView documentsView) {
      events.add(documentsView);
    }

    @Override
    public void onDocumentClicked(DocumentsView documentsView, DsApiDocumentInfo document) {
      events.add(document);
      // What the feed does: open a downloaded document, else download it.
      if (!DocumentsView.openDocument(documentsView.getContext(), document)) {
        events.add("download " + document.id);
      }
    }
  };

  @Before
  public void forgetFileProviderRoots() throws ReflectiveOperationException {
    // FileProvider keeps its roots in a static cache, but each Robolectric test has its own files folder.
    java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
    // The cache field is private, so reflection must lift access before it is read and cleared.
    cache.setAccessible(true);
    ((java.util.Map<?, ?>) cache.get(null)).clear();
  }

  @Test
  public void tappingADocumentOpensItOnceDownloaded() throws IOException {
    // The theme wrapper gives the view the app's theme attributes, which the plain application
    // context may lack.
    DocumentsView view = new DocumentsView(new ContextThemeWrapper(app, R.style.AppTheme));
    view.setEventListener(listener);
    // With a limit of 2 and three documents, two rows show plus one overflow row whose count is 3
    // - 2 = 1.
    view.setMaxDocumentsToShow(2);
    view.setDocuments(Arrays.asList(report, slides, sheet));

    // Two rows and a "+1 more" row that stands for the rest.
    assertEquals(3, view.getChildCount());
    assertEquals(app.getString(R.string.documents_view_more, 1), ((TextView) view.getChildAt(2)).getText().toString());

    // No file exists yet, so openDocument returns false, the listener logs a download, and no
    // viewer is started.
    view.getChildAt(0).performClick();
    assertEquals(Arrays.asList(report, "download d1"), events);
    assertNull(shadowOf(app).getNextStartedActivity());

    File file = DocumentsView.getDocumentFile(app, report);
    // Creates the folder getDocumentFile points into. The assert requires that it did not exist
    // yet, so the first click created nothing.
    assertTrue(file.getParentFile().mkdirs());
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write("%PDF-1.4".getBytes());
    }
    events.clear();
    view.getChildAt(0).performClick();
    // Now that the file exists, the click records only the document and no download, because
    // openDocument succeeded.
    assertEquals(Arrays.asList((Object) report), events);
    Intent viewer = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, viewer.getAction());
    assertEquals("application/pdf", viewer.getType());
    // The file is shared through a content URI with a read grant, not as a file path.
    assertEquals("content", viewer.getData().getScheme());
    assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

    events.clear();
    // The overflow row calls onDocumentsViewClick with the view itself, so one event is logged and
    // it is the same view object.
    view.getChildAt(2).performClick();
    assertEquals(1, events.size());
    assertSame(view, events.get(0));
    // The sheet's file was never written, so opening it directly also returns false.
    assertFalse(DocumentsView.openDocument(app, sheet));
  }
}
