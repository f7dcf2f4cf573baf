/*
 * Lets the user type a remark and pick one entry from a grid loaded over HTTP, then hands both
 * back to the activity that started it. onCreate starts the fetch in getcardiban, restores the
 * last saved remark from the "goods" preferences and wires up the save button. The HTTP callback
 * later builds the grid, and its click listener sets carremark and carremarkid. Saving stores the
 * remark, packs it with that choice into the result and finishes, so saving before any grid tap
 * returns a null carremark and carremarkid 0.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics_driver.R;
import com.wellazo.logistics_driver.adapter.GridviewAdapter;
import com.wellazo.logistics_driver.mode.CarStyle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemarkActivity extends AbActivity {
    private Button save;
    private EditText et_beizhu;
    private GridView gridView_radio;
    private GridviewAdapter ia_radio;
    /**
     * Parallel to typetext and cartypeList: index i in each describes the same entry, so one grid
     * position selects all three.
     */
    private int[] typeid;
    private String[] typetext;
    private AbHttpUtil mAbHttpUtil;
    private SharedPreferences.Editor editor;
    private String carremark;
    private int carremarkid;
    private SharedPreferences goodsPreferences;
    /**
     * Static, so each successful response replaces the list seen by every instance of this class.
     */
    public static List<CarStyle> cartyplelist;
    public static List<String> cartypeList;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_remark);    
	mAbHttpUtil = AbHttpUtil.getInstance(this);
    mAbHttpUtil.setDebug(true);
    goodsPreferences = getSharedPreferences("goods", Context.MODE_PRIVATE);
    editor = goodsPreferences.edit();

    // The request is asynchronous, so the grid has no adapter until onSuccess runs, and after a
    // JSONException it never gets one.
    getcardiban();	
	et_beizhu=(EditText) findViewById(R.id.et_beizhu);
	et_beizhu.setText(goodsPreferences.getString("remarks", ""));
	
	save=(Button)findViewById(R.id.save);
	save.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			String remarks = et_beizhu.getText().toString();
			editor.putString("remarks", remarks);
			editor.commit();
			Intent intent=new Intent(RemarkActivity.this, DaJianHuoYuanFaBu.class);
			Bundle b=new Bundle();
			b.putString("remarks", remarks);
			b.putString("carremark", carremark);
			b.putInt("carremarkid", carremarkid);
			intent.putExtras(b);
			// The caller receives the extras under result code 7 and has to match that code to
			// read them.
			setResult(7, intent);
			finish();
			
		}
	});
	
    }
    public void onBack(View v){
		// 返回
		finish();
	}
    /**
     * 获取车型的数据
     */
    private void getcardiban() {
	String url = "http://logistics.example/wcf/sys/cartype?codetype=9";
	mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
	    @Override
	    public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		try {
		    cartyplelist = new ArrayList<CarStyle>();
		    // Expects a top-level JSON array whose objects each carry CodeID, Code and Text; a
		    // non-array body or a missing key throws and skips the grid setup below.
		    JSONArray data = new JSONArray(content);
		    for (int i = 0; i < data.length(); i++) {
				JSONObject jObject = data.getJSONObject(i);
				int cartypeid = jObject.getInt("CodeID");
				String code = jObject.getString("Code");
				String text = jObject.getString("Text");
				
				CarStyle car = new CarStyle();
				car.setCodeID(cartypeid);
				car.setCode(code);
				car.setText(text);
				
				cartyplelist.add(car);
		    }
		    
		    typetext = new String[cartyplelist.size()];
		    typeid = new int[cartyplelist.size()];
		    for (int i = 0; i < cartyplelist.size(); i++) {
			typetext[i] = cartyplelist.get(i).getText();
			typeid[i] = cartyplelist.get(i).getCodeID();
		    }
		    
		    cartypeList=new  ArrayList<String>();
		    for (int i = 0; i < typetext.length; i++) {
		    	cartypeList.add(typetext[i]);
			}
		    gridView_radio = (GridView) findViewById(R.id.gv);
		    ia_radio = new GridviewAdapter(RemarkActivity.this, false, cartypeList);
		    gridView_radio.setAdapter(ia_radio);
		    gridView_radio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View griditem, int position, long arg3) {
			    ia_radio.changeState(position);
			    // For a response [{CodeID:5,Text:"A"},{CodeID:8,Text:"B"}], tapping position 1
			    // sets carremarkid to 8 and carremark to "B".
			    carremarkid = typeid[position];
			    carremark = cartypeList.get(position);
			}
		    });

		} catch (JSONException e1) {
		    e1.printStackTrace();
		}
	    }

	    @Override
	    public void onFinish() {
		super.onFinish();
	    }
	});

    }
}
