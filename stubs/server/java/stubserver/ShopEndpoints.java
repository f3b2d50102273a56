/*
 * Stub server endpoints of the shop: the catalogue, shopping_img.php (the covers of the two series),
 * individual_goods.php and mix_goods.php (the single goods and the combination series: the "goods"
 * rows of that belong_type, grouped by type as utils/XMLUtil.parseGoodsXML reads them); and the
 * checkout, from what the app posts: the member's receiver (get_receiver.php,
 * save_delivery_info.php), orders of the posted goods (generate_order.php, update_order_status.php,
 * get_shopping_records.php, get_shopping_record_detail.php) and the discount a paid order earns
 * (update_discount.php).
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Xml;

class ShopEndpoints {

	static void register(final StubServer server) {
		server.list("shopping_img.php", "shopping_img", "iphone4", "shopping_img");
		server.register("individual_goods.php", params -> series(server, "1"));
		server.register("mix_goods.php", params -> series(server, "2"));

		server.register("get_receiver.php", params -> {
			Map<String, String> receiver = server.data.find("receiver", "member_id", params.get("member_id"));
			Map<String, String> fields = new LinkedHashMap<String, String>();
			if (receiver != null) {
				fields.putAll(receiver);
				fields.remove("member_id");
			}
			return Xml.element("receiver_info", Xml.fields(fields));
		});
		// "1" a new receiver, "2" the member's receiver changed
		server.register("save_delivery_info.php", params -> {
			synchronized (server.data) {
				Map<String, String> receiver = server.data.find("receiver", "member_id", params.get("member_id"));
				if (receiver == null) {
					server.data.add("receiver", new LinkedHashMap<String, String>(params));
					return "1";
				}
				receiver.putAll(params);
				return "2";
			}
		});
		// "<order_sn>,<total_price>", or "-1," when the member has no receiver or a goods is unknown
		server.register("generate_order.php", params -> {
			synchronized (server.data) {
				Map<String, String> receiver = server.data.find("receiver", "member_id", params.get("member_id"));
				String[] ids = params.get("product_ids").split("@", -1);
				String[] discounts = params.get("product_discount").split("@", -1);
				String[] counts = params.get("product_counts").split("@", -1);
				String[] tastes = params.get("taste").split("@", -1);
				String[] prices = params.get("current_price").split("@", -1);
				if (receiver == null || discounts.length != ids.length || counts.length != ids.length
						|| tastes.length != ids.length || prices.length != ids.length) {
					return "-1,";
				}
				int id = server.data.nextId("orders");
				String sn = String.format("%08d", id);
				for (int i = 0; i < ids.length; i++) {
					Map<String, String> goods = server.data.find("goods", "id", ids[i]);
					if (goods == null) {
						return "-1,";
					}
					Map<String, String> line = new LinkedHashMap<String, String>();
					line.put("order_sn", sn);
					line.put("goods_name", goods.get("name"));
					line.put("goods_image", goods.get("image"));
					line.put("goods_number", counts[i]);
					line.put("goods_points", goods.get("points"));
					line.put("goods_weight", goods.get("weight"));
					line.put("goods_price", goods.get("price"));
					line.put("goods_discount", discounts[i]);
					line.put("product_base", goods.get("product_base"));
					line.put("product_id", ids[i]);
					line.put("taste", tastes[i]);
					line.put("current_price", prices[i]);
					server.data.add("order_goods", line);
				}
				Map<String, String> order = new LinkedHashMap<String, String>();
				order.put("id", String.valueOf(id));
				order.put("order_sn", sn);
				order.put("member_id", params.get("member_id"));
				order.put("status", "0");
				order.put("total_price", params.get("total_price"));
				order.put("create_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
				for (String field : new String[] { "consignee_name", "consignee_phone", "consignee_address", "receipt_way" }) {
					order.put(field, receiver.get(field));
				}
				server.data.add("orders", order);
				return sn + "," + params.get("total_price");
			}
		});
		// "1,<order_sn>" once the member's order is marked paid, "0," for an order not theirs
		server.register("update_order_status.php", params -> {
			Map<String, String> order = server.data.find("orders", "order_sn", params.get("order_sn"));
			if (order == null || !order.get("member_id").equals(params.get("member_id"))) {
				return "0,";
			}
			order.put("status", "1");
			return "1," + order.get("order_sn");
		});
		// the member keeps the lower of the stored factor and the one a paid order earned
		server.register("update_discount.php", params -> {
			Map<String, String> member = server.data.find("members", "id", params.get("id"));
			if (member == null) {
				return "-1";
			}
			if (Double.parseDouble(params.get("discount")) < Double.parseDouble(member.get("discount"))) {
				member.put("discount", params.get("discount"));
			}
			return "1";
		});
		server.register("get_shopping_records.php", params -> {
			List<Map<String, String>> records = new java.util.ArrayList<Map<String, String>>();
			for (Map<String, String> order : server.data.rows("orders", "member_id", params.get("member_id"))) {
				Map<String, String> record = new LinkedHashMap<String, String>();
				record.put("order_sn", order.get("order_sn"));
				record.put("create_time", order.get("create_time"));
				record.put("status", order.get("status"));
				records.add(record);
			}
			return Xml.list("shopping_records_all", "shopping_records", records);
		});
		server.register("get_shopping_record_detail.php", params -> {
			Map<String, String> order = server.data.find("orders", "order_sn", params.get("order_sn"));
			if (order == null) {
				return "<order_form></order_form>";
			}
			Map<String, String> head = new LinkedHashMap<String, String>();
			for (String field : new String[] { "consignee_name", "receipt_way", "consignee_phone", "consignee_address", "create_time" }) {
				head.put(field, order.get(field));
			}
			StringBuilder goods = new StringBuilder();
			for (Map<String, String> line : server.data.rows("order_goods", "order_sn", order.get("order_sn"))) {
				Map<String, String> fields = new LinkedHashMap<String, String>(line);
				for (String field : new String[] { "order_sn", "product_id", "taste", "current_price" }) {
					fields.remove(field);
				}
				goods.append(Xml.element("goods", Xml.fields(fields)));
			}
			return Xml.element("order_form", Xml.fields(head) + Xml.element("goods_all", goods.toString()));
		});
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
