/*
 * Contact picker that reads the phone's contacts through PhoneContacts and shows them in a list.
 * Tapping a row returns that contact's name and number to the caller as an OK result. The back
 * button finishes without a result, so the caller receives RESULT_CANCELED.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.wellazo.logistics_driver.mode.Contacts;

import java.util.List;

/**
 * 从手机通讯录选择联系人（确认订单页面进入），返回"name"和"num"
 */
public class ChooseContactsActivity extends AbActivity {
	private ListView lv;
	/**
	 * The same list object is handed to the adapter, so a row position indexes straight into it in
	 * onItemClick.
	 */
	private List<Contacts> clist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);
		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// No setResult here, so Android delivers RESULT_CANCELED with no data.
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("选择联系人");
		lv = (ListView) findViewById(R.id.lv);
		// The view with id tv is shown in place of the list when read returns no contacts.
		lv.setEmptyView(findViewById(R.id.tv));
		clist = PhoneContacts.read(this);
		lv.setAdapter(new PhoneContacts.ContactAdapter(mInflater, clist, R.layout.item_contact));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position maps one-to-one to clist because the adapter was built on this list.
				Contacts co = clist.get(position);
				Intent intent = new Intent();
				intent.putExtra("name", co.getContactsName());
				intent.putExtra("num", co.getContactsNumber());
				// The result must be set before finish, or the caller would not receive the
				// extras.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
