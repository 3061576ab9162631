package com.garlevio.dsapi.v1;

import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.garlevio.dsapi.v1.type.DsApiUserPrivileges;

import java.util.List;

/**
 * The signed-in member's session as the server gives it (GET session), with the access token of
 * the login. One instance at a time; SessionManager opens, keeps and clears it.
 */
public class DsApiSession {
  private static volatile DsApiSession instance = new DsApiSession();

  private String accessToken;
  private long userId;
  private long networkId;
  private DsApiUser user;
  private boolean isManager;
  private Permissions permissions = new Permissions();
  private DsApiUserPrivileges privileges = new DsApiUserPrivileges();
  private Profile profile = new Profile();
  private Settings settings = new Settings();
  private String profileImageUrl;
  private long revision;
  private transient boolean needsRefresh;

  /** What the member may manage. */
  public static class Permissions {
    public boolean canManageOrganization;
    public boolean editBroadcast;
    public boolean communitySettings;
  }

  public static class Profile {
    public List<DsApiUserChannel> channels;
  }

  public static class Settings {
    public Defaults defaults = new Defaults();
  }

  /** The member's defaults for new posts. */
  public static class Defaults {
    public boolean defaultPostShowCreatorComments;
  }

  /** The current session; an empty one (no token, no user) when signed out. */
  public static DsApiSession getInstance() {
    return instance;
  }

  /** Makes this the current session (SessionManager). */
  public static void setInstance(DsApiSession session) {
    instance = session;
  }

  public boolean isLoggedIn() {
    return accessToken != null;
  }

  public String getAccessToken() {
    return accessToken;
  }

  public void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
  }

  public long getUserId() {
    return userId;
  }

  public long getNetworkId() {
    return networkId;
  }

  /** The signed-in member; null when signed out. */
  public DsApiUser getCurrentUser() {
    return user;
  }

  public boolean isManager() {
    return isManager;
  }

  public Permissions getPermissions() {
    return permissions;
  }

  public DsApiUserPrivileges getPrivileges() {
    return privileges;
  }

  public Profile getProfile() {
    return profile;
  }

  public Settings getSettings() {
    return settings;
  }

  public String getProfileImageUrl() {
    return profileImageUrl;
  }

  /** Changes whenever the member's profile does (a cache key for the avatar). */
  public long getRevision() {
    return revision;
  }

  /** True while views showing the session have not caught up with it yet. */
  public boolean hasChanged() {
    return needsRefresh;
  }

  public void setNeedsRefresh(boolean needsRefresh) {
    this.needsRefresh = needsRefresh;
  }
}
