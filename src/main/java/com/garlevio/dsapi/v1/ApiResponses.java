package com.garlevio.dsapi.v1;

import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.Date;

/** Helpers over the API's answers: the success test, the JSON reader/writer. */
public final class ApiResponses {
  /** Dates travel as ISO-8601 instants ("2026-12-18T09:00:00Z"). */
  private static final Gson GSON = new GsonBuilder()
      .registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, type, ctx) -> {
        try {
          return Date.from(Instant.parse(json.getAsString()));
        } catch (DateTimeParseException e) {
          throw new JsonParseException(e);
        }
      })
      .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (date, type, ctx) -> new JsonPrimitive(date.toInstant().toString()))
      .create();

  private ApiResponses() {
  }

  /** True when the call got an answer without an error. */
  public static boolean isSuccess(DsApiResponse<?> response) {
    return response != null && response.error == null && response.exception == null;
  }

  public static Gson getGson() {
    return GSON;
  }

  /** Asks the server whether the member has accepted the usage terms (a member_usage_compliance error if not). */
  public static DsApiResponse<DsApiSuccess> checkCompliance() {
    return ApiCall.get("compliance", DsApiSuccess.class).execute();
  }
}
