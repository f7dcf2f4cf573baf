// Stand-in for BeeCloud's BCResult (BeeCloud pay service not available here): the type of a result
// handed to BCCallback.
package cn.beecloud.async;

public interface BCResult {
}
