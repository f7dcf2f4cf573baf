// Stand-in for BeeCloud's BCPayResult (BeeCloud pay service not available here): the result of a
// payment: result is "SUCCESS", "CANCEL", "FAIL" or "UNKNOWN". No payment runs here, so none is made.
package cn.beecloud.entity;

import cn.beecloud.async.BCResult;

public class BCPayResult implements BCResult {

	private String result;
	private Integer errCode;
	private String errMsg;
	private String detailInfo;
	private String id;

	public String getResult() {
		return result;
	}

	public Integer getErrCode() {
		return errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public String getDetailInfo() {
		return detailInfo;
	}

	public String getId() {
		return id;
	}
}
