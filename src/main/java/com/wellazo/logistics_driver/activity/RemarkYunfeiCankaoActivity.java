/*
 * Collects a remark, a name, a phone number and one grid choice, and returns them to the starting
 * activity. onCreate requests the same URL as RemarkActivity, and the callback fills the grid and
 * records the tapped entry in carremark and carremarkid. The save button reads the three text
 * fields, bundles them with that choice and finishes with result code 7. Nothing is persisted, so
 * the fields open empty each time, and saving before a tap returns a null carremark and
 * carremarkid 0.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Intent;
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

public class RemarkYunfeiCankaoActivity extends AbActivity {
    private Button save;
    private EditText et_beizhu;
    private EditText ed_name;
    private EditText ed_tel;
    private GridView gridView_radio;
    private GridviewAdapter ia_radio;
    /**
     * Parallel to typetext and cartypeList: index i in each describes the same entry, so one grid
     * position selects all three.
     */
    private int[] typeid;
    private String[] typetext;
    private AbHttpUtil mAbHttpUtil;
    private String carremark;
    private int carremarkid;
    /**
     * Static, so each successful response replaces the list seen by every instance of this class.
     */
    public static List<CarStyle> cartyplelist;
    public static List<String> cartypeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_remark_yunfeicaokao);
	mAbHttpUtil = AbHttpUtil.getInstance(this);
	mAbHttpUtil.setDebug(true);

	// Called before the fields are looked up; this works because the callback runs later and finds
	// the grid view on its own.
	getcarbeizhu();
	et_beizhu = (EditText) findViewById(R.id.et_beizhu);

	ed_name = (EditText) findViewById(R.id.ed_name);
	ed_tel = (EditText) findViewById(R.id.ed_tel);
	save = (Button) findViewById(R.id.save);
	save.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View arg0) {
		String remarks = et_beizhu.getText().toString();
		Intent intent = new Intent(RemarkYunfeiCankaoActivity.this, DaJianHuoYuanFaBu.class);
		Bundle b = new Bundle();
		b.putString("remarks", remarks);
		b.putString("carremark", carremark);
		b.putString("name", ed_name.getText().toString());
		b.putString("tel", ed_tel.getText().toString());
		b.putInt("carremarkid", carremarkid);
		intent.putExtras(b);
		// The caller receives the extras under result code 7 and has to match that code to read
		// them.
		setResult(7, intent);
		finish();

	    }
	});

    }

    public void onBack(View v) {
	// 返回
	finish();
    }

    /**
     * 获取车型的数据
     */

    private void getcarbeizhu() {
	String url = "http://logistics.example/wcf/sys/cartype?codetype=9";
	mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
	    @Override
	    public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		try {
		    cartyplelist = new ArrayList<CarStyle>();
		    // Expects a top-level JSON array whose objects each carry CodeID, Code and Text; a
		    // non-array body or a missing key throws, and the grid is then never set up.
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
		    cartypeList = new ArrayList<String>();
		    for (int i = 0; i < typetext.length; i++) {
			cartypeList.add(typetext[i]);
		    }
		    gridView_radio = (GridView) findViewById(R.id.gv);
		    ia_radio = new GridviewAdapter(RemarkYunfeiCankaoActivity.this, false, cartypeList);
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
