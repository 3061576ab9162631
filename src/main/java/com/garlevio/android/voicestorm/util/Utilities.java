package com.garlevio.android.voicestorm.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.custompage.CustomPageType;
import com.garlevio.android.voicestorm.customviews.ThemedDialogBuilder;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiMobileAppInfo;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utilities {
	private static Pattern controlCharPattern = Pattern.compile("\\p{Cntrl}|\\u0085|\\u2028|\\u2029");

	// shared buffer reused by formatKeyValues
	private static StringBuffer keyValueBuffer = new StringBuffer();

	public static int getSmallerDimension(@NonNull Context context) {
		DisplayMetrics displayMetrics = getRealDisplayMetrics(context);
		return Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
	}

	public static Fragment getVisibleFragment(FragmentManager fragmentManager) {
		if (fragmentManager == null) {
			return null;
		}

		List<Fragment> fragments = fragmentManager.getFragments();
		if (fragments == null || fragments.isEmpty()) {
			return null;
		}
		for (int i = fragments.size() - 1; i >= 0; i--) {
			Fragment fragment = fragments.get(i);
			if (fragment != null && fragment.isVisible()) {
				return fragment;
			}
		}
		return null;
	}

	public static <T> boolean isAllNull(T... objects) {
		if (objects == null) return true;
		for (T object : objects) {
			if (object != null) {
				return false;
			}
		}
		return true;
	}

	public static boolean isListEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	/**
	 * Compares two version strings. Returns true if the v1 is greater than v2.
	 */
	public static boolean isVersionGreater(String v1, String v2) {
		if (TextUtils.isEmpty(v1) || TextUtils.isEmpty(v2)) {
			return false;
		}

		ArrayList<String> firstVersion = new ArrayList<>(Arrays.asList(v1.split("\\.")));
		ArrayList<String> secondVersion = new ArrayList<>(Arrays.asList(v2.split("\\.")));

		while (firstVersion.size() < secondVersion.size()) {
			firstVersion.add("0");
		}
		while (secondVersion.size() < firstVersion.size()) {
			secondVersion.add("0");
		}

		for (int i = 0; i < firstVersion.size(); i++) {
			int vn1 = Integer.parseInt(firstVersion.get(i));
			int vn2 = Integer.parseInt(secondVersion.get(i));
			if (vn1 > vn2) {
				return true;
			} else if (vn1 < vn2) {
				return false;
			}
		}
		return false;
	}

	public static boolean isLightColor(@ColorInt int color) {
		double luminance = ColorUtils.calculateLuminance(color);
		return luminance > 0.8;
	}

	public static boolean hasText(@Nullable CharSequence text) {
		return !TextUtils.isEmpty(text);
	}

	public static boolean isValidEmail(@Nullable CharSequence text) {
		return hasText(text) && emailPattern.matcher(text).matches();
	}

	public static Pattern emailPattern = Pattern.compile(
			"[a-zA-Z0-9\\+\\.\\_\\%\\-\\+\\']{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+"
	);

	public static <T> List<T> listOf(T... values) {
		return nonNullList(values);
	}

	public static <T> Set<T> toSet(T[] set) {
		Set<T> newSet = new HashSet<>(set.length);
		newSet.addAll(Arrays.asList(set));
		return newSet;
	}

	public static CustomPageType parseCustomPageType(String modelData) {
		CustomPageType customPageType;
		try {
			JSONObject JsonObject = new JSONObject(modelData);
			if (JsonObject.has("type") && TextUtils.equals("AdaptiveCard", JsonObject.getString("type"))) {
				customPageType = CustomPageType.ADAPTIVECARD;
			} else if (JsonObject.has("type") && TextUtils.equals("Stock", JsonObject.getString("type"))) {
				customPageType = CustomPageType.STOCK;
			} else {
				customPageType = CustomPageType.ERROR;
			}
		} catch (Exception e) {
			e.printStackTrace();
			customPageType = null;
		}

		return customPageType;
	}

	public static ArrayList<String> extractItems(String modelData) {
		try {
			JSONObject jsonObject = new JSONObject(modelData);
			JSONArray list = null;
			JSONArray cardsList = null;

			if (jsonObject.has("data")) {
				list = jsonObject.getJSONArray("data");
			}

			if (jsonObject.has("cards")) {
				cardsList = jsonObject.getJSONArray("cards");
			}

			ArrayList<String> listData = new ArrayList<>();
			int i = 0;

			if (list != null) {
				while (i < list.length()) {
					listData.add(list.getJSONObject(i).toString());
					i++;
				}
			} else if (cardsList != null) {
				while (i < cardsList.length()) {
					listData.add(cardsList.getString(i));
					i++;
				}
			}
			return listData;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Parses colors in the form of #AARRGGBB or #RRGGBB
	 *
	 * @return null if the string doesn't look like a color.
	 */
	@Nullable
	public static Integer parseHexColor(@NonNull String color) {
		if (color.matches("#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})")) {
			return Color.parseColor(color);
		} else {
			Log.w("Utilities", "parseColor: color: \"" + color + "\" doesn't match color string format");
			return null;
		}
	}

	/**
	 * Parses a json object to a map, skipping the "dysi" key.
	 *
	 * @return map
	 */
	public static Map<Object, Object> parseJsonMap(String modelData) {
		Map<Object, Object> map = new HashMap<>();

		try {
			JSONObject jsonObj = new JSONObject(modelData);

			// adding each child node to HashMap key => value
			Iterator<String> keysItr = jsonObj.keys();
			while (keysItr.hasNext()) {
				String key = keysItr.next();
				try {
					if (TextUtils.equals(key, "dysi")) {
						continue;
					}
					map.put(key, jsonObj.get(key));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Parses the "dysi" json object to a map of strings.
	 *
	 * @return map
	 */
	public static Map<String, String> parseDysiMap(String modelData) {
		Map<String, String> map = new HashMap<>();

		try {
			JSONObject jsonObj = new JSONObject(modelData);
			JSONObject dysiJsonObj = jsonObj.getJSONObject("dysi");

			// adding each child node to HashMap key => value
			Iterator<String> keysItr = dysiJsonObj.keys();
			while (keysItr.hasNext()) {
				String key = keysItr.next();
				try {
					map.put(key, (String) dysiJsonObj.get(key));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	public static Map<String, Object> parseStockData(String modelData) {
		Map<String, Object> map = new HashMap<>();

		try {
			JSONObject jsonObj = new JSONObject(modelData);
			if (jsonObj.has("type") && TextUtils.equals("Stock", jsonObj.getString("type"))) {
				JSONObject dataJsonObj = jsonObj.getJSONObject("data");

				// adding each child node to HashMap key => value
				Iterator<String> keysItr = dataJsonObj.keys();
				while (keysItr.hasNext()) {
					String key = keysItr.next();
					try {
						map.put(key, dataJsonObj.get(key));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Converts a map to a gson JsonObject.
	 */
	public static JsonObject toJsonObject(Map<Object, Object> map) {
		String json = new Gson().toJson(map, new TypeToken<HashMap<Object, Object>>() {}.getType());
		return new JsonParser().parse(json).getAsJsonObject();
	}

	public static void sleep(long time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			Log.d(Thread.currentThread().getName(), "error pausing thread");
		}
	}

	public static String readStreamToString(InputStream in) {
		StringBuffer resultBuffer = new StringBuffer();
		BufferedReader in_reader = null;
		try {
			in_reader = new BufferedReader(new InputStreamReader(in));
			String line = null;
			while ((line = in_reader.readLine()) != null) {
				resultBuffer.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (!(in_reader == null)) {
				try {
					in_reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return resultBuffer.toString();
	}

	public static String readRawResource(String filename, Context c) {
		InputStream input = null;
		InputStreamReader in = null;
		BufferedReader resultsReader = null;
		StringBuilder sb = new StringBuilder();

		try {
			//This is the way to open a raw resource, you need a context to provide the resources,
			//then the package, type, and id for the resource you want to open. Type is "raw".
			input = c.getResources().openRawResource(c.getResources().getIdentifier(filename, "raw", c.getPackageName()));

			in = new InputStreamReader(input);
			resultsReader = new BufferedReader(in);

			String line;
			while ((line = resultsReader.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
			e.getMessage();
		} finally {
			try {
				if (in != null)
					in.close();
				if (input != null)
					input.close();
				if (resultsReader != null)
					resultsReader.close();
			} catch (Exception e2) {
				e2.getMessage();
			}
		}
		return sb.toString();
	}

	@TargetApi(21)
	private static void setRippleHotspot(View view, Drawable drawable) {
		if (drawable instanceof RippleDrawable) {
			((RippleDrawable) drawable).setHotspot(view.getLeft() + view.getWidth() / 2f, view.getTop() + view.getHeight() / 2f);
		}
	}

	public static final int[] userColorRes = {
			R.color.bg_ic_user_1,
			R.color.bg_ic_user_2,
			R.color.bg_ic_user_3,
			R.color.bg_ic_user_4,
			R.color.bg_ic_user_5,
	};

	public static String fromHtml(String html) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim();
		} else {
			return Html.fromHtml(html).toString().trim();
		}
	}

	/**
	 * @param haystack strings to check with
	 * @param needles  source strings
	 * @return true if any elements in haystack matches any elements in needles
	 */
	public static boolean anyContains(String[] haystack, String... needles) {
		if (haystack == null || needles == null) {
			return false;
		}
		for (String hay : haystack) {
			for (String needle : needles) {
				if (needle.contains(hay)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Converts a long into a human readable String at most length 5 + unit length
	 */
	public static String formatCount(long no) {
		if (no < 1_000) {
			// 01 - 999
			return String.format(LocaleHelper.getLocale(), "%d", no);
		} else if (no < 1_000_000) {
			//1.0k - 999.9k
			return String.format(LocaleHelper.getLocale(), "%1$.1fk", no / 1_000f);
		} else {
			//1.0m - ...
			return String.format(LocaleHelper.getLocale(), "%1$.1fm", no / 1_000_000f);
		}
	}

	@ColorInt
	public static int getAvatarColor(Context context, long userId) {
		if (0 < userId) {
			int avatarColorRes = getAvatarColorRes(userId);
			if (avatarColorRes != 0) {
				return ContextCompat.getColor(context, avatarColorRes);
			}
		}
		return Color.LTGRAY;
	}

	@ColorRes
	public static int getAvatarColorRes(long userId) {
		return userColorRes[(int) (userId % userColorRes.length)];
	}

	public static String htmlToText(String strHtml) {
		if (TextUtils.isEmpty(strHtml)) {
			return strHtml;
		}
		return strHtml.replaceAll("<\\s*p\\s*/?\\s*>", "")
				.replaceAll("<\\s*/\\s*p\\s*>", "\n")
				.replaceAll("<\\s*br\\s*/?\\s*>", "\n")
				.trim();
	}

	public static boolean hasAction(String modelData) {
		try {
			JSONObject jsonObject = new JSONObject(modelData);
			return jsonObject.has("action");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@ColorInt
	public static int darkenColor(@ColorInt int color, float fraction) {
		float red = Color.red(color);
		float green = Color.green(color);
		float blue = Color.blue(color);
		red = red * (1 - fraction) / 255 * 255;
		green = green * (1 - fraction) / 255 * 255;
		blue = blue * (1 - fraction) / 255 * 255;
		color = Color.argb(Color.alpha(color), (int) red, (int) green, (int) blue);
		return color;
	}

	/**
	 * Convert Device independent pixel (dp) to pixel
	 */
	public static int dpToPx(Context appContext, float dp) {
		DisplayMetrics displayMetrics = appContext.getResources().getDisplayMetrics();
		int px = Math.round(dp * (displayMetrics.density));
		return px;
	}

	/**
	 * Convert Scale-independent pixel (sp) to pixel
	 */
	public static int spToPx(Context context, float sp) {
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		int px = Math.round(sp * scale);
		return px;
	}

	/**
	 * deep copy a object with gson
	 *
	 * @param src the object to copy; It'll not modify src
	 * @return deep copy of src
	 */
	public static <T> T deepCopy(T src) {
		if (src == null) {
			return null;
		}
		Gson gson = ApiResponses.getGson();
		String json = gson.toJson(src);
		return gson.fromJson(json, (Type) src.getClass());
	}

	public static long[] toLongArray(List<Long> list) {
		long[] primitiveArray = new long[list.size()];
		int i = 0;
		for (Long l : list) {
			primitiveArray[i] = l;
			i++;
		}
		return primitiveArray;
	}

	public static <T> ArrayList<T> deepCopyList(List<T> src) {
		if (src == null) {
			return null;
		}
		ArrayList<T> ret = new ArrayList<T>(src.size());
		for (T t : src) {
			ret.add(deepCopy(t));
		}

		return ret;
	}

	@Nullable
	public static <T> ArrayList<T> toArrayList(@Nullable List<T> src) {
		if (src == null) {
			return null;
		} else if (src instanceof ArrayList) {
			return (ArrayList<T>) src;
		} else {
			return new ArrayList<T>(src);
		}
	}

	@Nullable
	public static <K, V> HashMap<K, V> toHashMap(@Nullable Map<K, V> src) {
		if (src == null) {
			return null;
		} else if (src instanceof HashMap) {
			return (HashMap) src;
		} else {
			return new HashMap<K, V>(src);
		}
	}

	/**
	 * equals with both null
	 *
	 * @return true when both are not null and a.equals(b) or both null
	 */
	public static boolean objectEquals(Object a, Object b) {
		return a != null ? a.equals(b) : b == null;
	}

	/**
	 * Converts an int to a UTF-16 escape sequence, e.g.:
	 * (int) {0x00A9} -> (String) "\\u00a9"
	 */
	@NonNull
	private static String unicodeEscape(int codePoint) {
		return String.format(Locale.US, "\\\\u%04x", codePoint);
	}

	/**
	 * Replaces any control character in string with its UTF-16 escape sequence.
	 * That means \u0000 to \u001F, \u007F and \u0080 to \u009F.
	 * <p/>
	 * Per the JSON spec, \u007F is not a control character that
	 * needs to be escaped; however most JSON parsers will unescape it, so as defense in depth, it
	 * will be escaped anyway.
	 * <p/>
	 * \u0085, \u2028, \u2029 line-break character should be escaped as well as JavaScript's string
	 * parser does not accept those chars.
	 *
	 * @param string input String
	 * @return {@code null} if null input, the same string with any control characters escaped.
	 */
	@Nullable
	public static String stripControlChars(String string) {
		return replaceControlChars(string);
	}

	public static boolean containsObject(@NonNull Object[] haystack, @NonNull Object needle) {
		for (Object obj : haystack) {
			if (obj.equals(needle)) {
				return true;
			}
		}
		return false;
	}

	@Nullable
	private static String replaceControlChars(String string) {
		if (TextUtils.isEmpty(string))
			return string;

		Matcher matcher = controlCharPattern.matcher(string);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			matcher.appendReplacement(sb, unicodeEscape(string.codePointAt(matcher.start())));
		}

		return matcher.appendTail(sb).toString();
	}

	public static boolean containsString(@NonNull String[] haystack, @NonNull String needle) {
		for (String needleIter : haystack) {
			if (needleIter.equals(needle)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows a pressed state on the view's container for a short time.
	 *
	 * @param view view to show pressed state for.
	 */
	public static void showPressFeedback(final View view) {
		final View containerView = (View) view.getParent();

		final Drawable bgDrawable = containerView.getBackground();

		if (bgDrawable != null) {
			if (21 <= android.os.Build.VERSION.SDK_INT) {
				setRippleHotspot(view, bgDrawable);
			}

			containerView.setPressed(true);
			containerView.postDelayed(new Runnable() {
				@Override
				public void run() {
					containerView.setPressed(false);
				}
			}, 250);
		}
	}

	public static float ratio(int a, int b) {
		return (float) a / b;
	}

	public static float ratioOf(long a, long b) {
		return (float) a / b;
	}

	public static List<Long> toLongList(long[] array) {
		List<Long> list = new ArrayList<>();
		for (long l : array) {
			list.add(l);
		}
		return list;
	}

	public static String percentage(long count, long total) {
		float value = ratioOf(count, total) * 100;
		String format = Math.round(value) == value ? "%.0f" : "%.2f";
		return String.format(LocaleHelper.getLocale(), format, value) + "%";
	}

	public interface ForEachAction<T> {
		void accept(T item);
	}

	public static <T> void forEachItem(@NonNull Iterable<T> arrayList, @NonNull ForEachAction<T> action) {
		for (T i : arrayList) {
			action.accept(i);
		}
	}

	@NonNull
	public static String nullToEmpty(String t) {
		return t == null ? "" : t;
	}

	@NonNull
	public static String firstNonEmpty(String... arr) {
		for (String a : arr) {
			if (!TextUtils.isEmpty(a)) {
				return a;
			}
		}
		return "";
	}

	@NonNull
	public static <T> List<T> nonNullList(@Nullable T[] array) {
		if (array == null || array.length == 0) {
			return Collections.emptyList();
		}
		List<T> list = new ArrayList<>();
		for (T t : array) {
			if (t != null) {
				list.add(t);
			}
		}
		return list;
	}

	/**
	 * Builds "name: (key:value;key:value;)" from alternating key/value pairs.
	 */
	@NonNull
	public static synchronized String formatKeyValues(@NonNull String name, Object... keyValues) {
		keyValueBuffer.delete(0, keyValueBuffer.length());
		keyValueBuffer.append(name);
		keyValueBuffer.append(": (");
		for (int i = 1; i < keyValues.length; i += 2) {
			keyValueBuffer.append(keyValues[i - 1]);
			keyValueBuffer.append(":");
			keyValueBuffer.append(keyValues[i]);
			keyValueBuffer.append(";");
		}
		keyValueBuffer.append(")");
		keyValueBuffer.trimToSize();
		return keyValueBuffer.toString();
	}

	public static <T> String[] getFieldValues(List<T> data, String fieldName) {
		String[] result = new String[data.size()];
		try {
			int pos = 0;
			for (T t : data) {
				result[pos] = t.getClass().getDeclaredField(fieldName).get(t).toString();
				pos++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@NonNull
	public static String colorToHex(@ColorInt int color) {
		return String.format(Locale.US, "#%08x", color);
	}

	/**
	 * Null-safe equality of two char sequences.
	 *
	 * @return true if both are null or text equals substring
	 */
	public static boolean charSequenceEquals(CharSequence text, CharSequence substring) {
		return objectEquals(text, substring);
	}

	@SuppressLint("NewApi")
	public static void removeGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
		if (16 <= Build.VERSION.SDK_INT) {
			view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
		} else {
			view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
		}
	}

	public static <T> T[] reverseArray(T[] array) {
		for (int i = 0; i < array.length / 2; i++) {
			T value = array[i];
			array[i] = array[array.length - i - 1];
			array[array.length - i - 1] = value;
		}
		return array;
	}

	public static <T> void removeSpans(Spannable source, Class<T> tClass) {
		T[] spans = source.getSpans(0, source.length(), tClass);
		for (T span : spans) {
			source.removeSpan(span);
		}
	}

	public static <T extends Drawable> T getDrawable(Context context, @DrawableRes int resId) {
		try {
			if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
				return (T) getDrawableLollipop(context, resId);
			} else {
				return (T) getDrawableLegacy(context, resId);
			}
		} catch (Resources.NotFoundException e) {
			Log.e("DrawableBuilder", "getDrawable: Resources.NotFoundException", e);
			return null;
		}
	}

	/**
	 * Returns the real display metrics, including system decorations.
	 */
	@NonNull
	public static DisplayMetrics getRealDisplayMetrics(Context context) {
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getRealMetrics(metrics);
		return metrics;
	}

	public static int getDialogWidth(@NonNull Context context) {
		DisplayMetrics displayMetrics = Utilities.getRealDisplayMetrics(context);
		int resId;
		float fraction;
		if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
			resId = android.R.dimen.dialog_min_width_minor;
		} else {
			resId = android.R.dimen.dialog_min_width_major;
		}

		try {
			fraction = context.getResources().getFraction(resId, displayMetrics.widthPixels, displayMetrics.widthPixels);
		} catch (Resources.NotFoundException e) {
			Log.w("Utilities", "getDialogWidth: Resources.NotFoundException", e);
			return displayMetrics.widthPixels;
		}

		return Math.round(fraction);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private static Drawable getDrawableLollipop(Context context, @DrawableRes int resId) {
		return context.getDrawable(resId);
	}

	private static Drawable getDrawableLegacy(Context context, @DrawableRes int resId) {
		return context.getResources().getDrawable(resId);
	}

	public static void showUpdateDialog(final Activity activity, final DsApiMobileAppInfo mobileAppInfo) {
		final String message;
		if (TextUtils.isEmpty(mobileAppInfo.belowMinimumVersionMessage)) {
			message = activity.getString(R.string.error_version_unsupported);
		} else {
			message = mobileAppInfo.belowMinimumVersionMessage;
		}
		final String positiveButtonText = TextUtils.isEmpty(mobileAppInfo.downloadUrl) ? activity.getString(R.string.ok) : activity
				.getString(R.string.update_app);

		ThemedDialogBuilder builder = new ThemedDialogBuilder(activity);
		builder.setMessage(message);
		builder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (TextUtils.isEmpty(mobileAppInfo.downloadUrl)) {
					dialog.dismiss();
				} else {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mobileAppInfo.downloadUrl));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(intent);
					} catch (Exception e) {
						GenericDialogFragment.showMessageDialog(activity, activity.getString(R.string.error_default), false);
					}
				}
			}
		});
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				activity.finishAndRemoveTask();
			}
		});

		Dialog dialog = builder.create();
		if (!activity.isFinishing()) {
			dialog.show();
		}
	}

	@Nullable
	public static Drawable getPriorityIcon(Context context, @Nullable DsApiEnums.UserNotificationPriorityEnum userNotificationPriorityEnum) {
		int resId = 0;
		if (userNotificationPriorityEnum != null
				&& userNotificationPriorityEnum != DsApiEnums.UserNotificationPriorityEnum.Normal) {
			String resName = "ic_priority_" + userNotificationPriorityEnum.toString().toLowerCase();
			resId = getResourceId(context, resName, "drawable");
		}
		if (resId > 0) {
			return ContextCompat.getDrawable(context, resId);
		}
		return null;
	}

	/**
	 * @param name    res name
	 */
	public static int getResourceId(@NonNull Context context, @NonNull String name, @NonNull String defType) {
		return context.getResources().getIdentifier(name, defType, context.getPackageName());
	}

	@Nullable
	public static CharSequence getHostName(String url) {
		if (!TextUtils.isEmpty(url)) {
			String host = Uri.parse(url).getHost();
			return host == null ? null : host.replace("www.", "");
		}
		return null;
	}

}
