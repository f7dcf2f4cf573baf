/* The backend stand-in's endpoint list: each *Api class registers the paths of its area. */
package backend;

final class Routes {
	private Routes() {
	}

	static void registerAll(Backend b) {
		SysApi.register(b);
		UserApi.register(b);
		CarApi.register(b);
		LocaApi.register(b);
		BookApi.register(b);
		JoinApi.register(b);
		HuangApi.register(b);
		CardApi.register(b);
		InsApi.register(b);
		ComApi.register(b);
		LineApi.register(b);
		LeaApi.register(b);
		HuiApi.register(b);
		PayApi.register(b);
		GoodsApi.register(b);
		OrderApi.register(b);
		OldcarApi.register(b);
		PayGatewayApi.register(b);
	}
}
