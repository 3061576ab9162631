/*
 * Data binding for the conversation summary list layout that only looks up views. The constructor
 * fills the five public fields from the slots mapBindings returns, and every binding hook is a
 * no-op because nothing is bound.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dscore.ui.components.DsTextView;

/** Binding of fragment_conversation_summary_list; no expressions are bound. */
public class ConversationSummaryListBinding extends ViewDataBinding {
  /**
   * Slot numbers 1 to 5 for the mapped views. Slot 0 is the root, which is why mapBindings gets a
   * size of 6.
   */
  private static final SparseIntArray viewIds = new SparseIntArray();

  static {
    viewIds.put(R.id.focus_view, 1);
    viewIds.put(R.id.conversation_list, 2);
    viewIds.put(R.id.load_more_progress, 3);
    viewIds.put(R.id.progress_bar, 4);
    viewIds.put(R.id.status_text, 5);
  }

  @NonNull public final View focusView;
  @NonNull public final RecyclerView conversationList;
  @NonNull public final ProgressBar loadMoreProgress;
  @NonNull public final ProgressBar progressBar;
  @NonNull public final DsTextView statusText;

  public ConversationSummaryListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, (ViewDataBinding.IncludedLayouts) null, viewIds));
  }

  private ConversationSummaryListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields, so nothing observable is registered.
    super(bindingComponent, root, 0);
    focusView = (View) bindings[1];
    conversationList = (RecyclerView) bindings[2];
    loadMoreProgress = (ProgressBar) bindings[3];
    progressBar = (ProgressBar) bindings[4];
    statusText = (DsTextView) bindings[5];
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
  }

  @Override protected void executeBindings() {
  }

  /**
   * Always false, since no setter here ever marks anything dirty.
   */
  @Override public boolean hasPendingBindings() {
    return false;
  }

  /**
   * There is no dirty state, so this neither marks nor schedules anything. The constructor never
   * calls it, unlike the other Impl constructors.
   */
  @Override public void invalidateAll() {
  }

  @Override public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
