/*
 * Lets Gson write a YDate as a JSON number taken from getTime and read it back by passing that
 * long to YDate.newDate.
 */
package com.pelmevel.ysc.util.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.pelmevel.yfc.date.YDate;

import java.lang.reflect.Type;

/**
 * 
 * Purpose of this class is to support YDate serialization and 
 * de-serialization by Gson. 
 * 
 */
public class YSCYDateJsonSupport implements JsonDeserializer<YDate>, JsonSerializer<YDate>  {

	@Override
	public YDate deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		// A JSON object, array or null fails in getAsJsonPrimitive, and a non-numeric string fails
		// in getAsLong.
		return YDate.newDate(json.getAsJsonPrimitive().getAsLong());
	}

	@Override
	public JsonElement serialize(YDate src, Type typeOfSrc, JsonSerializationContext context) {
		// Only the getTime value survives, so a date with getTime 0 writes 0 and reads back as
		// newDate(0).
		return new JsonPrimitive(src.getTime());
	}
	
	
}
