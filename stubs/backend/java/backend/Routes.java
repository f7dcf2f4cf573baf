/* The backend stand-in's endpoint list: each *Api class registers the paths of its area. */
package backend;

final class Routes {
	private Routes() {
	}

	static void registerAll(Backend b) {
		SysApi.register(b);
	}
}
