/*
 * Lets Gson write a YTimestamp as a JSON number taken from getTime and read it back by passing
 * that long to YTimestamp.newTimestamp.
 */
package com.pelmevel.ysc.util.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.pelmevel.yfc.date.YTimestamp;

import java.lang.reflect.Type;

/**
 * 
 * Purpose of this class is to support YTimestamp serialization and 
 * de-serialization by Gson. 
 * 
 */
public class YSCYTimestampJsonSupport implements JsonDeserializer<YTimestamp>, JsonSerializer<YTimestamp>  {

	@Override
	public YTimestamp deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		// A JSON object, array or null fails in getAsJsonPrimitive, and a non-numeric string fails
		// in getAsLong.
		return YTimestamp.newTimestamp(json.getAsJsonPrimitive().getAsLong());
	}

	@Override
	public JsonElement serialize(YTimestamp src, Type typeOfSrc, JsonSerializationContext context) {
		// Only the getTime value survives, so a timestamp with getTime 0 writes 0 and reads back
		// as newTimestamp(0).
		return new JsonPrimitive(src.getTime());
	}
	
	
}
