/*
 * Wraps the fragment_view_broadcast_detail layout, whose root is a ScrollView, and exposes its
 * nested broadcast_detail_view through a child ViewBroadcastDetailBinding. inflate builds the view
 * tree and passes the root to bind, which finds the nested view, binds it and wraps both; if the
 * view is absent, bind throws instead of returning a partial binding.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dsg.mobile.dsgconnect.R;

public final class BroadcastDetailBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ViewBroadcastDetailBinding broadcastDetailHeader;

  private BroadcastDetailBinding(@NonNull ScrollView rootView,
      @NonNull ViewBroadcastDetailBinding broadcastDetailHeader) {
    this.rootView = rootView;
    this.broadcastDetailHeader = broadcastDetailHeader;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BroadcastDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the view afterwards, so bind receives the
    // layout's own root and not the parent.
    View root = inflater.inflate(R.layout.fragment_view_broadcast_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BroadcastDetailBinding bind(@NonNull View rootView) {
    int id;
    // A found view returns from inside this labeled block; breaking out of it is the only way to
    // reach the throw below.
    missingId: {
      id = R.id.broadcast_detail_view;
      View broadcastDetailView = rootView.findViewById(id);
      if (broadcastDetailView == null) {
        break missingId;
      }
      ViewBroadcastDetailBinding broadcastDetailHeader = ViewBroadcastDetailBinding.bind(broadcastDetailView);

      return new BroadcastDetailBinding((ScrollView) rootView, broadcastDetailHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
