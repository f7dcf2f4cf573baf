package com.wellazo.logistics_driver.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.wellazo.logistics_driver.mode.Contacts;

import java.util.ArrayList;
import java.util.List;

/**
 * 从手机通讯录选择联系人（确认订单页面进入），返回"name"和"num"
 */
public class ChooseContactsActivity extends AbActivity {
	private ListView lv;
	private List<Contacts> clist = new ArrayList<Contacts>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);
		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("选择联系人");
		lv = (ListView) findViewById(R.id.lv);
		lv.setEmptyView(findViewById(R.id.tv));
		readContacts();
		lv.setAdapter(new ContactAdapter());
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Contacts co = clist.get(position);
				Intent intent = new Intent();
				intent.putExtra("name", co.getContactsName());
				intent.putExtra("num", co.getContactsNumber());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	/**
	 * 读取手机通讯录中有电话号码的联系人
	 */
	private void readContacts() {
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER },
				null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
		if (cursor == null) {
			return;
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
				if (num.startsWith("+86")) {
					num = num.substring(3);
				}
				Contacts co = new Contacts();
				co.setContactsName(name == null ? num : name);
				co.setContactsNumber(num);
				clist.add(co);
			}
		} finally {
			cursor.close();
		}
	}

	private class ContactAdapter extends BaseAdapter {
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
				convertView = mInflater.inflate(R.layout.item_contact, null);
			}
			TextView contactIcon = (TextView) convertView.findViewById(R.id.contactIcon);
			TextView contactname = (TextView) convertView.findViewById(R.id.contactname);
			TextView contacttel = (TextView) convertView.findViewById(R.id.contacttel);
			String name = clist.get(position).getContactsName();
			contactIcon.setText(name.length() > 0 ? name.substring(0, 1) : "");
			contactname.setText(name);
			contacttel.setText(clist.get(position).getContactsNumber());
			return convertView;
		}
	}
}
