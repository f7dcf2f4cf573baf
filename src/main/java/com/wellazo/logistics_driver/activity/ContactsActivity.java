/*
 * Invite screen that lists the phone's contacts, each with an invite button. Pressing a button
 * calls invite, which posts the user's ID, mobile number and the contact's number to the SMS
 * endpoint. It shows a progress dialog while the request runs. A result above zero adds the number
 * to the in-memory invited set and refreshes the list, so that row changes to a disabled "已邀请".
 * The set is not saved, so a new instance of the screen starts with every button enabled again.
 */
package com.wellazo.logistics_driver.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.mode.Contacts;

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
	/**
	 * Holds the user's UserID and Mobile under the "userInfo" preference file; invite reads both.
	 */
	private SharedPreferences preferences;
	private ListView lv;
	private ContactAdapter adapter;
	private List<Contacts> clist;
	// 已邀请成功的号码
	private Set<String> invited = new HashSet<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		// Debug output is switched on for the shared HTTP utility.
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
		// Read once in onCreate; the list does not refresh if contacts change while the screen is
		// open.
		clist = PhoneContacts.read(this);
		adapter = new ContactAdapter();
		lv.setAdapter(adapter);
	}

	/**
	 * 邀请一位好友，与邀请好友页面的邀请相同
	 */
	private void invite(final String tel) {
		String url = "http://logistics.example/wcf/book/sms";
		AbRequestParams params = new AbRequestParams();
		// UserID falls back to 0 and Mobile to an empty string when they are not stored.
		params.put("userid", preferences.getInt("UserID", 0) + "");
		params.put("username", preferences.getString("Mobile", ""));
		// Only the single number is sent in bookjson.
		params.put("bookjson", tel);
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jo = new JSONObject(content);
					int result = jo.getInt("result");
					// Any result of 0 or less is treated as the friend already being registered,
					// and the number is not marked as invited.
					if (result > 0) {
						showToast("邀请朋友成功！");
						invited.add(tel);
						// Rebinds the visible rows so bind sees the new entry in invited.
						adapter.notifyDataSetChanged();
					} else {
						showToast("您的朋友已注册");
					}
				} catch (JSONException e) {
					// A reply that is not JSON, or has no integer result, is only logged, and the
					// user gets no message.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				showToast(error.getMessage());
			}

			@Override
			public void onStart() {
				// The dialog is shown before the request starts and removed in onFinish.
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

	/**
	 * 每个联系人一个邀请按钮，已邀请成功的显示"已邀请"
	 */
	private class ContactAdapter extends PhoneContacts.ContactAdapter {
		ContactAdapter() {
			super(mInflater, clist, R.layout.item_contact2);
		}

		@Override
		protected void bind(View convertView, Contacts contact) {
			Button btn_sms = (Button) convertView.findViewById(R.id.btn_sms);
			final String tel = contact.getContactsNumber();
			if (invited.contains(tel)) {
				btn_sms.setText("已邀请");
				btn_sms.setEnabled(false);
			} else {
				btn_sms.setText("邀请");
				btn_sms.setEnabled(true);
			}
			// The listener is replaced on each bind so it captures this row's number and not the
			// recycled row's.
			btn_sms.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					invite(tel);
				}
			});
		}
	}
}
