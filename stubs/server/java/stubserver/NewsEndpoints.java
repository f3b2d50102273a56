/*
 * Stub server endpoints of the news: the category lists (latest_news.php, health.php, share.php,
 * truestory.php, activity.php, others.php) and addgoods.php, the like button.
 */
package stubserver;

import java.util.Map;

class NewsEndpoints {

	/** Each category is a table of data/news.txt, listed as <{cat}_all><{cat}>...</{cat}></{cat}_all>. */
	static final String[] CATEGORIES = { "latest_news", "health", "share", "truestory", "activity", "others" };

	static void register(final StubServer server) {
		for (String category : CATEGORIES) {
			server.list(category + ".php", category + "_all", category, category);
		}
		// news_id: one more like for that news item; answers 1 when counted, 0 for an unknown id.
		server.register("addgoods.php", params -> {
			synchronized (server.data) {
				for (String category : CATEGORIES) {
					Map<String, String> news = server.data.find(category, "id", params.get("news_id"));
					if (news != null) {
						String number = news.get("number");
						news.put("number", String.valueOf(number == null || number.isEmpty() ? 1 : Integer.parseInt(number) + 1));
						return "1";
					}
				}
			}
			return "0";
		});
	}
}
