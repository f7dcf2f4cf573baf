package com.wellazo.logistics_driver.adapter;

/**
 * 货源信息列表的适配器类型。列表界面只声明了这个类型的字段，没有创建或使用它，
 * 实际的列表由 GoodsListAdapter、GoodspuListAdapter、MyGoodsListAdapter 显示。
 */
public class XinxinAdapter {
}
