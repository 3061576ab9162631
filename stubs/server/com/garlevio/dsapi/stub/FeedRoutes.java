package com.garlevio.dsapi.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in back end, the feed's calls (part of StubServer: stands in for the app's REST back end).
 * A member's subscriptions live on their user record ("subscriptions": category ids, first taken
 * from the seed's isSubscribed), their poll answers in "surveyAnswers" {surveyId: optionId}.
 *   GET    /api/users/{id}/categories         -> DsApiCategories of the member's subscribed and forced
 *                                                categories (isSubscribed set), sub-categories listed after
 *                                                their parent, with the feed settings
 *   GET    /api/categories/{id}               -> DsApiCategory (a parent's or a sub-category) with the caller's
 *                                                isSubscribed, its childCategories' too; 404 not_found
 *   PUT    /api/categories/{id}/subscription  -> DsApiCategories (as above) after subscribing
 *   DELETE /api/categories/{id}/subscription  -> DsApiCategories after unsubscribing; 400 forced_category
 *   PUT    /api/posts/{id}/like, DELETE same  -> DsApiSuccess; the post's likeCount and the caller's
 *                                                "likes" change
 *   POST   /api/surveys/{id}/answers {postId, questionId, optionId} -> DsApiSuccess; the vote counts;
 *                                                400 already_answered, 404 for an unknown option
 *   GET    /api/surveys/{id}                  -> DsApiSurveyWithAnswers with the caller's answers and dates
 *                                                (their "surveyResponses" {surveyId: {answers, userStartDate, userCompleteDate}})
 *   PUT    /api/surveys/{id}/answers {answers [{questionId, optionId}]} -> DsApiSurveyWithAnswers (as GET):
 *                                                the caller's answers replaced, completed now; 404 for an unknown option
 *   GET    /api/surveys/{id}/results          -> DsApiSurveyResults {questions[{answers[{optionId, count, text}]}]}
 *   GET    /api/customPages?areaId=A          -> {pages: [{id, title, modelData}]} of the seed's
 *                                                "customPages" in that area
 */
public final class FeedRoutes {
  private FeedRoutes() {
  }

  public static void register(StubServer stub) {
    stub.route("GET", "users/(\\d+)/categories", true, (ex, m, caller) -> subscribed(stub, caller));
    stub.route("GET", "categories/(\\d+)", true, (ex, m, caller) -> category(stub, caller, m.group(1)));
    stub.route("PUT", "categories/(\\d+)/subscription", true, (ex, m, caller) -> {
      category(stub, caller, m.group(1));
      JsonArray subs = subscriptions(stub, caller);
      if (!subs.contains(new JsonPrimitive(Long.parseLong(m.group(1))))) subs.add(Long.parseLong(m.group(1)));
      return subscribed(stub, caller);
    });
    stub.route("DELETE", "categories/(\\d+)/subscription", true, (ex, m, caller) -> {
      JsonObject c = category(stub, caller, m.group(1));
      if (c.has("isForced") && c.get("isForced").getAsBoolean()) {
        throw new StubServer.ApiException(400, "forced_category", "This category cannot be left.");
      }
      subscriptions(stub, caller).remove(new JsonPrimitive(Long.parseLong(m.group(1))));
      return subscribed(stub, caller);
    });
    stub.route("PUT", "posts/([^/]+)/like", true, (ex, m, caller) -> like(stub, caller, m.group(1), true));
    stub.route("DELETE", "posts/([^/]+)/like", true, (ex, m, caller) -> like(stub, caller, m.group(1), false));
    stub.route("POST", "surveys/(\\d+)/answers", true, (ex, m, caller) -> {
      JsonObject body = StubServer.readBody(ex);
      JsonObject survey = survey(stub, m.group(1));
      long optionId = body.get("optionId").getAsLong();
      option(survey, optionId);
      if (!caller.has("surveyAnswers")) caller.add("surveyAnswers", new JsonObject());
      JsonObject answers = caller.getAsJsonObject("surveyAnswers");
      if (answers.has(m.group(1))) throw new StubServer.ApiException(400, "already_answered", "You have already voted.");
      answers.addProperty(m.group(1), optionId);
      JsonObject votes = survey.has("votes") ? survey.getAsJsonObject("votes") : new JsonObject();
      votes.addProperty(String.valueOf(optionId), votes.has(String.valueOf(optionId)) ? votes.get(String.valueOf(optionId)).getAsInt() + 1 : 1);
      survey.add("votes", votes);
      survey.addProperty("totalCompleted", survey.has("totalCompleted") ? survey.get("totalCompleted").getAsInt() + 1 : 1);
      return new JsonObject();
    });
    stub.route("GET", "surveys/(\\d+)", true, (ex, m, caller) -> withAnswers(survey(stub, m.group(1)), caller));
    stub.route("PUT", "surveys/(\\d+)/answers", true, (ex, m, caller) -> {
      JsonObject survey = survey(stub, m.group(1));
      JsonArray answers = StubServer.readBody(ex).getAsJsonArray("answers");
      for (JsonElement a : answers) option(survey, a.getAsJsonObject().get("optionId").getAsLong());
      if (!caller.has("surveyResponses")) caller.add("surveyResponses", new JsonObject());
      JsonObject mine = caller.getAsJsonObject("surveyResponses").getAsJsonObject(m.group(1));
      if (mine == null) {
        mine = new JsonObject();
        mine.addProperty("userStartDate", java.time.Instant.now().toString());
        caller.getAsJsonObject("surveyResponses").add(m.group(1), mine);
        survey.addProperty("totalCompleted", survey.has("totalCompleted") ? survey.get("totalCompleted").getAsInt() + 1 : 1);
      }
      mine.add("answers", answers);
      mine.addProperty("userCompleteDate", java.time.Instant.now().toString());
      return withAnswers(survey, caller);
    });
    stub.route("GET", "surveys/(\\d+)/results", true, (ex, m, caller) -> results(survey(stub, m.group(1))));
    stub.route("GET", "customPages", true, (ex, m, caller) -> {
      String area = StubServer.query(ex).getOrDefault("areaId", "");
      JsonArray pages = new JsonArray();
      if (stub.data.has("customPages")) {
        for (JsonElement e : stub.data.getAsJsonArray("customPages")) {
          if (area.equals(e.getAsJsonObject().get("areaId").getAsString())) pages.add(e);
        }
      }
      return StubServer.wrap("pages", pages);
    });
  }

  /** The caller's subscription list, started from the seed's isSubscribed flags. */
  private static JsonArray subscriptions(StubServer stub, JsonObject caller) {
    if (!caller.has("subscriptions")) {
      JsonArray subs = new JsonArray();
      for (JsonObject c : all(stub)) {
        if (c.has("isSubscribed") && c.get("isSubscribed").getAsBoolean()) subs.add(c.get("id").getAsLong());
      }
      caller.add("subscriptions", subs);
    }
    return caller.getAsJsonArray("subscriptions");
  }

  static JsonObject forCaller(StubServer stub, JsonObject caller, JsonObject category) {
    JsonObject c = category.deepCopy();
    boolean forced = c.has("isForced") && c.get("isForced").getAsBoolean();
    c.addProperty("isSubscribed", forced || subscriptions(stub, caller).contains(c.get("id")));
    if (c.has("childCategories")) {
      JsonArray children = new JsonArray();
      for (JsonElement child : c.getAsJsonArray("childCategories")) children.add(forCaller(stub, caller, child.getAsJsonObject()));
      c.add("childCategories", children);
    }
    return c;
  }

  /** The seed's categories, each parent followed by its sub-categories. */
  private static List<JsonObject> all(StubServer stub) {
    List<JsonObject> all = new ArrayList<>();
    for (JsonElement e : stub.data.getAsJsonArray("categories")) {
      all.add(e.getAsJsonObject());
      if (e.getAsJsonObject().has("childCategories")) e.getAsJsonObject().getAsJsonArray("childCategories").forEach(c -> all.add(c.getAsJsonObject()));
    }
    return all;
  }

  private static JsonObject category(StubServer stub, JsonObject caller, String id) {
    for (JsonObject c : all(stub)) {
      if (c.get("id").getAsString().equals(id)) return forCaller(stub, caller, c);
    }
    throw new StubServer.ApiException(404, "not_found", "It was not found.");
  }

  private static JsonObject subscribed(StubServer stub, JsonObject caller) {
    JsonObject result = stub.data.getAsJsonObject("categoryFeed").deepCopy();
    JsonArray list = new JsonArray();
    for (JsonObject e : all(stub)) {
      JsonObject c = forCaller(stub, caller, e);
      if (c.get("isSubscribed").getAsBoolean()) list.add(c);
    }
    result.add("categories", list);
    return result;
  }

  private static JsonObject like(StubServer stub, JsonObject caller, String postId, boolean like) {
    JsonObject post = stub.find("posts", "postId", postId);
    if (!caller.has("likes")) caller.add("likes", new JsonArray());
    JsonArray likes = caller.getAsJsonArray("likes");
    if (likes.contains(new JsonPrimitive(postId)) != like) {
      if (like) likes.add(postId); else likes.remove(new JsonPrimitive(postId));
      if (!post.has("statistics")) post.add("statistics", new JsonObject());
      JsonObject stats = post.getAsJsonObject("statistics");
      stats.addProperty("likeCount", (stats.has("likeCount") ? stats.get("likeCount").getAsLong() : 0) + (like ? 1 : -1));
    }
    return new JsonObject();
  }

  /** The survey of the seed post that carries it, or of the seed's "surveys", else 404. */
  private static JsonObject survey(StubServer stub, String id) {
    for (JsonElement e : stub.data.getAsJsonArray("posts")) {
      JsonObject s = e.getAsJsonObject().getAsJsonObject("survey");
      if (s != null && s.get("id").getAsString().equals(id)) return s;
    }
    for (JsonElement e : stub.data.getAsJsonArray("surveys")) {
      if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
    }
    throw new StubServer.ApiException(404, "not_found", "It was not found.");
  }

  /** The survey as the caller sees it: their answers and dates over the survey's own. */
  private static JsonObject withAnswers(JsonObject survey, JsonObject caller) {
    JsonObject s = survey.deepCopy();
    s.remove("votes");
    JsonObject mine = caller.has("surveyResponses") ? caller.getAsJsonObject("surveyResponses").getAsJsonObject(s.get("id").getAsString()) : null;
    if (mine != null) mine.keySet().forEach(key -> s.add(key, mine.get(key)));
    return s;
  }

  private static JsonObject option(JsonObject survey, long optionId) {
    for (JsonElement q : survey.getAsJsonArray("questions")) {
      for (JsonElement o : q.getAsJsonObject().getAsJsonArray("options")) {
        if (o.getAsJsonObject().get("optionId").getAsLong() == optionId) return o.getAsJsonObject();
      }
    }
    throw new StubServer.ApiException(404, "not_found", "No such option.");
  }

  private static JsonObject results(JsonObject survey) {
    JsonObject votes = survey.has("votes") ? survey.getAsJsonObject("votes") : new JsonObject();
    JsonArray questions = new JsonArray();
    for (JsonElement q : survey.getAsJsonArray("questions")) {
      JsonArray answers = new JsonArray();
      for (JsonElement o : q.getAsJsonObject().getAsJsonArray("options")) {
        JsonObject option = o.getAsJsonObject();
        JsonObject a = new JsonObject();
        a.add("optionId", option.get("optionId"));
        a.addProperty("count", votes.has(option.get("optionId").getAsString()) ? votes.get(option.get("optionId").getAsString()).getAsInt() : 0);
        a.add("text", option.get("text"));
        answers.add(a);
      }
      questions.add(StubServer.wrap("answers", answers));
    }
    return StubServer.wrap("questions", questions);
  }
}
