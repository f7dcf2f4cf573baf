/* Backend stand-in: the /wcf/sys/ area (uploads). */
package backend;

import java.util.Base64;

final class SysApi {
	private SysApi() {
	}

	static void register(Backend b) {
		// sys/upfile: the picture comes Base64-encoded in byte_str; the answer is the path it is served under
		b.route("/wcf/sys/upfile", r -> {
			byte[] data;
			if (!r.files.isEmpty()) {
				data = r.files.values().iterator().next();
			} else {
				data = Base64.getMimeDecoder().decode(r.p("byte_str"));
			}
			return Backend.result(b.db.putFile(r.p("img_type") + ".jpg", data));
		});
	}
}
