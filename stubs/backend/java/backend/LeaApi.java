/*
 * Backend stand-in: the /wcf/lea/ area, LTL dedicated-line offers. Table "lea": UserID, Starting,
 * Destination, Weight, Volume (the two prices), LowPrice, ShiXiao, Remark.
 */
package backend;

import java.util.List;
import java.util.Map;

final class LeaApi {
	private static final String[] LEA = {"ID", "Starting", "Destination", "Weight", "Volume", "ShiXiao", "Remark", "LowPrice"};

	private LeaApi() {
	}

	static void register(Backend b) {
		// lea/new {userid, starting, destination, weight, volume, lowprice, shixiao, remark}: stores the offer; result = its id
		b.route("/wcf/lea/new", r -> {
			Map<String, Object> row = Rows.as(r, "Starting", "starting", "Destination", "destination", "Weight", "weight",
					"Volume", "volume", "LowPrice", "lowprice", "ShiXiao", "shixiao", "Remark", "remark");
			row.put("SysTime", Rows.now());
			return UserApi.insertFor(b, r, "lea", row);
		});
		// lea/list {starting, destination, comname, page_index}: the offers on that route of companies whose name
		// holds comname; [{ID, Starting, Destination, Weight, Volume, ShiXiao, Remark, CompanyName, LowPrice, HeadPicUrl}]
		b.route("/wcf/lea/list", r -> {
			List<Map<String, Object>> l = b.db.where("lea", x -> Rows.has(x.get("Starting"), r.p("starting"))
					&& Rows.has(x.get("Destination"), r.p("destination"))
					&& Rows.has(owner(b, x).get("CompanyName"), r.p("comname")));
			l = Rows.page(l, r);
			l.replaceAll(x -> {
				Map<String, Object> m = Rows.pick(x, LEA);
				m.put("CompanyName", owner(b, x).get("CompanyName"));
				m.put("HeadPicUrl", Rows.url(owner(b, x).get("HeadPic")));
				return m;
			});
			return Rows.json(l);
		});
		// lea/my {userid}: [{ID, Starting, Destination, Weight, Volume, ShiXiao, Remark, LowPrice}], the user's offers
		b.route("/wcf/lea/my", r -> {
			List<Map<String, Object>> l = Rows.newest(b.db.where("lea", "UserID", r.i("userid")));
			l.replaceAll(x -> Rows.pick(x, LEA));
			return Rows.json(l);
		});
		// lea/del {leaid}: removes the offer; result = its id, 0 when there is none
		b.route("/wcf/lea/del", r -> Backend.result(b.db.delete("lea", "ID", r.i("leaid")) ? r.i("leaid") : 0));
	}

	/** The user who published the offer (an empty row when he is gone). */
	private static Map<String, Object> owner(Backend b, Map<String, Object> lea) {
		Map<String, Object> u = UserApi.byId(b, lea.get("UserID"));
		return u == null ? Map.of() : u;
	}
}
