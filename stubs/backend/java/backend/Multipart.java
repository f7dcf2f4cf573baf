/* The backend stand-in's reader of multipart/form-data bodies (file uploads such as sys/upfile). */
package backend;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

final class Multipart {
	private Multipart() {
	}

	static void parse(byte[] body, String contentType, Backend.Req r) {
		String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
		byte[] b = boundary.getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, b, 0);
		while (pos >= 0) {
			int start = pos + b.length + 2; // boundary + CRLF
			int next = indexOf(body, b, start);
			if (next < 0 || start >= body.length) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2); // less the CRLF before the boundary
			String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
			if (head.contains("filename=\"")) {
				r.files.put(name, data);
			} else {
				r.params.put(name, new String(data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = from; i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
