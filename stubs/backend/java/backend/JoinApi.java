/* Backend stand-in: the /wcf/join/ area. Table "join": applications for agency (JoinType 0) or the card (1). */
package backend;

import java.util.Map;

final class JoinApi {
	private JoinApi() {
	}

	static void register(Backend b) {
		// join/new {userid, LinkName, LinkTel, LinkEmail, Address, JoinType}: stores the application; result = its id
		b.route("/wcf/join/new", r -> {
			Map<String, Object> row = Rows.from(r, "LinkName", "LinkTel", "LinkEmail", "Address", "JoinType");
			row.put("UserID", r.i("userid"));
			row.put("SysTime", Rows.now());
			return Backend.result(b.db.insert("join", row));
		});
	}
}
