/*
 * Collects sender and receiver names and phone numbers, and lets the user fill either pair from
 * the device contacts. Each contacts button starts an ACTION_PICK on the contacts list, with
 * request code 0 for the sender fields or 1 for the receiver fields. onActivityResult looks up the
 * picked contact's name and phone rows and writes them into the matching EditTexts. The confirm
 * button shows a dialog built from the dingjin layout.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.ab.activity.AbActivity;
import com.wellazo.logistics_driver.R;

public class OrderInfo extends AbActivity{
	EditText from_username;
	EditText from_userphone;
	EditText to_username;
	EditText to_userphone;
	ImageButton from_tongxunlu;
	ImageButton to_tongxunlu;
	Button btn_confirmorder;
	String username_from;
	String userphone_from;
	String username_to;
	String userphone_to;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirmorder);
		from_username=(EditText)this.findViewById(R.id.from_username);
		from_userphone=(EditText)this.findViewById(R.id.from_userphone);
		to_username=(EditText)this.findViewById(R.id.to_username);
		to_userphone=(EditText)this.findViewById(R.id.to_userphone);
		from_tongxunlu=(ImageButton)this.findViewById(R.id.from_tongxunlu);
		to_tongxunlu=(ImageButton)this.findViewById(R.id.to_tongxunlu);
		btn_confirmorder=(Button)this.findViewById(R.id.btn_confirmorder);
		btn_confirmorder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				View dingjin = getLayoutInflater().inflate(R.layout.activity_dingjin, null);
				AlertDialog builder = new AlertDialog.Builder(OrderInfo.this)
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int which) {
														}
												}).setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss(); // 关闭alertDialog
			 
											}
				}).create();
				// Sets the inflated dingjin layout as the dialog body with zero padding on every
				// side.
				builder.setView(dingjin, 0, 0, 0, 0);
				builder.show();// 显示alertDialog
			}
		});
		from_tongxunlu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Request code 0 sends the picked contact to the sender branch of
				// onActivityResult, and the receiver button uses 1.
				startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 0);  
			}
		});
		to_tongxunlu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);  
			}
		});
	}
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		super.onActivityResult(requestCode, resultCode, data);  
		// Any other result, such as a cancelled pick, leaves the fields unchanged.
		if (resultCode == RESULT_OK) {  
			ContentResolver reContentResolverol = getContentResolver();  
	        Uri contactData = data.getData();  
	        @SuppressWarnings("deprecation")  
	        Cursor cursor = managedQuery(contactData, null, null, null, null);  
	         // The picked URI names a single contact, so the first row holds its name and ID.
	         cursor.moveToFirst();  
	        switch (requestCode) {  
	        case 0: 
	           username_from = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));  
	           //得到联系人ID  
	           String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));  
	           //得到联系人的电话  
	           Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",new String[]{contactId},null);  
	           // "data1" is the column that Phone.NUMBER names. With several numbers the loop
	           // keeps overwriting, so the field ends with the last row's number. A contact with
	           // no number leaves both fields untouched, the name included, because setText runs
	           // only inside the loop.
	           while (phone.moveToNext()) {      
	                 userphone_from = phone.getString(phone.getColumnIndex("data1"));  
	                 from_username.setText(username_from);
	                 from_userphone.setText(userphone_from);
	                 }  
	           // Closed here because, unlike the managed contact cursor, a ContentResolver query
	           // cursor is not tied to the activity.
	           phone.close();
	        break;  
	         // Same lookup as case 0, but it writes to the receiver fields.
	         case 1: 
	        	 username_to = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));  
		           //得到联系人ID  
		           String contactId_to = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));  
		           //得到联系人的电话  
		           Cursor phone_to = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",new String[]{contactId_to},null);  
		           while (phone_to.moveToNext()) {  
	                 userphone_to = phone_to.getString(phone_to.getColumnIndex("data1"));  
	                 to_username.setText(username_to);
	                 to_userphone.setText(userphone_to);
	                 }  
		           phone_to.close();
	        break;  
	     default:  
	        break;  
	        }  
		}  
	}  
}
