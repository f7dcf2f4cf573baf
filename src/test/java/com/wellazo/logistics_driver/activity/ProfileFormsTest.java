/*
 * Walks the profile and vehicle screens as a logged-in user, checking what each save writes to the
 * backend tables and what a fresh instance of the screen shows. Forms are filled through shared
 * helpers. photo runs the chooser, camera, crop and upload chain, writing a real PNG where the
 * camera intent asked so the crop screen has a picture to read. pick and pickInDialog tap grid
 * dialogs by position. Several tests change backend rows directly and then rebuild or restart an
 * activity so its load sees the change.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The profile screens: registration's next step, the personal page, the real-name and company forms
 * (with photos taken, cropped and uploaded), the vehicle forms and their route lists.
 */
public class ProfileFormsTest extends AppTestCase {
	/**
	 * The phone registers the user, serves as the login name, and is the expected shown text.
	 */
	private static final String PHONE = "13800000010";
	private int id;

	@Before
	public void loggedIn() {
		// External storage is marked mounted so the camera's output file can be created.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		id = user(PHONE);
		login(id, PHONE);
	}

	/** The user takes a photo for the picture view: chooser, camera, the crop screen's OK, then the upload. */
	private void photo(Activity form, int pictureView) throws Exception {
		click(form, pictureView);
		// The chooser dialog's camera button starts ACTION_IMAGE_CAPTURE with an output URI.
		ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
		settle();
		ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes a 40×30 PNG to the output path so the following steps find a readable picture.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(out.getPath()));
		// Sending RESULT_OK back makes the form start the crop screen on that file.
		shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		settle();
		Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
		CropImageActivity c = start(CropImageActivity.class, crop);
		click(c, R.id.okBtn);
		// The crop screen's result goes to the form, which uploads it and toasts success.
		relay(form, c);
		assertEquals("图片上传成功", toast());
	}

	/** Taps the view that opens a grid dialog, then the grid's item. */
	private void pick(Activity form, int view, int position) {
		click(form, view);
		pickInDialog(position);
	}

	private void pickInDialog(int position) {
		Dialog d = ShadowDialog.getLatestDialog();
		GridView gv = (GridView) d.findViewById(R.id.gv);
		// Position is passed as both position and id, with a null view.
		gv.performItemClick(null, position, position);
		settle();
	}

	@Test
	public void registrationStepLeadsToTheFormsOrHome() {
		PrefectActivity a = start(PrefectActivity.class);
		assertEquals(PHONE, text(a, R.id.tv_phone));
		// PrefectActivity's buttons start the real-name form, the vehicle screen and home; only
		// the home button finishes it.
		click(a, R.id.btn_wanshanziliao);
		assertEquals(GWanShanZiLiaoActivity.class.getName(), next(a).getComponent().getClassName());
		click(a, R.id.btn_car);
		assertEquals(MyCarActivity.class.getName(), next(a).getComponent().getClassName());
		click(a, R.id.btn_sure);
		assertEquals(TabHostActivity.class.getName(), next(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void realNameFormChecksThenSubmitsForReview() throws Exception {
		GWanShanZiLiaoActivity a = start(GWanShanZiLiaoActivity.class);
		assertEquals("完善资料进行审核", text(a, R.id.states));
		click(a, R.id.btn_save);
		assertEquals("请输入真实姓名", toast());
		// A name in Latin letters is refused.
		type(a, R.id.et_name, "zhang");
		click(a, R.id.btn_save);
		assertEquals("姓名格式错误", toast());
		type(a, R.id.et_name, "张三");
		// 17 characters are too few; the 18-character number ending in X is accepted.
		type(a, R.id.et_shenfenzheng, "11010119900101123");
		click(a, R.id.btn_save);
		assertEquals("身份证号格式错误", toast());
		type(a, R.id.et_shenfenzheng, "11010119900101123X");
		click(a, R.id.btn_save);
		assertEquals("请上传身份证正面照片", toast());
		// Both card sides are uploaded before the check moves on to the held-ID photo.
		photo(a, R.id.zcard_pic);
		photo(a, R.id.fcard_pic);
		click(a, R.id.btn_save);
		assertEquals("请上传手持身份证合照", toast());
		photo(a, R.id.iv_hezhao);
		click(a, R.id.btn_save);
		assertEquals("提交成功，请等待审核", toast());
		assertTrue(a.isFinishing());
		Map<String, Object> u = backend.db.first("user", "UserID", id);
		assertEquals("张三", u.get("TrueName"));
		assertEquals("11010119900101123X", u.get("CardNo"));
		for (String pic : new String[] {"ZCardPic", "FCardPic", "CardPic"}) {
			assertTrue(pic, String.valueOf(u.get(pic)).startsWith("/upload/"));
		}
		// The three photos are stored under three distinct paths.
		assertEquals(3, new java.util.HashSet<>(java.util.List.of(u.get("ZCardPic"), u.get("FCardPic"), u.get("CardPic"))).size());

		// opened again, the form shows what was submitted; an approved user (state 1) can't submit
		Intent approved = new Intent(context(), GWanShanZiLiaoActivity.class).putExtra("state", 1);
		GWanShanZiLiaoActivity b = start(GWanShanZiLiaoActivity.class, approved);
		assertEquals("张三", text(b, R.id.et_name));
		assertEquals("11010119900101123X", text(b, R.id.et_shenfenzheng));
		assertEquals("审核通过", text(b, R.id.states));
		assertEquals(View.GONE, b.findViewById(R.id.btn_save).getVisibility());
	}

	@Test
	public void realNameFormShowsTheApprovalFromThePersonalPage() {
		// The user row is edited in place through the map that first returns, so the screens load
		// approved data with no form submission.
		Map<String, Object> u = backend.db.first("user", "UserID", id);
		u.put("TrueName", "张三");
		u.put("CardNo", "11010119900101123X");
		u.put("State", 1);
		MineActivity m = start(MineActivity.class);
		click(m, R.id.btn_myinfo);
		// Each screen is started from the intent the previous one issued, so its extras carry
		// along.
		MyInfoActivity p = start(MyInfoActivity.class, next(m));
		click(p, R.id.lay_name);
		GWanShanZiLiaoActivity a = start(GWanShanZiLiaoActivity.class, next(p));
		assertEquals("张三", text(a, R.id.et_name));
		assertEquals("审核通过", text(a, R.id.states));
		assertEquals(View.GONE, a.findViewById(R.id.btn_save).getVisibility());
	}

	@Test
	public void companyFormChecksThenSubmitsForReview() throws Exception {
		// The name is set beforehand to check that saving the company form keeps it.
		backend.db.first("user", "UserID", id).put("TrueName", "张三");
		WanShanZiLiaoActivity a = start(WanShanZiLiaoActivity.class);
		click(a, R.id.btn_save);
		assertEquals("请输入公司名称", toast());
		type(a, R.id.et_company, "顺达物流有限公司");
		click(a, R.id.btn_save);
		assertEquals("请输入公司地址", toast());
		type(a, R.id.et_companyaddress, "广东省深圳市南山区科技园");
		click(a, R.id.btn_save);
		assertEquals("请上传营业执照照片", toast());
		// This form needs only the licence photo.
		photo(a, R.id.lay_yinyezhizhao);
		click(a, R.id.btn_save);
		assertEquals("提交成功，请等待审核", toast());
		assertTrue(a.isFinishing());
		Map<String, Object> u = backend.db.first("user", "UserID", id);
		assertEquals("顺达物流有限公司", u.get("CompanyName"));
		assertEquals("广东省深圳市南山区科技园", u.get("ComAddress"));
		assertTrue(String.valueOf(u.get("ZhiPic")).startsWith("/upload/"));
		// the real-name data stays
		assertEquals("张三", u.get("TrueName"));

		WanShanZiLiaoActivity b = start(WanShanZiLiaoActivity.class);
		assertEquals("顺达物流有限公司", text(b, R.id.et_company));
		assertEquals("广东省深圳市南山区科技园", text(b, R.id.et_companyaddress));
	}

	@Test
	public void personalPageShowsProfileAndVehicle() {
		MyInfoActivity a = start(MyInfoActivity.class);
		// With no name, no review and no vehicle, the page shows its placeholders.
		assertEquals("未填写", text(a, R.id.tv_name));
		assertEquals("完善资料进行审核", text(a, R.id.states));
		assertEquals("未添加车辆", text(a, R.id.car_no));
		click(a, R.id.lay_name);
		assertEquals(GWanShanZiLiaoActivity.class.getName(), next(a).getComponent().getClassName());

		Map<String, Object> u = backend.db.first("user", "UserID", id);
		u.put("TrueName", "张三");
		u.put("CardNo", "11010119900101123X");
		u.put("CompanyName", "顺达物流有限公司");
		// A car row is inserted directly, and the page shows the plate as its three parts joined:
		// 粤 + B + 12345.
		Map<String, Object> car = new LinkedHashMap<>(Map.of("UserID", id, "CarNo1", "粤", "CarNo2", "B", "CarNo3", "12345"));
		backend.db.insert("car", car);
		// A new instance is built so the page loads the changed user and car rows; the controller
		// is kept for the restart below.
		org.robolectric.android.controller.ActivityController<MyInfoActivity> shown = Robolectric.buildActivity(MyInfoActivity.class).setup();
		settle();
		MyInfoActivity b = shown.get();
		assertEquals(PHONE, text(b, R.id.tv_phone));
		assertEquals("张三", text(b, R.id.tv_name));
		assertEquals("11010119900101123X", text(b, R.id.cardno));
		assertEquals("顺达物流有限公司", text(b, R.id.tv_company));
		assertEquals("审核通过", text(b, R.id.states));
		assertEquals("粤B12345", text(b, R.id.car_no));
		// The label changes to 审核中 only after the restart makes the page load again.
		u.put("State", 0);
		// back from the form, the page loads again
		shown.pause().stop().restart().start().resume();
		settle();
		assertEquals("审核中", text(b, R.id.states));
	}

	@Test
	public void feedbackIsStored() {
		ProblemActivity a = start(ProblemActivity.class);
		click(a, R.id.btn_add);
		assertEquals("请输入您遇到的问题", toast());
		assertTrue(backend.db.table("bug").isEmpty());
		type(a, R.id.et_problem, "货源列表加载很慢");
		click(a, R.id.btn_add);
		assertEquals("问题已提交，感谢您的反馈", toast());
		assertTrue(a.isFinishing());
		Map<String, Object> bug = backend.db.first("bug", "UserID", id);
		assertEquals("货源列表加载很慢", bug.get("bug"));
	}

	@Test
	public void bigVehicleFormSavesAndShowsTheVehicleAgain() throws Exception {
		CarWanShanZiLiaoActivity a = start(CarWanShanZiLiaoActivity.class);
		// The first grid gives the province character, then a second grid dialog opens for the
		// letter.
		pick(a, R.id.car_no, 0);// 京, then the letters
		pickInDialog(0);// A
		assertEquals("京A", text(a, R.id.car_no));
		type(a, R.id.car_no1, "12345");
		// Position 1 in the type grid is stored as code 202, while the form shows the name.
		pick(a, R.id.car_type, 1);// 高低板车 (CodeID 202)
		// Position 6 opens a dialog for a typed length; "11" is saved as "11米".
		pick(a, R.id.car_length, 6);// 其他: the length is typed
		Dialog other = ShadowDialog.getLatestDialog();
		((android.widget.EditText) other.findViewById(R.id.et_otherlength)).setText("11");
		other.findViewById(R.id.tijiaolength).performClick();
		settle();
		pick(a, R.id.car_height, 2);// 1.2米
		pick(a, R.id.car_jiqiao, 7);// 双桥
		type(a, R.id.car_weight, "30");
		type(a, R.id.car_diban, "0.9");
		photo(a, R.id.car_photo);
		click(a, R.id.btn_save);
		assertEquals("保存成功", toast());
		assertTrue(a.isFinishing());
		Map<String, Object> car = backend.db.first("car", "UserID", id);
		assertEquals("京", car.get("CarNo1"));
		assertEquals("A", car.get("CarNo2"));
		assertEquals("12345", car.get("CarNo3"));
		assertEquals("202", car.get("CarType"));
		assertEquals("11米", car.get("CarLength"));
		assertEquals("1.2米", car.get("CarHeight"));
		assertEquals("双桥", car.get("QiaoDuan"));
		assertEquals("30", car.get("Weight"));
		assertEquals("0.9", car.get("LowLength"));
		assertEquals(PHONE, car.get("Tel"));
		// The big-vehicle form stores LineType 1; the common form stores 0.
		assertEquals(1, car.get("LineType"));
		assertTrue(String.valueOf(car.get("CarPic")).startsWith("/upload/"));

		// A fresh form loads the saved car back and turns code 202 back into its name.
		CarWanShanZiLiaoActivity b = start(CarWanShanZiLiaoActivity.class);
		assertEquals("京A", text(b, R.id.car_no));
		assertEquals("12345", text(b, R.id.car_no1));
		assertEquals("高低板车", text(b, R.id.car_type));
		assertEquals("11米", text(b, R.id.car_length));
		assertEquals("1.2米", text(b, R.id.car_height));
		assertEquals("双桥", text(b, R.id.car_jiqiao));
		assertEquals("30", text(b, R.id.car_weight));
	}

	@Test
	public void vehicleFormAsksForTheFirstMissingField() {
		ComCarWanShanZiLiaoActivity a = start(ComCarWanShanZiLiaoActivity.class);
		click(a, R.id.btn_save);
		assertEquals("请选择车牌归属地", toast());
		// With the letter dialog still open, the plate's place is not yet set, so the same message
		// repeats.
		pick(a, R.id.car_no, 1);// 津, letter dialog left open
		click(a, R.id.btn_save);
		assertEquals("请选择车牌归属地", toast());
		pickInDialog(2);// C
		click(a, R.id.btn_save);
		assertEquals("请输入车牌号", toast());
		type(a, R.id.car_no1, "88888");
		click(a, R.id.btn_save);
		assertEquals("请选择车辆类型", toast());
		pick(a, R.id.car_type, 0);
		click(a, R.id.btn_save);
		assertEquals("请选择车长", toast());
		pick(a, R.id.car_length, 1);
		click(a, R.id.btn_save);
		assertEquals("请输入载重吨位", toast());
		// None of the refused saves wrote a car row.
		assertTrue(backend.db.table("car").isEmpty());
	}

	@Test
	public void commonVehicleFormEditsTheOneVehicle() {
		ComCarWanShanZiLiaoActivity a = start(ComCarWanShanZiLiaoActivity.class);
		pick(a, R.id.car_no, 1);
		pickInDialog(2);
		type(a, R.id.car_no1, "88888");
		pick(a, R.id.car_type, 5);// 厢式车
		pick(a, R.id.car_length, 1);// 6.8米
		type(a, R.id.car_weight, "10");
		click(a, R.id.btn_save);
		assertEquals("保存成功", toast());

		// The second save edits the same car, so the table still holds one row, now with weight
		// 12.
		ComCarWanShanZiLiaoActivity b = start(ComCarWanShanZiLiaoActivity.class);
		assertEquals("津C", text(b, R.id.car_no));
		assertEquals("厢式车", text(b, R.id.car_type));
		type(b, R.id.car_weight, "12");
		click(b, R.id.btn_save);
		assertEquals("保存成功", toast());
		assertEquals(1, backend.db.table("car").size());
		Map<String, Object> car = backend.db.first("car", "UserID", id);
		assertEquals("12", car.get("Weight"));
		assertEquals("206", car.get("CarType"));
		assertEquals("6.8米", car.get("CarLength"));
		assertEquals(0, car.get("LineType"));
	}

	/**
	 * Inserts a route for the current user straight into the line table and returns its new ID.
	 */
	private int line(String from, String to) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("Starting", from);
		row.put("Destination", to);
		row.put("UserID", id);
		return backend.db.insert("line", row);
	}

	@Test
	public void bigVehicleTabListsRoutesAndDeletesATappedOne() {
		line("广东-深圳市", "北京-北京市");
		int second = line("上海-上海市", "四川-成都市");
		// The static instance fields are nulled so each screen starts without one left from an
		// earlier test.
		LinesActivity.instance = null;
		ComCarWanShanZiLiaoActivity1.instance = null;
		CarWanShanZiLiaoActivity1 a = start(CarWanShanZiLiaoActivity1.class);
		ListView lv = (ListView) a.findViewById(R.id.lv_lineslist);
		assertEquals(2, lv.getAdapter().getCount());
		View row = row(lv, 1);
		assertEquals("上海-上海市", ((android.widget.TextView) row.findViewById(R.id.start)).getText().toString());
		// Tapping the row's all view opens a confirm dialog before the route is deleted.
		row.findViewById(R.id.all).performClick();
		settle();
		// the route's ID goes to the tab's handler, which asks before deleting
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		clickText(ask.getWindow().getDecorView(), "确定");
		assertEquals("删除成功！", toast());
		// first returns null once no row with that ID is left.
		assertEquals(null, backend.db.first("line", "ID", second));
		assertEquals(1, lv.getAdapter().getCount());

		// a route added on AddLinesActivity shows when the tab comes back
		click(a, R.id.btn_addlines);
		ShadowActivity.IntentForResult add = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(AddLinesActivity.class.getName(), add.intent.getComponent().getClassName());
		line("浙江-杭州市", "江苏-南京市");
		// A result with code 0 comes back and the list reloads, now showing the newly inserted
		// route.
		shadowOf(a).receiveResult(add.intent, 0, new Intent());
		settle();
		assertEquals(2, lv.getAdapter().getCount());
	}

	@Test
	public void commonVehicleTabDeletesTheRouteWhenFocused() {
		int only = line("广东-深圳市", "北京-北京市");
		LinesActivity.instance = null;
		// The window is given focus before the row is tapped.
		ComCarWanShanZiLiaoActivity1 a = Robolectric.buildActivity(ComCarWanShanZiLiaoActivity1.class).setup()
				.windowFocusChanged(true).get();
		settle();
		ListView lv = (ListView) a.findViewById(R.id.lv_lineslist);
		row(lv, 0).findViewById(R.id.all).performClick();
		settle();
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertEquals("删除成功！", toast());
		assertEquals(null, backend.db.first("line", "ID", only));
		assertEquals(0, lv.getAdapter().getCount());
	}

	@Test
	public void cropReturnsTheMiddleSquareOrCancels() throws Exception {
		File picture = new File(context().getCacheDir(), "wide.png");
		// An 80×40 picture crops to its middle square on the shorter side, 40×40.
		ImageIO.write(new BufferedImage(80, 40, BufferedImage.TYPE_INT_RGB), "png", picture);
		CropImageActivity a = start(CropImageActivity.class,
				new Intent(context(), CropImageActivity.class).putExtra("PATH", picture.getPath()));
		click(a, R.id.okBtn);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		File cropped = new File(shadowOf(a).getResultIntent().getStringExtra("PATH"));
		BufferedImage out = ImageIO.read(cropped);
		assertEquals(40, out.getWidth());
		assertEquals(40, out.getHeight());

		CropImageActivity none = start(CropImageActivity.class,
				new Intent(context(), CropImageActivity.class).putExtra("PATH", new File(context().getCacheDir(), "gone.png").getPath()));
		assertEquals("图片读取失败", toast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());
		assertTrue(none.isFinishing());
	}
}
