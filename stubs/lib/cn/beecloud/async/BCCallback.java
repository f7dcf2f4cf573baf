// Stand-in for BeeCloud's BCCallback (BeeCloud pay service not available here): receives a result.
package cn.beecloud.async;

public interface BCCallback {

	void done(BCResult result);
}
