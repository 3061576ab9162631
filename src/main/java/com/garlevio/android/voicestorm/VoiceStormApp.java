package com.garlevio.android.voicestorm;

import android.app.Application;
import android.net.Uri;

import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.JobQueue;
import com.birbit.android.jobqueue.QueueFactory;
import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.inMemoryQueue.SimpleInMemoryPriorityQueue;
import com.dsg.mobile.dsgconnect.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Application: app-wide colours and theme, the job queue and task executor the screens run
 * their API calls on, the registry the share screens register on for
 * callback links, and whether any activity of the app is started.
 */
public class VoiceStormApp extends Application {
  private static VoiceStormApp instance;
  private static Integer primaryColor;

  private JobManager jobManager;
  private final ExecutorService taskExecutor = Executors.newCachedThreadPool();
  /** Runs the list requests (requests.*) one at a time, in the order they were made. */
  private final ExecutorService requestManager = Executors.newSingleThreadExecutor();
  private final CallbackRegistry callbackRegistry = new CallbackRegistry();
  private final PluginManager pluginManager = new PluginManager();
  private int startedActivities;

  @Override public void onCreate() {
    super.onCreate();
    instance = this;
  }

  public static VoiceStormApp getInstance() {
    return instance;
  }

  @StyleRes public static int getAppTheme() {
    return R.style.AppTheme;
  }

  /** The community's colour, set by HelperActivity from the session; the resource colour before. */
  public static Integer getPrimaryColor() {
    return primaryColor != null ? primaryColor : ContextCompat.getColor(instance, R.color.primary);
  }

  public static void setPrimaryColor(Integer color) {
    primaryColor = color;
  }

  public static Integer getAccentColor() {
    return ContextCompat.getColor(instance, R.color.accent);
  }

  /** For SwipeRefreshLayout's spinner. */
  public static int[] getThemeColors() {
    return new int[] {getPrimaryColor(), getAccentColor()};
  }

  public synchronized JobManager getJobManager() {
    if (jobManager == null) {
      // The app's jobs are never persistent, so both queues live in memory (the library's
      // default persistent queue is SQLite-backed).
      QueueFactory inMemory = new QueueFactory() {
        @Override public JobQueue createPersistentQueue(Configuration configuration, long sessionId) {
          return new SimpleInMemoryPriorityQueue(configuration, sessionId);
        }

        @Override public JobQueue createNonPersistent(Configuration configuration, long sessionId) {
          return new SimpleInMemoryPriorityQueue(configuration, sessionId);
        }
      };
      jobManager = new JobManager(new Configuration.Builder(this).queueFactory(inMemory).build());
    }
    return jobManager;
  }

  public ExecutorService getTaskExecutor() {
    return taskExecutor;
  }

  public ExecutorService getRequestManager() {
    return requestManager;
  }

  public CallbackRegistry getCallbackRegistry() {
    return callbackRegistry;
  }

  public PluginManager getPluginManager() {
    return pluginManager;
  }

  public boolean isInForeground() {
    return startedActivities > 0;
  }

  /** Fed by each activity's ActivityLauncher helper from onStart/onStop. */
  public void onActivityStarted(boolean started) {
    startedActivities += started ? 1 : -1;
  }

  /** Handles callback links of its own URI scheme. */
  public interface Plugin {
    boolean handleUri(String scheme, Uri uri);
  }

  /** The plugins by URI scheme; this build registers none, so every callback link goes to the app. */
  public static class PluginManager {
    private final Map<String, Plugin> plugins = new HashMap<>();

    public Plugin getPlugin(String scheme) {
      return plugins.get(scheme);
    }
  }

  /** Objects waiting for a result by method name (see TargetCallback). */
  public static class CallbackRegistry {
    private final List<Object> targets = new ArrayList<>();

    public synchronized void register(Object target) {
      if (!targets.contains(target)) {
        targets.add(target);
      }
    }

    public synchronized void unregister(Object target) {
      targets.remove(target);
    }

    public synchronized List<Object> getTargets() {
      return new ArrayList<>(targets);
    }
  }
}
