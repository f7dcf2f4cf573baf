/*
 * Backend stand-in: the /wcf/huang/ area, the list of transport agents. Table "huang": ID, Privice,
 * City, TrueName, Tel, Tel1, YouShi, Line, Price, DNum (calls made); the app adds no agents, so the
 * table holds what a run puts there. TNum counts the reports on the agent (com rows of Type 1).
 */
package backend;

import java.util.List;
import java.util.Map;

final class HuangApi {
	private HuangApi() {
	}

	static void register(Backend b) {
		// huang/list {key = province or city, "" for all; page_index}: [{ID, Privice, City, TrueName, Tel, Tel1,
		// YouShi, Line, Price, DNum, TNum}]
		b.route("/wcf/huang/list", r -> {
			List<Map<String, Object>> l = Rows.page(b.db.where("huang",
					h -> Rows.has(h.get("Privice"), r.p("key")) || Rows.has(h.get("City"), r.p("key"))), r);
			l.replaceAll(h -> {
				Map<String, Object> m = Rows.pick(h, "ID", "Privice", "City", "TrueName", "Tel", "Tel1", "YouShi", "Line",
						"Price");
				m.put("DNum", Rows.num(h.get("DNum")));
				m.put("TNum", b.db.where("com", c -> "1".equals(c.get("Type"))
						&& Rows.num(c.get("ObjID")) == Rows.num(h.get("ID"))).size());
				return m;
			});
			return Rows.json(l);
		});
		// huang/dnum {huangid}: counts a call to the agent; result = his new call count, 0 for no such agent
		b.route("/wcf/huang/dnum", r -> {
			Map<String, Object> h = b.db.first("huang", "ID", r.i("huangid"));
			if (h == null) {
				return Backend.result(0);
			}
			h.put("DNum", Rows.num(h.get("DNum")) + 1);
			return Backend.result(h.get("DNum"));
		});
	}
}
