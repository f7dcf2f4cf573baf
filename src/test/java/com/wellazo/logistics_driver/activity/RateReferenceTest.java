/*
 * These tests cover the freight-rate reference forms and the reference viewer. details() adds the
 * daorpu extra, which is 1 for the oversize form CanKaoHuoyuanInfoFabuActivity and 0 for the
 * ordinary form CanKaoHuoyuanInfoPuFabuActivity. photo() runs the camera-then-crop path: it writes
 * a real image where the camera was asked to save, returns the camera result, starts the crop
 * screen from the next intent and hands the crop result back to the form. On save the form
 * finishes with result code 4 and the entered values as extras. The tests then reopen a form or
 * read prefs to check what was kept.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Freight-rate references: entering the cargo of a reference request (with a photo), viewing a reference. */
public class RateReferenceTest extends AppTestCase {

	private static Intent details(Class<? extends Activity> cls, int daorpu) {
		return new Intent(context(), cls).putExtra("daorpu", daorpu);
	}

	/** Takes a photo through the chooser: the camera writes a picture, the crop screen's OK hands it back. */
	private void photo(Activity a) throws Exception {
		click(a, R.id.shangchuanhuowuphoto);
		// The camera option in the chooser dialog that the photo row opens.
		ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
		settle();
		ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes a 40x30 JPEG through ImageIO at the EXTRA_OUTPUT path the form gave the camera,
		// so a file exists there when the result arrives.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
		// The result goes back with the same intent and null data, because the picture sits at the
		// output path and is not in the result.
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
		settle();
		// The form reacts to the camera result by starting the crop screen for a result, and the
		// test starts CropImageActivity with that intent.
		CropImageActivity crop = start(CropImageActivity.class, shadowOf(a).getNextStartedActivityForResult().intent);
		click(crop, R.id.okBtn);
		relay(a, crop);
	}

	@Test
	public void oversizeCargoDetailsWithPhoto() throws Exception {
		// Set only in the tests that go through the camera. The validation tests leave it as it
		// is.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CanKaoHuoyuanInfoFabuActivity a = start(CanKaoHuoyuanInfoFabuActivity.class,
				details(CanKaoHuoyuanInfoFabuActivity.class, 1));
		type(a, R.id.edname, "变压器");
		type(a, R.id.edchang, "12");
		type(a, R.id.edkuan, "3.5");
		type(a, R.id.edgao, "3.8");
		type(a, R.id.edzhongliang, "60");
		type(a, R.id.ed_huowujiage, "18000");
		photo(a);
		// The upload toast comes after the crop result has been relayed to the form.
		assertEquals("图片上传成功", toast());
		click(a, R.id.save);
		assertEquals(4, shadowOf(a).getResultCode());
		Intent r = shadowOf(a).getResultIntent();
		assertEquals("12", r.getStringExtra("length"));
		assertEquals("60", r.getStringExtra("zhongliang"));
		assertEquals("18000", r.getStringExtra("price"));
		String photo = r.getStringExtra("good_photo");
		// good_photo carries the server path of the uploaded image, not the local file.
		assertTrue(photo.startsWith("/upload/"));
		// A new oversize form shows the name typed in the first one, so the entry outlives that
		// activity.
		assertEquals("变压器", text(start(CanKaoHuoyuanInfoFabuActivity.class, details(CanKaoHuoyuanInfoFabuActivity.class, 1)),
				R.id.edname));
	}

	@Test
	public void photoTakenWhileTheScreenWasRecreatedGoesToCropping() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<CanKaoHuoyuanInfoPuFabuActivity> c = Robolectric.buildActivity(
				CanKaoHuoyuanInfoPuFabuActivity.class, details(CanKaoHuoyuanInfoPuFabuActivity.class, 0)).setup();
		settle();
		click(c.get(), R.id.shangchuanhuowuphoto);
		ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
		settle();
		ShadowActivity.IntentForResult camera = shadowOf(c.get()).getNextStartedActivityForResult();
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera result is delivered with its original request code to the recreated instance
		// only. That instance still sends the camera output path to the crop screen as PATH.
		CanKaoHuoyuanInfoPuFabuActivity a = c.recreate().get();
		shadowOf(a).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
		assertEquals(out.getPath(), crop.getStringExtra("PATH"));
	}

	@Test
	public void oversizeCargoNeedsSizesWeightAndPrice() {
		CanKaoHuoyuanInfoFabuActivity a = start(CanKaoHuoyuanInfoFabuActivity.class,
				details(CanKaoHuoyuanInfoFabuActivity.class, 1));
		// The refusals arrive one at a time, in this order. Each pass saves, expects refusals[i],
		// then types "3" into fields[i]. For example, pass 0 gets the length refusal and fills
		// edchang, and pass 4 gets the price refusal with no field left to fill.
		String[] refusals = {"货物的长必须填写", "货物的宽必须填写", "货物的高必须填写", "货物的重量必须填写", "参考报价必须填写"};
		int[] fields = {R.id.edchang, R.id.edkuan, R.id.edgao, R.id.edzhongliang};
		for (int i = 0; i < refusals.length; i++) {
			click(a, R.id.save);
			assertEquals(refusals[i], toast());
			if (i < fields.length) {
				type(a, fields[i], "3");
			}
		}
		// Every save was refused, so the form is still open.
		assertTrue(!a.isFinishing());
	}

	@Test
	public void ordinaryCargoNeedsOnlyAPrice() {
		CanKaoHuoyuanInfoPuFabuActivity a = start(CanKaoHuoyuanInfoPuFabuActivity.class,
				details(CanKaoHuoyuanInfoPuFabuActivity.class, 0));
		type(a, R.id.edname, "家具");
		// With only a name typed, the ordinary form asks for nothing but the price.
		click(a, R.id.save);
		assertEquals("参考报价必须填写", toast());
		type(a, R.id.ed_huowujiage, "900");
		click(a, R.id.save);
		assertEquals(4, shadowOf(a).getResultCode());
		assertEquals("家具", shadowOf(a).getResultIntent().getStringExtra("goodsname"));
		assertEquals("900", shadowOf(a).getResultIntent().getStringExtra("price"));
		// The price is also kept in the "goods" preferences.
		assertEquals("900", prefs("goods").getString("price", ""));
	}

	@Test
	public void viewAReferenceFromTheOversizeList() {
		int id = user("13900000001");
		// Seeds one oversize reference with CarType 203 and the sizes, weight and price that the
		// viewer displays below.
		call("goods/syun", "userid", id, "goodsname", "变压器", "starting", "江苏-苏州市", "destination", "北京-北京市",
				"length", "12", "width", "3.5", "height", "3.8", "weight", "60", "uselength", "13米", "useheight", "0.8米",
				"price", "18000", "CarType", 203, "goodstype", 1, "FaHuoName", "王五", "FaHuoTel", "13900000001");
		DaJianPriceActivity list = start(DaJianPriceActivity.class);
		ListView lv = list.findViewById(R.id.lv_dajian);
		// Opens the list row at position 1, which the viewer below shows as the seeded reference.
		lv.performItemClick(row(lv, 1), 1, 0);
		CanKaoContent c = start(CanKaoContent.class, next(list));
		assertEquals("江苏-苏州市", text(c, R.id.from));
		// The viewer formats the stored values: length "12" is shown as "长12米", weight "60" as
		// "60吨", CarType 203 as "低平板车" and uselength "13米" as "长13米".
		assertEquals("长12米", text(c, R.id.length));
		assertEquals("60吨", text(c, R.id.weight));
		assertEquals("低平板车", text(c, R.id.cartype));
		assertEquals("长13米", text(c, R.id.carlength));
		assertEquals("18000元", text(c, R.id.price));
		assertEquals("13900000001", text(c, R.id.tel));
	}
}
