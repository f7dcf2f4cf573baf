/*
 * Backend stand-in: the /wcf/Oldcar/ area, used trucks for sale. Table "oldcar": the truck as
 * oldcar/add sends it (UserID = the seller, CarType = the type's name, Affstr = the uploaded pictures'
 * paths joined by commas, CardTime = first registration); table "oldcaryue": the offers of oldcar/yue
 * (UserID, CarID, HopePrice).
 */
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class OldcarApi {
	private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

	private OldcarApi() {
	}

	static void register(Backend b) {
		// oldcar/add {userid, cartype, Brand, Length, Weight, HorsePower, Engine, EmissionStand, BoardLength, Boardweigth,
		// Boardheight, Boardwidth, Wheel, Carwheel, Mileage, Nianendtime, Jiaoendtime, Hopeprice, Reamrk, OwnerShip,
		// affstr, [CardTime]}: puts the truck on sale; result = its id, 0 for an unknown user
		b.route("/wcf/oldcar/add", r -> {
			Map<String, Object> row = Rows.as(r, "CarType", "cartype", "Brand", "Brand", "Length", "Length", "Weight", "Weight",
					"HorsePower", "HorsePower", "Engine", "Engine", "EmissionStand", "EmissionStand", "BoardLength", "BoardLength",
					"BoardWeight", "Boardweigth", "BoardHeight", "Boardheight", "BoardWidth", "Boardwidth", "Wheel", "Wheel",
					"CarWheel", "Carwheel", "Mileage", "Mileage", "NianEndTime", "Nianendtime", "JiaoEndTime", "Jiaoendtime",
					"HopePrice", "Hopeprice", "Reamrk", "Reamrk", "OwnerShip", "OwnerShip", "Affstr", "affstr", "CardTime",
					"CardTime");
			row.put("SysTime", Rows.now());
			return UserApi.insertFor(b, r, "oldcar", row);
		});
		// Oldcar/list {cartype, HopePrice, CarYear, Mileage, Length, Weight (ranges "a-b": price in 10 000 yuan, age in
		// years, mileage in 10 000 km, metres, tonnes), Brand, OwnerShip (city), [userid: only the user's], [page_index]}:
		// [{ID, Brand, Weight, Length, CardTimeStr, Mileage, HopePrice, CarPicUrl, OwnerShip, CarType}], newest first
		b.route("/wcf/oldcar/list", r -> {
			List<Map<String, Object>> l = b.db.where("oldcar", c -> (!r.params.containsKey("userid")
					|| Rows.num(c.get("UserID")) == r.i("userid"))
					&& (r.p("cartype").isEmpty() || r.p("cartype").equals(c.get("CarType")))
					&& Rows.has(c.get("Brand"), r.p("Brand")) && Rows.has(c.get("OwnerShip"), r.p("OwnerShip"))
					&& in(first(c.get("HopePrice")), r.p("HopePrice")) && in(age(c.get("CardTime")), r.p("CarYear"))
					&& in(first(c.get("Mileage")), r.p("Mileage")) && in(first(c.get("Length")), r.p("Length"))
					&& in(first(c.get("Weight")), r.p("Weight")));
			return list(r.params.containsKey("page_index") ? Rows.page(l, r) : Rows.newest(l));
		});
		// Oldcar/ylist {userid}: the trucks the user made an offer on, the latest offer first (same keys as list)
		b.route("/wcf/oldcar/ylist", r -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> y : Rows.newest(b.db.where("oldcaryue", "UserID", r.i("userid")))) {
				Map<String, Object> c = b.db.first("oldcar", "ID", y.get("CarID"));
				if (c != null && !l.contains(c)) {
					l.add(c);
				}
			}
			return list(l);
		});
		// oldcar/datail {carid}: {Brand, CarType, Weight, Length, Mileage, HopePrice, HorsePower, Engine, EmissionStand,
		// BoardLength, BoardWidth, BoardHeight, BoardWeight, Wheel, OwnerShip, CardTimeStr, CarWheel, NianEndTime,
		// JiaoEndTime, Reamrk}, "null" for none
		b.route("/wcf/oldcar/datail", r -> {
			Map<String, Object> c = b.db.first("oldcar", "ID", r.i("carid"));
			if (c == null) {
				return "null";
			}
			Map<String, Object> m = Rows.pick(c, "Brand", "CarType", "Weight", "Length", "Mileage", "HopePrice",
					"HorsePower", "Engine", "EmissionStand", "BoardLength", "BoardWidth", "BoardHeight", "BoardWeight", "Wheel",
					"OwnerShip", "CarWheel", "NianEndTime", "JiaoEndTime", "Reamrk");
			m.put("CardTimeStr", Rows.text(c.get("CardTime")));
			return Rows.json(m);
		});
		// oldcar/yue {userid, carid, Hopeprice}: the user's offer on the truck; result = its id, 0 for no such truck or user
		b.route("/wcf/oldcar/yue", r -> {
			if (b.db.first("oldcar", "ID", r.i("carid")) == null || UserApi.byId(b, r.p("userid")) == null) {
				return Backend.result(0);
			}
			Map<String, Object> row = Rows.as(r, "HopePrice", "Hopeprice");
			row.put("UserID", r.i("userid"));
			row.put("CarID", r.i("carid"));
			row.put("SysTime", Rows.now());
			return Backend.result(b.db.insert("oldcaryue", row));
		});
	}

	private static String list(List<Map<String, Object>> cars) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> c : cars) {
			Map<String, Object> m = Rows.pick(c, "ID", "Brand", "Weight", "Length", "Mileage", "HopePrice", "OwnerShip", "CarType");
			m.put("CardTimeStr", Rows.text(c.get("CardTime")));
			List<String> pics = pictures(c);
			m.put("CarPicUrl", pics.isEmpty() ? "" : pics.get(0));
			out.add(m);
		}
		return Rows.json(out);
	}

	/** Full URLs of the truck's pictures. */
	private static List<String> pictures(Map<String, Object> c) {
		List<String> l = new ArrayList<>();
		for (String p : Rows.text(c.get("Affstr")).split(",")) {
			if (!p.trim().isEmpty()) {
				l.add(Rows.url(p.trim()));
			}
		}
		return l;
	}

	/** The first number in a value ("9.6米" is 9.6), null for none. */
	private static BigDecimal first(Object v) {
		Matcher m = NUMBER.matcher(Rows.text(v));
		return m.find() ? new BigDecimal(m.group()) : null;
	}

	/** Years since the first registration (its year is the first 4-digit number), null when unknown. */
	private static BigDecimal age(Object cardTime) {
		Matcher m = Pattern.compile("\\d{4}").matcher(Rows.text(cardTime));
		return m.find() ? BigDecimal.valueOf(Integer.parseInt(Rows.now("yyyy")) - Integer.parseInt(m.group())) : null;
	}

	/** A range filter "a-b" (a <= v < b): empty takes every row, else the rows with a value in it. */
	private static boolean in(BigDecimal v, String range) {
		String[] ab = range.split("-");
		if (range.isEmpty() || ab.length != 2) {
			return range.isEmpty();
		}
		return v != null && v.compareTo(new BigDecimal(ab[0].trim())) >= 0 && v.compareTo(new BigDecimal(ab[1].trim())) < 0;
	}
}
