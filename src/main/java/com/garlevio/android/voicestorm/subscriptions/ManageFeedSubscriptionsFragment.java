/*
 * Lists the community's categories, with a subscribe button on each parent row and on each child
 * row beneath it. onCreateView attaches the adapter and asks CategoryViewModel for the categories.
 * onCategoriesLoaded fills the categories list that the adapter reads, then refreshes the list.
 * bindButton wires every button to toggle, which flips the button at once, marks the subscriptions
 * changed and calls the fragment's PostListViewModel to subscribe or unsubscribe, putting the
 * button back if the call fails.
 */
package com.garlevio.android.voicestorm.subscriptions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.binding.FragmentManageFeedSubscriptionsBinding;
import com.garlevio.android.voicestorm.binding.ParentCategoryBinding;
import com.garlevio.android.voicestorm.binding.SubCategoryBinding;
import com.garlevio.android.voicestorm.customviews.SubscriptionButton;
import com.garlevio.android.voicestorm.feed.CategoryViewModel;
import com.garlevio.android.voicestorm.feed.PostListViewModel;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiCategory;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The community's categories, each with the member's subscribe button (sub-categories below their
 * parent). A tap subscribes or unsubscribes on the server and marks the subscriptions changed, so
 * the feed and its spinner reload on return.
 */
public class ManageFeedSubscriptionsFragment extends HelperFragment {
  private final List<DsApiCategory> categories = new ArrayList<>();
  private FragmentManageFeedSubscriptionsBinding binding;

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = FragmentManageFeedSubscriptionsBinding.inflate(inflater, container, false);
    binding.subscriptionList.setLayoutManager(new LinearLayoutManager(getContext()));
    binding.subscriptionList.setAdapter(new CategoryAdapter());
    new ViewModelProvider(this).get(CategoryViewModel.class).loadCommunityCategories(this::onCategoriesLoaded, this::onError);
    return binding.getRoot();
  }

  private Unit onCategoriesLoaded(DsApiCategories data) {
    categories.addAll(data.categories);
    binding.subscriptionList.getAdapter().notifyDataSetChanged();
    // The container is shown only when no categories came back: zero categories give VISIBLE, and
    // one or more give GONE.
    binding.container.setVisibility(categories.isEmpty() ? View.VISIBLE : View.GONE);
    // A Java function standing in for Kotlin's Function1 may return null in place of Unit.
    return null;
  }

  private Unit onError(DsApiError error) {
    handleApiErrors(true, null, null, error);
    return null;
  }

  /**
   * Used for parent and child rows alike; the button starts from the category's own flags, and the
   * listener captures this button and this category.
   */
  private void bindButton(SubscriptionButton button, DsApiCategory category) {
    button.setIsSubscribed(category.isSubscribed);
    button.setIsAssigned(category.isForced);
    button.setOnClickListener(v -> toggle(button, category));
  }

  /** The subscription calls of the feed's category header, for this category. */
  private void toggle(SubscriptionButton button, DsApiCategory category) {
    // Read before the flip, so it holds the new state: a subscribed button gives false, which
    // leads to unsubscribeFromCategory.
    boolean subscribe = !button.isSubscribed();
    button.toggle();
    // Marked at the tap too: a return to the feed before the server's answer reloads the spinner.
    PostRepository.setSubscriptionsChanged(true);
    // Scoped to this fragment, so every tap gets the same model and sets its category id right
    // before the call.
    PostListViewModel model = new ViewModelProvider(this).get(PostListViewModel.class);
    model.setCategoryId(category.id);
    Function1<DsApiCategories, Unit> done = data -> {
      // The category object takes the new state only on success, so a later rebind of the row
      // shows what the server accepted.
      category.isSubscribed = subscribe;
      PostRepository.setSubscriptionsChanged(true);
      return null;
    };
    Function1<DsApiError, Unit> failed = error -> {
      // Returns the button to its state before the tap; the category object was left unchanged.
      button.setIsSubscribed(!subscribe);
      return onError(error);
    };
    if (subscribe) {
      model.subscribeToCategory(done, failed);
    } else {
      model.unsubscribeFromCategory(done, failed);
    }
  }

  private static class CategoryHolder extends RecyclerView.ViewHolder {
    final ParentCategoryBinding binding;

    CategoryHolder(ParentCategoryBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
  }

  private class CategoryAdapter extends RecyclerView.Adapter<CategoryHolder> {
    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new CategoryHolder(ParentCategoryBinding.inflate(getLayoutInflater(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryHolder holder, int position) {
      DsApiCategory category = categories.get(position);
      ParentCategoryBinding row = holder.binding;
      row.setCategory(category);
      row.executePendingBindings();
      bindButton(row.subscribeButton, category);
      // A recycled row still holds the sub-rows of the category bound to it before, so those are
      // removed first.
      row.childrenLayout.removeAllViews();
      if (category.childCategories != null) {
        for (DsApiCategory child : category.childCategories) {
          SubCategoryBinding sub = DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_sub_category, row.childrenLayout, true);
          sub.setCategory(child);
          sub.executePendingBindings();
          bindButton(sub.subscribeButton, child);
        }
      }
    }

    @Override
    public int getItemCount() {
      return categories.size();
    }
  }
}
