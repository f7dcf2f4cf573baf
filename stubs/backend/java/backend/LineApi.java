/* Backend stand-in: the /wcf/line/ area. Table "line": a driver's regular routes (UserID, Starting, Destination). */
package backend;

import java.util.List;
import java.util.Map;

final class LineApi {
	private LineApi() {
	}

	static void register(Backend b) {
		// line/list {userid}: [{UserID, ID, Starting, Destination}], the user's routes
		b.route("/wcf/line/list", r -> {
			List<Map<String, Object>> l = b.db.where("line", "UserID", r.i("userid"));
			l.replaceAll(x -> Rows.pick(x, "UserID", "ID", "Starting", "Destination"));
			return Rows.json(l);
		});
		// line/new {userid, starting, destination}: adds a route; result = its id
		b.route("/wcf/line/new", r -> {
			Map<String, Object> row = Rows.as(r, "Starting", "starting", "Destination", "destination");
			return UserApi.insertFor(b, r, "line", row);
		});
		// line/del {lineid}: removes the route; result = its id, 0 when there is none
		b.route("/wcf/line/del", r -> Backend.result(b.db.delete("line", "ID", r.i("lineid")) ? r.i("lineid") : 0));
	}
}
