/*
 * Hosts the submit steps in R.id.container. On first creation it clears the selected media,
 * category and tags, then adds the manager or member composer with the launching intent's extras
 * as its arguments. It watches UploadStateSource for the length of its lifecycle. A step's submit
 * item calls submitPost, which hands the MediaItem view model and an optional import link to the
 * upload source. Success resets the source, shows a toast and closes the activity; failure resets
 * it and shows the error. BaseSubmitFragment is the base of every step: it chooses which submit
 * item is visible and stacks steps on the back stack.
 */
package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.submit.cache.CategoryRepository;
import com.garlevio.android.voicestorm.submit.cache.ImportRepository;
import com.garlevio.android.voicestorm.submit.cache.SelectedMediaRepository;
import com.garlevio.android.voicestorm.submit.cache.UploadStateSource;
import com.garlevio.android.voicestorm.submit.cache.UploadStatusHolder;
import com.garlevio.android.voicestorm.submit.model.MediaItem;
import com.garlevio.dsapi.v1.DsApiSession;

import java.util.UUID;
import java.util.function.Supplier;

/**
 * Hosts the submit steps, starting with the member composer. The post goes to the server when a
 * step's Post/Submit item is chosen; on success the activity closes, on failure the error shows.
 */
public class SubmitPostActivity extends HelperActivity {
  /**
   * A random UUID kept across recreation through the saved state, so the same compression key is
   * used again.
   */
  private String compressionKey;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // When the lifecycle helper asks to skip setup, nothing else runs, not even the upload
    // observer.
    if (getLifecycleHelper().shouldSkipSetup()) {
      return;
    }
    // A restored activity reuses its key, and a new one makes a fresh key.
    compressionKey = savedInstanceState != null ? savedInstanceState.getString("compressionKey") : UUID.randomUUID().toString();
    if (savedInstanceState == null) {
      // A new post starts with no images, audience or tags picked for the last one.
      SelectedMediaRepository.getInstance().clear();
      CategoryRepository.getInstance().setSelectedCategory(null);
      CategoryRepository.getInstance().setSelectedTags(null);
      // Managers compose and publish with the full composer; members submit for approval.
      boolean manager = DsApiSession.getInstance().isManager();
      Fragment fragment = manager ? new ManagerSubmitPostFragment() : new SubmitPostFragment();
      // The launching intent's extras become the composer's arguments.
      fragment.setArguments(getIntent().getExtras());
      getSupportFragmentManager().beginTransaction()
          .add(R.id.container, fragment, manager ? ManagerSubmitPostFragment.FRAGMENT_TAG : SubmitPostFragment.FRAGMENT_TAG)
          .commit();
    }
    // Registered on every creation, not only the first, so a recreated activity still hears the
    // upload's outcome.
    UploadStateSource.getInstance().observe(getLifecycle(), this::onUploadState);
  }

  @Override
  protected void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saved here so that the restore step in onCreate finds the same key.
    outState.putString("compressionKey", compressionKey);
  }

  @Override
  protected int getTitleResId() {
    return R.string.title_activity_submit_post;
  }

  /** Names this activity's video compression to the shared compressor. */
  public String getCompressionKey() {
    return compressionKey;
  }

  void submitPost() {
    // The view model is scoped to the activity, so it is the same instance that any fragment gets
    // from this activity.
    MediaItem item = ViewModelProviders.of(this).get(MediaItem.class);
    // A link is passed only when the item holds an imported post; otherwise the upload gets null.
    String link = item.importedPost().get() != null ? ImportRepository.getInstance().getLink() : null;
    UploadStateSource.getInstance().upload(this, item, link);
    // Rebuilds the menu so that the visible step's getSubmitMenuState is asked again.
    invalidateOptionsMenu();
  }

  private void onUploadState(UploadStatusHolder.UploadState state) {
    // Every upload state change rebuilds the menu, not only the final states.
    invalidateOptionsMenu();
    // The holder is fetched before either branch calls reset, and its response supplies the error
    // shown on failure.
    UploadStatusHolder holder = UploadStateSource.getInstance().getHolder();
    if (state == UploadStatusHolder.UploadState.OpSucceeded) {
      UploadStateSource.getInstance().reset();
      Toast.makeText(this, R.string.submit_post_success, Toast.LENGTH_LONG).show();
      finish();
    } else if (state == UploadStatusHolder.UploadState.OpFailed) {
      UploadStateSource.getInstance().reset();
      // The error is shown together with the generic submit failure message.
      handleApiErrors(true, getString(R.string.submit_post_error), null, holder.getResponse().error);
    }
  }

  /** A step of the submit flow: it names the action item the toolbar shows and its state. */
  public abstract static class BaseSubmitFragment extends HelperFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Without this, onCreateOptionsMenu below would not be called for the step.
      setHasOptionsMenu(true);
      configureToolbar();
    }

    /** Sets the toolbar for this step. */
    protected void configureToolbar() {
      // Invalidating makes the visible steps run onCreateOptionsMenu again with their current
      // MenuState.
      getBaseActivity().invalidateOptionsMenu();
    }

    public HelperActivity getBaseActivity() {
      return (HelperActivity) getActivity();
    }

    public SubmitPostActivity getSubmitActivity() {
      return (SubmitPostActivity) getActivity();
    }

    @NonNull
    protected abstract MenuState getSubmitMenuState();

    public void updateSubmitMenu() {
      // A step that is detached from its activity skips the refresh.
      if (getActivity() != null) {
        getActivity().invalidateOptionsMenu();
      }
    }

    /** Shows the step under that tag over this one (its view stays), made by the factory the first time. */
    public void showNextFragment(String tag, Supplier<Fragment> factory) {
      // An instance already registered under the tag is reused; otherwise the factory makes one.
      Fragment next = getParentFragmentManager().findFragmentByTag(tag);
      // Hiding rather than replacing keeps this step's view and state, and popping the back-stack
      // entry shows it again.
      getParentFragmentManager().beginTransaction()
          .hide(this).add(R.id.container, next != null ? next : factory.get(), tag)
          .addToBackStack(tag)
          .commit();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
      // Every item in menu_submit is hidden except the one whose id equals state.itemId, so an
      // itemId of 0 hides them all; the enabled flag is applied to every item.
      inflater.inflate(R.menu.menu_submit, menu);
      MenuState state = getSubmitMenuState();
      for (int i = 0; i < menu.size(); i++) {
        MenuItem item = menu.getItem(i);
        item.setVisible(item.getItemId() == state.itemId);
        item.setEnabled(state.enabled);
      }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
      int id = item.getItemId();
      // All three submit item ids lead to the same upload in the activity.
      if (id == R.id.menu_submit_post || id == R.id.menu_submit_submit || id == R.id.menu_manager_submit_post) {
        getSubmitActivity().submitPost();
        return true;
      }
      return super.onOptionsItemSelected(item);
    }

    /**
     * For example, new MenuState(R.id.menu_submit_post, false) shows only the Post item, greyed
     * out.
     */
    public static class MenuState {
      final int itemId;
      final boolean enabled;

      public MenuState(int itemId, boolean enabled) {
        this.itemId = itemId;
        this.enabled = enabled;
      }
    }
  }
}
