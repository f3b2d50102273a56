/*
 * Stub server endpoints of today's recipes: cook_cover.php (the four meal covers) and
 * breakfast.php, lunch.php, dinner.php, small_dots.php (each meal's recipes, first one shown).
 */
package stubserver;

class CookbookEndpoints {

	static void register(StubServer server) {
		server.list("cook_cover.php", "cook_cover", "iphone4", "cook_cover");
		for (String meal : new String[] { "breakfast", "lunch", "dinner", "small_dots" }) {
			server.list(meal + ".php", meal + "_all", meal, meal);
		}
	}
}
