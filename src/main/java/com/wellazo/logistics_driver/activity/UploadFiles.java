/*
 * Lets the user browse external storage and upload a tapped file to sys/upfile as a Base64 string.
 * showDir fills the shared files list and refreshes FileAdapter, which draws from that same list
 * and from the uploaded map. The item click listener reads the list by position, so the list and
 * the adapter must always change together. A null entry at the head of the list stands for "up one
 * level". After a successful upload the server's result is recorded under the file's path, and the
 * adapter then marks that file as uploaded.
 */
package com.wellazo.logistics_driver.activity;

import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传文件（货源信息页面"上传文件"进入）：浏览存储卡，点击文件上传
 */
public class UploadFiles extends AbActivity {
	private AbHttpUtil mAbHttpUtil;
	private TextView path;// 当前目录
	private ListView fileslist;
	private FileAdapter adapter;
	/**
	 * Browsing never rises above this directory, because showDir leaves out the up entry when the
	 * shown directory equals it.
	 */
	private File root;// 存储卡根目录
	private File current;// 当前目录
	/**
	 * Backing list for both the adapter and the click listener; below root, index 0 is always the
	 * null "up" row. The uploaded map that follows is keyed by File.getPath(), and the adapter
	 * checks only whether a key is present.
	 */
	private List<File> files = new ArrayList<File>();
	// 已上传的文件路径 -> 服务器返回的文件地址
	private Map<String, String> uploaded = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uploadfile);
		// 获取Http工具类
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// 完成
		Button btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		path = (TextView) findViewById(R.id.path);
		fileslist = (ListView) findViewById(R.id.fileslist);
		adapter = new FileAdapter();
		fileslist.setAdapter(adapter);
		fileslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				File file = files.get(position);
				// Only directories other than root carry this row, so going up stops at root.
				if (file == null) {
					// 返回上一级
					showDir(current.getParentFile());
				} else if (file.isDirectory()) {
					showDir(file);
				} else {
					upload(file);
				}
			}
		});
		// If storage is missing, the list stays empty and the path label shows the error instead.
		root = Environment.getExternalStorageDirectory();
		if (root == null || !root.isDirectory()) {
			showToast("存储卡不存在");
			path.setText("存储卡不存在");
		} else {
			showDir(root);
		}
	}

	/**
	 * 显示目录下的文件夹和文件（文件夹在前，隐藏文件不显示）
	 */
	private void showDir(File dir) {
		current = dir;
		files.clear();
		// The root gets no up row; every other directory gets one before its entries are added.
		if (!dir.equals(root)) {
			// null表示"返回上一级"
			files.add(null);
		}
		// listFiles returns null when the directory can't be read, and then only the up row, if
		// any, is shown.
		File[] list = dir.listFiles();
		if (list != null) {
			// Directories sort before files, then names compare case-insensitively: b.txt, A/,
			// a.txt becomes A/, a.txt, b.txt.
			Arrays.sort(list, new Comparator<File>() {
				@Override
				public int compare(File a, File b) {
					if (a.isDirectory() != b.isDirectory()) {
						return a.isDirectory() ? -1 : 1;
					}
					return a.getName().compareToIgnoreCase(b.getName());
				}
			});
			for (File f : list) {
				// Names starting with a dot are hidden, and filtering after the sort keeps that
				// order.
				if (!f.getName().startsWith(".")) {
					files.add(f);
				}
			}
		}
		path.setText(dir.getPath());
		adapter.notifyDataSetChanged();
	}

	/**
	 * 上传文件
	 */
	private void upload(final File file) {
		String byteStr;
		try {
			// The whole file is read into memory and encoded before sending, so memory use grows
			// with file size; OutOfMemoryError is caught below to report files too large.
			byteStr = Base64.encodeToString(readFile(file), Base64.DEFAULT);
		} catch (IOException e) {
			e.printStackTrace();
			showToast("文件读取失败");
			return;
		} catch (OutOfMemoryError e) {
			// 文件太大，内存放不下它的Base64
			showToast("文件太大，无法上传");
			return;
		}
		String url = "http://upload-service.example/wcf/sys/upfile";
		AbRequestParams params = new AbRequestParams();
		params.put("byte_str", byteStr);
		params.put("img_type", "user");
		// Posts the encoded bytes with img_type "user", and a progress dialog shows from onStart
		// to onFinish.
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject obj = new JSONObject(content);
					// The server's "result" field is stored under the file's path; a missing field
					// throws JSONException and is reported as a failed upload.
					uploaded.put(file.getPath(), obj.getString("result"));
					adapter.notifyDataSetChanged();
					showToast("文件上传成功");
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("文件上传失败");
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				showToast(error.getMessage());
			}

			@Override
			public void onStart() {
				showProgressDialog("正在上传");
			}

			@Override
			public void onFinish() {
				removeProgressDialog();
			}
		});
	}

	private byte[] readFile(File file) throws IOException {
		FileInputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// Copies in 8 KB chunks until read returns -1, and the finally closes the stream even
			// when reading throws.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private class FileAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return files.size();
		}

		@Override
		public Object getItem(int position) {
			return files.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A row is inflated only when there is none to reuse; both text views are set on
				// every call, so a reused row drops its old labels.
				convertView = mInflater.inflate(R.layout.file, null);
			}
			TextView name = (TextView) convertView.findViewById(R.id.name);
			TextView info = (TextView) convertView.findViewById(R.id.info);
			File f = files.get(position);
			if (f == null) {
				name.setText("..");
				info.setText("返回上一级");
			} else if (f.isDirectory()) {
				name.setText(f.getName() + "/");
				info.setText("文件夹");
			} else {
				name.setText(f.getName());
				// Upload state is looked up by path, so a file shows "已上传" only after its upload
				// succeeded in this activity instance.
				if (uploaded.containsKey(f.getPath())) {
					info.setText("已上传");
				} else {
					info.setText(sizeText(f.length()) + "，点击上传");
				}
			}
			return convertView;
		}
	}

	private String sizeText(long size) {
		// Under 1024 bytes shows bytes, under 1 MiB shows whole KB rounded down (1536 gives
		// "1KB"), and anything larger shows MB with one decimal (1572864 gives "1.5MB").
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return (size / 1024) + "KB";
		}
		return String.format("%.1fMB", size / 1024.0 / 1024.0);
	}
}
