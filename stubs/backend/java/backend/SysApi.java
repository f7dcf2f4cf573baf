/*
 * Backend stand-in: the /wcf/sys/ area (uploads, reference lists from codes.json, version, call
 * log, feedback).
 */
package backend;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

final class SysApi {
	private static Map<String, List<Map<String, Object>>> codes;

	private SysApi() {
	}

	static void register(Backend b) {
		// sys/upfile: the picture comes Base64-encoded in byte_str; the answer is the path it is served under
		b.route("/wcf/sys/upfile", r -> {
			byte[] data;
			if (!r.files.isEmpty()) {
				data = r.files.values().iterator().next();
			} else {
				data = Base64.getMimeDecoder().decode(r.p("byte_str"));
			}
			return Backend.result(b.db.putFile(r.p("img_type") + ".jpg", data));
		});
		// sys/cartype?codetype=N: [{CodeID, Code, Text}] of that list; without codetype the car types (2)
		b.route("/wcf/sys/cartype", r -> {
			int type = r.p("codetype").isEmpty() ? 2 : r.i("codetype");
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> c : codes("cartype")) {
				if (Rows.num(c.get("CodeType")) == type) {
					out.add(Rows.pick(c, "CodeID", "Code", "Text"));
				}
			}
			return Rows.json(out);
		});
		// sys/version {num}: [{Version, VersionName}] of that app, the shipped list then rows stored in "version"
		b.route("/wcf/sys/version", r -> {
			List<Map<String, Object>> out = new ArrayList<>();
			List<Map<String, Object>> all = new ArrayList<>(codes("version"));
			all.addAll(b.db.table("version"));
			for (Map<String, Object> v : all) {
				if (Rows.num(v.get("Num")) == r.i("num")) {
					out.add(Rows.pick(v, "Version", "VersionName"));
				}
			}
			return Rows.json(out);
		});
		// sys/boda {tel, num}: logs a call placed to tel; result = log id
		b.route("/wcf/sys/boda", r -> Backend.result(b.db.insert("boda", Rows.from(r, "tel", "num"))));
		// sys/bug {userid, bug}: stores the feedback; result = its id
		b.route("/wcf/sys/bug", r -> {
			Map<String, Object> row = Rows.from(r, "bug");
			row.put("UserID", r.i("userid"));
			row.put("SysTime", Rows.now());
			return Backend.result(b.db.insert("bug", row));
		});
	}

	/** A list of codes.json (cartype, ins, version). */
	static synchronized List<Map<String, Object>> codes(String list) {
		if (codes == null) {
			try {
				codes = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
						.fromJson(Db.resource("codes.json"), new TypeToken<Map<String, Object>>() {
						}.getType());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return codes.get(list);
	}

	/** Text of a car code (CodeID) of sys/cartype, null for none. */
	static String codeText(Object codeId) {
		for (Map<String, Object> c : codes("cartype")) {
			if (Rows.num(codeId) != 0 && Rows.num(c.get("CodeID")) == Rows.num(codeId)) {
				return (String) c.get("Text");
			}
		}
		return null;
	}
}
