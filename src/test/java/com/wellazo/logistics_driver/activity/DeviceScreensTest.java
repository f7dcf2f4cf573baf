/*
 * Tests screens that read the device's own data under Robolectric. PhoneBook is refilled before
 * every test from the static ROWS list and backs the contact chooser and the invite screen. The
 * upload test writes files into shadow external storage before starting UploadFiles. The map and
 * nearby screens take their coordinates from intent extras. Results are read from shadow activity
 * results, toasts, list rows and the backend's tables.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Screens on the device's own data: the phone book (pick, invite), the storage (upload) and positions (map, nearby). */
public class DeviceScreensTest extends AppTestCase {

	/** The device's phone book: rows of (display name, number). */
	public static class PhoneBook extends ContentProvider {
		/**
		 * This list is static because Robolectric creates the provider instance itself, and the
		 * list is the only way for setup to hand it rows. phoneBook() clears it so no test sees
		 * rows left by an earlier one.
		 */
		static final List<String[]> ROWS = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The cursor takes whatever projection the caller asks for. A column named
			// Phone.NUMBER gets the number, and every other column, including any id column, gets
			// the display name.
			MatrixCursor c = new MatrixCursor(projection);
			for (String[] r : ROWS) {
				Object[] row = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					row[i] = projection[i].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? r[1] : r[0];
				}
				c.addRow(row);
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void phoneBook() {
		PhoneBook.ROWS.clear();
		// The numbers are stored with a country code, dashes and spaces. The screens show them
		// reduced to digits, so "+86 139-0000-0002" becomes 13900000002 and "138 0000 0003"
		// becomes 13800000003.
		PhoneBook.ROWS.add(new String[] {"李四", "+86 139-0000-0002"});
		PhoneBook.ROWS.add(new String[] {"王五", "138 0000 0003"});
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
	}

	@Test
	public void chosenContactGoesBackToTheOrder() {
		ChooseContactsActivity a = start(ChooseContactsActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.lv);
		assertEquals(2, lv.getAdapter().getCount());
		View first = row(lv, 0);
		assertEquals("13900000002", ((TextView) first.findViewById(R.id.contacttel)).getText().toString());
		// Choosing a row sets RESULT_OK with that contact's name and number as the "name" and
		// "num" extras, then finishes the chooser.
		lv.performItemClick(row(lv, 1), 1, 1);
		settle();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("王五", shadowOf(a).getResultIntent().getStringExtra("name"));
		assertEquals("13800000003", shadowOf(a).getResultIntent().getStringExtra("num"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void invitingAContactAddsHimToTheBook() {
		int id = user("13800000010");
		login(id, "13800000010");
		user("13800000003");// 王五 has an account already
		ContactsActivity a = start(ContactsActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.lv);
		// Inviting a contact with no account adds a book row for the logged-in user with the
		// digits-only number. The button then reads 已邀请 and is disabled.
		row(lv, 0).findViewById(R.id.btn_sms).performClick();
		settle();
		assertEquals("邀请朋友成功！", toast());
		Button sent = (Button) row(lv, 0).findViewById(R.id.btn_sms);
		assertEquals("已邀请", sent.getText().toString());
		assertFalse(sent.isEnabled());
		Map<String, Object> entry = backend.db.first("book", "UserID", id);
		assertEquals("13900000002", entry.get("ContactTel"));

		row(lv, 1).findViewById(R.id.btn_sms).performClick();
		settle();
		assertEquals("您的朋友已注册", toast());
		// A contact who is already registered gets no book row, so the table still holds one
		// entry, and their button stays enabled.
		assertEquals(1, backend.db.table("book").size());
		assertTrue(row(lv, 1).findViewById(R.id.btn_sms).isEnabled());
	}

	@Test
	public void filePickedOnTheStorageIsUploaded() throws Exception {
		// External storage is marked mounted before any files are written or listed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File root = Environment.getExternalStorageDirectory();
		new File(root, "docs").mkdirs();
		Files.write(new File(root, "docs/note.txt").toPath(), "x".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(root, "waybill.txt").toPath(), "运单 123".getBytes(StandardCharsets.UTF_8));
		// The root holds a folder, a text file and a dot-file, but the list shows only two rows.
		// The folder is shown with a trailing slash, and the dot-file is left out.
		new File(root, ".hidden").createNewFile();
		UploadFiles a = start(UploadFiles.class);
		ListView lv = (ListView) a.findViewById(R.id.fileslist);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("docs/", ((TextView) row(lv, 0).findViewById(R.id.name)).getText().toString());
		assertEquals("waybill.txt", ((TextView) row(lv, 1).findViewById(R.id.name)).getText().toString());

		// Tapping a file row uploads that file, and the row's info text changes to 已上传.
		lv.performItemClick(null, 1, 1);
		settle();
		assertEquals("文件上传成功", toast());
		assertEquals("已上传", ((TextView) row(lv, 1).findViewById(R.id.info)).getText().toString());

		// into the folder and back up
		lv.performItemClick(null, 0, 0);
		settle();
		assertEquals(new File(root, "docs").getPath(), text(a, R.id.path));
		// Inside a folder the first row is "..". Tapping it goes back up to the root path.
		assertEquals("..", ((TextView) row(lv, 0).findViewById(R.id.name)).getText().toString());
		lv.performItemClick(null, 0, 0);
		settle();
		assertEquals(root.getPath(), text(a, R.id.path));
		// The confirm button finishes the browser.
		click(a, R.id.btn_sure);
		assertTrue(a.isFinishing());
	}

	@Test
	public void mapShowsTheReportedPosition() {
		// Longitude, latitude and address all come from extras. When the address extra is absent,
		// the address line reads 暂无.
		Intent sms = new Intent(context(), MapActivity.class).putExtra("Lon", "114.06").putExtra("Lat", "22.54")
				.putExtra("address", "广东省深圳市南山区");
		MapActivity a = start(MapActivity.class, sms);
		assertEquals("经度：114.06", text(a, R.id.tv_lon));
		assertEquals("纬度：22.54", text(a, R.id.tv_lat));
		assertEquals("地址：广东省深圳市南山区", text(a, R.id.tv_address));
		Intent app = new Intent(context(), MapActivity.class).putExtra("Lon", "114.06").putExtra("Lat", "22.54");
		assertEquals("地址：暂无", text(start(MapActivity.class, app), R.id.tv_address));
	}

	@Test
	public void nearbySearchNamesWhatAndWhere() {
		// With coordinates 0.0 the screen reports no located city and shows the raw coordinates.
		// The detail line stays visible and carries the no-results message for the searched word.
		Intent i = new Intent(context(), PoiAroundSearchActivity.class).putExtra("content", "加油站").putExtra("Lon", "0.0")
				.putExtra("Lat", "0.0");
		PoiAroundSearchActivity a = start(PoiAroundSearchActivity.class, i);
		assertEquals("周边加油站", text(a, R.id.title));
		assertEquals("城市：未定位\n位置：经度0.0，纬度0.0", text(a, R.id.poi_address));
		assertEquals("周边暂无加油站信息", text(a, R.id.poi_detail));
		assertEquals(View.VISIBLE, a.findViewById(R.id.poi_detail).getVisibility());
	}
}
