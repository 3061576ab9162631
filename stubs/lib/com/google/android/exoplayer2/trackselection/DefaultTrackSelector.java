/* Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer:exoplayer, not served by the registry): called members only. The device plays nothing. */
package com.google.android.exoplayer2.trackselection;

import android.content.Context;

public class DefaultTrackSelector {
  private Parameters parameters = new Parameters(null);

  public DefaultTrackSelector(Context context) {
  }

  public static final class Parameters {
    public final String preferredTextLanguage;

    Parameters(String preferredTextLanguage) {
      this.preferredTextLanguage = preferredTextLanguage;
    }
  }

  public static final class ParametersBuilder {
    private String preferredTextLanguage;

    ParametersBuilder(Parameters initial) {
      preferredTextLanguage = initial.preferredTextLanguage;
    }

    public ParametersBuilder setPreferredTextLanguage(String language) {
      preferredTextLanguage = language;
      return this;
    }

    public Parameters build() {
      return new Parameters(preferredTextLanguage);
    }
  }

  public ParametersBuilder buildUponParameters() {
    return new ParametersBuilder(parameters);
  }

  public void setParameters(ParametersBuilder builder) {
    // Only stores the parameters; nothing re-selects tracks, whereas ExoPlayer's selector
    // invalidates its selection when the parameters change.
    parameters = builder.build();
  }
}
