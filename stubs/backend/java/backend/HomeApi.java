/*
 * Backend stand-in: the /home/ pages the app shares as links (web pages for whoever opens the link,
 * not read by the app): dlist the transport agents, hlist the open full-truck listings, mhlist?pid=
 * one owner's listings, hinfo?pid= one listing.
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class HomeApi {
	private static final String[] GOODS = {"GoodsName", "货物", "Starting", "起运地", "Destination", "目的地", "Weight", "重量(吨)",
			"UseLength", "车长", "CarTypeName", "车型", "ZhuangTimeStr", "装货时间", "Price", "运费", "TrueName", "货主"};

	private HomeApi() {
	}

	static void register(Backend b) {
		// home/dlist: the agents (huang), phone numbers masked as the app shows them before a call
		b.route("/home/dlist", r -> {
			List<String[]> rows = new ArrayList<>();
			for (Map<String, Object> h : Rows.newest(b.db.where("huang", x -> true))) {
				String tel = Rows.text(h.get("Tel"));
				rows.add(new String[] {Rows.text(h.get("TrueName")), Rows.text(h.get("Privice")) + Rows.text(h.get("City")),
						Rows.text(h.get("Line")), Rows.text(h.get("YouShi")), Rows.text(h.get("Price")),
						tel.length() > 7 ? tel.substring(0, 3) + "****" + tel.substring(7) : tel});
			}
			return page("牛人榜", new String[] {"姓名", "地区", "线路", "优势", "价格", "电话"}, rows);
		});
		// home/hlist: the open full-truck listings (GoodsType 1); home/mhlist {pid}: the listings of user pid;
		// home/hinfo {pid}: listing pid
		b.route("/home/hlist", r -> goods(b, "整车货源", g -> Rows.num(g.get("GoodsType")) == 1 && Rows.num(g.get("IsOrder")) == 0));
		b.route("/home/mhlist", r -> goods(b, "我的货源", g -> Rows.num(g.get("UserID")) == r.i("pid")));
		b.route("/home/hinfo", r -> goods(b, "货源详情", g -> Rows.num(g.get("ID")) == r.i("pid")));
	}

	private static String goods(Backend b, String title, Predicate<Map<String, Object>> which) {
		List<String[]> rows = new ArrayList<>();
		for (Map<String, Object> g : Rows.newest(GoodsApi.listed(b, which))) {
			Map<String, Object> m = GoodsApi.json(b, g);
			String[] row = new String[GOODS.length / 2];
			for (int i = 0; i < row.length; i++) {
				row[i] = Rows.text(m.get(GOODS[2 * i]));
			}
			rows.add(row);
		}
		String[] head = new String[GOODS.length / 2];
		for (int i = 0; i < head.length; i++) {
			head[i] = GOODS[2 * i + 1];
		}
		return page(title, head, rows);
	}

	/** An HTML page with the title and a table (an empty table says so). */
	private static String page(String title, String[] head, List<String[]> rows) {
		if (rows.isEmpty()) {
			return Rows.html(title, "<p>暂无信息</p>");
		}
		StringBuilder s = new StringBuilder("<table border=\"1\"><tr><th>").append(String.join("</th><th>", head))
				.append("</th></tr>");
		for (String[] row : rows) {
			s.append("<tr>");
			for (String cell : row) {
				s.append("<td>").append(Rows.esc(cell)).append("</td>");
			}
			s.append("</tr>");
		}
		return Rows.html(title, s.append("</table>"));
	}
}
