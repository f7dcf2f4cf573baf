/*
 * Seeds freight price references through goods/syun and checks how DaJianPriceActivity lists them,
 * narrows them through ShaiXuanYunFeiActivity and hands a picked one to CanKaoContent. The
 * reference helper stores each record the way the upload screen does, varying only destination,
 * length, price and goods type, so a test can tell which records the oversized list admits.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.wellazo.logistics_driver.AppTestCase;
import com.wellazo.logistics_driver.mode.YunFeiCanKaoInfo;

import org.junit.Test;


/** Browsing the freight price references for oversized goods (大件运费参考). */
public class FreightPriceTest extends AppTestCase {

	/** A reference stored through goods/syun as the oversized upload screen sends it (goodstype "1"). */
	private void reference(int user, String to, String length, String price, int goodsType) {
		// Weight, width and height are fixed here; the goodsType argument decides whether the
		// oversized list shows the record.
		call("goods/syun", "userid", user, "goodsname", "钢梁", "starting", "河南省-郑州市", "destination", to,
				"weight", "30", "length", length, "width", "3", "height", "3", "price", price, "goodstype", goodsType,
				"FaHuoName", "王五", "FaHuoTel", "13900000041");
	}

	@Test
	public void listsFiltersAndOpensTheOversizedReferences() {
		int u = user("13900000041");
		reference(u, "湖北省-武汉市", "12", "9000", 1);
		reference(u, "北京市-北京市", "8", "15000", 1);
		// Two oversized references and one of goods type 0 are stored; the list shows 2 rows, so
		// the type-0 one is left out.
		reference(u, "湖北省-武汉市", "12", "3000", 0);
		DaJianPriceActivity a = start(DaJianPriceActivity.class);
		ListView l = a.findViewById(R.id.lv_dajian);
		assertEquals(2, rows(l));
		// The Beijing reference, stored second, sits at position 1, and its price carries the "¥："
		// prefix.
		assertEquals("北京市", ((TextView) row(l, 1).findViewById(R.id.to_place)).getText().toString());
		assertEquals("¥：15000", ((TextView) row(l, 1).findViewById(R.id.price_cankao)).getText().toString());

		ShaiXuanYunFeiActivity filter = openForResult(a, R.id.shaixuan_yunfei, ShaiXuanYunFeiActivity.class);
		type(filter, R.id.shuaixuan_from, "全国");
		type(filter, R.id.shuaixuan_to, "武汉市");
		type(filter, R.id.goodslength, "12");
		click(filter, R.id.shuaixuan_btn);
		// The filter result is relayed back to the list, and the list view is looked up again;
		// only the 12-metre oversized Wuhan record matches.
		relay(a, filter);
		l = a.findViewById(R.id.lv_dajian);
		assertEquals(1, rows(l));
		l.performItemClick(row(l, 1), 1, 1);
		Intent content = next(a);
		assertEquals(CanKaoContent.class.getName(), content.getComponent().getClassName());
		// The details screen receives the whole reference as the serializable "yunfei" extra, here
		// the 9000 one.
		YunFeiCanKaoInfo y = (YunFeiCanKaoInfo) content.getSerializableExtra("yunfei");
		assertEquals("湖北省-武汉市", y.getDestination());
		assertEquals("9000", y.getPrice());
	}

	@Test
	public void loadingMoreAfterTheLastPageSaysSo() {
		reference(user("13900000042"), "湖北省-武汉市", "12", "9000", 1);
		DaJianPriceActivity a = start(DaJianPriceActivity.class);
		ListView l = a.findViewById(R.id.lv_dajian);
		// With a single record the first page is already the last, so a further load shows the
		// no-more toast and keeps one row.
		loadMore(a);
		assertEquals("没有更多的数据了", toast());
		assertEquals(1, rows(l));
	}
}
