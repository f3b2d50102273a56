/*
 * Stub server endpoint of the fan registration: fans.php (fans_id, email), answered as
 * RegisterActivity reads it. A fan is a row of the "members" table without a password (the id is
 * the member id the whole app uses; members.php turns the row into a full member). A new e-mail
 * becomes a new fan: "<id>", or "<id>,fail" when its
 * welcome mail can't be sent (its domain has a "no_mail" row). The e-mail of a fan with the same
 * fan id again: "<id>,login". An e-mail registered under another fan id: "-2".
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

class FansEndpoints {

	static void register(final StubServer server) {
		server.register("fans.php", params -> {
			String fansId = params.get("fans_id");
			String email = params.get("email");
			synchronized (server.data) {
				Map<String, String> fan = server.data.find("members", "email", email);
				if (fan != null) {
					return fan.get("fans_id").equals(fansId) ? fan.get("id") + ",login" : "-2";
				}
				fan = new LinkedHashMap<String, String>();
				fan.put("id", String.valueOf(server.data.nextId("members")));
				fan.put("fans_id", fansId);
				fan.put("email", email);
				server.data.add("members", fan);
				String domain = email.substring(email.indexOf('@') + 1);
				return server.data.find("no_mail", "domain", domain) == null ? fan.get("id") : fan.get("id") + ",fail";
			}
		});
	}
}
