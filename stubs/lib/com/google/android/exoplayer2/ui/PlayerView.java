/* Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer:exoplayer, not served by the registry): called members only. The device plays nothing. */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

/** The video surface; the stand-in draws nothing. */
public class PlayerView extends FrameLayout {
  private Player player;

  public PlayerView(Context context) {
    super(context);
  }

  public void setPlayer(Player player) {
    this.player = player;
  }
}
