/*
 * Maps between JSON text and objects through one shared Gson instance. registerDeserializer adds
 * an adapter to the shared builder and rebuilds that instance, so adapters must be registered
 * before the parses that need them. The parse methods differ only in failure handling:
 * JsonException, a raw Gson RuntimeException, or null.
 */
package com.edu.android.json;

import org.json.JSONObject;

import com.edu.android.common.exception.JsonException;
import com.edu.android.common.util.L;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

/**
 * json 与对象互转 (Gson), json 的 key 即字段名
 */
public final class JsonMapper {

	/**
	 * Kept so each registration adds to the earlier ones; gson is rebuilt from it.
	 */
	private static GsonBuilder builder = new GsonBuilder();
	private static Gson gson = builder.create();

	private JsonMapper() {
	}

	/**
	 * 按确切类型注册 (不用 hierarchy adapter, 否则 deserializer 内再解析子类时会递归)
	 */
	public static synchronized <T> void registerDeserializer(Class<T> clazz, JsonDeserializer<T> deserializer) {
		builder.registerTypeAdapter(clazz, deserializer);
		// Rebuild is needed because a Gson already created does not see later registrations.
		gson = builder.create();
	}

	public static <T> T parseJsonObject(JSONObject json, Class<T> clazz) throws JsonException {
		if (json == null) {
			throw new JsonException("json is null");
		}
		return parseJsonObject(json.toString(), clazz);
	}

	public static <T> T parseJsonObject(String json, Class<T> clazz) throws JsonException {
		try {
			return gson.fromJson(json, clazz);
		} catch (RuntimeException e) {
			throw new JsonException(e);
		}
	}

	/**
	 * Unlike the String overload, Gson exceptions pass through unwrapped.
	 */
	public static <T> T parseJsonObject(JsonElement json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}

	/**
	 * 解析失败时返回 null
	 */
	public static <T> T readValue(String json, Class<T> clazz) {
		try {
			return gson.fromJson(json, clazz);
		} catch (RuntimeException e) {
			L.e("JsonMapper", "readValue", e);
			return null;
		}
	}

	public static String writeValue(Object obj) {
		return gson.toJson(obj);
	}

	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}

	public static String arrayToJson(Object[] array) {
		return gson.toJson(array);
	}

	/**
	 * clazz is the array class, e.g. Foo[].class; bad JSON gives null through readValue.
	 */
	public static <T> T[] jsonToArray(String json, Class<T[]> clazz) {
		return readValue(json, clazz);
	}
}
