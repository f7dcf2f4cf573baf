/*
 * Backend stand-in: the /wcf/goods/ area, cargo listings. Table "goods": the listing as goods/new
 * (or goods/push, with the CarID it is pushed to) sends it, under the keys the lists answer with;
 * UserID = the cargo owner, GoodsType 0 oversized, 1 ordinary full truck, 2 pooled (LTL), 3 short haul
 * (as the publishing screens send it), IsOrder 1 once the owner placed an order on it, ReadNum the
 * views, IsDel 1 once withdrawn. Table "goodsyun": the freight price references of goods/syun.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class GoodsApi {
	/** (key, parameter) of the listing's text fields, with the loading and unloading times; the deadline comes under three
	 * names (endtime, endnum, updatetime). */
	private static final String[] TEXT = {"GoodsName", "goodsname", "Starting", "starting", "StartingInfo", "StartingInfo",
			"Starting1", "Starting1", "StartingInfo1", "StartingInfo1", "Destination", "destination", "DestinationInfo",
			"DestinationInfo", "Destination1", "Destination1", "DestinationInfo1", "DestinationInfo1", "Weight", "weight",
			"Length", "length", "Width", "width", "Height", "height", "Diameter", "diameter", "UseLength", "uselength",
			"UseWidth", "usewidth", "UseHeight", "useheight", "LunHeight", "lunheight", "LunDiameter", "lundiameter",
			"LunLength", "lunlength", "Price", "price", "Remark", "remark", "FuPrice", "fuprice", "YouPrice", "youprice",
			"PriceType", "pricetype", "GoodsPic", "goodspic", "YiPrice", "yiprice", "ZhiZuo", "ZhiZuo", "VioceUrl", "vioceurl",
			"ZhanYong", "ZhanYong", "Lon", "Lon", "Lat", "Lat", "CarType", "CarType", "LowLenth", "lowlenth", "FaAddress",
			"FaAddress", "TiJi", "TiJi", "FaHuoName", "FaHuoName", "FaHuoTel", "FaHuoTel", "ZhuangTimeStr", "zhuangtime",
			"XieTimeStr", "xietime"};
	/** (key, parameter) of the listing's whole-number fields. */
	private static final String[] INT = {"UserID", "userid", "IsPrice", "isprice", "IsPiao", "ispiao", "IsHuiDan", "ishuidan",
			"IsShouDan", "isshoudan", "IsShouKuan", "isshoukuan", "GoodsType", "goodstype", "IsZheng", "iszheng", "CarID", "carid"};
	/** What the goods lists read of each listing. */
	private static final String[] KEYS = {"Destination", "Diameter", "FaAddress", "FuPrice", "FuWu", "GoodsID", "GoodsName",
			"GoodsPic", "GoodsPicUrl", "GoodsType", "Height", "IsFuWu", "IsHuiDan", "IsOrder", "IsPiao", "IsPrice", "IsShouDan",
			"IsShouKuan", "Lat", "Length", "Lon", "LunDiameter", "LunHeight", "LunLength", "Price", "PriceType", "Remark",
			"Starting", "TiJi", "UpdateTime", "UseHeight", "UseLength", "UserID", "UseWidth", "VioceUrl", "Weight", "Width",
			"XieTimeStr", "YiPrice", "YouPrice", "ZhiZuo", "ZhuangTimeStr", "SysTime", "TrueName", "HeadPicUrl", "GoodsNum",
			"OrderNum", "CarTypeName", "EndTimeStr", "LowLenth", "IsZheng", "ZhanYong", "StartingInfo", "Starting1",
			"StartingInfo1", "Destination1", "DestinationInfo", "DestinationInfo1", "UserName", "VipLevel", "TagA", "TagB",
			"TagC", "ReadNum"};
	private static final Set<String> INTS = Set.of("GoodsID", "GoodsType", "IsFuWu", "IsHuiDan", "IsOrder", "IsPiao", "IsPrice",
			"IsShouDan", "IsShouKuan", "UserID", "IsZheng", "VipLevel", "TagA", "TagB", "TagC", "ReadNum");

	private GoodsApi() {
	}

	static void register(Backend b) {
		// goods/new {userid, goodsname, starting, destination, ... the TEXT and INT fields}: publishes the listing;
		// goods/push the same with carid (the truck it is pushed to); result = GoodsID, 0 for an unknown user
		b.route("/wcf/goods/new", r -> Backend.result(add(b, r)));
		b.route("/wcf/goods/push", r -> Backend.result(r.i("carid") == 0 ? 0 : add(b, r)));
		// goods/dalist, pulist, linglist, duanlist {starting, destination, length, province, CarType, page_index}: the
		// open listings of type 0, 1, 2, 3 from the city (or the province), to the destination, of that truck length
		// and type; [the KEYS above]
		String[] lists = {"dalist", "pulist", "linglist", "duanlist"};
		for (int i = 0; i < lists.length; i++) {
			int type = i;
			b.route("/wcf/goods/" + lists[i], r -> list(b, r, g -> Rows.num(g.get("GoodsType")) == type));
		}
		// goods/my {userid, the same filters}: the user's own listings
		b.route("/wcf/goods/my", r -> list(b, r, g -> Rows.num(g.get("UserID")) == r.i("userid")));
		// goods/info {goodsid}: the listing (KEYS), "null" for none
		b.route("/wcf/goods/info", r -> {
			Map<String, Object> g = get(b, r.p("goodsid"));
			return g == null ? "null" : Rows.json(json(b, g));
		});
		// goods/re {goodsid}: counts a view; result = GoodsID, 0 for none
		b.route("/wcf/goods/re", r -> {
			Map<String, Object> g = get(b, r.p("goodsid"));
			if (g == null) {
				return Backend.result(0);
			}
			g.put("ReadNum", Rows.num(g.get("ReadNum")) + 1);
			return Backend.result(g.get("ID"));
		});
		// goods/del {goodsid}: withdraws the listing; result = GoodsID, 0 for none
		b.route("/wcf/goods/del", r -> {
			Map<String, Object> g = get(b, r.p("goodsid"));
			if (g == null) {
				return Backend.result(0);
			}
			g.put("IsDel", 1);
			return Backend.result(g.get("ID"));
		});
		// goods/zhuang {userid}: the loading addresses of the user's listings [{Starting, StartingInfo}], goods/xie the
		// unloading ones [{Destination, DestinationInfo}], newest first, each once
		b.route("/wcf/goods/zhuang", r -> places(b, r, "Starting", "StartingInfo"));
		b.route("/wcf/goods/xie", r -> places(b, r, "Destination", "DestinationInfo"));
		// goods/syun {userid, goodsname, starting, destination, weight, length, width, height, uselength, useheight,
		// price, CarType, goodstype, FaHuoName, FaHuoTel, ...}: stores a freight price reference; result = its id
		b.route("/wcf/goods/syun", r -> {
			Map<String, Object> row = fields(r);
			row.put("UpdateTime", Rows.now("yyyy-MM-dd HH:mm"));
			return UserApi.insertFor(b, r, "goodsyun", row);
		});
		// goods/ydalist, yplist {starting, destination, length, width, height, weight, page_index}: the references for
		// oversized goods (goodstype "1", as the oversized upload screen sends it) and for ordinary goods ("0"); [{OrdersID,
		// Starting, Destination, Length, Width, Height, Weight, UseLength, UseHeight, CodeTypeName, Price, UpdateTimeStr,
		// FaHuoName, FaHuoTel}]
		b.route("/wcf/goods/ydalist", r -> references(b, r, 1));
		b.route("/wcf/goods/yplist", r -> references(b, r, 0));
	}

	/** A listing that is not withdrawn, null for none. */
	static Map<String, Object> get(Backend b, Object goodsId) {
		Map<String, Object> g = b.db.first("goods", "ID", Rows.num(goodsId));
		return g == null || Rows.num(g.get("IsDel")) == 1 ? null : g;
	}

	/** The listings that are not withdrawn and that which takes. */
	static List<Map<String, Object>> listed(Backend b, Predicate<Map<String, Object>> which) {
		return b.db.where("goods", g -> Rows.num(g.get("IsDel")) != 1 && which.test(g));
	}

	private static Map<String, Object> fields(Backend.Req r) {
		Map<String, Object> row = Rows.as(r, TEXT);
		for (int i = 0; i < INT.length; i += 2) {
			row.put(INT[i], r.i(INT[i + 1]));
		}
		return row;
	}

	private static int add(Backend b, Backend.Req r) {
		if (UserApi.byId(b, r.p("userid")) == null) {
			return 0;
		}
		Map<String, Object> row = fields(r);
		for (String deadline : new String[] {"endtime", "endnum", "updatetime"}) {
			if (r.params.containsKey(deadline)) {
				row.put("EndTimeStr", r.p(deadline));
			}
		}
		row.put("UpdateTime", Rows.now());
		row.put("IsOrder", 0);
		row.put("ReadNum", 0);
		return b.db.insert("goods", row);
	}

	private static String list(Backend b, Backend.Req r, Predicate<Map<String, Object>> which) {
		String from = r.p("starting"), province = r.p("province"), type = r.p("CarType");
		List<Map<String, Object>> l = Rows.page(listed(b, g -> which.test(g)
				&& (from.isEmpty() && province.isEmpty() || !from.isEmpty() && at(g, "Starting", from)
						|| !province.isEmpty() && (inProvince(g.get("Starting"), province) || inProvince(g.get("Starting1"), province)))
				&& at(g, "Destination", r.p("destination"))
				&& Rows.has(Rows.text(g.get("UseLength")).replace("米", ""), r.p("length").replace("米", ""))
				&& (type.isEmpty() || type.equals("0") || type.equals(Rows.text(g.get("CarType"))))), r);
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> g : l) {
			out.add(json(b, g));
		}
		return Rows.json(out);
	}

	/** The listing's first or second address of that kind holds the wanted place. */
	private static boolean at(Map<String, Object> g, String key, String want) {
		return Rows.has(g.get(key), want) || g.get(key + "1") != null && Rows.has(g.get(key + "1"), want);
	}

	/** The place ("江苏-苏州市-…", as the app's pickers spell it) lies in the province, as picked ("江苏") or located ("江苏省"). */
	private static boolean inProvince(Object place, String province) {
		String p = Rows.text(place).split("-")[0];
		return !p.isEmpty() && province.startsWith(p);
	}

	/** The listing as the goods lists and goods/info answer it, with its owner's name, phone and counts. */
	static Map<String, Object> json(Backend b, Map<String, Object> g) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (String k : KEYS) {
			m.put(k, INTS.contains(k) ? (Object) Rows.num(g.get(k)) : g.get(k));
		}
		Map<String, Object> u = UserApi.byId(b, g.get("UserID"));
		m.put("GoodsID", g.get("ID"));
		m.put("GoodsPicUrl", Rows.text(Rows.url(g.get("GoodsPic"))));
		m.put("SysTime", Rows.now());
		m.put("CarTypeName", SysApi.codeText(g.get("CarType")));
		for (String t : new String[] {"ZhuangTimeStr", "XieTimeStr", "EndTimeStr"}) {
			m.put(t, Rows.text(g.get(t)));
		}
		m.put("TrueName", u == null || Rows.text(u.get("TrueName")).isEmpty() ? null : u.get("TrueName"));
		m.put("UserName", u == null ? null : u.get("UserName"));
		m.put("HeadPicUrl", u == null ? "" : Rows.text(Rows.url(u.get("HeadPic"))));
		for (String k : new String[] {"VipLevel", "TagA", "TagB", "TagC"}) {
			m.put(k, u == null ? 0 : Rows.num(u.get(k)));
		}
		Object owner = g.get("UserID");
		m.put("GoodsNum", String.valueOf(listed(b, x -> Rows.num(x.get("UserID")) == Rows.num(owner)).size()));
		m.put("OrderNum", String.valueOf(b.db.where("order", o -> Rows.num(o.get("ToUserID")) == Rows.num(owner)
				&& Rows.num(o.get("State")) >= 2).size()));
		return m;
	}

	private static String places(Backend b, Backend.Req r, String place, String info) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> g : Rows.newest(b.db.where("goods", "UserID", r.i("userid")))) {
			for (String n : new String[] {"", "1"}) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put(place, g.get(place + n));
				m.put(info, g.get(info + n));
				if (!Rows.text(m.get(place)).isEmpty() && !out.contains(m)) {
					out.add(m);
				}
			}
		}
		return Rows.json(out);
	}

	private static String references(Backend b, Backend.Req r, int type) {
		List<Map<String, Object>> l = Rows.page(b.db.where("goodsyun", y -> Rows.num(y.get("GoodsType")) == type
				&& Rows.has(y.get("Starting"), r.p("starting")) && Rows.has(y.get("Destination"), r.p("destination"))
				&& same(y.get("Length"), r.p("length")) && same(y.get("Width"), r.p("width"))
				&& same(y.get("Height"), r.p("height")) && same(y.get("Weight"), r.p("weight"))), r);
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> y : l) {
			Map<String, Object> m = Rows.pick(y, "Starting", "Destination", "Length", "Width", "Height", "Weight",
					"UseLength", "UseHeight", "Price", "FaHuoName", "FaHuoTel");
			m.put("OrdersID", y.get("ID"));
			m.put("CodeTypeName", SysApi.codeText(y.get("CarType")));
			m.put("UpdateTimeStr", y.get("UpdateTime"));
			out.add(m);
		}
		return Rows.json(out);
	}

	/** A size filter: empty takes every row, else the rows of that size (as numbers: "3" is "3.0"). */
	private static boolean same(Object field, String want) {
		if (want.trim().isEmpty()) {
			return true;
		}
		java.math.BigDecimal f = Rows.money(field), w = Rows.money(want);
		return f != null && w != null ? f.compareTo(w) == 0 : want.trim().equals(Rows.text(field).trim());
	}
}
