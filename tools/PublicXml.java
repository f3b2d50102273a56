/*
 * Reads the committed R.java into a map from "type/name" to its hex id, then walks every file
 * under the res folder. Files in values folders add each named value they declare, files in other
 * folders add "folder/file name", and every @+id name found in those files is collected. The
 * output first declares, as id items, the @+id names that no values file defines. It then writes a
 * public entry for every collected resource that R.java has an id for, and rewrites public.xml
 * only when its bytes would change.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step: writes res/values/public.xml, which pins every resource defined under res/ to the id
 * that the committed R.java gives it, and declares the ids that layouts make with @+id.
 * Usage: java tools/PublicXml.java <R.java> <res dir>
 */
public class PublicXml {

	/**
	 * Finds the nested class lines of R.java, e.g. "class string", which name the resource type
	 * for the fields that follow.
	 */
	private static final Pattern R_CLASS = Pattern.compile("class (\\w+)");
	private static final Pattern R_FIELD = Pattern.compile("int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+);");
	private static final Pattern NEW_ID = Pattern.compile("@\\+id/(\\w+)");
	private static final Pattern VALUE = Pattern.compile(
			"<(string-array|integer-array|string|color|dimen|style|array|attr|item|declare-styleable|bool|integer)\\b([^>]*)>");
	private static final Pattern NAME = Pattern.compile("name=\"([^\"]+)\"");
	private static final Pattern TYPE = Pattern.compile("type=\"(\\w+)\"");

	public static void main(String[] args) throws IOException {
		Map<String, String> ids = readR(Paths.get(args[0]));
		Path res = Paths.get(args[1]);
		Path out = res.resolve("values/public.xml");
		TreeSet<String> defined = new TreeSet<String>();
		TreeSet<String> newIds = new TreeSet<String>();
		try (Stream<Path> files = Files.walk(res)) {
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
				// Reading public.xml itself would count its own id items as defined ids, so the
				// next run would leave those item declarations out.
				if (file.equals(out)) {
					continue;
				}
				// The folder qualifier is dropped, so "drawable-hdpi" and "drawable" give the same
				// key, and "values-zh" is read as a values folder.
				String dir = file.getParent().getFileName().toString().split("-")[0];
				String name = file.getFileName().toString();
				// Non-XML files such as images still define a resource by their name, but their
				// empty text gives no @+id.
				String text = name.endsWith(".xml") ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8) : "";
				if (dir.equals("values")) {
					readValues(text, defined);
				} else {
					defined.add(dir + "/" + name.substring(0, name.indexOf('.')));
					Matcher m = NEW_ID.matcher(text);
					while (m.find()) {
						newIds.add(m.group(1));
					}
				}
			}
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
				+ "<!-- Written by tools/PublicXml.java at each build: the ids of R.java for every resource in res/. -->\n"
				+ "<resources>\n");
		// These ids are also added to defined so that the loop below gives them a public entry as
		// well.
		for (String id : newIds) {
			if (!defined.contains("id/" + id)) {
				xml.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
				defined.add("id/" + id);
			}
		}
		for (String key : defined) {
			// R.java fields use underscores where resource names have dots, so "style/Theme.Light"
			// is looked up as "style/Theme_Light".
			String value = ids.get(key.replace('.', '_'));
			if (value != null) {
				String[] parts = key.split("/", 2);
				xml.append("    <public type=\"").append(parts[0]).append("\" name=\"").append(parts[1])
						.append("\" id=\"").append(value).append("\"/>\n");
			}
		}
		xml.append("</resources>\n");
		byte[] bytes = xml.toString().getBytes(StandardCharsets.UTF_8);
		// When nothing differs the file is left untouched.
		if (!Files.exists(out) || !java.util.Arrays.equals(Files.readAllBytes(out), bytes)) {
			Files.write(out, bytes);
		}
	}

	/** type/name -> 0x id, from the committed R.java */
	private static Map<String, String> readR(Path rJava) throws IOException {
		Map<String, String> ids = new TreeMap<String, String>();
		// The type stays null until the first class line, so a field found before one would be
		// keyed "null/name".
		String type = null;
		for (String line : Files.readAllLines(rJava, StandardCharsets.UTF_8)) {
			Matcher c = R_CLASS.matcher(line);
			if (c.find()) {
				type = c.group(1);
			}
			Matcher f = R_FIELD.matcher(line);
			if (f.find() && !line.contains("[]")) {
				ids.put(type + "/" + f.group(1), f.group(2));
			}
		}
		return ids;
	}

	/**
	 * Only opening tags with a name attribute count. An item takes its type attribute, the three
	 * array tags all become "array", declare-styleable adds nothing, and any other tag is its own
	 * type; for example, string-array name="x" becomes "array/x".
	 */
	private static void readValues(String text, TreeSet<String> defined) {
		Matcher m = VALUE.matcher(text);
		while (m.find()) {
			Matcher n = NAME.matcher(m.group(2));
			if (!n.find()) {
				continue;
			}
			String tag = m.group(1);
			String type;
			if (tag.equals("item")) {
				Matcher t = TYPE.matcher(m.group(2));
				if (!t.find()) {
					continue; // an item of a style or an array
				}
				type = t.group(1);
			} else if (tag.endsWith("array")) {
				type = "array";
			} else if (tag.equals("declare-styleable")) {
				continue;
			} else {
				type = tag;
			}
			defined.add(type + "/" + n.group(1));
		}
	}
}
