/*
 * Checks the oversize vehicle info page with a stored photo and without any vehicle. It also
 * checks that the profile tab host switches tabs as its radio buttons are checked. A vehicle is
 * registered through car/new with a picture file stored in the backend. The page must show the
 * plate joined from its three parts and display the decoded picture.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/** The driver's vehicle profile page and the tab host of the profile forms. */
public class VehicleProfileTest extends AppTestCase {

	/**
	 * Encodes a blank RGB image of the given size as PNG bytes, so the page has a real bitmap to
	 * decode.
	 */
	private static byte[] png(int w, int h) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	@Test
	public void viewVehicleProfileWithPicture() throws Exception {
		int me = user("13800000001");
		login(me, "13800000001");
		// The value putFile returns is what car/new takes as CarPic.
		String pic = backend.db.putFile("car.png", png(8, 6));
		call("car/new", "Userid", me, "LineType", 1, "CarNo1", "苏", "CarNo2", "E", "CarNo3", "12345", "DriverName", "张三",
				"CarType", 203, "CarLength", "13", "CarWidth", "13", "CarHeight", "1.2", "Weight", "30", "LowLength", "9",
				"FangHeight", "3", "Diameter", "1", "QiaoDuan", "六桥", "CarPic", pic);
		BigCarInfoActivity a = start(BigCarInfoActivity.class);
		// The plate parts "苏", "E" and "12345" are joined into one text.
		assertEquals("苏E12345", text(a, R.id.car_no));
		assertEquals("低平板车", text(a, R.id.car_type));
		assertEquals("13", text(a, R.id.car_length));
		assertEquals("1.2", text(a, R.id.car_height));
		assertEquals("30", text(a, R.id.car_weight));
		assertEquals("9", text(a, R.id.car_diban));
		assertEquals("六桥", text(a, R.id.car_jiqiao));
		ImageView photo = a.findViewById(R.id.iv_hezhao);
		// Width 8 matches the 8-by-6 image, which shows the stored picture was loaded rather than
		// the placeholder.
		assertEquals(8, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
		click(a, R.id.btn_wanshanziliao);
		assertEquals(CarWanShanZiLiaoActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void noVehicleYetShowsThePlaceholderPicture() {
		login(user("13800000001"), "13800000001");
		BigCarInfoActivity a = start(BigCarInfoActivity.class);
		assertEquals(R.drawable.car_img, shadowOf(((ImageView) a.findViewById(R.id.iv_hezhao)).getDrawable()).getCreatedFromResId());
		assertEquals("", text(a, R.id.car_no));
	}

	@Test
	public void profileTabsFollowTheRadioButtons() {
		CheTabHostActivity a = start(CheTabHostActivity.class);
		((RadioButton) a.findViewById(R.id.radio_button1)).setChecked(true);
		// Checking each radio button switches the tab host to its matching tag.
		assertEquals(CheTabHostActivity.SHOP, a.getTabHost().getCurrentTabTag());
		((RadioButton) a.findViewById(R.id.radio_button0)).setChecked(true);
		assertEquals(CheTabHostActivity.SHOUYE, a.getTabHost().getCurrentTabTag());
	}
}
