/*
 * Backend stand-in: the /wcf/com/ area, complaints and the blacklists made of them. Table "com":
 * ObjID (order, goods or agent), UserID (who complains), ToUserID (about whom), Comment, Type
 * (1 = report on a transport agent), CommentTime.
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ComApi {
	private ComApi() {
	}

	static void register(Backend b) {
		// com/new {objid, userid, touserid, comment, [type]}: stores the complaint; result = its id
		b.route("/wcf/com/new", r -> {
			Map<String, Object> row = Rows.as(r, "Comment", "comment");
			row.put("ObjID", r.i("objid"));
			row.put("UserID", r.i("userid"));
			row.put("ToUserID", r.i("touserid"));
			row.put("Type", r.p("type").isEmpty() ? "0" : r.p("type"));
			row.put("CommentTime", Rows.now("yyyy-MM-dd HH:mm"));
			return Backend.result(b.db.insert("com", row));
		});
		// com/clist {username, page_index}: the complaints about drivers (UserType 0), com/hlist the same about cargo
		// owners (UserType 1), filtered by part of the phone; [{CarNo, TrueName, Address, UserName, CardNo, Comment,
		// CommentTimeStr}]
		b.route("/wcf/com/clist", r -> blacklist(b, r, 0));
		b.route("/wcf/com/hlist", r -> blacklist(b, r, 1));
	}

	private static String blacklist(Backend b, Backend.Req r, int userType) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> c : b.db.where("com", x -> true)) {
			Map<String, Object> u = UserApi.byId(b, c.get("ToUserID"));
			if (u != null && Rows.num(u.get("UserType")) == userType && Rows.has(u.get("UserName"), r.p("username"))) {
				Map<String, Object> car = b.db.first("car", "UserID", u.get("UserID"));
				Map<String, Object> m = Rows.pick(u, "TrueName", "UserName", "CardNo");
				m.put("CarNo", car == null ? null : CarApi.plate(car));
				m.put("Address", u.get("ComAddress"));
				m.put("Comment", c.get("Comment"));
				m.put("CommentTimeStr", c.get("CommentTime"));
				out.add(m);
			}
		}
		return Rows.json(Rows.page(out, r));
	}
}
