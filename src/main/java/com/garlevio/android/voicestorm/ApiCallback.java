package com.garlevio.android.voicestorm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiResponse;

/**
 * One API call, run off the main thread either as a job on the app's JobManager (tagged, so it
 * can be cancelled by tag) or on an executor. performRequest runs in the background; onSuccess or
 * onFailure, then onFinished, run on the main thread with the response in getResponse().
 */
public abstract class ApiCallback<T> extends Job implements Runnable {
  public static final Handler mainHandler = new Handler(Looper.getMainLooper());

  private volatile DsApiResponse<T> response;
  private transient boolean finished;

  public ApiCallback() {
    super(new Params(1));
  }

  public ApiCallback(String tag) {
    super(new Params(1).addTags(tag));
  }

  public ApiCallback(Context context) {
    this();
  }

  public abstract DsApiResponse<T> performRequest();

  protected abstract void onFailure();

  protected abstract void onSuccess();

  /** Last of the calls; cancelled when the job was cancelled before its result was delivered. */
  protected void onFinished(boolean cancelled) {
  }

  public DsApiResponse<T> getResponse() {
    return response;
  }

  @Override public void run() {
    response = performRequest();
    mainHandler.post(this::deliver);
  }

  private void deliver() {
    if (isCancelled()) {
      finish(true);
      return;
    }
    if (ApiResponses.isSuccess(response)) {
      onSuccess();
    } else {
      onFailure();
    }
    finish(false);
  }

  private void finish(boolean cancelled) {
    if (!finished) {
      finished = true;
      onFinished(cancelled);
    }
  }

  @Override public void onAdded() {
  }

  @Override public void onRun() {
    run();
  }

  @Override protected void onCancel(int cancelReason, Throwable throwable) {
    mainHandler.post(() -> finish(true));
  }

  @Override protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
    return RetryConstraint.CANCEL;
  }
}
