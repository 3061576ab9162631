/* Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer:exoplayer, not served by the registry): called members only. The device plays nothing. */
package com.google.android.exoplayer2.upstream;

import java.util.HashMap;
import java.util.Map;

public interface HttpDataSource extends DataSource {
  final class RequestProperties {
    private final Map<String, String> properties = new HashMap<>();

    public synchronized void set(String name, String value) {
      properties.put(name, value);
    }
  }
}
