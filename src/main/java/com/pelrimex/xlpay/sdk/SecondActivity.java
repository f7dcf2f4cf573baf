/*
 * Runs a six-item picker that hands the chosen item to MainActivity for payment. Tapping one of
 * six image buttons stores its index (1 to 6) in selectedImage, gives that button its highlight
 * background and resets the other five. Each of three action buttons reads that index, loads the
 * matching item's name, price and description from string resources, and starts MainActivity for a
 * result. The three differ only in the "card_action" and "type" extras they add. The result
 * returns through onActivityResult, which turns a status extra into a short toast.
 */
package com.pelrimex.xlpay.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.wellazo.logistics_driver.activity.R;

/**
 * The only state shared between the click handlers is selectedImage and the nine button
 * references, all set in onCreate. Each launch uses request code 100, and the result handler does
 * not check the request code.
 */
public class SecondActivity extends Activity {

	/**
	 * Action buttons that start payment. ibtn sends "card_pay", while ibtn2 and ibtn3 both send
	 * "sharing_pay" and differ only in the "type" extra.
	 */
	private Button ibtn;
	private Button ibtn2;
	private Button ibtn3;

	/**
	 * The six selectable item buttons, numbered to match selectedImage and the pay_itemN string
	 * resources. For example, image3 maps to pay_item3_name, pay_item3_price and pay_item3_desc.
	 */
	private Button image1;
	private Button image2;
	private Button image3;
	private Button image4;
	private Button image5;
	private Button image6;

	/**
	 * Holds -1 until an item button is tapped, then holds 1 to 6. It is never reset after a
	 * launch, so the last choice stays selected for repeated payments. As an ordinary instance
	 * field it is not saved, so a recreated activity starts again at -1.
	 */
	private int selectedImage = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_addlingdan);


		// Each id must resolve to a Button in activity_addlingdan. A missing id gives null and
		// fails at the setOnClickListener call below, and a view of another type fails at the
		// cast.
		image1 = (Button) this.findViewById(R.id.cardimage1);
		image2 = (Button) this.findViewById(R.id.cardimage2);
		image3 = (Button) this.findViewById(R.id.cardimage3);
		image4 = (Button) this.findViewById(R.id.cardimage4);
		image5 = (Button) this.findViewById(R.id.cardimage5);
		image6 = (Button) this.findViewById(R.id.cardimage6);

		// These three references are only used to attach the purchase listeners further down.
		ibtn = (Button) this.findViewById(R.id.ibtn1);
		ibtn2 = (Button) this.findViewById(R.id.ibtn2);
		ibtn3 = (Button) this.findViewById(R.id.ibtn3);

		// Each item listener follows the same pattern: it records its index, sets its own
		// highlight drawable and restores the other five to their fixed unselected drawables. All
		// six pairs are spelled out by hand, so changing a drawable means editing it in every
		// listener that resets that button.
		image1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Storing the index first means that a purchase button tapped next will pick
				// pay_item1.
				selectedImage = 1;
				image1.setBackgroundResource(R.drawable.app_icon_quantum);
				// The drawables are reloaded from resources on every tap instead of being cached.
				// Any item's unselected look therefore always comes from the same resource ids,
				// for example advert5_02 for image1 and bank for image2.
				Resources res = getBaseContext().getResources();

				Drawable draw2 = (Drawable) res.getDrawable(R.drawable.bank);
				Drawable draw3 = (Drawable) res.getDrawable(R.drawable.banner4);
				Drawable draw4 = (Drawable) res.getDrawable(R.drawable.bg_index);
				Drawable draw5 = (Drawable) res.getDrawable(R.drawable.boder);
				Drawable draw6 = (Drawable) res.getDrawable(R.drawable.boder7);
				image2.setBackgroundDrawable(draw2);
				image3.setBackgroundDrawable(draw3);
				image4.setBackgroundDrawable(draw4);
				image5.setBackgroundDrawable(draw5);
				image6.setBackgroundDrawable(draw6);

			}

		});

		// Highlights image2 with banner1 and returns the other five to their unselected drawables.
		image2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectedImage = 2;
				// This highlight resource is not the drawable that other listeners use to restore
				// image2, so only this listener shows image2 as selected.
				image2.setBackgroundResource(R.drawable.banner1);
				Resources res = getBaseContext().getResources();

				Drawable draw1 = (Drawable) res
						.getDrawable(R.drawable.advert5_02);
				Drawable draw3 = (Drawable) res.getDrawable(R.drawable.banner4);
				Drawable draw4 = (Drawable) res.getDrawable(R.drawable.bg_index);
				Drawable draw5 = (Drawable) res.getDrawable(R.drawable.boder);
				Drawable draw6 = (Drawable) res.getDrawable(R.drawable.boder7);
				image1.setBackgroundDrawable(draw1);
				image3.setBackgroundDrawable(draw3);
				image4.setBackgroundDrawable(draw4);
				image5.setBackgroundDrawable(draw5);
				image6.setBackgroundDrawable(draw6);
			}
		});

		// Highlights image3 with banner5 and restores images 1, 2, 4, 5 and 6.
		image3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectedImage = 3;
				image3.setBackgroundResource(R.drawable.banner5);
				Resources res = getBaseContext().getResources();

				Drawable draw2 = (Drawable) res.getDrawable(R.drawable.bank);
				Drawable draw1 = (Drawable) res
						.getDrawable(R.drawable.advert5_02);
				Drawable draw4 = (Drawable) res.getDrawable(R.drawable.bg_index);
				Drawable draw5 = (Drawable) res.getDrawable(R.drawable.boder);
				Drawable draw6 = (Drawable) res.getDrawable(R.drawable.boder7);
				image2.setBackgroundDrawable(draw2);
				image1.setBackgroundDrawable(draw1);
				image4.setBackgroundDrawable(draw4);
				image5.setBackgroundDrawable(draw5);
				image6.setBackgroundDrawable(draw6);

			}
		});

		// Highlights image4 with bg_special_disease_circle and restores the rest.
		image4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectedImage = 4;
				image4.setBackgroundResource(R.drawable.bg_special_disease_circle);
				Resources res = getBaseContext().getResources();

				Drawable draw2 = (Drawable) res.getDrawable(R.drawable.bank);
				Drawable draw3 = (Drawable) res.getDrawable(R.drawable.banner4);
				Drawable draw1 = (Drawable) res
						.getDrawable(R.drawable.advert5_02);
				Drawable draw5 = (Drawable) res.getDrawable(R.drawable.boder);
				Drawable draw6 = (Drawable) res.getDrawable(R.drawable.boder7);
				image2.setBackgroundDrawable(draw2);
				image3.setBackgroundDrawable(draw3);
				image1.setBackgroundDrawable(draw1);
				image5.setBackgroundDrawable(draw5);
				image6.setBackgroundDrawable(draw6);

			}
		});

		// Highlights image5 with boder2 and restores the other five.
		image5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectedImage = 5;
				image5.setBackgroundResource(R.drawable.boder2);
				Resources res = getBaseContext().getResources();

				Drawable draw2 = (Drawable) res.getDrawable(R.drawable.bank);
				Drawable draw3 = (Drawable) res.getDrawable(R.drawable.banner4);
				Drawable draw1 = (Drawable) res
						.getDrawable(R.drawable.advert5_02);
				Drawable draw4 = (Drawable) res.getDrawable(R.drawable.bg_index);
				Drawable draw6 = (Drawable) res.getDrawable(R.drawable.boder7);
				image2.setBackgroundDrawable(draw2);
				image3.setBackgroundDrawable(draw3);
				image1.setBackgroundDrawable(draw1);
				image4.setBackgroundDrawable(draw4);
				image6.setBackgroundDrawable(draw6);
			}
		});

		// Highlights image6 with boder8 and restores images 1 to 5.
		image6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectedImage = 6;
				image6.setBackgroundResource(R.drawable.boder8);
				Resources res = getBaseContext().getResources();

				Drawable draw2 = (Drawable) res.getDrawable(R.drawable.bank);
				Drawable draw3 = (Drawable) res.getDrawable(R.drawable.banner4);
				Drawable draw1 = (Drawable) res
						.getDrawable(R.drawable.advert5_02);
				Drawable draw5 = (Drawable) res.getDrawable(R.drawable.boder);
				Drawable draw4 = (Drawable) res.getDrawable(R.drawable.bg_index);
				image2.setBackgroundDrawable(draw2);
				image3.setBackgroundDrawable(draw3);
				image1.setBackgroundDrawable(draw1);
				image5.setBackgroundDrawable(draw5);
				image4.setBackgroundDrawable(draw4);
			}
		});

		// Plain card purchase. Every branch builds the same four extras and adds no "type" key, so
		// any code reading "type" for this path finds it absent.
		ibtn.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				// The branches are tried in order from 1 to 6. While selectedImage is still -1 no
				// branch matches, so nothing is launched and the else shows a short toast asking
				// the user to pick an item.
				if (selectedImage == 1) {
					Intent intent = new Intent();
					intent.setClass(SecondActivity.this, MainActivity.class);
					Bundle mybundle = new Bundle();
					// The name comes from this activity's resources rather than getBaseContext,
					// and both give the same string table.
					mybundle.putString("name", getResources().getString(R.string.pay_item1_name));

					String price = getResources().getString(
							R.string.pay_item1_price);
					// This drops the last character of the price resource, so the resource must
					// hold at least one character or substring throws. For example, a resource
					// value "88X" would be sent as "88". Only the final character is removed, and
					// nothing checks what it is.
					price = price.substring(0, price.length() - 1);
					mybundle.putString("price", price);

					mybundle.putString("desc", getResources().getString(R.string.pay_item1_desc));
					// This is the only launch path that uses "card_pay". Both other buttons send
					// "sharing_pay".
					mybundle.putString("card_action", "card_pay");
					intent.putExtras(mybundle);
					// Every launch uses request code 100. The result is handled in
					// onActivityResult only when the result code is 22.
					startActivityForResult(intent, 100);
				} else if (selectedImage == 2) {
					Intent intent = new Intent();
					intent.setClass(SecondActivity.this, MainActivity.class);
					Bundle mybundle = new Bundle();
					mybundle.putString("name",
							getResources().getString(R.string.pay_item2_name));

					String price = getResources().getString(
							R.string.pay_item2_price);
					price = price.substring(0, price.length() - 1);
					mybundle.putString("price", price);

					mybundle.putString("desc", getResources().getString(R.string.pay_item2_desc));
					mybundle.putString("card_action", "card_pay");
					intent.putExtras(mybundle);
					startActivityForResult(intent, 100);
				} else if (selectedImage == 3) {
					Intent intent = new Intent();
					intent.setClass(SecondActivity.this, MainActivity.class);
					Bundle mybundle = new Bundle();
					mybundle.putString("name",
							getResources().getString(R.string.pay_item3_name));

					String price = getResources().getString(
							R.string.pay_item3_price);
					price = price.substring(0, price.length() - 1);
					mybundle.putString("price", price);

					mybundle.putString("desc",
							getResources().getString(R.string.pay_item3_desc));
					mybundle.putString("card_action", "card_pay");
					intent.putExtras(mybundle);
					startActivityForResult(intent, 100);
				} else if (selectedImage == 4) {
					Intent intent = new Intent();
					intent.setClass(SecondActivity.this, MainActivity.class);
					Bundle mybundle = new Bundle();
					mybundle.putString("name",
							getResources().getString(R.string.pay_item4_name));

					String price = getResources().getString(
							R.string.pay_item4_price);
					price = price.substring(0, price.length() - 1);
					mybundle.putString("price", price);

					mybundle.putString("desc", getResources().getString(R.string.pay_item4_desc));
					mybundle.putString("card_action", "card_pay");
					intent.putExtras(mybundle);
					startActivityForResult(intent, 100);
				} else if (selectedImage == 5) {
					Intent intent = new Intent();
					intent.setClass(SecondActivity.this, MainActivity.class);
					Bundle mybundle = new Bundle();
					mybundle.putString("name",
							getResources().getString(R.string.pay_item5_name));

					String price = getResources().getString(
							R.string.pay_item5_price);
					price = price.substring(0, price.length() - 1);
					mybundle.putString("price", price);

					mybundle.putString("desc", getResources().getString(R.string.pay_item5_desc));
					mybundle.putString("card_action", "card_pay");
					intent.putExtras(mybundle);
					startActivityForResult(intent, 100);
				} else if (selectedImage == 6) {
					Intent intent = new Intent();
					intent.setClass(SecondActivity.this, MainActivity.class);
					Bundle mybundle = new Bundle();
					mybundle.putString("name",
							getResources().getString(R.string.pay_item6_name));

					String price = getResources().getString(
							R.string.pay_item6_price);
					price = price.substring(0, price.length() - 1);
					mybundle.putString("price", price);

					mybundle.putString("desc", getResources().getString(R.string.pay_item6_desc));
					mybundle.putString("card_action", "card_pay");
					intent.putExtras(mybundle);
					startActivityForResult(intent, 100);
				} else {
					// 提示请选择商品
					Toast toast = Toast.makeText(SecondActivity.this, "请选择要购买商品", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		});


		// Same as ibtn except that "card_action" is "sharing_pay" and a "type" extra of "02" is
		// added. Keep the per-item extras in step with the other two listeners when editing.
		ibtn2.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				if (selectedImage == 1) {
					Intent intent = new Intent();
					intent.setClass(SecondActivity.this, MainActivity.class);
					Bundle mybundle = new Bundle();
					mybundle.putString("name",
							getResources().getString(R.string.pay_item1_name));

					String price = getResources().getString(
							R.string.pay_item1_price);
					// Trims the last character of the price, the same way and with the same
					// non-empty requirement as the ibtn path.
					price = price.substring(0, price.length() - 1);
					mybundle.putString("price", price);

					mybundle.putString("desc", getResources().getString(R.string.pay_item1_desc));
					// These two extras are the only thing that separates ibtn2 launches from ibtn3
					// launches, which send "01".
					mybundle.putString("card_action", "sharing_pay");
					mybundle.putString("type", "02");
					intent.putExtras(mybundle);
					startActivityForResult(intent, 100);
				} else if (selectedImage == 2) {
					Intent intent = new Intent();
					intent.setClass(SecondActivity.this, MainActivity.class);
					Bundle mybundle = new Bundle();
					mybundle.putString("name",
							getResources().getString(R.string.pay_item2_name));

					String price = getResources().getString(
							R.string.pay_item2_price);
					price = price.substring(0, price.length() - 1);
					mybundle.putString("price", price);

					mybundle.putString("desc", getResources().getString(R.string.pay_item2_desc));
					mybundle.putString("card_action", "sharing_pay");
					mybundle.putString("type", "02");
					intent.putExtras(mybundle);
					startActivityForResult(intent, 100);
				} else if (selectedImage == 3) {
					Intent intent = new Intent();
					intent.setClass(SecondActivity.this, MainActivity.class);
					Bundle mybundle = new Bundle();
					mybundle.putString("name",
							getResources().getString(R.string.pay_item3_name));

					String price = getResources().getString(
							R.string.pay_item3_price);
					price = price.substring(0, price.length() - 1);
					mybundle.putString("price", price);

					mybundle.putString("desc",
							getResources().getString(R.string.pay_item3_desc));
					mybundle.putString("card_action", "sharing_pay");
					mybundle.putString("type", "02");
					intent.putExtras(mybundle);
					startActivityForResult(intent, 100);
				} else if (selectedImage == 4) {
					Intent intent = new Intent();
					intent.setClass(SecondActivity.this, MainActivity.class);
					Bundle mybundle = new Bundle();
					mybundle.putString("name",
							getResources().getString(R.string.pay_item4_name));

					String price = getResources().getString(
							R.string.pay_item4_price);
					price = price.substring(0, price.length() - 1);
					mybundle.putString("price", price);

					mybundle.putString("desc", getResources().getString(R.string.pay_item4_desc));
					mybundle.putString("card_action", "sharing_pay");
					mybundle.putString("type", "02");
					intent.putExtras(mybundle);
					startActivityForResult(intent, 100);
				} else if (selectedImage == 5) {
					Intent intent = new Intent();
					intent.setClass(SecondActivity.this, MainActivity.class);
					Bundle mybundle = new Bundle();
					mybundle.putString("name",
							getResources().getString(R.string.pay_item5_name));

					String price = getResources().getString(
							R.string.pay_item5_price);
					price = price.substring(0, price.length() - 1);
					mybundle.putString("price", price);

					mybundle.putString("desc", getResources().getString(R.string.pay_item5_desc));
					mybundle.putString("card_action", "sharing_pay");
					mybundle.putString("type", "02");
					intent.putExtras(mybundle);
					startActivityForResult(intent, 100);
				} else if (selectedImage == 6) {
					Intent intent = new Intent();
					intent.setClass(SecondActivity.this, MainActivity.class);
					Bundle mybundle = new Bundle();
					mybundle.putString("name",
							getResources().getString(R.string.pay_item6_name));

					String price = getResources().getString(
							R.string.pay_item6_price);
					price = price.substring(0, price.length() - 1);
					mybundle.putString("price", price);

					mybundle.putString("desc", getResources().getString(R.string.pay_item6_desc));
					mybundle.putString("card_action", "sharing_pay");
					// The type "02" is repeated as a literal in all six branches, so changing it
					// means editing each one.
					mybundle.putString("type", "02");
					intent.putExtras(mybundle);
					startActivityForResult(intent, 100);
				} else {
					// 提示请选择商品
					Toast toast = Toast.makeText(SecondActivity.this, "请选择要购买商品", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		});



		// Identical to ibtn2 except that the "type" extra is "01".
		ibtn3.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				if (selectedImage == 1) {
					Intent intent = new Intent();
					intent.setClass(SecondActivity.this, MainActivity.class);
					Bundle mybundle = new Bundle();
					mybundle.putString("name",
							getResources().getString(R.string.pay_item1_name));

					String price = getResources().getString(
							R.string.pay_item1_price);
					// As in the other listeners, the final character of the price resource is
					// removed before the price is sent.
					price = price.substring(0, price.length() - 1);
					mybundle.putString("price", price);

					mybundle.putString("desc", getResources().getString(R.string.pay_item1_desc));
					mybundle.putString("card_action", "sharing_pay");
					// "01" here against "02" in the ibtn2 listener is the only difference between
					// the two sharing paths.
					mybundle.putString("type", "01");
					intent.putExtras(mybundle);
					startActivityForResult(intent, 100);
				} else if (selectedImage == 2) {
					Intent intent = new Intent();
					intent.setClass(SecondActivity.this, MainActivity.class);
					Bundle mybundle = new Bundle();
					mybundle.putString("name",
							getResources().getString(R.string.pay_item2_name));

					String price = getResources().getString(
							R.string.pay_item2_price);
					price = price.substring(0, price.length() - 1);
					mybundle.putString("price", price);

					mybundle.putString("desc", getResources().getString(R.string.pay_item2_desc));
					mybundle.putString("card_action", "sharing_pay");
					mybundle.putString("type", "01");
					intent.putExtras(mybundle);
					startActivityForResult(intent, 100);
				} else if (selectedImage == 3) {
					Intent intent = new Intent();
					intent.setClass(SecondActivity.this, MainActivity.class);
					Bundle mybundle = new Bundle();
					mybundle.putString("name",
							getResources().getString(R.string.pay_item3_name));

					String price = getResources().getString(
							R.string.pay_item3_price);
					price = price.substring(0, price.length() - 1);
					mybundle.putString("price", price);

					mybundle.putString("desc",
							getResources().getString(R.string.pay_item3_desc));
					mybundle.putString("card_action", "sharing_pay");
					mybundle.putString("type", "01");
					intent.putExtras(mybundle);
					startActivityForResult(intent, 100);
				} else if (selectedImage == 4) {
					Intent intent = new Intent();
					intent.setClass(SecondActivity.this, MainActivity.class);
					Bundle mybundle = new Bundle();
					mybundle.putString("name",
							getResources().getString(R.string.pay_item4_name));

					String price = getResources().getString(
							R.string.pay_item4_price);
					price = price.substring(0, price.length() - 1);
					mybundle.putString("price", price);

					mybundle.putString("desc", getResources().getString(R.string.pay_item4_desc));
					mybundle.putString("card_action", "sharing_pay");
					mybundle.putString("type", "01");
					intent.putExtras(mybundle);
					startActivityForResult(intent, 100);
				} else if (selectedImage == 5) {
					Intent intent = new Intent();
					intent.setClass(SecondActivity.this, MainActivity.class);
					Bundle mybundle = new Bundle();
					mybundle.putString("name",
							getResources().getString(R.string.pay_item5_name));

					String price = getResources().getString(
							R.string.pay_item5_price);
					price = price.substring(0, price.length() - 1);
					mybundle.putString("price", price);

					mybundle.putString("desc", getResources().getString(R.string.pay_item5_desc));
					mybundle.putString("card_action", "sharing_pay");
					mybundle.putString("type", "01");
					intent.putExtras(mybundle);
					startActivityForResult(intent, 100);
				} else if (selectedImage == 6) {
					Intent intent = new Intent();
					intent.setClass(SecondActivity.this, MainActivity.class);
					Bundle mybundle = new Bundle();
					mybundle.putString("name",
							getResources().getString(R.string.pay_item6_name));

					String price = getResources().getString(
							R.string.pay_item6_price);
					price = price.substring(0, price.length() - 1);
					mybundle.putString("price", price);

					mybundle.putString("desc", getResources().getString(R.string.pay_item6_desc));
					mybundle.putString("card_action", "sharing_pay");
					mybundle.putString("type", "01");
					intent.putExtras(mybundle);
					// Launches with the same request code 100, so onActivityResult cannot tell
					// which of the three buttons started the payment.
					startActivityForResult(intent, 100);
				} else {
					// 提示请选择商品
					Toast toast = Toast.makeText(SecondActivity.this, "请选择要购买商品", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		});

		
	}

	/**
	 * Only delegates to the framework. The selection and button state survive a pause because they
	 * live in fields.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Only results with result code 22 and a non-null intent are shown. Every other result,
	 * including a plain cancel with no data, is ignored silently.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnIntent) {
		// Calling the superclass first keeps the framework's default result handling before the
		// custom toast.
		super.onActivityResult(requestCode, resultCode, imageReturnIntent);

		// The literal check uses 22 == resultCode, and requestCode is not inspected. A result code
		// of 22 from any other request started by this activity would be handled the same way.
		if (22 == resultCode && imageReturnIntent != null) {

			// This expects the returned intent to carry extras with a "status" string. Missing
			// extras or a missing status would fail here or in the comparisons below.
			String status = imageReturnIntent.getExtras().getString("status");

			// Known values are compared without regard to case, so "SUCCESS" and "success" both
			// match. Each one is replaced with a Chinese message for success, failure or user
			// cancellation.
			if (status.equalsIgnoreCase("success")) {
				status = "支付成功";
			} else if (status.equalsIgnoreCase("fail")) {
				status = "支付失败";
			} else if (status.equalsIgnoreCase("cancel")) {
				status = "用户取消支付";
			}

			// A status that matches none of the three known values is shown to the user exactly as
			// received.
			Toast.makeText(SecondActivity.this, status, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Only delegates to the framework. The listeners are anonymous inner classes tied to this
	 * instance, and no explicit cleanup is done.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
