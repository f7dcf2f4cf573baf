/*
 * A form for the user's vehicle record. It uses inherited preferences, mAbHttpUtil, fb, progress
 * dialogs, showToast, value and upfile. onCreate binds the views and sets bigcar by whether the
 * layout has car_height. It then starts the request for the saved record and the code-list
 * requests for type, length and, on the big-car form, height. Each reply stores its data in fields
 * and sends a what code to the shared handler, which fills views or enables the matching picker.
 * getLayoutId and getLineType are the hooks that change the form, and initLines adds the list of
 * regular lines.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbStrUtil;
import com.wellazo.logistics_driver.adapter.CarGridviewAdapter;
import com.wellazo.logistics_driver.adapter.GridviewAdapter;
import com.wellazo.logistics_driver.adapter.LinesListAdapter;
import com.wellazo.logistics_driver.mode.Line;
import com.wellazo.logistics_driver.util.SelectDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善车辆资料（大件车辆）。打开时把 car/cheinfo 里已有的车辆资料填进表单，保存到 car/new，LineType 为 1，
 * 之后“我的”和“我的认证”按 LineType 打开这张表单。
 * ComCarWanShanZiLiaoActivity 是同一张表单的普通车辆版（没有车高、轮桥、底板高度、承载高、承载直径，LineType 为 0）。
 * CheTabHostActivity 里的两个标签页（CarWanShanZiLiaoActivity1、ComCarWanShanZiLiaoActivity1）用 initLines
 * 在表单下再列出用户的常跑线路。
 */
public class CarWanShanZiLiaoActivity extends PhotoFormActivity {
	private static final String TAG = "CarWanShanZiLiaoActivity";
	/** 用来标识添加线路的activity **/
	private static final int ADD_LINES = 0;

	/** 选择框的种类 */
	private static final int SELECT_TYPE = 1;
	/**
	 * These codes tell showSelect which field and label a chosen item goes into.
	 */
	private static final int SELECT_LENGTH = 2;
	private static final int SELECT_HEIGHT = 3;
	private static final int SELECT_JIQIAO = 4;

	TextView car_no;		//车牌归属地，点击选择
	EditText car_no1;		//车牌号
	TextView car_type;
	TextView car_length;
	TextView car_height;
	EditText car_weight;
	TextView car_jiqiao;
	EditText car_diban;
	EditText fang_height;
	EditText car_diameter;
	ImageView car_photo;
	Button btn_save;
	ListView lv_lineslist;
	/** 大件车辆的表单才有车高、轮桥、底板高度、承载高、承载直径 */
	boolean bigcar;

	String carno1 = "";		//车牌归属地的省份简称
	String carno2 = "";		//车牌归属地的字母
	String carnum = "";
	String cartypes = "";	//车辆类型的CodeID
	String CodeTypeName = "";
	/**
	 * Holds either an item picked from the list or a custom value from showOther with "米" added.
	 */
	String carlength = "";
	String carheight = "";
	String carjiqiao = "";
	String weight = "";
	String diban = "";
	String fanggao = "";
	String diameter = "";
	/** sys/upfile 返回的车辆照片名，上传过新照片才发送 */
	String carpic;
	/**
	 * Photo address from cheinfo; it is shown only when it is not empty.
	 */
	String CarPicUrl = "";

	private List<String> cartypeList;
	/**
	 * CodeIDs by position, so typeid[i] is the ID of cartypeList.get(i).
	 */
	private int[] typeid;
	private List<String> carlegthList;
	private List<String> carheightList;
	private List<String> carjiqiaoList;
	/**
	 * Fixed axle choices for the big-car form; no request is needed for them.
	 */
	String[] strs = new String[] { "前四后四", "前四后六", "前四后八", "前四后十", "后八轮", "五轮车", "单桥", "双桥", "四桥", "五桥",
			"六桥", "七桥", "八桥", "九桥", "全挂" };
	private List<Line> lines;

	/**
	 * The open picker dialog, kept in a field so that showOther can close it after a custom value
	 * is entered.
	 */
	AlertDialog builder;

	/**
	 * 1 车辆类型列表已取到，2 车长列表已取到，3 车高列表已取到，4 已有的车辆资料，5 线路列表
	 */
	Handler handler = new Handler() {
		// Created on the UI thread during field setup, so handleMessage runs on the main thread
		// and may touch views. The pickers get their click listeners only once their list has
		// arrived, so a tap before then does nothing.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				car_type.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showSelect(SELECT_TYPE, cartypeList);
					}
				});
				break;
			case 2:
				car_length.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showSelect(SELECT_LENGTH, carlegthList);
					}
				});
				break;
			case 3:
				car_height.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showSelect(SELECT_HEIGHT, carheightList);
					}
				});
				break;
			case 4:
				// Only the big-car form has the height, axle, floor, load-height and diameter
				// views; on the other layout those views are null, so they are written only when
				// bigcar is true.
				car_no.setText(carno1 + carno2);
				car_no1.setText(carnum);
				car_type.setText(CodeTypeName);
				car_length.setText(carlength);
				car_weight.setText(weight);
				if (bigcar) {
					car_height.setText(carheight);
					car_jiqiao.setText(carjiqiao);
					car_diban.setText(diban);
					fang_height.setText(fanggao);
					car_diameter.setText(diameter);
				}
				if (!CarPicUrl.equals("")) {
					fb.display(car_photo, CarPicUrl);
				}
				break;
			case 5:
				// A new adapter is set on each refresh, replacing the old list.
				lv_lineslist.setAdapter(new LinesListAdapter(lines, CarWanShanZiLiaoActivity.this));
				break;
			default:
				break;
			}
		}
	};

	/** 表单的布局 */
	protected int getLayoutId() {
		return R.layout.activity_bcarwanshanziliao;
	}

	/** 保存的 LineType：大件车辆 1，普通车辆 0 */
	protected int getLineType() {
		return 1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or every view would be null.
		setContentView(getLayoutId());

		// 标签页里的表单没有自己的返回键，由 CheTabHostActivity 返回
		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		if (ibtn != null) {
			ibtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		car_no = (TextView) findViewById(R.id.car_no);
		car_no1 = (EditText) findViewById(R.id.car_no1);
		car_type = (TextView) findViewById(R.id.car_type);
		car_length = (TextView) findViewById(R.id.car_length);
		car_height = (TextView) findViewById(R.id.car_height);
		car_weight = (EditText) findViewById(R.id.car_weight);
		car_jiqiao = (TextView) findViewById(R.id.car_jiqiao);
		car_diban = (EditText) findViewById(R.id.car_diban);
		fang_height = (EditText) findViewById(R.id.fang_height);
		car_diameter = (EditText) findViewById(R.id.car_diameter);
		car_photo = (ImageView) findViewById(R.id.car_photo);
		btn_save = (Button) findViewById(R.id.btn_save);
		// The ordinary-vehicle layout has no car_height view, and the other big-car-only views are
		// null along with it.
		bigcar = car_height != null;

		// 车牌归属地：先选省份简称，再选字母
		car_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCarNo(0);
			}
		});

		if (bigcar) {
			// A copy of the fixed axle array, handed to showSelect as its item list.
			carjiqiaoList = new ArrayList<String>(Arrays.asList(strs));
			car_jiqiao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showSelect(SELECT_JIQIAO, carjiqiaoList);
				}
			});
		}

		car_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UploadPhoto();
			}
		});

		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});

		// These requests run side by side, and their replies may arrive in any order; each reply
		// updates only its own fields.
		getCarInfo();
		// 车辆类型、车长、车高的选项；列表取到之后点击才会弹出选择框
		getCodeList(2, 1);
		// The second argument is the handler code; for example getCodeList(3, 2) fills
		// carlegthList and sends 2.
		getCodeList(3, 2);
		if (bigcar) {
			getCodeList(5, 3);
		}
	}

	/**
	 * 取用户已有的车辆资料。还没有车辆资料时服务器返回 "null"，表单留空。
	 */
	private void getCarInfo() {
		String url = "http://logistics.example/wcf/car/cheinfo";
		AbRequestParams params = new AbRequestParams();
		// A missing UserID preference is sent as "0".
		params.put("Userid", preferences.getInt("UserID", 0) + "");
		Log.e(TAG, "Userid:" + preferences.getInt("UserID", 0));
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				Log.e(TAG, "content:" + content);
				// The server sends the text null when there is no record yet; the defaults stay as
				// they are and message 4 is never sent.
				if (content.equals("null")) {
					return;
				}
				try {
					JSONObject jo = new JSONObject(content);
					// getString throws when any key is missing, which stops the fill partway; the
					// fields set up to that point keep their new values, but message 4 is not sent
					// and the views stay empty.
					carno1 = value(jo.getString("CarNo1"));
					carno2 = value(jo.getString("CarNo2"));
					carnum = value(jo.getString("CarNo3"));
					cartypes = value(jo.getString("CarType"));
					CodeTypeName = value(jo.getString("CodeTypeName"));
					carlength = value(jo.getString("CarLength"));
					weight = value(jo.getString("Weight"));
					carheight = value(jo.getString("CarHeight"));
					carjiqiao = value(jo.getString("QiaoDuan"));
					diban = value(jo.getString("LowLength"));
					fanggao = value(jo.getString("FangHeight"));
					diameter = value(jo.getString("Diameter"));
					CarPicUrl = value(jo.getString("CarPicUrl"));
					// The views are filled on the main thread by the handler.
					handler.sendEmptyMessage(4);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				showToast(error.getMessage());
				super.onFailure(statusCode, content, error);
			}

			@Override
			public void onStart() {
				// The dialog shown here is removed in onFinish, whether the request succeeded or
				// failed.
				showProgressDialog("加载中...");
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
	 * 取 sys/cartype 的一组选项：codetype 2 车辆类型，3 车长，5 车高。取到后发 what 给 handler。
	 */
	private void getCodeList(int codetype, final int what) {
		String url = "http://logistics.example/wcf/sys/cartype?codetype=" + codetype;
		mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONArray data = new JSONArray(content);
					List<String> texts = new ArrayList<String>();
					// ids and texts are filled at the same index, so a picked position maps back
					// to its CodeID.
					int[] ids = new int[data.length()];
					for (int i = 0; i < data.length(); i++) {
						JSONObject jObject = data.getJSONObject(i);
						ids[i] = jObject.getInt("CodeID");
						texts.add(jObject.getString("Text"));
					}
					// A what of 1 fills the type list and its IDs, 2 the length list, and any
					// other value the height list.
					if (what == 1) {
						cartypeList = texts;
						// typeid 与 cartypeList 下标一一对应
						typeid = ids;
					} else if (what == 2) {
						carlegthList = texts;
					} else {
						carheightList = texts;
					}
					// Sending what enables the picker for this list.
					handler.sendEmptyMessage(what);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				showToast(error.getMessage());
			}
		});
	}

	/**
	 * 车辆类型、车长、车高、轮桥共用的选择框。车长和车高的“其他”另弹一个输入框。
	 */
	private void showSelect(final int which, final List<String> items) {
		// Each call builds a new dialog and replaces builder, so builder always refers to the
		// latest picker.
		View carview = getLayoutInflater().inflate(R.layout.activity_select, null);
		GridView gridView = (GridView) carview.findViewById(R.id.gv);
		final GridviewAdapter adapter = new GridviewAdapter(this, false, items);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Marks the tapped item in the adapter before the choice is applied.
				adapter.changeState(position);
				String item = items.get(position);
				// "其他" opens the custom-value dialog only for length and height, and the picker
				// stays open behind it; for type or axle it is stored like any other item.
				if (item.equals("其他") && (which == SELECT_LENGTH || which == SELECT_HEIGHT)) {
					showOther(which);
					return;
				}
				switch (which) {
				case SELECT_TYPE:
					CodeTypeName = item;
					// 发送的是类型的CodeID，如 7 发 "7"
					cartypes = typeid[position] + "";
					car_type.setText(item);
					break;
				case SELECT_LENGTH:
					carlength = item;
					car_length.setText(item);
					break;
				case SELECT_HEIGHT:
					carheight = item;
					car_height.setText(item);
					break;
				case SELECT_JIQIAO:
					carjiqiao = item;
					car_jiqiao.setText(item);
					break;
				}
				// The picker closes after a normal choice.
				builder.cancel();
			}
		});
		builder = new AlertDialog.Builder(this).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create();
		// Zero spacing lets the custom view fill the dialog.
		builder.setView(carview, 0, 0, 0, 0);
		builder.show();
	}

	/**
	 * 车长或车高选了“其他”：输入数值，加上“米”。确定后两个框都关闭，取消只关闭输入框。
	 */
	private void showOther(final int which) {
		View otherview;
		Button queding;
		final EditText input;
		if (which == SELECT_LENGTH) {
			otherview = getLayoutInflater().inflate(R.layout.item_qitachang, null);
			input = (EditText) otherview.findViewById(R.id.et_otherlength);
			queding = (Button) otherview.findViewById(R.id.tijiaolength);
		} else {
			otherview = getLayoutInflater().inflate(R.layout.item_qitagao, null);
			input = (EditText) otherview.findViewById(R.id.et_otherheight);
			queding = (Button) otherview.findViewById(R.id.tijiaoheight);
		}
		Button quxiao = (Button) otherview.findViewById(R.id.quxiao);
		final AlertDialog build = new AlertDialog.Builder(this).create();
		queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The input is trimmed. An empty value shows a toast and leaves both dialogs open;
				// for example "4.2" is stored as "4.2米" and both dialogs close.
				String value = input.getText().toString().trim();
				if (value.equals("")) {
					showToast(which == SELECT_LENGTH ? "请输入车长" : "请输入车高");
				} else if (which == SELECT_LENGTH) {
					carlength = value + "米";
					car_length.setText(carlength);
					build.dismiss();
					builder.cancel();
				} else {
					carheight = value + "米";
					car_height.setText(carheight);
					build.dismiss();
					builder.cancel();
				}
			}
		});
		quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				build.dismiss();
			}
		});
		build.setView(otherview, 0, 0, 0, 0);
		build.show();
	}

	/**
	 * 车牌归属地：step 0 选省份简称（careare），step 1 选字母（careareen）。
	 */
	private void showCarNo(final int step) {
		// step 0 uses the careare array and step 1 the careareen array.
		final String[] items = getResources().getStringArray(step == 0 ? R.array.careare : R.array.careareen);
		View carnoview = getLayoutInflater().inflate(R.layout.activity_carno, null);
		GridView gridView = (GridView) carnoview.findViewById(R.id.gv);
		final CarGridviewAdapter adapter = new CarGridviewAdapter(this, false, Arrays.asList(items));
		gridView.setAdapter(adapter);
		final AlertDialog carnoDialog = new AlertDialog.Builder(this).setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				adapter.changeState(position);
				// The first dialog is dismissed before the second opens.
				carnoDialog.dismiss();
				if (step == 0) {
					carno1 = items[position];
					// Picking a province clears the letter, so save keeps rejecting the form until
					// a letter is chosen too.
					carno2 = "";
					car_no.setText(carno1);
					// Opens the letter picker; cancelling it leaves carno2 empty.
					showCarNo(1);
				} else {
					carno2 = items[position];
					car_no.setText(carno1 + carno2);
				}
			}
		});
		carnoDialog.setView(carnoview, 0, 0, 0, 0);
		carnoDialog.show();
	}

	/**
	 * 检查必填项（车牌、车辆类型、车长、载重），保存到 car/new。
	 */
	private void save() {
		// The plate number and weight are read here at save time; the other required values come
		// from the pickers or the loaded record.
		carnum = car_no1.getText().toString().trim();
		weight = car_weight.getText().toString().trim();
		// The checks run in order, and the first one that fails shows its toast and sends nothing.
		if (AbStrUtil.isEmpty(carno1) || AbStrUtil.isEmpty(carno2)) {
			showToast("请选择车牌归属地");
		} else if (carnum.equals("")) {
			showToast("请输入车牌号");
		} else if (AbStrUtil.isEmpty(cartypes)) {
			showToast("请选择车辆类型");
		} else if (AbStrUtil.isEmpty(carlength)) {
			showToast("请选择车长");
		} else if (weight.equals("")) {
			showToast("请输入载重吨位");
		} else {
			String url = "http://logistics.example/wcf/car/new";
			AbRequestParams params = new AbRequestParams();
			params.put("Userid", preferences.getInt("UserID", 0) + "");
			params.put("LineType", getLineType() + "");
			params.put("CarNo1", carno1);
			params.put("CarNo2", carno2);
			params.put("CarNo3", carnum);
			// Driver name and phone come from the stored profile and default to empty.
			params.put("DriverName", preferences.getString("TrueName", ""));
			params.put("Tel", preferences.getString("Mobile", ""));
			params.put("CarType", cartypes);
			params.put("CarLength", carlength);
			// 车辆信息页（BigCarInfoActivity、CommonCarInfoActivity）把 CarWidth 显示为车长
			params.put("CarWidth", carlength);
			params.put("Weight", weight);
			// The big-car values are read from their views only on the big-car form; the other
			// form sends none of these keys.
			if (bigcar) {
				diban = car_diban.getText().toString().trim();
				fanggao = fang_height.getText().toString().trim();
				diameter = car_diameter.getText().toString().trim();
				params.put("CarHeight", carheight);
				params.put("QiaoDuan", carjiqiao);
				params.put("LowLength", diban);
				params.put("FangHeight", fanggao);
				params.put("Diameter", diameter);
			}
			// CarPic is sent only after a new photo upload has returned a name, so the stored
			// photo is otherwise left unchanged.
			if (carpic != null) {
				params.put("CarPic", carpic);
			}
			mAbHttpUtil.post(url, params, new ResultListener("保存成功", "保存失败") {
				@Override
				void done() {
					finish();
				}
			});
		}
	}

	/**
	 * 按 result 提示成败（保存、删除线路），成功后 done()；请求期间显示等待框。
	 */
	private abstract class ResultListener extends AbStringHttpResponseListener {
		/**
		 * Messages for success and failure; success is a "result" value above 0. For example
		 * {"result":1} shows ok and calls done(), {"result":0} shows fail, and a reply that is not
		 * JSON is only printed.
		 */
		private final String ok, fail;

		ResultListener(String ok, String fail) {
			this.ok = ok;
			this.fail = fail;
		}

		abstract void done();

		@Override
		public void onSuccess(int statusCode, String content) {
			try {
				JSONObject jo = new JSONObject(content);
				int result = jo.getInt("result");
				if (result > 0) {
					showToast(ok);
					done();
				} else {
					showToast(fail);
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
			// The waiting dialog covers the request and is removed in onFinish.
			showProgressDialog("请稍等...");
			super.onStart();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			removeProgressDialog();
		}
	}

	/**
	 * 标签页里的表单：表单下列出常跑线路，可添加；点中的线路由 LinesListAdapter 发给标签页的 setHandler，再交给 delLine。
	 */
	protected void initLines() {
		// Needs a layout that has lv_lineslist and btn_addlines; on any other layout these lookups
		// return null.
		lv_lineslist = (ListView) findViewById(R.id.lv_lineslist);
		LinearLayout btn_addlines = (LinearLayout) findViewById(R.id.btn_addlines);
		btn_addlines.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), AddLinesActivity.class);
				startActivityForResult(intent, ADD_LINES);
			}
		});
		getLineList();
	}

	protected void getLineList() {
		String url = "http://logistics.example/wcf/line/list";
		AbRequestParams params = new AbRequestParams();
		params.put("userid", preferences.getInt("UserID", 0) + "");
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					// Each reply builds a new list that replaces the old one before the adapter is
					// set.
					lines = new ArrayList<Line>();
					JSONArray data = new JSONArray(content);
					for (int i = 0; i < data.length(); i++) {
						JSONObject jObject = data.getJSONObject(i);
						Line li = new Line();
						li.setID(jObject.getInt("ID"));
						li.setUserID(jObject.getInt("UserID"));
						li.setStarting(jObject.getString("Starting"));
						li.setDestination(jObject.getString("Destination"));
						lines.add(li);
					}
					// Message 5 sets the adapter on the main thread.
					handler.sendEmptyMessage(5);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				showToast(error.getMessage());
			}
		});
	}

	/**
	 * 确认后删除线路（line/del），成功后重新取线路列表。
	 */
	protected void delLine(final int id) {
		// Nothing is sent unless "确定" is chosen; cancelling or tapping outside closes the dialog
		// with no request.
		new SelectDialog(this)
				.builder()
				.setCancelable(true)
				.setTitle("删除线路")
				.setCanceledOnTouchOutside(true)
				.addSelectItem("确定", SelectDialog.SelectItemColor.Black,
						new SelectDialog.OnSelectItemClickListener() {
							@Override
							public void onClick(int which) {
								String url = "http://logistics.example/wcf/line/del";
								AbRequestParams params = new AbRequestParams();
								params.put("lineid", id + "");
								mAbHttpUtil.post(url, params, new ResultListener("删除成功！", "删除失败！") {
									@Override
									void done() {
										// After a delete succeeds, the list is fetched again so
										// the removed line disappears.
										getLineList();
									}
								});
							}
						}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		// ADD_LINES is handled here and never passed to the parent class; the list is fetched
		// again only on forms that show it, whatever the result code. Other request codes go to
		// the parent class.
		if (requestCode == ADD_LINES) {
			// AddLinesActivity 返回后重新取线路列表
			if (lv_lineslist != null) {
				getLineList();
			}
			return;
		}
		super.onActivityResult(requestCode, resultCode, mIntent);
	}

	/**
	 * 车辆照片裁剪后上传
	 */
	@Override
	protected void photoCropped(Bitmap bitmap) {
		// The preview appears at once; carpic is set only when the upload reports a name, so a
		// save made before then leaves out CarPic.
		car_photo.setImageBitmap(bitmap);
		upfile(bitmap, new PhotoUploaded() {
			@Override
			public void uploaded(String name) {
				carpic = name;
			}
		});
	}
}
