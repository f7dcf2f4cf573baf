/*
 * Backend stand-in: the /wcf/Ins/ area, cargo insurance. Table "ins": the policies as Ins/new sends
 * them, with UserID. The insurance types come from codes.json.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class InsApi {
	private InsApi() {
	}

	static void register(Backend b) {
		// Ins/type: [{CodeID, Code, Text, CodeTypeName = cover limit, Description, Seq = premium rate "x.xxx%", five characters before the % as AddBaoDanActivity reads it}]
		b.route("/wcf/Ins/type", r -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> t : SysApi.codes("ins")) {
				l.add(Rows.pick(t, "CodeID", "Code", "Text", "CodeTypeName", "Description", "Seq"));
			}
			return Rows.json(l);
		});
		// Ins/new {userid, Price, InsuranceType, FeiLv, BaoFei, PeiE, TouBao, BeiBao, Tel, CarNO, GoodsName, BaoZhuang,
		// Num, StartAdd, EndAdd, UpTime, OrderID}: stores the policy, every parameter under its name; result = its id
		b.route("/wcf/Ins/new", r -> {
			Map<String, Object> row = new LinkedHashMap<>(r.params);
			row.remove("userid");
			row.put("SysTime", Rows.now());
			return UserApi.insertFor(b, r, "ins", row);
		});
		// Ins/list {userid}: [{StartAdd, EndAdd, TouBao, CarNO, InsuranceType, Price}], the user's policies, newest first
		b.route("/wcf/Ins/list", r -> {
			List<Map<String, Object>> l = Rows.newest(b.db.where("ins", "UserID", r.i("userid")));
			l.replaceAll(p -> Rows.pick(p, "ID", "StartAdd", "EndAdd", "TouBao", "CarNO", "InsuranceType", "Price"));
			return Rows.json(l);
		});
	}
}
