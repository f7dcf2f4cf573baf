/*
 * Backend stand-in: the pay SDK's gateway (Config.SERVER_URL + OSDKMCA1/SDK4090380.dom), which turns
 * a signed order message into a UnionPay trade number (BANK_TN_NO) for the UnionPay plugin. Table
 * "gateway": Name, Price, Desc, CardAction, Type, TN, State ("unpaid": no payment ever reaches this
 * stand-in). The merchant's MD5 key is the placeholder the SDK's Config holds.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

final class PayGatewayApi {
	private static final String MD5_KEY = "YOUR_PAY_MD5_KEY";
	private static final String OK = "MCA00000";

	private PayGatewayApi() {
	}

	static void register(Backend b) {
		// OSDKMCA1/SDK4090380.dom {charset "00"/"01"/"02", req_data = JSON {name, price, desc, card_action "card_pay" |
		// "sharing_pay" with type "01"/"02"}, sign_type "MD5", req_sign = md5(req_data + key) in lower-case hex,
		// req_cert}: {RSP_CD "MCA00000", RSP_MSG, BANK_TN_NO} for a well-formed order, else {RSP_CD, RSP_MSG} why not
		b.route("/OSDKMCA1/SDK4090380.dom", r -> {
			String data = r.p("req_data");
			if (!r.p("charset").matches("0[012]")) {
				return answer("MCA10001", "字符集有误", null);
			}
			if (data.isEmpty()) {
				return answer("MCA10002", "缺少订单报文", null);
			}
			if (!r.p("sign_type").equals("MD5")) {
				return answer("MCA10003", "不支持的签名方式", null);
			}
			byte[] md5 = MessageDigest.getInstance("MD5").digest((data + MD5_KEY).getBytes(StandardCharsets.UTF_8));
			if (!String.format("%032x", new BigInteger(1, md5)).equals(r.p("req_sign"))) {
				return answer("MCA10004", "签名验证失败", null);
			}
			JsonObject o;
			try {
				o = JsonParser.parseString(data).getAsJsonObject();
			} catch (RuntimeException e) {
				return answer("MCA10005", "订单报文格式有误", null);
			}
			String price = text(o, "price"), action = text(o, "card_action"), type = text(o, "type");
			BigDecimal amount = Rows.money(price);
			if (amount == null || amount.signum() <= 0 || amount.scale() > 2) {
				return answer("MCA10006", "交易金额有误", null);
			}
			if (!(action.equals("card_pay") || action.equals("sharing_pay") && type.matches("0[12]"))) {
				return answer("MCA10007", "不支持的交易类型", null);
			}
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("Name", text(o, "name"));
			row.put("Price", price);
			row.put("Desc", text(o, "desc"));
			row.put("CardAction", action);
			row.put("Type", type);
			row.put("State", "unpaid");
			row.put("SysTime", Rows.now());
			int id = b.db.insert("gateway", row);
			String tn = Rows.now("yyyyMMddHHmmss") + String.format("%07d", id);
			b.db.first("gateway", "ID", id).put("TN", tn);
			return answer(OK, "已生成交易流水号", tn);
		});
	}

	private static String text(JsonObject o, String key) {
		return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
	}

	private static Map<String, Object> answer(String code, String msg, String tn) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("RSP_CD", code);
		m.put("RSP_MSG", msg);
		if (tn != null) {
			m.put("BANK_TN_NO", tn);
		}
		return m;
	}
}
