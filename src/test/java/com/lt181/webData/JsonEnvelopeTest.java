/*
 * Round-trips one WSAuthorData through JsonEnvelope: setResultType tells fromJson what to build,
 * and getObj hands it out. setObj then toJson writes the same object back, so one object checks
 * the name mapping in both directions.
 */
package com.lt181.webData;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lt181.webData.form.WSAuthorData;

import org.junit.Test;

import java.io.StringReader;

public class JsonEnvelopeTest {

	/**
	 * The server's names are upper camel case; the forms' fields are lower camel (accessCode,
	 * status) and must match them when read and when written.
	 */
	@Test
	public void readsAndWritesUpperCamelCaseNames() {
		JsonEnvelope response = new JsonEnvelope();
		// The anonymous TypeToken subclass keeps the String type argument, so Result is read as a
		// list of strings.
		response.setResultType(new TypeToken<WSAuthorData<String>>() {
		}.getType());
		response.fromJson(new StringReader("{\"Status\":200,\"Message\":\"ok\","
				+ "\"Result\":[\"a\"],\"PageSize\":10,\"AccessCode\":\"c1\",\"AuthUser\":\"u1\"}"));
		@SuppressWarnings("unchecked")
		WSAuthorData<String> data = (WSAuthorData<String>) response.getObj();
		assertEquals(200, data.getStatus());
		assertEquals("ok", data.getMessage());
		assertEquals("a", data.getData().get(0));
		assertEquals(10, data.getPageSize());
		assertEquals("c1", data.getAccessCode());
		assertEquals("u1", data.getAuthUser());

		JsonEnvelope request = new JsonEnvelope();
		request.setObj(data);
		// Parsing the written text back makes the checks independent of field order and spacing.
		JsonObject json = JsonParser.parseString(request.toJson()).getAsJsonObject();
		assertEquals(200, json.get("Status").getAsInt());
		assertEquals("c1", json.get("AccessCode").getAsString());
		assertEquals("a", json.getAsJsonArray("Result").get(0).getAsString());
	}
}
