/*
 * Backend stand-in: the /wcf/car/ area. Table "car": each user's own vehicle (CarID = ID, CarType =
 * a sys/cartype CodeID); table "carorder": vehicles assigned to orders (car/ancar).
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

final class CarApi {
	private static final String[] CAR = {"CarNo1", "CarNo2", "CarNo3", "DriverName", "Tel", "CarType", "CarLength",
			"CarWidth", "CarHeight", "Diameter", "LowLength", "Weight", "FangHeight", "QiaoDuan", "CarPic"};
	/** What an assignment keeps of the vehicle. */
	private static final String[] ASSIGNED = {"CarNo1", "CarNo2", "CarNo3", "DriverName", "Tel", "CarType", "CarLength"};

	private CarApi() {
	}

	static void register(Backend b) {
		// car/cheinfo {Userid}: the user's vehicle, "null" when none
		b.route("/wcf/car/cheinfo", r -> json(b.db.first("car", "UserID", Rows.num(r.p("Userid")))));
		// car/new {Userid, LineType, CarNo1..3, DriverName, Tel, CarType, CarLength, CarWidth, Weight, [CarHeight,
		// QiaoDuan, LowLength, FangHeight, Diameter], [CarPic]}: creates or updates the user's vehicle; result = CarID
		b.route("/wcf/car/new", r -> {
			int user = Rows.num(r.p("Userid"));
			if (UserApi.byId(b, user) == null) {
				return Backend.result(0);
			}
			Map<String, Object> car = b.db.first("car", "UserID", user);
			if (car == null) {
				int id = b.db.insert("car", Map.of("UserID", user));
				car = b.db.first("car", "ID", id);
				car.put("CarID", id);
			}
			car.put("LineType", r.i("LineType"));
			for (String k : CAR) {
				if (r.params.containsKey(k)) {
					car.put(k, r.params.get(k));
				}
			}
			return Backend.result(car.get("CarID"));
		});
		// car/carno {carno, orderid, userid}: a registered vehicle by plate (orderid 0: carno = CarNo1+CarNo2+CarNo3)
		// or by its driver's phone (orderid 1: carno = Tel); "null" when none
		b.route("/wcf/car/carno", r -> json(b.db.where("car", c -> r.p("orderid").equals("1")
				? r.p("carno").equals(c.get("Tel"))
				: r.p("carno").equals(plate(c)))
				.stream().findFirst().orElse(null)));
		// car/ancar {carid, orderid} or {Userid, car_no1..3, tel, driver_name, car_type, car_length, orderid}: assigns
		// a vehicle to the order; the answer is the bare id of the assignment (the caller parses a plain integer), 0 on failure
		b.route("/wcf/car/ancar", r -> {
			Map<String, Object> row;
			if (r.params.containsKey("carid")) {
				Map<String, Object> car = b.db.first("car", "CarID", Rows.num(r.p("carid")));
				if (car == null) {
					return "0";
				}
				row = Rows.pick(car, ASSIGNED);
				row.put("CarID", car.get("CarID"));
			} else {
				row = new LinkedHashMap<>();
				String[] sent = {"car_no1", "car_no2", "car_no3", "driver_name", "tel", "car_type", "car_length"};
				for (int i = 0; i < sent.length; i++) {
					row.put(ASSIGNED[i], r.params.get(sent[i]));
				}
				row.put("UserID", Rows.num(r.p("Userid")));
			}
			row.put("OrdersID", Rows.num(r.p("orderid")));
			row.put("SysTime", Rows.now());
			return String.valueOf(b.db.insert("carorder", row));
		});
	}

	/** The vehicle's plate, CarNo1 + CarNo2 + CarNo3. */
	static String plate(Map<String, Object> car) {
		return Rows.text(car.get("CarNo1")) + Rows.text(car.get("CarNo2")) + Rows.text(car.get("CarNo3"));
	}

	/** The vehicle as the callers read it (with the car type's name and the picture's URL), "null" for none. */
	static String json(Map<String, Object> car) {
		if (car == null) {
			return "null";
		}
		Map<String, Object> m = Rows.pick(car, "CarID", "UserID", "LineType");
		m.putAll(Rows.pick(car, CAR));
		m.put("CodeTypeName", SysApi.codeText(car.get("CarType")));
		m.put("CarPicUrl", Rows.url(car.get("CarPic")));
		return Rows.json(m);
	}
}
