/*
 * A test screen that hashes text with Md5 and encrypts or decrypts text with DES using a key the
 * user types. The three buttons share one onClick that dispatches on view id. Results are written
 * back into the edit fields. The MD5 output lands in the key field, so it can serve directly as
 * the DES key. Encrypting replaces the plain text with hex, and decrypting reads that hex back
 * from the same field.
 */
package com.lt181.school.android.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lt181.school.android.activity.manager.TempActivity;
import com.lt181.school.android.util.DES;
import com.lt181.school.android.util.Md5;

/***
 * 加密解密
 * 
 */
public class TestActivity extends TempActivity implements View.OnClickListener {

	Button btn_md5, btn_enDes, btn_deDes;
	EditText et_md5_string, et_key, et_string;
	TextView tv_md5_result, tv_des_result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
	}

	@Override
	protected void findViews() {
		btn_md5 = (Button) findViewById(R.id.btn_md5);
		btn_enDes = (Button) findViewById(R.id.btn_enDes);
		btn_deDes = (Button) findViewById(R.id.btn_deDes);
		et_md5_string = (EditText) findViewById(R.id.et_md5_string);
		et_key = (EditText) findViewById(R.id.et_key);
		et_string = (EditText) findViewById(R.id.et_string);
	}

	@Override
	protected void setListeners() {
		btn_md5.setOnClickListener(this);
		btn_enDes.setOnClickListener(this);
		btn_deDes.setOnClickListener(this);
	}

	@Override
	protected void bundleValues() {
	}

	@Override
	protected void findExtras() {
	}

	@Override
	protected Object getAction() {
		return null;
	}

	@Override
	protected void clearMemory() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_md5:
			makeMD5();
			break;
		case R.id.btn_enDes:
			encodeDES();
			break;
		case R.id.btn_deDes:
			decodeDES();
			break;
		default:
			break;
		}
	}

	/** MD5加密 */
	private void makeMD5() {
		String md5str = et_md5_string.getText().toString();
		// The hash goes into the key field, not a result view, so a following DES operation uses
		// it as its key.
		et_key.setText(Md5.makeMD5(md5str));
	}
	
	/** DES加密 */
	private void encodeDES() {
		try {
			String text = et_string.getText().toString();
			String desKey = et_key.getText().toString();
			// The cipher bytes are shown as lowercase hex through toHex, so the field holds text
			// that decodeDES can hand back to DES.decode.
			byte data[] = DES.encode(text, desKey);
			et_string.setText(toHex(data));
		} catch (Exception ex) {
			Log.e("tag-encode", "encodeDES", ex);
		}
	}

	/** DES解密 */
	private void decodeDES() {
		Log.e("tag-encode", "decodeDES");
		try {
			String hex = et_string.getText().toString();
			String desKey = et_key.getText().toString();
			byte data[] = DES.decode(hex, desKey);
			// Decrypted bytes are read as UTF-8. Any failure is only logged, and the field keeps
			// its previous text.
			et_string.setText(new String(data, "utf-8"));
		} catch (Exception ex) {
			Log.e("tag-encode", ex.getMessage());
		}
	}

	/**
	 * 字节数组转为十六进制字符串
	 * 
	 * @param b
	 * @return
	 */
	private String toHex(byte[] b) {
		StringBuffer buf = new StringBuffer("");
		for (int offset = 0; offset < b.length; offset++) {
			// Java bytes are signed, so negative values get 256 added: byte -1 becomes 255 and
			// prints as "ff".
			int i = b[offset];
			if (i < 0) {
				i += 256;
			}
			// Values below 16 get a leading zero so that every byte takes two characters: 10 gives
			// "0a", and the array {10, -1} gives "0aff".
			if (i < 16) {
				buf.append("0");
			}
			buf.append(Integer.toHexString(i));
		}
		return buf.toString();
	}

}
