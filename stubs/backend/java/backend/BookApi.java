/*
 * Backend stand-in: the /wcf/book/ area. Table "book": the friends a user invited (ContactName,
 * ContactTel), his address book on the server.
 */
package backend;

import java.util.List;
import java.util.Map;

final class BookApi {
	private BookApi() {
	}

	static void register(Backend b) {
		// book/list {userid, page_index}: [{ContactName, ContactTel}] of the user's book
		b.route("/wcf/book/list", r -> {
			List<Map<String, Object>> l = Rows.page(b.db.where("book", "UserID", r.i("userid")), r);
			l.replaceAll(c -> Rows.pick(c, "ContactName", "ContactTel"));
			return Rows.json(l);
		});
		// book/sms {userid, username, bookjson = the friend's phone}: invites the friend into the user's book;
		// result = the book entry's id, 0 when the friend is registered already
		b.route("/wcf/book/sms", r -> {
			String tel = r.p("bookjson").trim();
			if (tel.isEmpty() || UserApi.byPhone(b, tel) != null) {
				return Backend.result(0);
			}
			for (Map<String, Object> c : b.db.where("book", "UserID", r.i("userid"))) {
				if (tel.equals(c.get("ContactTel"))) {
					return Backend.result(c.get("ID"));
				}
			}
			Map<String, Object> row = Rows.from(r, "username");
			row.put("UserID", r.i("userid"));
			row.put("ContactName", tel);
			row.put("ContactTel", tel);
			row.put("SysTime", Rows.now());
			return Backend.result(b.db.insert("book", row));
		});
	}
}
