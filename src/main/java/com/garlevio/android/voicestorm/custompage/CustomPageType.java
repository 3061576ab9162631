package com.garlevio.android.voicestorm.custompage;

/** The kind of content a custom page's model data describes ("type" of its JSON). */
public enum CustomPageType {
  ADAPTIVECARD, STOCK, ERROR
}
