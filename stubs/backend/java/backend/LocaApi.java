/*
 * Backend stand-in: the /wcf/loca/ area. Table "loca": reported positions of a phone (UserName,
 * Lon, Lat, Address "province-city"); table "locasms": requests sent to a driver to share his
 * position. The app itself reports no positions, so "loca" holds what a run puts there.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LocaApi {
	private LocaApi() {
	}

	static void register(Backend b) {
		// loca/cur {username}: the phone's last position {Address, Lon, Lat}, "null" when none
		b.route("/wcf/loca/cur", r -> {
			Map<String, Object> at = last(b, r.p("username"));
			return at == null ? "null" : Rows.json(Rows.pick(at, "Address", "Lon", "Lat"));
		});
		// loca/loc {username, num}: {result "1", message, Lon, Lat, address} for a registered phone with a position,
		// else result "0" and the message why
		b.route("/wcf/loca/loc", r -> {
			Map<String, Object> at = last(b, r.p("username"));
			boolean known = UserApi.byPhone(b, r.p("username")) != null;
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("result", known && at != null ? "1" : "0");
			m.put("message", !known ? "该号码未注册" : at == null ? "暂无定位数据" : "");
			m.put("Lon", at == null ? null : at.get("Lon"));
			m.put("Lat", at == null ? null : at.get("Lat"));
			m.put("address", at == null ? null : at.get("Address"));
			return Rows.json(m);
		});
		// loca/mloc {username, num}: asks the driver by SMS to share his position (kept in "locasms"); result "1", or "0"
		// with a message for a number that is not a mobile number
		b.route("/wcf/loca/mloc", r -> {
			Map<String, Object> m = new LinkedHashMap<>();
			boolean ok = r.p("username").matches("1\\d{10}");
			if (ok) {
				Map<String, Object> row = Rows.from(r, "username", "num");
				row.put("SysTime", Rows.now());
				b.db.insert("locasms", row);
			}
			m.put("result", ok ? "1" : "0");
			m.put("message", ok ? "" : "手机号码有误");
			return m;
		});
	}

	/** The last position stored for a phone, null when none. */
	static Map<String, Object> last(Backend b, Object phone) {
		List<Map<String, Object>> l = b.db.where("loca", "UserName", phone);
		return phone == null || l.isEmpty() ? null : l.get(l.size() - 1);
	}
}
