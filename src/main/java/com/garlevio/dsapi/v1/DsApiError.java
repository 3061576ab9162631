package com.garlevio.dsapi.v1;

import com.google.gson.JsonObject;

import java.util.List;

/** The error body the server sends with a failed call. */
public class DsApiError {
  /** e.g. "not_found", "unauthorized", "member_usage_compliance". */
  public String code;
  /** Messages to show the user. */
  public List<String> messages;
  /** Details, e.g. {"reason": ..., "duplicateId": ...}. */
  public JsonObject data;
}
