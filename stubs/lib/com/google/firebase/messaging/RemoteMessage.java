// Stand-in for firebase-messaging's RemoteMessage (not served): the data map of a push message,
// built with RemoteMessage.Builder by whoever delivers the push (the stand-in server's push).
package com.google.firebase.messaging;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
  private final Map<String, String> data;

  private RemoteMessage(Map<String, String> data) {
    this.data = data;
  }

  @NonNull
  public Map<String, String> getData() {
    return data;
  }

  public static class Builder {
    private final Map<String, String> data = new HashMap<>();

    public Builder(@NonNull String to) {
    }

    @NonNull
    public Builder addData(@NonNull String key, String value) {
      data.put(key, value);
      return this;
    }

    @NonNull
    public RemoteMessage build() {
      return new RemoteMessage(new HashMap<>(data));
    }
  }
}
