// Stand-in for the host runtime: the language's built-in functions (positions are 1-based).
package com.progamma;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Base64;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IDL {

	/** The sum when both are numbers, else the texts joined. */
	public static IDVariant Add(IDVariant a, IDVariant b) {
		if (a.isNumber() && b.isNumber()) {
			if (a.type == IDVariant.FLOAT || b.type == IDVariant.FLOAT)
				return new IDVariant(a.doubleValue() + b.doubleValue());
			return new IDVariant(((Number) a.value).longValue() + ((Number) b.value).longValue());
		}
		return new IDVariant(a.stringValue() + b.stringValue());
	}

	public static IDVariant Sub(IDVariant a, IDVariant b) {
		if (a.type == IDVariant.FLOAT || b.type == IDVariant.FLOAT)
			return new IDVariant(a.doubleValue() - b.doubleValue());
		return new IDVariant((long) a.doubleValue() - (long) b.doubleValue());
	}

	public static IDVariant Length(IDVariant v) {
		return new IDVariant(v.stringValue().length());
	}

	public static IDVariant Left(IDVariant v, IDVariant count) {
		String s = v.stringValue();
		return new IDVariant(s.substring(0, Math.max(0, Math.min(s.length(), count.intValue()))));
	}

	public static IDVariant Right(IDVariant v, IDVariant count) {
		String s = v.stringValue();
		return new IDVariant(s.substring(s.length() - Math.max(0, Math.min(s.length(), count.intValue()))));
	}

	/** The text from the 1-based position start to the end. */
	public static IDVariant SubStr(IDVariant v, IDVariant start) {
		String s = v.stringValue();
		return new IDVariant(s.substring(Math.max(0, Math.min(s.length(), start.intValue() - 1))));
	}

	/** The 1-based position of what in v, or 0. */
	public static IDVariant Find(IDVariant v, IDVariant what) {
		return new IDVariant(v.stringValue().indexOf(what.stringValue()) + 1);
	}

	public static IDVariant Lower(IDVariant v) {
		return new IDVariant(v.stringValue().toLowerCase());
	}

	public static IDVariant Trim(IDVariant v, boolean left, boolean right) {
		String s = v.stringValue();
		if (left)
			s = s.stripLeading();
		if (right)
			s = s.stripTrailing();
		return new IDVariant(s);
	}

	/** Replaces every occurrence. */
	public static IDVariant Replace(IDVariant v, IDVariant what, IDVariant with) {
		if (what.stringValue().isEmpty())
			return new IDVariant(v.stringValue());
		return new IDVariant(v.stringValue().replace(what.stringValue(), with.stringValue()));
	}

	/** |1 .. |n in the format are replaced by the arguments' text. */
	public static IDVariant FormatMessage(IDVariant format, IDVariant... args) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\|(\\d+)").matcher(format.stringValue());
		StringBuilder s = new StringBuilder();
		while (m.find()) {
			int i = Integer.parseInt(m.group(1));
			m.appendReplacement(s, java.util.regex.Matcher.quoteReplacement(i >= 1 && i <= args.length ? args[i - 1].stringValue() : m.group()));
		}
		return new IDVariant(m.appendTail(s).toString());
	}

	public static String Base64Decode(String text) {
		return new String(Base64.getMimeDecoder().decode(text), java.nio.charset.StandardCharsets.UTF_8);
	}

	public static IDVariant Today() {
		return new IDVariant(LocalDate.now().atStartOfDay());
	}

	public static IDVariant Now() {
		return new IDVariant(LocalDateTime.now().withNano(0));
	}

	public static IDVariant Year(IDVariant date) {
		return new IDVariant(((LocalDateTime) date.value).getYear());
	}

	public static IDVariant ToString(IDVariant v) {
		return new IDVariant(v.stringValue());
	}

	public static void Sleep(int milliseconds) throws InterruptedException {
		Thread.sleep(milliseconds);
	}

	/** An IDArray for an array, an IDMap for an object, an IDVariant for a scalar. */
	public static Object JSON_Parse(String json) {
		Object o = new org.json.JSONTokener(json).nextValue();
		return fromJson(o);
	}

	private static Object fromJson(Object o) {
		if (o instanceof JSONArray) {
			IDArray a = new IDArray();
			for (Object item : (JSONArray) o)
				a.Items.add(fromJson(item));
			return a;
		}
		if (o instanceof JSONObject) {
			IDMap m = new IDMap();
			JSONObject jo = (JSONObject) o;
			for (String key : jo.keySet())
				m.Values.put(key, fromJson(jo.get(key)));
			return m;
		}
		return IDVariant.convertObject(o == JSONObject.NULL ? null : o);
	}

	public static String JSON_Stringify(Object container) {
		return toJson(container).toString();
	}

	private static Object toJson(Object o) {
		if (o instanceof IDArray) {
			JSONArray a = new JSONArray();
			for (Object item : ((IDArray) o).Items)
				a.put(toJson(item));
			return a;
		}
		if (o instanceof IDMap) {
			JSONObject jo = new JSONObject();
			for (Map.Entry<String, Object> e : ((IDMap) o).Values.entrySet())
				jo.put(e.getKey(), toJson(e.getValue()));
			return jo;
		}
		IDVariant v = (IDVariant) o;
		if (v == null || v.type == IDVariant.NULL)
			return JSONObject.NULL;
		if (v.type == IDVariant.BOOLEAN)
			return v.booleanValue();
		return v.isNumber() ? v.value : v.stringValue();
	}
}
