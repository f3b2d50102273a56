/*
 * Stub server endpoints of the diary: the entries of a day (diet_diary.php stores one field of a
 * member's day, get_diet_month.php lists a member's days of a month, xls_export.php writes a
 * member's days of a date range to a file) and the periods (save_menses.php, get_menses.php).
 * Tables: "diet_diary" (member_id, current_date "yyyy-MM-dd", one field per diary value) and
 * "menses" (id, member_id, menses_begin, menses_end; "0000-00-00" while the period goes on).
 */
package stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class DiaryEndpoints {

	/** The diary fields a day can hold, in the order of the app's LogLoadData. */
	static final String[] FIELDS = { "breakfast", "lunch", "dinner", "small_dots", "water", "protein",
			"dietaryFiber", "carbohydrates", "sugar", "fat", "BMI", "BMR", "weight", "waist", "stool",
			"stool_type", "sports", "mood", "notes" };

	/** The end of a period that goes on. */
	static final String OPEN = "0000-00-00";

	static void register(final StubServer server) {
		server.register("diet_diary.php", params -> {
			// "1": a new day stored, "2": a day stored before updated, "0": nothing to store
			String memberId = params.get("member_id"), date = params.get("current_date");
			Map<String, String> values = new LinkedHashMap<String, String>();
			for (String field : FIELDS) {
				if (params.containsKey(field)) {
					values.put(field, params.get(field));
				}
			}
			if (memberId == null || date == null || values.isEmpty()) {
				return "0";
			}
			synchronized (server.data) {
				for (Map<String, String> day : server.data.rows("diet_diary", "member_id", memberId)) {
					if (date.equals(day.get("current_date"))) {
						day.putAll(values);
						return "2";
					}
				}
				Map<String, String> day = new LinkedHashMap<String, String>();
				day.put("member_id", memberId);
				day.put("current_date", date);
				day.putAll(values);
				server.data.add("diet_diary", day);
				return "1";
			}
		});
		server.register("save_menses.php", params -> {
			// a start answers the new period's id, an end "1"; "-2" refuses: a start while the last
			// period goes on, an end of a period not the member's, already ended or before its start
			String memberId = params.get("member_id");
			synchronized (server.data) {
				List<Map<String, String>> periods = server.data.rows("menses", "member_id", memberId);
				if (!params.containsKey("id")) {
					String begin = params.get("menses_begin");
					if (memberId == null || begin == null
							|| !periods.isEmpty() && OPEN.equals(periods.get(periods.size() - 1).get("menses_end"))) {
						return "-2";
					}
					Map<String, String> period = new LinkedHashMap<String, String>();
					period.put("id", String.valueOf(server.data.nextId("menses")));
					period.put("member_id", memberId);
					period.put("menses_begin", begin);
					period.put("menses_end", OPEN);
					server.data.add("menses", period);
					return period.get("id");
				}
				String end = params.get("menses_end");
				for (Map<String, String> period : periods) {
					if (period.get("id").equals(params.get("id"))) {
						if (end == null || !OPEN.equals(period.get("menses_end"))
								|| end.compareTo(period.get("menses_begin")) < 0) {
							return "-2";
						}
						period.put("menses_end", end);
						return "1";
					}
				}
				return "-2";
			}
		});
		server.register("get_diet_month.php", params -> StubServer.Xml.list("getmm_all", "getmm",
				days(server, params.get("member_id"), params.get("date_month") + "-01", params.get("date_month") + "-31")));
		server.register("get_menses.php", params -> {
			// the latest period first: the app takes row 0 as the current one
			List<Map<String, String>> periods = server.data.rows("menses", "member_id", params.get("member_id"));
			Collections.reverse(periods);
			return StubServer.Xml.list("menses_all", "menses", periods);
		});
		server.register("xls_export.php", params -> {
			List<Map<String, String>> days = days(server, params.get("member_id"), params.get("begin_time"),
					params.get("end_time"));
			if (days.isEmpty()) {
				return "fail";
			}
			StringBuilder sheet = new StringBuilder("current_date");
			for (String field : FIELDS) {
				sheet.append('\t').append(field);
			}
			for (Map<String, String> day : days) {
				sheet.append('\n').append(day.get("current_date"));
				for (String field : FIELDS) {
					sheet.append('\t').append(day.containsKey(field) ? day.get(field) : "");
				}
			}
			File dir = new File(System.getProperty("stub.exports", "target/stub-exports"));
			dir.mkdirs();
			File file = new File(dir, "diary_" + params.get("member_id") + "_" + params.get("begin_time") + "_"
					+ params.get("end_time") + ".xls");
			Files.write(file.toPath(), sheet.append('\n').toString().getBytes(StandardCharsets.UTF_8));
			Map<String, String> export = new LinkedHashMap<String, String>();
			export.put("member_id", params.get("member_id"));
			export.put("file", file.getPath());
			server.data.add("xls_export", export);
			return "success";
		});
	}

	/** A member's days from first to last ("yyyy-MM-dd", both included), in date order. */
	private static List<Map<String, String>> days(StubServer server, String memberId, String first, String last) {
		List<Map<String, String>> days = new ArrayList<Map<String, String>>();
		for (Map<String, String> day : server.data.rows("diet_diary", "member_id", memberId)) {
			String date = day.get("current_date");
			if (date.compareTo(first) >= 0 && date.compareTo(last) <= 0) {
				days.add(day);
			}
		}
		days.sort((a, b) -> a.get("current_date").compareTo(b.get("current_date")));
		return days;
	}
}
