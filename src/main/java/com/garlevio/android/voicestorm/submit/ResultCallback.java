package com.garlevio.android.voicestorm.submit;

/** A piece of work handed to the app's executor or main-thread poster. */
public abstract class ResultCallback implements Runnable {
}
