package com.wellazo.logistics_driver.activity;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.mode.Contacts;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快速邀请：从手机通讯录邀请好友（邀请好友页面进入）
 */
public class ContactsActivity extends AbActivity {
	private AbHttpUtil mAbHttpUtil;
	private SharedPreferences preferences;
	private ListView lv;
	private ContactAdapter adapter;
	private List<Contacts> clist = new ArrayList<Contacts>();
	// 已邀请成功的号码
	private Set<String> invited = new HashSet<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("快速邀请");
		lv = (ListView) findViewById(R.id.lv);
		lv.setEmptyView(findViewById(R.id.tv));
		readContacts();
		adapter = new ContactAdapter();
		lv.setAdapter(adapter);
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

	/**
	 * 邀请一位好友，与邀请好友页面的邀请相同
	 */
	private void invite(final String tel) {
		String url = "http://logistics.example/wcf/book/sms";
		AbRequestParams params = new AbRequestParams();
		params.put("userid", preferences.getInt("UserID", 0) + "");
		params.put("username", preferences.getString("Mobile", ""));
		params.put("bookjson", tel);
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jo = new JSONObject(content);
					int result = jo.getInt("result");
					if (result > 0) {
						showToast("邀请朋友成功！");
						invited.add(tel);
						adapter.notifyDataSetChanged();
					} else {
						showToast("您的朋友已注册");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				showToast(error.getMessage());
			}

			@Override
			public void onStart() {
				showProgressDialog("请稍等...");
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				removeProgressDialog();
			}
		});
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
				convertView = mInflater.inflate(R.layout.item_contact2, null);
			}
			TextView contactIcon = (TextView) convertView.findViewById(R.id.contactIcon);
			TextView contactname = (TextView) convertView.findViewById(R.id.contactname);
			TextView contacttel = (TextView) convertView.findViewById(R.id.contacttel);
			Button btn_sms = (Button) convertView.findViewById(R.id.btn_sms);
			String name = clist.get(position).getContactsName();
			final String tel = clist.get(position).getContactsNumber();
			contactIcon.setText(name.length() > 0 ? name.substring(0, 1) : "");
			contactname.setText(name);
			contacttel.setText(tel);
			if (invited.contains(tel)) {
				btn_sms.setText("已邀请");
				btn_sms.setEnabled(false);
			} else {
				btn_sms.setText("邀请");
				btn_sms.setEnabled(true);
			}
			btn_sms.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					invite(tel);
				}
			});
			return convertView;
		}
	}
}
