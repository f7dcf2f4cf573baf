/*
 * Checks that the order form's sender and receiver fields are filled from the address book under
 * Robolectric. Book stands in for the contacts provider and answers both the contact lookup and
 * the phone lookup. pick() clicks a button, checks that it launched a pick intent, and feeds back
 * a contact URI as if the user had chosen that contact. The test picks contact 1 for the sender
 * and contact 2 for the receiver, then checks both name and phone fields.
 */
package com.wellazo.logistics_driver.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.wellazo.logistics_driver.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The order form's sender and receiver filled from the address book. */
public class ContactPickTest extends AppTestCase {

	/** The phone's address book: contact 1 王五 (two numbers, the last is kept), contact 2 李四. */
	public static class Book extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Phone lookups are told apart by path. The contact id arrives as the first selection
			// argument: id "1" gets two rows, and any other id gets one.
			if (uri.getPath().startsWith("/data/phones")) {
				MatrixCursor c = new MatrixCursor(new String[] {"data1"});
				for (String tel : "1".equals(args[0]) ? new String[] {"010-1234", "13900000001"} : new String[] {"13900000002"}) {
					c.addRow(new Object[] {tel});
				}
				return c;
			}
			// Any other URI counts as a contact lookup, and the id is the URI's last segment. So
			// .../contacts/1 answers 王五 and any other id answers 李四.
			MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
			c.addRow(new Object[] {uri.getLastPathSegment(), "1".equals(uri.getLastPathSegment()) ? "王五" : "李四"});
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

	/**
	 * Clicking the button must start an ACTION_PICK for a result. The same intent is then answered
	 * with RESULT_OK and the URI CONTENT_URI/<contactId>, which is the data a real picker returns.
	 */
	private void pick(OrderInfo a, int buttonId, int contactId) {
		click(a, buttonId);
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(contactId))));
	}

	@Test
	public void senderAndReceiverComeFromTheAddressBook() {
		// The provider has to be registered under the contacts authority before the form starts,
		// so the form's queries reach Book instead of an empty resolver.
		Robolectric.buildContentProvider(Book.class).create(ContactsContract.AUTHORITY);
		OrderInfo a = start(OrderInfo.class);
		pick(a, R.id.from_tongxunlu, 1);
		pick(a, R.id.to_tongxunlu, 2);
		assertEquals("王五", text(a, R.id.from_username));
		// Contact 1 has two numbers and the field shows 13900000001, the second one.
		assertEquals("13900000001", text(a, R.id.from_userphone));
		assertEquals("李四", text(a, R.id.to_username));
		assertEquals("13900000002", text(a, R.id.to_userphone));
	}
}
