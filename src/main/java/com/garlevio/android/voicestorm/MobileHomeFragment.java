/*
 * Lists the titles of the custom pages for one dedicated area. Each time the fragment is shown, it
 * draws the cached pages at once and asks the view model to refresh; the view model's callback
 * then redraws the list.
 */
package com.garlevio.android.voicestorm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.custompage.CustomPage;
import com.garlevio.android.voicestorm.custompage.CustomPageViewModel;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import java.util.Map;

/** The Home tab (when the community turns it on): the community's custom pages. */
public class MobileHomeFragment extends HelperFragment implements CustomPageViewModel.Listener {
  private CustomPageViewModel pageViewModel;
  private LinearLayout pagesView;
  private String areaId;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    pageViewModel = new ViewModelProvider(this).get(CustomPageViewModel.class);
    // Null when no id is stored for this area; the same id keys both the cache read and the
    // refresh.
    areaId = PostRepository.getDedicatedAreaId(DsApiEnums.DedicatedAreaEnum.MobileFeedShowcase);
  }

  @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    ScrollView scroll = new ScrollView(inflater.getContext());
    View pages = inflater.inflate(R.layout.view_custom_page, scroll, true);
    pagesView = pages.findViewById(R.id.custom_page_parent);
    return scroll;
  }

  @Override protected void onFragmentShown() {
    super.onFragmentShown();
    pageViewModel.setListener(this);
    // Cached pages show immediately; before any load the cache returns null, and show does nothing
    // until the view model reports.
    show(PostRepository.getCustomPages(areaId));
    pageViewModel.refresh(areaId, false);
  }

  @Override public void onCustomPagesLoaded(@NonNull Map<Long, CustomPage> pages) {
    show(pages);
  }

  private void show(Map<Long, CustomPage> pages) {
    // pagesView is null before the view exists, and pages is null before the area was ever loaded.
    if (pagesView == null || pages == null) {
      return;
    }
    // Rows are rebuilt from scratch, so repeated calls, such as cached and then refreshed pages,
    // don't duplicate titles.
    pagesView.removeAllViews();
    for (CustomPage page : pages.values()) {
      TextView title = (TextView) LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, pagesView, false);
      title.setText(page.title);
      pagesView.addView(title);
    }
  }
}
