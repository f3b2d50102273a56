/*
 * The XML of one goods item as utils/XMLUtil parses it. A "goods" row of the data files holds the
 * plain fields, plus "discounts" (the member-tier factors, comma separated) and "combinations"
 * (mix_id|mix_name|taste,taste;... for the combination series).
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

class Goods {

	static String detail(String element, Map<String, String> goods) {
		Map<String, String> plain = new LinkedHashMap<String, String>(goods);
		String discounts = plain.remove("discounts");
		String combinations = plain.remove("combinations");
		StringBuilder xml = new StringBuilder(StubServer.Xml.fields(plain));
		if (discounts != null) {
			StringBuilder inner = new StringBuilder();
			String[] factors = discounts.split(",");
			for (int i = 0; i < factors.length; i++) {
				inner.append(StubServer.Xml.element("discount" + i, factors[i].trim()));
			}
			xml.append(StubServer.Xml.element("discounts", inner.toString()));
		}
		// an empty <combination_all> for goods without combinations: the app reads its size
		StringBuilder all = new StringBuilder();
		if (combinations != null && !combinations.isEmpty()) {
			for (String combination : combinations.split(";")) {
				String[] parts = combination.split("\\|");
				StringBuilder tastes = new StringBuilder();
				if (parts.length > 2) {
					String[] names = parts[2].split(",");
					for (int i = 0; i < names.length; i++) {
						tastes.append(StubServer.Xml.element("taste" + (i + 1), StubServer.Xml.escape(names[i].trim())));
					}
				}
				all.append(StubServer.Xml.element("combination",
						StubServer.Xml.element("mix_name", StubServer.Xml.escape(parts[1].trim()))
								+ StubServer.Xml.element("mix_id", parts[0].trim())
								+ StubServer.Xml.element("tastes", tastes.toString())));
			}
		}
		xml.append(StubServer.Xml.element("combination_all", all.toString()));
		return StubServer.Xml.element(element, xml.toString());
	}
}
