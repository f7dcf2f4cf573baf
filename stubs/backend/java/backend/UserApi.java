/*
 * Backend stand-in: the /wcf/user/ area (SMS codes, register, login, password, profile, counts)
 * and User/chetj.
 * Table "user": one row per account, UserID = ID, UserName = Mobile = the phone number.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

final class UserApi {
	private UserApi() {
	}

	static void register(Backend b) {
		// user/sms {user_name}: a new 6-digit code, kept in "sms" (no SMS is sent); result = the code
		b.route("/wcf/user/sms", r -> {
			String code = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("Mobile", r.p("user_name"));
			row.put("Code", code);
			row.put("SysTime", Rows.now());
			b.db.insert("sms", row);
			return Backend.result(code);
		});
		// user/exsits {user_name}: result = UserID of that phone, 0 when none
		b.route("/wcf/user/exsits", r -> {
			Map<String, Object> u = byPhone(b, r.p("user_name"));
			return Backend.result(u == null ? 0 : u.get("UserID"));
		});
		// user/register {user_name, password, user_type, codetel}: {UserID} of the new account, 0 when the phone is taken
		b.route("/wcf/user/register", r -> {
			Map<String, Object> res = new LinkedHashMap<>();
			if (r.p("user_name").isEmpty() || byPhone(b, r.p("user_name")) != null) {
				res.put("UserID", 0);
				return res;
			}
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("UserName", r.p("user_name"));
			row.put("Mobile", r.p("user_name"));
			row.put("Password", r.p("password"));
			row.put("UserType", r.i("user_type"));
			row.put("State", 0);
			row.put("CodeTel", r.p("codetel"));
			row.put("SysTime", Rows.now());
			int id = b.db.insert("user", row);
			b.db.first("user", "ID", id).put("UserID", id);
			res.put("UserID", id);
			return res;
		});
		// user/login {user_name, password, JpuAlias}: the account, or UserID -1 (no such phone) / 0 (wrong password)
		b.route("/wcf/user/login", r -> login(b, r, true));
		// user/smslogin {user_name, JpuAlias}: the account by phone (the app checked the code)
		b.route("/wcf/user/smslogin", r -> login(b, r, false));
		// user/pwd {user_name, new_pwd}: sets the password; result = UserID, 0 when no such phone
		b.route("/wcf/user/pwd", r -> {
			Map<String, Object> u = byPhone(b, r.p("user_name"));
			if (u == null || r.p("new_pwd").isEmpty()) {
				return Backend.result(0);
			}
			u.put("Password", r.p("new_pwd"));
			return Backend.result(u.get("UserID"));
		});
		// user/get {Userid}: the profile, "null" for no such user
		b.route("/wcf/user/get", r -> {
			Map<String, Object> u = byId(b, r.p("Userid"));
			return u == null ? "null" : Rows.json(profile(u));
		});
		// user/up {Userid, TrueName, CardNo, ZCardPic, FCardPic, CardPic} (real-name data) or {Userid, CompanyName,
		// ComAddress, ZhiPic} (company data): stores the fields sent, back to State 0 (to be reviewed)
		b.route("/wcf/user/up", r -> {
			Map<String, Object> u = byId(b, r.p("Userid"));
			if (u == null) {
				return Backend.result(0);
			}
			for (String k : new String[] {"TrueName", "CardNo", "ZCardPic", "FCardPic", "CardPic", "CompanyName", "ComAddress",
					"ZhiPic"}) {
				if (r.params.containsKey(k)) {
					u.put(k, r.params.get(k));
				}
			}
			u.put("State", 0);
			return Backend.result(u.get("UserID"));
		});
		// user/jup {userid, tage}: the route-push switch (1 off, 0 on); result = UserID, 0 when no such user
		b.route("/wcf/user/jup", r -> {
			Map<String, Object> u = byId(b, r.p("userid"));
			if (u == null) {
				return Backend.result(0);
			}
			u.put("Tage", r.i("tage"));
			return Backend.result(u.get("UserID"));
		});
		// user/tj {Userid}: {huocount, ordercount, pingcount} = listings published (not withdrawn), orders the user is a
		// party to (as driver or owner), complaints received
		b.route("/wcf/user/tj", r -> {
			int id = Rows.num(r.p("Userid"));
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("huocount", String.valueOf(GoodsApi.listed(b, g -> Rows.num(g.get("UserID")) == id).size()));
			m.put("ordercount", String.valueOf(b.db.where("order", o -> Rows.num(o.get("UserID")) == id
					|| Rows.num(o.get("ToUserID")) == id).size()));
			m.put("pingcount", String.valueOf(b.db.where("com", "ToUserID", id).size()));
			return m;
		});
		// User/chetj {Userid}: {result: {chedbjz, chedxd, huodbjz, huodxd}}, the orders not yet seen in the driver's
		// quotes (order/read type 1) and orders to confirm (2), and in the owner's quoted listings (0) and orders
		// waiting for the driver (3)
		b.route("/wcf/User/chetj", r -> {
			int id = Rows.num(r.p("Userid"));
			Map<String, Object> m = new LinkedHashMap<>();
			String[] keys = {"huodbjz", "chedbjz", "chedxd", "huodxd"};
			for (int type = 0; type < keys.length; type++) {
				m.put(keys[type], String.valueOf(OrderApi.unread(b, id, type)));
			}
			return Backend.result(m);
		});
	}

	static Map<String, Object> byPhone(Backend b, String phone) {
		return phone.isEmpty() ? null : b.db.first("user", "Mobile", phone);
	}

	static Map<String, Object> byId(Backend b, Object userId) {
		return b.db.first("user", "UserID", Rows.num(userId));
	}

	/** Stores the row in the table as the request's user's (userid); result = its id, 0 for an unknown user. */
	static Map<String, Object> insertFor(Backend b, Backend.Req r, String table, Map<String, Object> row) {
		if (byId(b, r.p("userid")) == null) {
			return Backend.result(0);
		}
		row.put("UserID", r.i("userid"));
		return Backend.result(b.db.insert(table, row));
	}

	/** What user/get answers: the account less its passwords, with the full URL of each picture. */
	static Map<String, Object> profile(Map<String, Object> u) {
		Map<String, Object> m = Rows.pick(u, "UserID", "UserName", "Mobile", "UserType", "State", "TrueName",
				"CardNo", "CompanyName", "ComAddress", "HeadPic", "CardPic", "ZCardPic", "FCardPic", "ZhiPic");
		for (String pic : new String[] {"HeadPic", "CardPic", "ZCardPic", "FCardPic", "ZhiPic"}) {
			m.put(pic + "Url", Rows.url(u.get(pic)));
		}
		return m;
	}

	private static Object login(Backend b, Backend.Req r, boolean checkPassword) {
		Map<String, Object> u = byPhone(b, r.p("user_name"));
		Map<String, Object> res = new LinkedHashMap<>();
		if (u == null || checkPassword && !r.p("password").equals(u.get("Password"))) {
			res.put("UserID", u == null ? -1 : 0);
			res.put("UserType", 0);
			return res;
		}
		if (!r.p("JpuAlias").isEmpty()) {
			u.put("JpuAlias", r.p("JpuAlias"));
		}
		return Rows.json(Rows.pick(u, "UserID", "UserType", "UserName", "Password", "State", "TrueName"));
	}
}
