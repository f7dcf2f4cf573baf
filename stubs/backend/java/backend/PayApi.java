/*
 * Backend stand-in: /Pay/wxpay, the WeChat prepay order. Table "pay": OrdersID, TotalFee (fen),
 * State ("unpaid": no payment ever reaches this stand-in). The merchant's ids and key are
 * placeholders, as the app's own WeChat app id is.
 */
package backend;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

final class PayApi {
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String MCH_ID = "YOUR_WECHAT_MCH_ID";
	private static final String API_KEY = "YOUR_WECHAT_API_KEY";

	private PayApi() {
	}

	static void register(Backend b) {
		// Pay/wxpay {total_fee, orderid}: a prepay order for the WeChat app {appid, mch_id, prepayid, noncestr, timestamp,
		// sign}, or {retcode, retmsg} for an amount that is not a positive number of fen
		b.route("/Pay/wxpay", r -> {
			Map<String, Object> m = new TreeMap<>();
			if (r.i("total_fee") <= 0) {
				m.put("retcode", -1);
				m.put("retmsg", "金额有误");
				return m;
			}
			Map<String, Object> row = Rows.as(r, "OrdersID", "orderid");
			row.put("TotalFee", r.i("total_fee"));
			row.put("State", "unpaid");
			row.put("SysTime", Rows.now());
			int id = b.db.insert("pay", row);
			// the fields WeChat's client signs over, in key order
			m.put("appid", APP_ID);
			m.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
			m.put("package", "Sign=WXPay");
			m.put("partnerid", MCH_ID);
			m.put("prepayid", "wx" + id);
			m.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			StringBuilder s = new StringBuilder();
			m.forEach((k, v) -> s.append(k).append('=').append(v).append('&'));
			byte[] md5 = MessageDigest.getInstance("MD5").digest((s + "key=" + API_KEY).getBytes(StandardCharsets.UTF_8));
			m.put("sign", String.format("%032X", new BigInteger(1, md5)));
			m.put("mch_id", m.remove("partnerid"));
			return m;
		});
	}
}
