/*
 * Stub server endpoints of the member account: members.php (sign-up), members_login.php,
 * flag.php, forget_pwd.php (a new password, "mailed" into the mails table), members_details.php
 * and update_members.php. A "members" row holds id, fans_id, name, email, password (MD5 as the app
 * sends it), phone, address, sex, birthday ("M/D"), intro_email, user_sn and discount. A fan row
 * (id, fans_id, email, no password) becomes a full member when members.php gets its id.
 */
package stubserver;

import com.lanvizo.fastdevelop.utils.FDMD5Util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class AccountEndpoints {

	static final String[] PROFILE = { "name", "email", "password", "phone", "address", "sex", "birthday", "intro_email" };
	static final String[] DETAILS = { "name", "email", "password", "phone", "address", "sex", "birthday", "intro_email", "user_sn" };
	private static final Random RANDOM = new Random();

	static void register(final StubServer server) {
		server.register("members.php", params -> {
			// a fan's id links the fan row; a full member's id never takes a second sign-up
			Map<String, String> row = server.data.find("members", "id", params.get("id"));
			if (row != null && hasPassword(row)) {
				row = null;
			}
			Map<String, String> same = server.data.find("members", "email", params.get("email"));
			if (same != null && same != row) {
				return "-1";
			}
			if (!introducerIsMember(server, params)) {
				return "-2";
			}
			if (row == null) {
				row = new LinkedHashMap<String, String>();
				row.put("id", String.valueOf(server.data.nextId("members")));
				server.data.add("members", row);
			}
			// a fan row too: every member has a price factor, 1 until an order earns a lower one
			if (row.get("discount") == null) {
				row.put("discount", "1");
			}
			row.put("user_sn", String.format("%05d", Integer.parseInt(row.get("id"))));
			store(row, params);
			return row.get("id");
		});
		server.register("members_login.php", params -> {
			for (Map<String, String> row : server.data.rows("members", "email", params.get("email"))) {
				if (hasPassword(row) && row.get("password").equals(params.get("password"))) {
					return row.get("id") + "," + row.get("discount");
				}
			}
			return "-1";
		});
		server.register("flag.php", params -> server.data.find("members", "id", params.get("id")) == null ? "-1" : "1");
		server.register("forget_pwd.php", params -> {
			Map<String, String> row = server.data.find("members", "email", params.get("email"));
			if (row == null || !hasPassword(row)) {
				return "-1";
			}
			StringBuilder password = new StringBuilder();
			for (int i = 0; i < 8; i++) {
				password.append(Character.forDigit(RANDOM.nextInt(36), 36));
			}
			row.put("password", FDMD5Util.getMD5(password.toString()));
			Map<String, String> mail = new LinkedHashMap<String, String>();
			mail.put("to", row.get("email"));
			mail.put("password", password.toString());
			server.data.add("mails", mail);
			return "1";
		});
		server.register("members_details.php", params -> {
			Map<String, String> row = server.data.find("members", "id", params.get("id"));
			List<Map<String, String>> details = new ArrayList<Map<String, String>>();
			if (row != null) {
				Map<String, String> detail = new LinkedHashMap<String, String>();
				for (String field : DETAILS) {
					detail.put(field, row.containsKey(field) ? row.get(field) : "");
				}
				details.add(detail);
			}
			return StubServer.Xml.list("members_details", "members_detail", details);
		});
		server.register("update_members.php", params -> {
			Map<String, String> row = server.data.find("members", "id", params.get("id"));
			if (row == null || !hasPassword(row)) {
				return "-2";
			}
			if (!introducerIsMember(server, params)) {
				return "-1";
			}
			store(row, params);
			return "1";
		});
	}

	private static boolean hasPassword(Map<String, String> row) {
		return row.get("password") != null && !row.get("password").isEmpty();
	}

	/** An introducer e-mail, when given, must be a full member's. */
	private static boolean introducerIsMember(StubServer server, Map<String, String> params) {
		String intro = params.get("intro_email");
		if (intro == null || intro.isEmpty()) {
			return true;
		}
		Map<String, String> introducer = server.data.find("members", "email", intro);
		return introducer != null && hasPassword(introducer);
	}

	private static void store(Map<String, String> row, Map<String, String> params) {
		for (String field : PROFILE) {
			row.put(field, params.get(field) == null ? "" : params.get(field));
		}
	}
}
