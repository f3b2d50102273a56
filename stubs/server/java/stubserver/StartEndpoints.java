/*
 * Stub server endpoints of the start pages and the ad banner: main_img.php, visitor_img.php,
 * ads.php and get_product_detail_byID.php (the goods an ad points at); and the push server's
 * ReturnHostIP, the XMPP host's address: this machine's loopback address.
 */
package stubserver;

import java.net.InetAddress;
import java.util.Map;

class StartEndpoints {

	static void register(final StubServer server) {
		server.list("main_img.php", "main_img", "iphone4", "main_img");
		server.list("visitor_img.php", "visitor_img", "iphone4", "visitor_img");
		server.list("ads.php", "ads_all", "ads", "ads");
		server.register("ReturnHostIP", params -> InetAddress.getLoopbackAddress().getHostAddress());
		server.register("get_product_detail_byID.php", params -> {
			Map<String, String> goods = server.data.find("goods", "id", params.get("id"));
			return goods == null ? "" : Goods.detail("product_detail", goods);
		});
	}
}
