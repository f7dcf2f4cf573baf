/*
 * Shows a list of used cars fetched from a server and lets the user narrow it with a full-screen
 * filter popup or a place picker. Each filter row in the popup opens a dialog with a grid of
 * labelled ranges; a pick stores the matching range code in a field and shows the label in the
 * row. The confirm button passes the stored codes and the typed brand to getUesedCarsList, which
 * posts them and, on success, parses the JSON array into usedcarsList and sends message cars to
 * handler. The handler binds that list to the ListView and opens a detail screen on a row tap. A
 * place picked in ShiList comes back through onActivityResult and triggers a fresh request.
 */
package com.wellazo.logistics_driver.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.adapter.GridviewAdapter;
import com.wellazo.logistics_driver.adapter.UsedCarsListAdapter;
import com.wellazo.logistics_driver.mode.UsedCars;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyUsedCarActivity extends AbActivity {
	/**
	 * Serves two roles: the request code for the place picker and the what of the message that
	 * tells handler to bind the list.
	 */
	public static final int cars = 0x1;
	private PopupWindow popupWindow;
	private Button filterButton;
	/**
	 * Shared by all six filter dialogs; each dialog overwrites it when created, and its grid click
	 * calls cancel on whatever it holds, which is the dialog just shown because only one dialog is
	 * open at a time.
	 */
	private AlertDialog builder;
	private GridView gridView_radio;
	private GridviewAdapter ia_radio;
	/**
	 * Parallel to jiagesel2: the label at index i is shown, and the code at the same index is what
	 * gets stored and sent as HopePrice.
	 */
	private String[] jiagesel = { "2万元以下", "2-5万元","5-10万元", "10万元以上" };//车辆信息
	private String[] jiagesel2 = { "0-2", "2-5","5-10", "10-100" };//车辆信息
	/**
	 * Filter codes start empty, so the request sends blank values until a range is picked. They
	 * are never reset, so a pick made in an earlier popup is still sent after the popup is
	 * reopened.
	 */
	private String jiage="";
	private String[] chelinsel = { "2年以下", "2-5年","5-10年", "10年以上" };//车辆信息
	private String[] chelinsel2 = { "0-2", "2-5","5-10", "10-100" };//车辆信息
	private String chelin="";
	private String[] lichengsel = { "2万公里以下", "2-5万公里","5-10万公里", "10万公里以上" };//车辆信息
	private String[] lichengsel2 = { "0-2", "2-5","5-10", "10-100" };//车辆信息
	private String licheng="";
	private String[] cartypename = { "高栏货车", "厢式货车","平板货车", "平板挂车","集装箱挂车","牵引车头","高栏挂车","大件挂车","其他货车" };//车辆信息
	/**
	 * Unlike the other filters there is no code array here, so the label itself is stored and sent
	 * as cartype.
	 */
	private String typename="";
	private String[] chechangsel = { "5米以下", "5-10米","10-15米", "15米以上" };//车辆信息
	private String[] chechangsel2 = { "0-5", "5-10","10-15", "15-100" };//车辆信息
	private String chechang="";
	private String[] weightsel = { "2吨以下", "2-5吨","5-10吨", "10吨以上" };//车辆信息
	private String[] weightsel2 = { "0-2", "2-5","5-10", "10-100" };//车辆信息
	private String weight="";
	private SharedPreferences preferences;
	private TextView tv_currentcity;
	private String from;
	private AbHttpUtil mAbHttpUtil;
	private List<UsedCars> usedcarsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myuesdcar);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		tv_currentcity=(TextView) findViewById(R.id.tv_currentcity);
		LinearLayout place=(LinearLayout) findViewById(R.id.place);
		place.setClickable(true);
		// Opens the place picker with from_to set to 2; the result is handled in onActivityResult
		// under request code cars.
		place.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getApplicationContext(), ShiList.class);
				intent.putExtra("from_to", 2);
				startActivityForResult(intent, cars);
			}
		});
		// First load with every filter blank, before any popup or place has been chosen.
		getUesedCarsList("","","","","","","","");
		
		filterButton=(Button) findViewById(R.id.btn_shaixuan);
		filterButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 // A new popup view is inflated on every press, so its rows show the layout's
				 // default text even when fields such as jiage still hold earlier picks.
				 final View pupwindowview = getLayoutInflater().inflate(R.layout.item_shaixuanbuycar, null);
				
				 //屏幕的宽度
				 DisplayMetrics dm = new DisplayMetrics();
				 getWindowManager().getDefaultDisplay().getMetrics(dm);
				 int screenWidthDip = dm.widthPixels;
				 int screenHeightDip = dm.heightPixels;
		         //使用的是屏幕的宽度和高度
		         popupWindow = new PopupWindow(pupwindowview,screenWidthDip,screenHeightDip-getStatusBarHeight() , true);
				 popupWindow.setAnimationStyle(R.style.AnimationRightFade);//动画方式从右向左动画
				 ColorDrawable dw = new ColorDrawable(0xFFFFFFFF);
				 popupWindow.setBackgroundDrawable(dw);
				final View parent = v;    
				// The pressed button serves only as the anchor that supplies the window token; the
				// y offset of the status bar height places the popup just under it.
				popupWindow.showAtLocation(parent, Gravity.RIGHT, 0, getStatusBarHeight());
				/* 屏幕后面变暗 */    
				backgroundAlpha(0.5f); 
				/* 添加关闭事件 */  
				popupWindow.setOnDismissListener(new popupDismissListener());
				// Returning false lets touches on the popup content pass on to its child views
				// instead of being consumed here.
				pupwindowview.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event
							) {
						return false;
					}
				});
				
				TextView pricetv=(TextView) pupwindowview.findViewById(R.id.price);
				pricetv.setClickable(true);
				pricetv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Shadows the outer popup view: this is the dialog's own grid layout, not
						// the filter popup.
						final View pupwindowview = getLayoutInflater().inflate(R.layout.activity_selectprice, null);
						 List<String> list_categories = new ArrayList<String>();
					      for (int i = 0; i < jiagesel.length; i++) {
					       list_categories.add(jiagesel[i]);
					      }
					      gridView_radio = (GridView) pupwindowview.findViewById(R.id.gv);
					      ia_radio = new GridviewAdapter(MyUsedCarActivity.this, false,
					      list_categories);
					      gridView_radio.setAdapter(ia_radio);
					      gridView_radio.setOnItemClickListener(new OnItemClickListener() {
					            @Override
					            public void onItemClick(AdapterView<?> parent, View griditem,
					                    int position, long id) {
					            	ia_radio.changeState(position);
					            	// Position indexes both arrays, so tapping the second cell
					            	// stores "2-5" while the row shows the matching label.
					            	jiage = jiagesel2[position];
					            	pricetv.setText(list_categories.get(position));
					        		// Closes the dialog right after the pick, so one tap both
					        		// chooses a range and dismisses the grid.
					        		builder.cancel();
					            }
					        });
					      // The cancel button only closes the dialog; jiage keeps whatever value
					      // it held before.
					      builder = new AlertDialog.Builder(MyUsedCarActivity.this).setNegativeButton("取消",
					      		new DialogInterface.OnClickListener() {
					      			public void onClick(DialogInterface dialog,
					      					int which) {
					      				dialog.dismiss();
					      			}
					      		}).create();
					      // Zero spacing lets the grid layout fill the dialog without the default
					      // padding.
					      builder.setView(pupwindowview, 0, 0, 0, 0);
					      builder.show();
					}
				});
				
				// Read only when the confirm button is pressed, so the brand typed at that moment
				// is what gets sent.
				final EditText pinpai=(EditText) pupwindowview.findViewById(R.id.pinpai);//品牌
				final TextView chelingtv=(TextView) pupwindowview.findViewById(R.id.cheling);
				chelingtv.setClickable(true);
				chelingtv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						final View pupwindowview = getLayoutInflater().inflate(R.layout.activity_selectcheling, null);
						 List<String> list_categories = new ArrayList<String>();
					      for (int i = 0; i < chelinsel.length; i++) {
					       list_categories.add(chelinsel[i]);
					      }
					      gridView_radio = (GridView) pupwindowview.findViewById(R.id.gv);
					      ia_radio = new GridviewAdapter(MyUsedCarActivity.this, false,
					      list_categories);
					      gridView_radio.setAdapter(ia_radio);
					      gridView_radio.setOnItemClickListener(new OnItemClickListener() {
					            @Override
					            public void onItemClick(AdapterView<?> parent, View griditem,
					                    int position, long id) {
					            	ia_radio.changeState(position);
					            	// Stores the code from the parallel array, sent as CarYear,
					            	// while the row shows the label.
					            	chelin = chelinsel2[position];
					            	chelingtv.setText(list_categories.get(position));
					        		builder.cancel();
					            }
					        });
					      builder = new AlertDialog.Builder(MyUsedCarActivity.this).setNegativeButton("取消",
					      		new DialogInterface.OnClickListener() {
					      			public void onClick(DialogInterface dialog,
					      					int which) {
					      				dialog.dismiss();
					      			}
					      		}).create();
					      builder.setView(pupwindowview, 0, 0, 0, 0);
					      builder.show();
					}
				});
				final TextView lichengtv=(TextView) pupwindowview.findViewById(R.id.licheng);
				lichengtv.setClickable(true);
				lichengtv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						final View pupwindowview = getLayoutInflater().inflate(R.layout.activity_selectlicheng, null);
						 List<String> list_categories = new ArrayList<String>();
					      for (int i = 0; i < lichengsel.length; i++) {
					       list_categories.add(lichengsel[i]);
					      }
					      gridView_radio = (GridView) pupwindowview.findViewById(R.id.gv);
					      ia_radio = new GridviewAdapter(MyUsedCarActivity.this, false,
					      list_categories);
					      gridView_radio.setAdapter(ia_radio);
					      gridView_radio.setOnItemClickListener(new OnItemClickListener() {
					            @Override
					            public void onItemClick(AdapterView<?> parent, View griditem,
					                    int position, long id) {
					            	ia_radio.changeState(position);
					            	// Stores the code from the parallel array, sent as Mileage.
					            	licheng = lichengsel2[position];
					            	lichengtv.setText(list_categories.get(position));
					        		builder.cancel();
					            }
					        });
					      builder = new AlertDialog.Builder(MyUsedCarActivity.this).setNegativeButton("取消",
					      		new DialogInterface.OnClickListener() {
					      			public void onClick(DialogInterface dialog,
					      					int which) {
					      				dialog.dismiss();
					      			}
					      		}).create();
					      builder.setView(pupwindowview, 0, 0, 0, 0);
					      builder.show();
					}
				});
				final TextView cartypetv=(TextView) pupwindowview.findViewById(R.id.cartype);
				cartypetv.setClickable(true);
				cartypetv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						final View pupwindowview = getLayoutInflater().inflate(R.layout.activity_select, null);
						 List<String> list_categories = new ArrayList<String>();
					      for (int i = 0; i < cartypename.length; i++) {
					       list_categories.add(cartypename[i]);
					      }
					      gridView_radio = (GridView) pupwindowview.findViewById(R.id.gv);
					      ia_radio = new GridviewAdapter(MyUsedCarActivity.this, false,
					      list_categories);
					      gridView_radio.setAdapter(ia_radio);
					      gridView_radio.setOnItemClickListener(new OnItemClickListener() {
					            @Override
					            public void onItemClick(AdapterView<?> parent, View griditem,
					                    int position, long id) {
					            	ia_radio.changeState(position);
					            	// The label is both stored and shown, because this filter has
					            	// no separate code array.
					            	typename = cartypename[position];
					            	cartypetv.setText(typename);
					        		builder.cancel();
					            }
					        });
					      builder = new AlertDialog.Builder(MyUsedCarActivity.this).setNegativeButton("取消",
					      		new DialogInterface.OnClickListener() {
					      			public void onClick(DialogInterface dialog,
					      					int which) {
					      				dialog.dismiss();
					      			}
					      		}).create();
					      builder.setView(pupwindowview, 0, 0, 0, 0);
					      builder.show();
					}
				});
				final TextView carlengthtv=(TextView) pupwindowview.findViewById(R.id.carlength);
				carlengthtv.setClickable(true);
				carlengthtv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						final View pupwindowview = getLayoutInflater().inflate(R.layout.activity_selectcarlength, null);
						 List<String> list_categories = new ArrayList<String>();
					      for (int i = 0; i < chechangsel.length; i++) {
					       list_categories.add(chechangsel[i]);
					      }
					      gridView_radio = (GridView) pupwindowview.findViewById(R.id.gv);
					      ia_radio = new GridviewAdapter(MyUsedCarActivity.this, false,
					      list_categories);
					      gridView_radio.setAdapter(ia_radio);
					      gridView_radio.setOnItemClickListener(new OnItemClickListener() {
					            @Override
					            public void onItemClick(AdapterView<?> parent, View griditem,
					                    int position, long id) {
					            	ia_radio.changeState(position);
					            	// Stores the code from the parallel array, sent as Length.
					            	chechang = chechangsel2[position];
					            	carlengthtv.setText(list_categories.get(position));
					        		builder.cancel();
					            }
					        });
					      builder = new AlertDialog.Builder(MyUsedCarActivity.this).setNegativeButton("取消",
					      		new DialogInterface.OnClickListener() {
					      			public void onClick(DialogInterface dialog,
					      					int which) {
					      				dialog.dismiss();
					      			}
					      		}).create();
					      builder.setView(pupwindowview, 0, 0, 0, 0);
					      builder.show();
					}
				});
				
				final TextView weighttv=(TextView) pupwindowview.findViewById(R.id.weight);
				weighttv.setClickable(true);
				weighttv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						final View pupwindowview = getLayoutInflater().inflate(R.layout.activity_selectweight, null);
						 List<String> list_categories = new ArrayList<String>();
					      for (int i = 0; i < weightsel.length; i++) {
					       list_categories.add(weightsel[i]);
					      }
					      gridView_radio = (GridView) pupwindowview.findViewById(R.id.gv);
					      ia_radio = new GridviewAdapter(MyUsedCarActivity.this, false,
					      list_categories);
					      gridView_radio.setAdapter(ia_radio);
					      gridView_radio.setOnItemClickListener(new OnItemClickListener() {
					            @Override
					            public void onItemClick(AdapterView<?> parent, View griditem,
					                    int position, long id) {
					            	ia_radio.changeState(position);
					            	// Stores the code from the parallel array, sent as Weight.
					            	weight = weightsel2[position];
					            	weighttv.setText(list_categories.get(position));
					        		builder.cancel();
					            }
					        });
					      builder = new AlertDialog.Builder(MyUsedCarActivity.this).setNegativeButton("取消",
					      		new DialogInterface.OnClickListener() {
					      			public void onClick(DialogInterface dialog,
					      					int which) {
					      				dialog.dismiss();
					      			}
					      		}).create();
					      builder.setView(pupwindowview, 0, 0, 0, 0);
					      builder.show();
					}
				});
				
				Button shuaixuan_cancel=(Button) pupwindowview.findViewById(R.id.shuaixuan_cancel);
				shuaixuan_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						 // Dismissing triggers popupDismissListener, which restores the window
						 // brightness.
						 popupWindow.dismiss();
					}
				});
				Button shuaixuan_btn=(Button) pupwindowview.findViewById(R.id.shuaixuan_btn);
				shuaixuan_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Owner is passed blank, so a place chosen earlier through the picker is
						// not part of this request; the other seven values come from the fields
						// and the brand box.
						getUesedCarsList("",jiage,pinpai.getText().toString(),chelin,licheng,typename,chechang,weight);
						popupWindow.dismiss();
					}
				});
			}
		});
	}

	/**
	 * Every parameter is sent as given, including empty strings for unset filters. The request
	 * goes through AbHttpUtil, whose onStart and onFinish callbacks show and remove a progress
	 * dialog around it.
	 */
	private void getUesedCarsList(String owner,String price,String brand,String carage, String mileage,String cartype, String carlength, String weight) {
		String url="http://server.example/wcf/Oldcar/list";
		AbRequestParams params = new AbRequestParams();
		// Sends the stored UserID as text; when none has been saved, the default 0 is sent as "0".
		params.put("userid", String.valueOf(preferences
				.getInt("UserID", 0)));
		params.put("cartype", cartype);
		params.put("HopePrice", price);
		params.put("Brand", brand);
		params.put("CarYear", carage);
		params.put("Mileage", mileage);
		params.put("Length", carlength);
		params.put("Weight", weight);
		params.put("OwnerShip", owner);
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int stausCode, String content) {
				// The list is replaced, not appended, on every response that parses.
				final List<UsedCars> newList =new ArrayList<UsedCars>();
				try {
					// Expects a top-level JSON array. A missing key or wrong type in any element
					// throws JSONException, which discards the whole response: usedcarsList keeps
					// its previous list and no message is sent.
					JSONArray ja=new JSONArray(content);
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo=ja.getJSONObject(i);
						UsedCars uc=new UsedCars();
						uc.setID(jo.getInt("ID"));
						uc.setBrand(jo.getString("Brand"));
						uc.setWeight(jo.getString("Weight"));
						uc.setLength(jo.getString("Length"));
						uc.setCardTime(jo.getString("CardTimeStr"));
						uc.setMileage(jo.getString("Mileage"));
						uc.setHopeprice(jo.getString("HopePrice"));
						uc.setAffstr(jo.getString("CarPicUrl"));
						uc.setOwnerShip(jo.getString("OwnerShip"));
						uc.setCarType(jo.getString("CarType"));
						
						newList.add(uc);
					}
					// Assigned only after every element has parsed, so the handler never sees a
					// half-filled list.
					usedcarsList = newList;
					// The list is bound through handler rather than here, so the views are touched
					// on the thread that owns handler.
					handler.sendEmptyMessage(cars);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				// Failures only show a toast; the list on screen is left as it was.
				showToast(error.getMessage());
			}
			
			@Override
			public void onStart() {
				showProgressDialog("正在获取");
			}

			@Override
			public void onFinish() {
				removeProgressDialog();
			}
		});
	}
	
	/**
	 * Created when the activity is constructed, so it dispatches on the thread that built the
	 * activity.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case cars:
				ListView listview_buycar=(ListView) findViewById(R.id.listview_buycar);
				// A new adapter is built on each response, so the ListView always shows the latest
				// usedcarsList in full.
				listview_buycar.setAdapter(new UsedCarsListAdapter(usedcarsList, MyUsedCarActivity.this));
				listview_buycar.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent=new Intent(getApplicationContext(), UsedcarDetailsActivity.class);
						// Reads usedcarsList at tap time, so the ID matches the row only while the
						// list bound to the view is still the current one.
						intent.putExtra("carid", usedcarsList.get(position).getID());
						startActivity(intent);
					}
				});
				break;

			}
		}
	};

	/**
	 * 屏幕变暗
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
	    // Changes the alpha of the whole activity window; 0.5 dims it while the filter popup is
	    // open and 1 restores it.
	    WindowManager.LayoutParams lp = getWindow().getAttributes();   
	    lp.alpha = bgAlpha;   
	    getWindow().setAttributes(lp); 
	}
	/**
	 * 返回状态栏的高度
	 */
	public int getStatusBarHeight() {
		int statusBarHeight = 0;
		// Looks up the platform's status bar dimension by name; getIdentifier returns 0 when it is
		// not found, and the method then returns 0.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");  
		if (resourceId > 0) {
		    statusBarHeight = getResources().getDimensionPixelSize(resourceId);  
		}
		return statusBarHeight;
	}
	/**
	 * Attached to each filter popup so that any dismissal, whether by cancel, confirm or a touch
	 * outside, undoes the dimming set when it was shown.
	 */
	class popupDismissListener implements OnDismissListener{
	    @Override
	    public void onDismiss() {
	        
	    backgroundAlpha(1f);
	         
	    }
	}
	/**
	 * Closes this screen; its public signature with one View parameter is the form a layout
	 * android:onClick attribute can call.
	 */
	public void onBack(View v) {
		finish();
	}
	 @Override    
	 /* 接收数据页面*/      
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {        
		 // Results with no data Intent are ignored, so backing out of the picker without setting a
		 // result does nothing.
		 if(data!=null){            
			 Bundle bundle = data.getExtras();        
			 switch (requestCode) {            
			 case cars:                
				 // The picked address is shown as the current city and then sent as the owner
				 // argument, which the request posts as OwnerShip, with all other filters blank.
				 from = bundle.getString("address");                
				 tv_currentcity.setText(from);
				 getUesedCarsList(from,"","","","","","","");
			 }        
		}    
	}

}
