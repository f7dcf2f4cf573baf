/*
 * Backend stand-in: the /wcf/order/ area (and orders/sms), the quotes drivers make on listings and
 * the orders they become. Table "order": GoodsID, UserID (the driver who quoted), ToUserID (the
 * listing's owner), Price / FaPrice (the quote), IsDanBao / DanBao (guarantee), Remark, OrdersNum,
 * State (0 quoted, 1 ordered by the owner and waiting for the driver, 2 under way, 3 done), the
 * owner's contacts of order/ord, UpdateTime, and Read0..Read3: 1 once the user opened the list of
 * order/read's type that shows it (0 the owner's quoted listings, 1 the driver's quotes, 2 the
 * driver's orders to confirm, 3 the owner's orders waiting for the driver); an order entering a list,
 * or a lowered quote, is unseen there. Table "ordersms": the reminders order/sms sends.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class OrderApi {
	private static final String[] STATES = {"报价中", "待确认", "进行中", "已完成"};
	/** order/read's types: the State of the orders in that list, and whether the user is the owner (else the driver). */
	private static final int[] READ_STATE = {0, 0, 1, 1};
	private static final boolean[] READ_OWNER = {true, false, false, true};

	private OrderApi() {
	}

	static void register(Backend b) {
		// order/new {goodsid, userid, price, isdanbao, danbao, remark}: the driver's quote on an open listing;
		// result = OrdersID, 0 for no such listing or user or no price
		b.route("/wcf/order/new", r -> {
			Map<String, Object> g = GoodsApi.get(b, r.p("goodsid"));
			if (g == null || Rows.num(g.get("IsOrder")) != 0 || UserApi.byId(b, r.p("userid")) == null
					|| Rows.money(r.p("price")) == null) {
				return Backend.result(0);
			}
			Map<String, Object> o = Rows.as(r, "Price", "price", "FaPrice", "price", "Remark", "remark");
			o.put("GoodsID", g.get("ID"));
			o.put("UserID", r.i("userid"));
			o.put("ToUserID", g.get("UserID"));
			o.put("IsDanBao", r.i("isdanbao"));
			o.put("DanBao", r.i("isdanbao") == 0 ? "" : r.p("danbao"));
			o.put("State", 0);
			o.put("UpdateTime", Rows.now("yyyy-MM-dd HH:mm"));
			int id = b.db.insert("order", o);
			b.db.first("order", "ID", id).put("OrdersNum", Rows.now("yyyyMMdd") + String.format("%05d", id));
			return Backend.result(id);
		});
		// order/info {orderid}: the order with its listing (see json), "null" for none
		b.route("/wcf/order/info", r -> {
			Map<String, Object> o = b.db.first("order", "ID", r.i("orderid"));
			return o == null ? "null" : Rows.json(json(b, o, 0));
		});
		// order/up {orderid, price}: the driver lowers his quote; result = OrdersID, 0 unless it is still a quote
		b.route("/wcf/order/up", r -> Backend.result(move(b, r.i("orderid"), 0, 0, o -> {
			if (Rows.money(r.p("price")) == null) {
				return false;
			}
			o.put("Price", r.p("price"));
			o.put("FaPrice", r.p("price"));
			o.put("Read0", 0);
			return true;
		})));
		// order/ord {Orderid, FaHuoName, FaHuoTel, FaBeiTel, JieHuoName, JieHuoTel, JieBeiTel, IsBaoXian}: the owner takes
		// the quote (State 0 -> 1, the listing is closed); result = OrdersID, 0 unless it is a quote
		b.route("/wcf/order/ord", r -> Backend.result(move(b, r.i("Orderid"), 0, 1, o -> {
			o.putAll(Rows.from(r, "FaHuoName", "FaHuoTel", "FaBeiTel", "JieHuoName", "JieHuoTel", "JieBeiTel"));
			o.put("IsBaoXian", r.i("IsBaoXian"));
			b.db.first("goods", "ID", o.get("GoodsID")).put("IsOrder", 1);
			return true;
		})));
		// order/que {orderid}: the driver confirms (1 -> 2), result = OrdersID; order/end {orderid}: the owner closes
		// it (2 -> 3), result = the new state (its caller reads success as above 1); 0 when not in that state
		b.route("/wcf/order/que", r -> Backend.result(move(b, r.i("orderid"), 1, 2, o -> true)));
		b.route("/wcf/order/end", r -> Backend.result(move(b, r.i("orderid"), 2, 3, o -> true) > 0 ? 3 : 0));
		// order/list {userid}: the owner's open listings [{GoodsID, GoodsName, Starting, Destination, Weight, Length,
		// UpdateTimeStr, OrdersNum, OrderSum = quotes, StateStr, Price / FaPrice / OrdersID of the lowest quote}]
		b.route("/wcf/order/list", r -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> g : Rows.newest(GoodsApi.listed(b, g -> Rows.num(g.get("UserID")) == r.i("userid")
					&& Rows.num(g.get("IsOrder")) == 0))) {
				List<Map<String, Object>> quotes = quotes(b, g.get("ID"));
				Map<String, Object> low = quotes.stream()
						.min(Comparator.comparing(o -> Rows.money(o.get("FaPrice")))).orElse(new LinkedHashMap<>());
				Map<String, Object> m = Rows.pick(g, "GoodsName", "Starting", "Destination", "Weight", "Length");
				m.put("GoodsID", g.get("ID"));
				m.put("UpdateTimeStr", g.get("UpdateTime"));
				m.put("OrdersNum", String.format("%05d", Rows.num(g.get("ID"))));
				m.put("OrderSum", quotes.size());
				m.put("StateStr", quotes.isEmpty() ? "待报价" : STATES[0]);
				m.put("Price", low.get("Price"));
				m.put("FaPrice", low.get("FaPrice"));
				m.put("OrdersID", Rows.num(low.get("ID")));
				out.add(m);
			}
			return Rows.json(out);
		});
		// the order lists, [json of each order], newest first: the owner's (ToUserID) dlist = waiting for the driver,
		// jlist = under way (also the driver's), wlist = done; the driver's (UserID) blist = quotes, bdlist = to
		// confirm, bjlist = under way, bwlist = done
		orders(b, "dlist", 1, true, false);
		orders(b, "jlist", 2, true, true);
		orders(b, "wlist", 3, true, false);
		orders(b, "blist", 0, false, false);
		orders(b, "bdlist", 1, false, false);
		orders(b, "bjlist", 2, false, false);
		orders(b, "bwlist", 3, false, false);
		// order/ordlist {goodsid}: the quotes on the listing [{OrdersID, Price, FaPrice, DanBao, GoodsType, and the
		// driver's TrueName, HeadPicUrl, UserName (phone), MonthSum / TotalSum (orders taken this month / ever),
		// ComlSum (complaints about him)}]
		b.route("/wcf/order/ordlist", r -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> o : Rows.newest(quotes(b, r.i("goodsid")))) {
				Map<String, Object> m = json(b, o, 0);
				Map<String, Object> u = UserApi.byId(b, o.get("UserID"));
				m.put("TrueName", u == null ? null : u.get("TrueName"));
				m.put("HeadPicUrl", u == null ? "" : Rows.text(Rows.url(u.get("HeadPic"))));
				m.put("UserName", u == null ? null : u.get("UserName"));
				List<Map<String, Object>> taken = b.db.where("order", x -> Rows.num(x.get("UserID")) == Rows.num(o.get("UserID"))
						&& Rows.num(x.get("State")) >= 2);
				m.put("TotalSum", taken.size());
				m.put("MonthSum", (int) taken.stream().filter(x -> Rows.text(x.get("UpdateTime")).startsWith(Rows.now("yyyy-MM")))
						.count());
				m.put("ComlSum", b.db.where("com", "ToUserID", o.get("UserID")).size());
				out.add(m);
			}
			return Rows.json(out);
		});
		// order/read {userid, type}: marks the user's orders in that list (see Read0..Read3) as seen; result = how many
		b.route("/wcf/order/read", r -> {
			int t = r.i("type");
			if (t < 0 || t > 3) {
				return Backend.result(0);
			}
			List<Map<String, Object>> l = unseen(b, r.i("userid"), t);
			l.forEach(o -> o.put("Read" + t, 1));
			return Backend.result(l.size());
		});
		// order/sms, orders/sms {orderid}: reminds the party the order waits for (the owner of a quote, the driver of
		// an ordered one; orders/sms, the driver's 我的报价, always the owner) by a text to his phone; result = the
		// reminder's id (orders/sms: 2, its caller reads success as above 1), 0 when the order waits for nobody
		for (String path : new String[] {"/wcf/order/sms", "/wcf/orders/sms"}) {
			boolean driver = path.contains("orders");
			b.route(path, r -> {
				Map<String, Object> o = b.db.first("order", "ID", r.i("orderid"));
				int state = o == null ? -1 : Rows.num(o.get("State"));
				if (state != 0 && state != 1) {
					return Backend.result(0);
				}
				Map<String, Object> to = UserApi.byId(b, o.get(state == 0 || driver ? "ToUserID" : "UserID"));
				Map<String, Object> sms = new LinkedHashMap<>();
				sms.put("OrdersID", o.get("ID"));
				sms.put("UserID", to == null ? null : to.get("UserID"));
				sms.put("Mobile", to == null ? null : to.get("Mobile"));
				sms.put("Content", "订单" + o.get("OrdersNum") + (state == 0 ? "有新的报价，请尽快处理"
						: driver ? "的承运司机提醒您尽快处理" : "已下单，请尽快确认"));
				sms.put("SysTime", Rows.now());
				int id = to == null ? 0 : b.db.insert("ordersms", sms);
				return Backend.result(driver && id > 0 ? 2 : id);
			});
		}
		// order/het {orderid, num}: result = URL of the order's transport contract (num 0) or of the insurance policy
		// with that id (num 1, table "ins"), an HTML page; "null" for none
		b.route("/wcf/order/het", r -> {
			String page = r.i("num") == 1 ? policy(b.db.first("ins", "ID", r.i("orderid")))
					: contract(b, b.db.first("order", "ID", r.i("orderid")));
			return page == null ? "null"
					: Backend.result(Rows.url(b.db.putFile("hetong.html", page.getBytes(StandardCharsets.UTF_8))));
		});
	}

	/** How many orders the user has not yet seen in order/read's list of that type (for User/chetj's counts). */
	static int unread(Backend b, int userId, int type) {
		return unseen(b, userId, type).size();
	}

	private static List<Map<String, Object>> unseen(Backend b, int userId, int t) {
		return b.db.where("order", o -> Rows.num(o.get("State")) == READ_STATE[t] && Rows.num(o.get("Read" + t)) != 1
				&& Rows.num(o.get(READ_OWNER[t] ? "ToUserID" : "UserID")) == userId
				&& (t != 0 || Rows.num(b.db.first("goods", "ID", o.get("GoodsID")).get("IsOrder")) == 0));
	}

	private static List<Map<String, Object>> quotes(Backend b, Object goodsId) {
		return b.db.where("order", o -> Rows.num(o.get("GoodsID")) == Rows.num(goodsId) && Rows.num(o.get("State")) == 0);
	}

	private static void orders(Backend b, String verb, int state, boolean owner, boolean alsoDriver) {
		b.route("/wcf/order/" + verb, r -> {
			int user = r.i("userid");
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> o : Rows.newest(b.db.where("order", o -> Rows.num(o.get("State")) == state
					&& (Rows.num(o.get(owner ? "ToUserID" : "UserID")) == user
							|| alsoDriver && Rows.num(o.get("UserID")) == user)))) {
				out.add(json(b, o, user));
			}
			return Rows.json(out);
		});
	}

	/** Moves the order from one state to the next when change accepts it; the OrdersID, or 0. */
	private static int move(Backend b, int orderId, int from, int to, Predicate<Map<String, Object>> change) {
		synchronized (b.db) {
			Map<String, Object> o = b.db.first("order", "ID", orderId);
			if (o == null || Rows.num(o.get("State")) != from || !change.test(o)) {
				return 0;
			}
			o.put("State", to);
			o.put("UpdateTime", Rows.now("yyyy-MM-dd HH:mm"));
			return orderId;
		}
	}

	/**
	 * The order as its callers read it: the listing's GoodsID, GoodsName, GoodsType, Starting, Destination, Weight,
	 * Length, UseLength, CarTypeName, Remark, ZhuangTimeStr, PriceTypeStr; the order's OrdersID, OrdersNum (also as
	 * OrderNum), OrderSum (quotes on the listing), State, StateStr, Price, FaPrice, IsDanBao, DanBao, UpdateTime(Str),
	 * FaTel (the sender's phone), YunTel (the driver's), FromUserID (the driver), ToUserID (the other party to the
	 * viewer; the owner when there is no viewer), Tel (phone of the truck assigned by car/ancar, null when none).
	 */
	static Map<String, Object> json(Backend b, Map<String, Object> o, int viewer) {
		Map<String, Object> g = b.db.first("goods", "ID", o.get("GoodsID"));
		Map<String, Object> m = Rows.pick(g, "GoodsName", "Starting", "Destination", "Weight", "Length", "UseLength",
				"Remark");
		m.put("GoodsID", g.get("ID"));
		m.put("GoodsType", Rows.num(g.get("GoodsType")));
		m.put("CarTypeName", SysApi.codeText(g.get("CarType")));
		m.put("ZhuangTimeStr", Rows.text(g.get("ZhuangTimeStr")));
		String pay = Rows.text(g.get("PriceType"));
		m.put("PriceTypeStr", pay.equals("0") ? "现付" : pay.equals("1") ? "到付" : pay.equals("2") ? "在线支付" : pay);
		m.putAll(Rows.pick(o, "OrdersNum", "Price", "FaPrice", "DanBao", "UpdateTime"));
		int state = Rows.num(o.get("State"));
		m.put("OrdersID", o.get("ID"));
		m.put("OrderNum", o.get("OrdersNum"));
		m.put("OrderSum", b.db.where("order", "GoodsID", g.get("ID")).size());
		m.put("State", state);
		m.put("StateStr", STATES[state]);
		m.put("IsDanBao", Rows.num(o.get("IsDanBao")));
		m.put("UpdateTimeStr", o.get("UpdateTime"));
		Map<String, Object> owner = UserApi.byId(b, o.get("ToUserID")), driver = UserApi.byId(b, o.get("UserID"));
		m.put("FaTel", !Rows.text(o.get("FaHuoTel")).isEmpty() ? o.get("FaHuoTel") : owner == null ? null : owner.get("Mobile"));
		m.put("YunTel", driver == null ? null : driver.get("Mobile"));
		m.put("FromUserID", Rows.num(o.get("UserID")));
		m.put("ToUserID", Rows.num(o.get(viewer == Rows.num(o.get("ToUserID")) ? "UserID" : "ToUserID")));
		Map<String, Object> car = Rows.newest(b.db.where("carorder", "OrdersID", o.get("ID"))).stream().findFirst().orElse(null);
		m.put("Tel", car == null || Rows.text(car.get("Tel")).isEmpty() ? null : car.get("Tel"));
		return m;
	}

	/** The transport contract of an order as an HTML page, null for none. */
	private static String contract(Backend b, Map<String, Object> o) {
		if (o == null) {
			return null;
		}
		Map<String, Object> m = json(b, o, 0);
		Map<String, Object> owner = UserApi.byId(b, o.get("ToUserID")), driver = UserApi.byId(b, o.get("UserID"));
		return page("货物运输合同", "合同编号", m.get("OrdersNum"), "托运方", name(owner), "发货人", o.get("FaHuoName"),
				"发货人电话", m.get("FaTel"), "承运方", name(driver), "承运方电话", m.get("YunTel"), "收货人", o.get("JieHuoName"),
				"收货人电话", o.get("JieHuoTel"), "货物名称", m.get("GoodsName"), "重量", m.get("Weight"), "起运地", m.get("Starting"),
				"目的地", m.get("Destination"), "装货时间", m.get("ZhuangTimeStr"), "运费", m.get("FaPrice"), "付款方式",
				m.get("PriceTypeStr"), "担保金", m.get("DanBao"), "货物保险", Rows.num(o.get("IsBaoXian")) == 1 ? "是" : "否",
				"订单状态", m.get("StateStr"), "日期", m.get("UpdateTimeStr"));
	}

	/** An insurance policy (a row of Ins/new) as an HTML page, null for none. */
	private static String policy(Map<String, Object> p) {
		return p == null ? null : page("货物运输保险单", "保单号", p.get("ID"), "投保人", p.get("TouBao"), "被保险人", p.get("BeiBao"),
				"联系电话", p.get("Tel"), "车牌号", p.get("CarNO"), "货物名称", p.get("GoodsName"), "包装", p.get("BaoZhuang"), "数量",
				p.get("Num"), "起运地", p.get("StartAdd"), "目的地", p.get("EndAdd"), "起运时间", p.get("UpTime"), "险种",
				p.get("InsuranceType"), "保险金额", p.get("Price"), "费率", p.get("FeiLv"), "保费", p.get("BaoFei"), "日期",
				p.get("SysTime"));
	}

	private static String name(Map<String, Object> u) {
		return u == null ? "" : !Rows.text(u.get("TrueName")).isEmpty() ? Rows.text(u.get("TrueName")) : Rows.text(u.get("UserName"));
	}

	/** A page with the title and a table of (label, value) pairs. */
	private static String page(String title, Object... rows) {
		StringBuilder s = new StringBuilder("<table border=\"1\">");
		for (int i = 0; i < rows.length; i += 2) {
			s.append("<tr><td>").append(rows[i]).append("</td><td>").append(Rows.esc(rows[i + 1])).append("</td></tr>");
		}
		return Rows.html(title, s.append("</table>"));
	}
}
