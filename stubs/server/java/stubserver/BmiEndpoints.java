/*
 * Stub server endpoint of the BMI/BMR calculator: bmi_img.php, the covers of its two tiles.
 */
package stubserver;

class BmiEndpoints {

	static void register(StubServer server) {
		server.list("bmi_img.php", "bmi_img", "iphone4", "bmi_img");
	}
}
