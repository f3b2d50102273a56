/*
 * The stub server's data: the plain data files of stubs/server/data (*.txt), read at start.
 * Each "[table]" line begins a new row of that table; the "key = value" lines under it are its
 * fields. What the app stores while the server runs is kept in memory beside them.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Data {

	private final File dir;
	private final Map<String, List<Map<String, String>>> tables = new HashMap<String, List<Map<String, String>>>();

	public Data(File dir) throws IOException {
		this.dir = dir;
		reset();
	}

	/** Forgets what was stored since the start and reads the data files again. */
	public synchronized void reset() throws IOException {
		tables.clear();
		File[] files = dir.listFiles((d, name) -> name.endsWith(".txt"));
		if (files == null) {
			throw new IOException("no data directory " + dir.getAbsolutePath());
		}
		Arrays.sort(files);
		for (File file : files) {
			Map<String, String> row = null;
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				if (line.startsWith("[") && line.endsWith("]")) {
					row = new LinkedHashMap<String, String>();
					add(line.substring(1, line.length() - 1), row);
				} else if (row != null && line.contains("=")) {
					int eq = line.indexOf('=');
					row.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
				}
			}
		}
	}

	/** The rows of a table, in file order, then as they were stored. */
	public synchronized List<Map<String, String>> rows(String table) {
		List<Map<String, String>> rows = tables.get(table);
		return rows == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(rows);
	}

	/** The rows whose field equals value. */
	public synchronized List<Map<String, String>> rows(String table, String field, String value) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : rows(table)) {
			if (value != null && value.equals(row.get(field))) {
				found.add(row);
			}
		}
		return found;
	}

	/** The first row whose field equals value, or null. */
	public synchronized Map<String, String> find(String table, String field, String value) {
		List<Map<String, String>> found = rows(table, field, value);
		return found.isEmpty() ? null : found.get(0);
	}

	public synchronized void add(String table, Map<String, String> row) {
		List<Map<String, String>> rows = tables.get(table);
		if (rows == null) {
			rows = new ArrayList<Map<String, String>>();
			tables.put(table, rows);
		}
		rows.add(row);
	}

	/** One more than the largest numeric "id" of the table (1 for an empty one). */
	public synchronized int nextId(String table) {
		int max = 0;
		for (Map<String, String> row : rows(table)) {
			try {
				max = Math.max(max, Integer.parseInt(row.get("id")));
			} catch (NumberFormatException e) {
				// a row without a numeric id
			}
		}
		return max + 1;
	}
}
