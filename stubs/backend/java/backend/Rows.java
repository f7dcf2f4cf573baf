/*
 * Backend stand-in: helpers the *Api classes share to shape rows into the JSON their callers read
 * (absent values written as null, which the app reads as "null"), to page and filter lists.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Rows {
	/** Rows a list page holds (page_index counts from 1). */
	static final int PAGE = 10;
	/** Host the uploaded files are served under (any host reaches the backend). */
	static final String HOST = "http://logistics.example";
	private static final Gson NULLS = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

	private Rows() {
	}

	/** JSON text with null values written out. */
	static String json(Object o) {
		return NULLS.toJson(o);
	}

	/** The given keys of a row, null where the row has none. */
	static Map<String, Object> pick(Map<String, Object> row, String... keys) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (String k : keys) {
			m.put(k, row.get(k));
		}
		return m;
	}

	/** A new row from the request's parameters: each name is stored under its trimmed form. */
	static Map<String, Object> from(Backend.Req r, String... names) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (String n : names) {
			m.put(n.trim(), r.params.get(n));
		}
		return m;
	}

	/** The rows newest first. */
	static <T> List<T> newest(List<T> rows) {
		List<T> l = new ArrayList<>(rows);
		Collections.reverse(l);
		return l;
	}

	/** A new row from pairs of (key, parameter name): each parameter stored under its key. */
	static Map<String, Object> as(Backend.Req r, String... keyAndName) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < keyAndName.length; i += 2) {
			m.put(keyAndName[i], r.params.get(keyAndName[i + 1]));
		}
		return m;
	}

	/** Newest rows first, the page named by page_index (page 1 when absent). */
	static <T> List<T> page(List<T> rows, Backend.Req r) {
		List<T> l = newest(rows);
		int p = Math.max(1, r.i("page_index"));
		int from = Math.min(l.size(), (p - 1) * PAGE);
		return l.subList(from, Math.min(l.size(), from + PAGE));
	}

	/** A filter value: empty, "全国" or "不限" takes every row, anything else the rows whose field contains it. */
	static boolean has(Object field, String want) {
		if (want == null || want.isEmpty() || want.equals("全国") || want.equals("不限")) {
			return true;
		}
		return field != null && String.valueOf(field).contains(want);
	}

	static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	static String now() {
		return now("yyyy-MM-dd HH:mm:ss");
	}

	/** Whole number of a stored value, 0 when it is none. */
	static int num(Object v) {
		try {
			return (int) Double.parseDouble(String.valueOf(v).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Amount of a stored or sent value, null when it is none. */
	static BigDecimal money(Object v) {
		try {
			return new BigDecimal(String.valueOf(v).trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Full URL of an uploaded file's path, null without one. */
	static String url(Object path) {
		return path == null || String.valueOf(path).isEmpty() ? null : HOST + path;
	}

	/** Text of a value, "" for none. */
	static String text(Object v) {
		return v == null ? "" : String.valueOf(v);
	}

	/** Text of a value as it stands in an HTML page ("&" and "<" escaped). */
	static String esc(Object v) {
		return text(v).replace("&", "&amp;").replace("<", "&lt;");
	}

	/** An HTML page with the title as its heading above the body. */
	static String html(String title, CharSequence body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>" + title
				+ "</h2>" + body + "</body></html>";
	}
}
