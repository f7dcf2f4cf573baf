/*
 * Backend stand-in: the /wcf/hui/ area, empty and return trucks offered by drivers. Table "hui":
 * UserID, StartAddress / EndAddress (cities joined by commas), Weight, IsHui, UpdateTime (the day the
 * truck is free), Remark, CarLength, CarType (a sys/cartype CodeID), SysTime.
 */
package backend;

import java.util.List;
import java.util.Map;

final class HuiApi {
	private HuiApi() {
	}

	static void register(Backend b) {
		// hui/new {userid, starting, destination, weight, ishui, updatetime, remark, length, cartype}: offers the truck;
		// result = its id
		b.route("/wcf/hui/new", r -> {
			Map<String, Object> row = Rows.as(r, "StartAddress", "starting", "EndAddress", "destination", "Weight", "weight",
					"UpdateTime", "updatetime", "Remark", "remark", "CarLength", "length", "CarType", "cartype");
			row.put("IsHui", r.i("ishui"));
			row.put("SysTime", Rows.now());
			return UserApi.insertFor(b, r, "hui", row);
		});
		// hui/my {userid, [page_index]}: the user's trucks; hui/dlist {starting, destination, length, province, CarType,
		// page_index}: everybody's, in the city (or, with province, the city or the province), to the destination,
		// of that length and type. Both answer [{CarID, CarLength, CarType, CodeTypeName, CutAddress, EndAddress,
		// EndTime, HeadPic, HeadPicUrl, IsHui, IsOrder, Lat, Lon, Price, Remark, StartAddress, SysTime, TrueName,
		// UpdateTimeStr, UserID, Weight}]
		b.route("/wcf/hui/my", r -> list(b, r, b.db.where("hui", "UserID", r.i("userid"))));
		b.route("/wcf/hui/dlist", r -> list(b, r, b.db.where("hui", h -> (Rows.has(h.get("StartAddress"), r.p("starting"))
				|| !r.p("province").isEmpty() && Rows.has(h.get("StartAddress"), r.p("province")))
				&& Rows.has(h.get("EndAddress"), r.p("destination")) && Rows.has(h.get("CarLength"), r.p("length"))
				&& (r.i("CarType") == 0 || r.i("CarType") == Rows.num(h.get("CarType"))))));
		// hui/del {carid}: withdraws the truck; result = its id, 0 when there is none
		b.route("/wcf/hui/del", r -> Backend.result(b.db.delete("hui", "ID", r.i("carid")) ? r.i("carid") : 0));
	}

	private static String list(Backend b, Backend.Req r, List<Map<String, Object>> rows) {
		List<Map<String, Object>> l = Rows.page(rows, r);
		l.replaceAll(h -> {
			Map<String, Object> u = UserApi.byId(b, h.get("UserID"));
			Map<String, Object> at = u == null ? null : LocaApi.last(b, u.get("Mobile"));
			Map<String, Object> m = Rows.pick(h, "CarLength", "EndAddress", "IsHui", "Remark", "StartAddress", "SysTime",
					"UserID", "Weight");
			m.put("CarID", h.get("ID"));
			m.put("CarType", Rows.num(h.get("CarType")));
			m.put("CodeTypeName", SysApi.codeText(h.get("CarType")));
			m.put("CutAddress", at == null ? null : at.get("Address"));
			m.put("Lat", at == null ? null : at.get("Lat"));
			m.put("Lon", at == null ? null : at.get("Lon"));
			m.put("EndTime", null);
			m.put("HeadPic", u == null ? null : u.get("HeadPic"));
			m.put("HeadPicUrl", u == null ? null : Rows.url(u.get("HeadPic")));
			m.put("TrueName", u == null ? null : u.get("TrueName"));
			m.put("IsOrder", 0);
			m.put("Price", null);
			m.put("UpdateTimeStr", h.get("UpdateTime"));
			return m;
		});
		return Rows.json(l);
	}
}
