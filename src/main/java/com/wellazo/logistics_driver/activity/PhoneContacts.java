/*
 * Reads the phone's contacts that have a number and shows them in a list that two pages share.
 * read queries the phone-number table sorted by the primary sort key and turns each number into a
 * normalized Contacts entry. ContactAdapter renders those entries and then calls bind, so a page
 * can set up its own controls in each row.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellazo.logistics_driver.mode.Contacts;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机通讯录：ChooseContactsActivity（选择联系人）和 ContactsActivity（快速邀请）共用的读取和列表
 */
final class PhoneContacts {

	private PhoneContacts() {
	}

	/**
	 * 读取手机通讯录中有电话号码的联系人
	 */
	static List<Contacts> read(Context context) {
		List<Contacts> clist = new ArrayList<Contacts>();
		// Each row of this table is one phone number, so a person with two numbers yields two
		// entries.
		Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER },
				null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
		// The provider may return null; the caller then gets an empty list, not an exception.
		if (cursor == null) {
			return clist;
		}
		try {
			while (cursor.moveToNext()) {
				String name = cursor.getString(0);
				String num = cursor.getString(1);
				if (num == null) {
					continue;
				}
				// 去掉号码中的空格、横线和+86
				num = num.replaceAll("[\\s-]", "");
				// For example "+86 138-0000-0000" becomes "+8613800000000" after the cleanup
				// above, and this strips the prefix to leave "13800000000".
				if (num.startsWith("+86")) {
					num = num.substring(3);
				}
				Contacts co = new Contacts();
				// Falling back to the number keeps the name non-null, which getView relies on when
				// it takes the first character.
				co.setContactsName(name == null ? num : name);
				co.setContactsNumber(num);
				clist.add(co);
			}
		} finally {
			// Closed in finally so an exception while reading does not leak the cursor.
			cursor.close();
		}
		return clist;
	}

	/**
	 * 联系人列表：名字的第一个字、名字和号码。一行里另有别的（如邀请按钮）时，子类在 bind 里设置。
	 */
	static class ContactAdapter extends BaseAdapter {
		private final LayoutInflater mInflater;
		private final List<Contacts> clist;
		private final int layout;

		ContactAdapter(LayoutInflater mInflater, List<Contacts> clist, int layout) {
			this.mInflater = mInflater;
			this.clist = clist;
			this.layout = layout;
		}

		@Override
		public int getCount() {
			return clist.size();
		}

		@Override
		public Object getItem(int position) {
			return clist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Recycled rows keep whatever an earlier bind set, so an override of bind must set
				// every view it changes on each call.
				convertView = mInflater.inflate(layout, null);
			}
			TextView contactIcon = (TextView) convertView.findViewById(R.id.contactIcon);
			TextView contactname = (TextView) convertView.findViewById(R.id.contactname);
			TextView contacttel = (TextView) convertView.findViewById(R.id.contacttel);
			String name = clist.get(position).getContactsName();
			contactIcon.setText(name.length() > 0 ? name.substring(0, 1) : "");
			contactname.setText(name);
			contacttel.setText(clist.get(position).getContactsNumber());
			// Runs after the shared views are filled, once for each row shown.
			bind(convertView, clist.get(position));
			return convertView;
		}

		/** 一行里名字和号码以外的部分 */
		protected void bind(View convertView, Contacts contact) {
		}
	}
}
