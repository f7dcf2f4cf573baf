/*
 * Holds one record of cargo, route, price, contact and display data as private fields. Each field
 * has a plain getter and setter, and there is no constructor logic, validation, parsing or derived
 * value. Callers fill an instance through the setters and read it back through the getters, and
 * nothing links one field to another. It implements Serializable, so an instance can be written
 * and read whole by Java serialization.
 */
package com.wellazo.logistics_driver.mode;

import java.io.Serializable;

public class GoodsInfo implements Serializable {
	/**
	 * Fixing the id at 1 keeps the serialized form readable after fields are added or removed: a
	 * field missing from the stream reads back as null or 0, and an extra field in the stream is
	 * ignored. Changing a field's type, for example a String field to int, still makes reading
	 * fail.
	 */
	private static final long serialVersionUID = 1l;
	private String starting;// 出发地
	/**
	 * starting, StartingInfo, StartingInfo1 and Starting1 are four separate slots, and the
	 * destination group works the same way. No setter copies one slot into another, so a caller
	 * that fills only one leaves the rest null.
	 */
	private String StartingInfo;// 出发地
	private String StartingInfo1;// 出发地
	private String destination;// 目的地
	private String DestinationInfo;// 目的地
	private String DestinationInfo1;// 目的地
	private String zhuangtime;// 装货时间
	private String xietime;// 卸货时间
	/**
	 * Weight and every size below it are stored as text and passed through unchanged. A caller
	 * that needs a number must parse it itself, for example Double.parseDouble("12.5") gives 12.5,
	 * while a field that was never set is null and that parse call throws.
	 */
	private String weight;// 货物重量
	private String length;// 货物长度
	private String width;// 货物宽度
	private String height;// 货物高度
	private String diameter;// 货物直径
	private String uselength;// 车箱长度
	private String usewidth;// 车箱宽度
	private String useheight;// 车箱高度
	private String lundiameter;// 轮胎直径
	private String lunlength;// 轮胎宽度
	private String LunHeight;// 轮胎高度

	private String price;// 上传的价格
	private String updatetime;// 更新时间
	/**
	 * The int flags start at 0 until set. Their setters accept any int, so setIsprice(2) makes
	 * getIsprice() return 2, and no 0/1 range is enforced here.
	 */
	private int isprice;// 是否议价
	private int ispiao;// 是否开票
	private int ishuidan;// 是否回单
	private int isshoudan;// 是否收货单
	private int isshoukuan;// 是否收货款
	private int isfuwu;// 是否上门服务
	private String SysTime;// 系统时间
	private String YiPrice;// 已报价
	private String remark;// 备注
	private String fuprice;// 运费
	private String youprice;// 邮费
	private String pricetype;// 价格类型
	/**
	 * goodspic and GoodsPicUrl are distinct fields with their own accessors. Setting one does not
	 * change the other.
	 */
	private String goodspic;// 货物图片地址
	private String vioceurl;// 货物语音地址
	private String GoodsPicUrl;// 货物图片地址
	private String username;// 用户名
	/**
	 * head_pic and HeadPicUrl are likewise separate, and the getter getHead_pic keeps the
	 * underscore of the field name.
	 */
	private String head_pic;// 头像
	private int UserID;
	private int IsOrder;// 用户角色
	private int VipLevel;// 等级
	private int TagA;// 优质供应商
	private int TagB;// 诚信货主
	private int TagC;// 合作伙伴
	private int ReadNum;// 点击量
	private String Destination1;// 目的地名称
	private String Starting1;// 出发地名称

	private int iszheng;// 是否整车
	private String lowlenth;// 地盘高度
	private String endtime;// 截止时间
	private String ZhanYong;// 占用车长
	private String FuWu;// 服务类型

	private String GoodsName;
	private String FaAddress;
	/**
	 * Coordinates are kept as strings with no range or format check. Any numeric use needs parsing
	 * by the caller.
	 */
	private String Lon;
	private String Lat;
	private String ZhiZuo;
	private String TiJi;


	/**
	 * Being an int, GoodsID reads 0 when never set, so a stored 0 cannot be told apart from a
	 * missing id here.
	 */
	private int GoodsID;// 货物唯一标识
	private int GoodsType;// 货物类型
	private String CarTypeName;// 车辆类型名称
	private String OrderNum;// 估价单号
	private String GoodsNum;// 货物单号
	private String HeadPicUrl;// 货主头像地址
	private String TrueName;// 货主名称

	public String getStartingInfo() {
		// The field starts with a capital letter, but JavaBeans naming derives the property
		// "startingInfo" from this getter. Tools that match by field name see a different key than
		// tools that match by accessor.
		return StartingInfo;
	}

	public void setStartingInfo(String startingInfo) {
		// Java names are case-sensitive, so the lowercase parameter does not hide the capitalised
		// field and no "this." is needed. Renaming the parameter to match the field exactly would
		// turn this line into a self-assignment and leave the field unchanged.
		StartingInfo = startingInfo;
	}

	public String getDestinationInfo() {
		return DestinationInfo;
	}

	public void setDestinationInfo(String destinationInfo) {
		DestinationInfo = destinationInfo;
	}

	public String getZhanYong() {
		return ZhanYong;
	}

	public void setZhanYong(String zhanYong) {
		ZhanYong = zhanYong;
	}

	public String getStarting1() {
		return Starting1;
	}

	public void setStarting1(String starting1) {
		Starting1 = starting1;
	}

	public String getDestination1() {
		return Destination1;
	}

	public void setDestination1(String destination1) {
		Destination1 = destination1;
	}

	public String getStartingInfo1() {
		return StartingInfo1;
	}

	public void setStartingInfo1(String startingInfo1) {
		StartingInfo1 = startingInfo1;
	}

	public String getDestinationInfo1() {
		return DestinationInfo1;
	}

	public void setDestinationInfo1(String destinationInfo1) {
		DestinationInfo1 = destinationInfo1;
	}

	public int getIszheng() {
		return iszheng;
	}

	public void setIszheng(int iszheng) {
		// Here the parameter has the same name as the field, so "this." is required. Without it
		// the value would be written back to the parameter and the field would stay 0.
		this.iszheng = iszheng;
	}

	public String getLowlenth() {
		return lowlenth;
	}

	public void setLowlenth(String lowlenth) {
		this.lowlenth = lowlenth;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getTrueName() {
		return TrueName;
	}

	public void setTrueName(String trueName) {
		TrueName = trueName;
	}

	public String getHeadPicUrl() {
		return HeadPicUrl;
	}

	public void setHeadPicUrl(String headPicUrl) {
		HeadPicUrl = headPicUrl;
	}

	public String getGoodsNum() {
		return GoodsNum;
	}

	public void setGoodsNum(String goodsNum) {
		GoodsNum = goodsNum;
	}

	public String getOrderNum() {
		return OrderNum;
	}

	public void setOrderNum(String orderNum) {
		OrderNum = orderNum;
	}

	public String getCarTypeName() {
		return CarTypeName;
	}

	public void setCarTypeName(String carTypeName) {
		CarTypeName = carTypeName;
	}

	public int getGoodsType() {
		return GoodsType;
	}

	public void setGoodsType(int goodsType) {
		GoodsType = goodsType;
	}

	public int getGoodsID() {
		return GoodsID;
	}

	public void setGoodsID(int goodsID) {
		GoodsID = goodsID;
	}

	public String getFuWu() {
		return FuWu;
	}

	public void setFuWu(String fuWu) {
		FuWu = fuWu;
	}

	public String getZhiZuo() {
		return ZhiZuo;
	}

	public void setZhiZuo(String zhiZuo) {
		ZhiZuo = zhiZuo;
	}

	public String getTiJi() {
		return TiJi;
	}

	public void setTiJi(String tiJi) {
		TiJi = tiJi;
	}

	public String getLon() {
		return Lon;
	}

	public void setLon(String lon) {
		Lon = lon;
	}

	public String getLat() {
		return Lat;
	}

	public void setLat(String lat) {
		Lat = lat;
	}

	public String getFaAddress() {
		return FaAddress;
	}

	public void setFaAddress(String faAddress) {
		FaAddress = faAddress;
	}

	public String getGoodsName() {
		return GoodsName;
	}

	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}

	public String getStarting() {
		return starting;
	}

	public void setStarting(String starting) {
		this.starting = starting;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getZhuangtime() {
		return zhuangtime;
	}

	public void setZhuangtime(String zhuangtime) {
		this.zhuangtime = zhuangtime;
	}

	public String getXietime() {
		return xietime;
	}

	public void setXietime(String xietime) {
		this.xietime = xietime;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getDiameter() {
		return diameter;
	}

	public void setDiameter(String diameter) {
		this.diameter = diameter;
	}

	public String getUselength() {
		return uselength;
	}

	public void setUselength(String uselength) {
		this.uselength = uselength;
	}

	public String getUsewidth() {
		return usewidth;
	}

	public void setUsewidth(String usewidth) {
		this.usewidth = usewidth;
	}

	public String getUseheight() {
		return useheight;
	}

	public void setUseheight(String useheight) {
		this.useheight = useheight;
	}

	public String getLundiameter() {
		return lundiameter;
	}

	public void setLundiameter(String lundiameter) {
		this.lundiameter = lundiameter;
	}

	public String getLunlength() {
		return lunlength;
	}

	public void setLunlength(String lunlength) {
		this.lunlength = lunlength;
	}

	public String getLunHeight() {
		return LunHeight;
	}

	public void setLunHeight(String lunHeight) {
		LunHeight = lunHeight;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		// The price is stored as the given text with no currency or decimal handling. "100" and
		// "100.00" are kept as different strings.
		this.price = price;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public int getIsprice() {
		return isprice;
	}

	public void setIsprice(int isprice) {
		this.isprice = isprice;
	}

	public int getIspiao() {
		return ispiao;
	}

	public void setIspiao(int ispiao) {
		this.ispiao = ispiao;
	}

	public int getIshuidan() {
		return ishuidan;
	}

	public void setIshuidan(int ishuidan) {
		this.ishuidan = ishuidan;
	}

	public int getIsshoudan() {
		return isshoudan;
	}

	public void setIsshoudan(int isshoudan) {
		this.isshoudan = isshoudan;
	}

	public int getIsshoukuan() {
		return isshoukuan;
	}

	public void setIsshoukuan(int isshoukuan) {
		this.isshoukuan = isshoukuan;
	}

	public int getIsfuwu() {
		return isfuwu;
	}

	public void setIsfuwu(int isfuwu) {
		this.isfuwu = isfuwu;
	}

	public String getSysTime() {
		return SysTime;
	}

	public void setSysTime(String sysTime) {
		SysTime = sysTime;
	}

	public String getYiPrice() {
		return YiPrice;
	}

	public void setYiPrice(String yiPrice) {
		YiPrice = yiPrice;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getFuprice() {
		return fuprice;
	}

	public void setFuprice(String fuprice) {
		this.fuprice = fuprice;
	}

	public String getYouprice() {
		return youprice;
	}

	public void setYouprice(String youprice) {
		this.youprice = youprice;
	}

	public String getPricetype() {
		return pricetype;
	}

	public void setPricetype(String pricetype) {
		this.pricetype = pricetype;
	}

	public String getGoodspic() {
		return goodspic;
	}

	public void setGoodspic(String goodspic) {
		this.goodspic = goodspic;
	}

	public String getVioceurl() {
		return vioceurl;
	}

	public void setVioceurl(String vioceurl) {
		this.vioceurl = vioceurl;
	}

	public String getGoodsPicUrl() {
		return GoodsPicUrl;
	}

	public void setGoodsPicUrl(String goodsPicUrl) {
		GoodsPicUrl = goodsPicUrl;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	public int getUserID() {
		return UserID;
	}

	public void setUserID(int userID) {
		UserID = userID;
	}

	public int getIsOrder() {
		return IsOrder;
	}

	public void setIsOrder(int isOrder) {
		IsOrder = isOrder;
	}

	public int getVipLevel() {
		return VipLevel;
	}

	public void setVipLevel(int vipLevel) {
		VipLevel = vipLevel;
	}

	public int getTagA() {
		return TagA;
	}

	public void setTagA(int tagA) {
		TagA = tagA;
	}

	public int getTagB() {
		return TagB;
	}

	public void setTagB(int tagB) {
		TagB = tagB;
	}

	public int getTagC() {
		return TagC;
	}

	public void setTagC(int tagC) {
		TagC = tagC;
	}

	public int getReadNum() {
		return ReadNum;
	}

	public void setReadNum(int readNum) {
		// The click count is only stored. Nothing here increments it, and a negative value is
		// accepted as is.
		ReadNum = readNum;
	}

}
