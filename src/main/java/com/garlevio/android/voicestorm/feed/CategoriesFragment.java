/*
 * Lists the names of one post's categories and returns the tapped one to the calling activity. The
 * post is looked up in PostRepository by the post id in the fragment arguments. A tapped row's
 * position indexes back into post.categories to get the category id. That id goes into a result
 * intent with RESULT_OK, and then the host activity finishes.
 */
package com.garlevio.android.voicestorm.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.dsapi.v1.type.DsApiCategoryOverview;
import com.garlevio.dsapi.v1.type.DsApiPost;

import java.util.ArrayList;
import java.util.List;

public class CategoriesFragment extends HelperFragment {
  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_categories, container, false);
    final Bundle extras = getArgumentsBundle();
    final DsApiPost post = PostRepository.getPost(extras.getString("com.garlevio.android.voicestorm.PostId"));
    // If no post is found, the list gets no adapter or click listener, so the screen shows only
    // the bare layout.
    if (post != null) {

      // Names are copied in the same order as post.categories, so a row position maps straight
      // back to its category; for example, tapping row 2 returns post.categories.get(2).id.
      List<String> values = new ArrayList<>();
      for (DsApiCategoryOverview overview : post.categories) {
        values.add(overview.name);
      }
      final CategoryAdapter adapter = new CategoryAdapter(getContext(), values);
      ListView categoriesList = view.findViewById(R.id.categories);
      categoriesList.setAdapter(adapter);

      categoriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position,
            final long id) {
          Intent data = new Intent();
          data.putExtra("BUNDLE_CATEGORY_ID", post.categories.get(position).id);
          // The result is set before finish() so it is delivered when the activity closes.
          getActivity().setResult(Activity.RESULT_OK, data);
          getActivity().finish();
        }
      });
    }
    return view;
  }

  /**
   * The layout resource passed to the superclass is 0 because getView inflates item_category
   * itself instead of relying on ArrayAdapter's default row view.
   */
  class CategoryAdapter extends ArrayAdapter<String> {
    public CategoryAdapter(final Context context, final List<String> users) {
      super(context, 0, users);
    }

    @Override
    public @NonNull View getView(final int position, @Nullable View convertView,
        final @NonNull ViewGroup parent) {
      // Get the data item for this position
      final String user = getItem(position);
      // Check if an existing view is being reused, otherwise inflate the view
      if (convertView == null) {
        // Inflated with attachToRoot false because the ListView attaches returned rows itself;
        // recycled rows skip inflation and only get new text.
        convertView = LayoutInflater.from(getContext())
            .inflate(R.layout.item_category, parent, false);
      }
      // Lookup view for data population
      final TextView category = convertView.findViewById(R.id.category);

      // Populate the data into the template view using the data object
      category.setText(user);

      // Return the completed view to render on screen
      return convertView;
    }
  }
}
