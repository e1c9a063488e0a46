/*
 * Implements both Gson directions by handing the element and its type to a separate static Gson.
 * That Gson has no adapters registered and uses the same upper camel naming. A subclass overrides
 * serialize or deserialize for the types it is registered for.
 */
package com.lt181.webData;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Gson adapter that JsonEnvelope registers for a type. This default one reads and writes the type
 * as Gson normally would; subclasses change that for the types they are registered for.
 */
public class ObjectTypeAdapter implements JsonSerializer<Object>,
		JsonDeserializer<Object> {

	/**
	 * A plain Gson with the envelope's naming. Going back through the context would find this
	 * adapter again for the same type and never end.
	 */
	private static final Gson GSON = new GsonBuilder().setFieldNamingPolicy(
			FieldNamingPolicy.UPPER_CAMEL_CASE).create();

	/**
	 * The context is ignored, so nested values are also read by the static Gson, and adapters
	 * registered on the envelope for nested types are not applied here.
	 */
	@Override
	public Object deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		return GSON.fromJson(json, typeOfT);
	}

	@Override
	public JsonElement serialize(Object src, Type typeOfSrc,
			JsonSerializationContext context) {
		return GSON.toJsonTree(src, typeOfSrc);
	}
}
