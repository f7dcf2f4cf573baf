/*
 * Backend stand-in: the /wcf/card/ area, the wallet. Table "cardlog": the wallet's entries
 * (UserID, FinanceNum = signed amount, DongJie = change of the frozen guarantee money, FinaSortStr,
 * CardBank = remark or bank, SysTimeStr); the balance is the sum of FinanceNum, the frozen money the
 * sum of DongJie. Table "card": bank cards (CardID = ID). The pay password is the user row's PayPwd.
 * Money comes in only by entries another part stores (entry()): a top-up needs a paid payment.
 */
package backend;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CardApi {
	private CardApi() {
	}

	static void register(Backend b) {
		// card/moy {userid}: {result: balance, DongJie: frozen guarantee money}
		b.route("/wcf/card/moy", r -> {
			Map<String, Object> m = Backend.result(sum(b, r.i("userid"), "FinanceNum"));
			m.put("DongJie", sum(b, r.i("userid"), "DongJie"));
			return m;
		});
		// card/cppwd {userid, paypwd}: result = UserID when it is the pay password, -1 when none is set, else 0
		b.route("/wcf/card/cppwd", r -> {
			Map<String, Object> u = UserApi.byId(b, r.p("userid"));
			if (u == null || Rows.text(u.get("PayPwd")).isEmpty()) {
				return Backend.result(-1);
			}
			return Backend.result(r.p("paypwd").equals(u.get("PayPwd")) ? u.get("UserID") : 0);
		});
		// card/pwd {userid, paypwd}: sets the pay password; result = UserID, 0 when no such user
		b.route("/wcf/card/pwd", r -> {
			Map<String, Object> u = UserApi.byId(b, r.p("userid"));
			if (u == null || r.p("paypwd").isEmpty()) {
				return Backend.result(0);
			}
			u.put("PayPwd", r.p("paypwd"));
			return Backend.result(u.get("UserID"));
		});
		// card/pay {userid, num, touserid (0 = the platform), tonum, remak}: takes num from the payer's balance and gives
		// tonum (num when absent) to touserid; result = the payer's entry id, 0 when the balance is short
		b.route("/wcf/card/pay", r -> {
			BigDecimal num = Rows.money(r.p("num"));
			int user = r.i("userid");
			if (!covers(b, user, "FinanceNum", num)) {
				return Backend.result(0);
			}
			int id = entry(b.db, user, num.negate(), BigDecimal.ZERO, "支付", r.p("remak"));
			BigDecimal to = Rows.money(r.p("tonum"));
			if (r.i("touserid") > 0) {
				entry(b.db, r.i("touserid"), to == null ? num : to, BigDecimal.ZERO, "收入", r.p("remak"));
			}
			return Backend.result(id);
		});
		// card/dan {userid, num, typenum, remak}: typenum 0 freezes num of the balance as guarantee money, 1 gives
		// frozen money back; result = the entry id, 0 when the balance (or the frozen money) is short
		b.route("/wcf/card/dan", r -> {
			BigDecimal num = Rows.money(r.p("num"));
			int user = r.i("userid");
			boolean freeze = r.i("typenum") == 0;
			if (!covers(b, user, freeze ? "FinanceNum" : "DongJie", num)) {
				return Backend.result(0);
			}
			return Backend.result(freeze ? entry(b.db, user, num.negate(), num, "担保金冻结", r.p("remak"))
					: entry(b.db, user, num, num.negate(), "担保金退还", r.p("remak")));
		});
		// card/ti {userid, truename, num, cardnum, cardbank}: withdraws num to the bank card; result = the entry id,
		// 0 when the balance is short
		b.route("/wcf/card/ti", r -> {
			BigDecimal num = Rows.money(r.p("num"));
			int user = r.i("userid");
			if (!covers(b, user, "FinanceNum", num)) {
				return Backend.result(0);
			}
			int id = entry(b.db, user, num.negate(), BigDecimal.ZERO, "提现", r.p("cardbank"));
			b.db.first("cardlog", "ID", id).putAll(Rows.from(r, "truename", "cardnum"));
			return Backend.result(id);
		});
		// card/jilu {userid, fromtime, totime}: [{FinanceNum, FinaSortStr, SysTimeStr, CardBank}], the wallet's entries
		// from the day fromtime to the day totime ("yyyy-M-d"; an empty one sets no bound), newest first
		b.route("/wcf/card/jilu", r -> {
			LocalDate from = day(r.p("fromtime")), to = day(r.p("totime"));
			List<Map<String, Object>> l = Rows.newest(b.db.where("cardlog", "UserID", r.i("userid")));
			l.removeIf(e -> {
				LocalDate d = day(e.get("SysTimeStr"));
				return from != null && (d == null || d.isBefore(from)) || to != null && (d == null || d.isAfter(to));
			});
			l.replaceAll(e -> Rows.pick(e, "ID", "FinanceNum", "FinaSortStr", "SysTimeStr", "CardBank"));
			return Rows.json(l);
		});
		// card/list {userid}: [{CardID, CardCode, TrueName, CardBank}], the user's bank cards
		b.route("/wcf/card/list", r -> {
			List<Map<String, Object>> l = b.db.where("card", "UserID", r.i("userid"));
			l.replaceAll(c -> {
				Map<String, Object> m = Rows.pick(c, "CardCode", "TrueName", "CardBank");
				m.put("CardID", c.get("ID"));
				return m;
			});
			return Rows.json(l);
		});
		// card/new {userid, truename, cardnum, cardbank}: adds a bank card; result = CardID
		b.route("/wcf/card/new", r -> {
			Map<String, Object> row = Rows.as(r, "TrueName", "truename", "CardCode", "cardnum", "CardBank", "cardbank");
			return UserApi.insertFor(b, r, "card", row);
		});
		// card/del {cardid}: removes the bank card; result = its id, 0 when there is none
		b.route("/wcf/card/del", r -> Backend.result(b.db.delete("card", "ID", r.i("cardid")) ? r.i("cardid") : 0));
		// card/num {userid}: result = number of the user's bank cards
		b.route("/wcf/card/num", r -> Backend.result(b.db.where("card", "UserID", r.i("userid")).size()));
	}

	/** Adds a wallet entry for the user (amount signed; frozen = change of his guarantee money); returns its id. */
	static int entry(Db db, int user, BigDecimal amount, BigDecimal frozen, String sort, String remark) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("UserID", user);
		row.put("FinanceNum", amount);
		row.put("DongJie", frozen);
		row.put("FinaSortStr", sort);
		row.put("CardBank", remark);
		row.put("SysTimeStr", Rows.now("yyyy-MM-dd HH:mm"));
		return db.insert("cardlog", row);
	}

	/** The day of a date "yyyy-M-d" or a time "yyyy-MM-dd HH:mm", null for none. */
	private static LocalDate day(Object v) {
		try {
			return LocalDate.parse(Rows.text(v).split(" ")[0], DateTimeFormatter.ofPattern("yyyy-M-d"));
		} catch (DateTimeParseException e) {
			return null;
		}
	}

	/** The amount is positive and the sum of the user's money column holds it. */
	private static boolean covers(Backend b, int user, String column, BigDecimal num) {
		return num != null && num.signum() > 0 && sum(b, user, column).compareTo(num) >= 0;
	}

	/** Sum of a money column over the user's entries. */
	static BigDecimal sum(Backend b, int user, String column) {
		BigDecimal s = BigDecimal.ZERO;
		for (Map<String, Object> e : b.db.where("cardlog", "UserID", user)) {
			BigDecimal v = Rows.money(e.get(column));
			s = v == null ? s : s.add(v);
		}
		return s;
	}
}
