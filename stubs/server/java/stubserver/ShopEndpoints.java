/*
 * Stub server endpoints of the shop's catalogue: shopping_img.php (the covers of the two series),
 * individual_goods.php and mix_goods.php (the single goods and the combination series: the "goods"
 * rows of that belong_type, grouped by type as utils/XMLUtil.parseGoodsXML reads them).
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer.Xml;

class ShopEndpoints {

	static void register(final StubServer server) {
		server.list("shopping_img.php", "shopping_img", "iphone4", "shopping_img");
		server.register("individual_goods.php", params -> series(server, "1"));
		server.register("mix_goods.php", params -> series(server, "2"));
	}

	/** {@code <goods_all><individual_type><type_id/><type_name/><individual_goods><goods/>...} */
	private static String series(StubServer server, String belongType) {
		Map<String, String> names = new LinkedHashMap<String, String>();
		Map<String, StringBuilder> goods = new LinkedHashMap<String, StringBuilder>();
		for (Map<String, String> row : server.data.rows("goods", "belong_type", belongType)) {
			Map<String, String> fields = new LinkedHashMap<String, String>(row);
			// the type's fields go to <individual_type>: inside <goods> they would rename the type
			String typeId = fields.remove("type_id");
			names.put(typeId, fields.remove("type_name"));
			fields.remove("belong_type");
			goods.computeIfAbsent(typeId, id -> new StringBuilder()).append(Goods.detail("goods", fields));
		}
		StringBuilder types = new StringBuilder();
		for (Map.Entry<String, String> type : names.entrySet()) {
			types.append(Xml.element("individual_type", Xml.element("type_id", Xml.escape(type.getKey()))
					+ Xml.element("type_name", Xml.escape(type.getValue()))
					+ Xml.element("individual_goods", goods.get(type.getKey()).toString())));
		}
		return Xml.element("goods_all", types.toString());
	}
}
