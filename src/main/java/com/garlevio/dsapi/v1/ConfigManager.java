package com.garlevio.dsapi.v1;

import com.garlevio.dsapi.v1.type.DsApiCommunitySettings;
import com.garlevio.dsapi.v1.type.DsApiCustomLink;
import com.garlevio.dsapi.v1.type.DsApiMobileAppInfo;
import com.garlevio.dsapi.v1.type.DsApiOtherSharingOptionConfig;
import com.garlevio.dsapi.v1.type.DsApiProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The community's configuration as the server gives it (GET config): community, organization,
 * settings, sharing providers and options, dedicated areas and custom links. One instance at a
 * time; SessionManager loads it with the session. Also where the back end is: the base URL setting.
 */
public class ConfigManager {
  /** System property holding the back end's base URL (tests and the start point it at the stand-in). */
  public static final String BASE_URL_PROPERTY = "dsapi.baseUrl";
  private static final String DEFAULT_BASE_URL = "https://api.dsgconnect.example";

  private static volatile ConfigManager instance = new ConfigManager();

  private long communityId;
  private String domain;
  private String language;
  private Community community = new Community();
  private Named organization = new Named();
  private Named systemUser = new Named();
  private DsApiCommunitySettings settings = new DsApiCommunitySettings();
  private Map<String, DsApiProvider> providers = new HashMap<>();
  private List<DsApiOtherSharingOptionConfig> otherSharingOptions = new ArrayList<>();
  private Map<String, String> dedicatedAreas = new HashMap<>();
  private List<DsApiCustomLink> customLinks = new ArrayList<>();

  public static class Community {
    public String name;
    public String translatedName;
    /** The community's brand colour, "#RRGGBB". */
    public String themeColor;
    public MobileApps mobileApps = new MobileApps();
  }

  public static class MobileApps {
    public DsApiMobileAppInfo android = new DsApiMobileAppInfo();
  }

  public static class Named {
    public String translatedName;
  }

  public static ConfigManager getInstance() {
    return instance;
  }

  /** Makes this the current configuration (SessionManager). */
  public static void setInstance(ConfigManager config) {
    instance = config;
  }

  /** The community's interface language, else the device's. */
  public static String getLanguage() {
    String language = instance.language;
    return language != null ? language : Locale.getDefault().getLanguage();
  }

  /** The back end's base URL, without a trailing slash. */
  public String getBaseUrl() {
    return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
  }

  public long getCommunityId() {
    return communityId;
  }

  public String getDomain() {
    return domain;
  }

  public Community getCommunity() {
    return community;
  }

  public Named getOrganization() {
    return organization;
  }

  /** The sender shown for messages from the organization itself. */
  public Named getSystemUser() {
    return systemUser;
  }

  public DsApiCommunitySettings getCommunitySettings() {
    return settings;
  }

  /** The social networks members can share to, by provider name. */
  public Map<String, DsApiProvider> getProviders() {
    return providers;
  }

  /** Other ways to share (SMS, e-mail, the share sheet...). */
  public List<DsApiOtherSharingOptionConfig> getOtherSharingOptionConfigs() {
    return otherSharingOptions;
  }

  /** The ids of the community's dedicated areas, by DedicatedAreaEnum name (the feed's showcase). */
  public Map<String, String> getDedicatedAreas() {
    return dedicatedAreas;
  }

  /** The community's custom links (the drawer's menu and the feed's quick links). */
  public List<DsApiCustomLink> getCustomLinks() {
    return customLinks;
  }
}
