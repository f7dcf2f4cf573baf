/*
 * The backend stand-in's in-memory data: named tables of rows (column -> value) with an
 * auto-increment "ID" each, and uploaded files served back by their path.
 */
package backend;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public final class Db {
	private final Map<String, List<Map<String, Object>>> tables = new ConcurrentHashMap<>();
	private final Map<String, Integer> nextId = new ConcurrentHashMap<>();
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();

	public synchronized void clear() {
		tables.clear();
		nextId.clear();
		files.clear();
	}

	public synchronized List<Map<String, Object>> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** Adds the row under a new "ID" and returns that id. */
	public synchronized int insert(String table, Map<String, Object> row) {
		int id = nextId.merge(table, 1, Integer::sum);
		Map<String, Object> copy = new LinkedHashMap<>();
		copy.put("ID", id);
		copy.putAll(row);
		table(table).add(copy);
		return id;
	}

	public synchronized List<Map<String, Object>> where(String table, Predicate<Map<String, Object>> p) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> row : table(table)) {
			if (p.test(row)) {
				out.add(row);
			}
		}
		return out;
	}

	/** Rows whose column equals the value, compared as text ("3" matches 3). */
	public List<Map<String, Object>> where(String table, String column, Object value) {
		return where(table, r -> Objects.equals(String.valueOf(r.get(column)), String.valueOf(value)));
	}

	public Map<String, Object> first(String table, String column, Object value) {
		List<Map<String, Object>> l = where(table, column, value);
		return l.isEmpty() ? null : l.get(0);
	}

	public synchronized boolean delete(String table, String column, Object value) {
		return table(table).removeIf(r -> Objects.equals(String.valueOf(r.get(column)), String.valueOf(value)));
	}

	/** Keeps an uploaded file and returns the path it is served under. */
	public String putFile(String name, byte[] data) {
		String path = "/upload/" + System.nanoTime() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
		files.put(path.toLowerCase(), data);
		return path;
	}

	byte[] file(String path) {
		return files.get(path);
	}

	/** A data file shipped with the backend (stubs/backend/java/backend/NAME), as text. */
	public static String resource(String name) throws IOException {
		try (InputStream in = Db.class.getResourceAsStream(name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
