/*
 * Exercises TestActivity's MD5 and DES buttons through its text fields. btn_md5 writes the digest
 * of et_md5_string into et_key. btn_enDes and btn_deDes then encrypt and decrypt et_string in
 * place under that key, so both depend on btn_md5 running first.
 */
package com.lt181.school.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

	/** MD5 of the text becomes the key; DES under it gives hex, and that hex decodes back. */
	@Test
	public void md5KeyThenDesRoundTrip() {
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		EditText md5String = (EditText) activity.findViewById(R.id.et_md5_string);
		EditText key = (EditText) activity.findViewById(R.id.et_key);
		EditText text = (EditText) activity.findViewById(R.id.et_string);

		md5String.setText("abc");
		activity.findViewById(R.id.btn_md5).performClick();
		// The key field receives the digest as 32 lowercase hex digits.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", key.getText().toString());

		text.setText("会计基础 2013");
		activity.findViewById(R.id.btn_enDes).performClick();
		String hex = text.getText().toString();
		assertFalse(hex.equals("会计基础 2013"));
		// Two hex digits per byte and 8-byte DES blocks make the length a multiple of 16, e.g. 2
		// blocks give 32 digits.
		assertEquals(0, hex.length() % 16);
		// Removing every character outside lowercase hex changes nothing, so the output is
		// lowercase hex only.
		assertEquals(hex, hex.replaceAll("[^0-9a-f]", ""));

		// Decrypts what is now in the text field under the unchanged key field, writing the plain
		// text back.
		activity.findViewById(R.id.btn_deDes).performClick();
		assertEquals("会计基础 2013", text.getText().toString());
	}
}
