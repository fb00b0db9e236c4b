/*
 * Stand-in for the JSON library (package org.apache.commons.json) that the maker ships and no
 * registry serves; only the members pelmevel calls. A JSON object, its members in order; values
 * are JSONObject, List (arrays), String, Number, Boolean or null.
 */
package org.apache.commons.json;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JSONObject extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	public JSONObject() {
	}

	/** Parses the text of a JSON object. */
	public JSONObject(String text) throws JSONException {
		Parser p = new Parser(text);
		Object value = p.value();
		p.spaces();
		if (!(value instanceof JSONObject) || p.pos < text.length())
			throw new JSONException("Not a JSON object: " + text);
		putAll((JSONObject) value);
	}

	/** The member of the name, which must be an object. */
	public JSONObject getJSONObject(String name) throws JSONException {
		Object value = get(name);
		if (!(value instanceof JSONObject))
			throw new JSONException("No object member " + name);
		return (JSONObject) value;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		write(sb, this);
		return sb.toString();
	}

	static void write(StringBuilder sb, Object value) {
		if (value instanceof Map) {
			sb.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				if (!first)
					sb.append(',');
				first = false;
				quote(sb, String.valueOf(e.getKey()));
				sb.append(':');
				write(sb, e.getValue());
			}
			sb.append('}');
		} else if (value instanceof List) {
			sb.append('[');
			boolean first = true;
			for (Object o : (List<?>) value) {
				if (!first)
					sb.append(',');
				first = false;
				write(sb, o);
			}
			sb.append(']');
		} else if (value instanceof String) {
			quote(sb, (String) value);
		} else {
			sb.append(String.valueOf(value));
		}
	}

	static void quote(StringBuilder sb, String s) {
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"':
				sb.append("\\\"");
				break;
			case '\\':
				sb.append("\\\\");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\t':
				sb.append("\\t");
				break;
			default:
				if (c < 0x20)
					sb.append(String.format("\\u%04x", Integer.valueOf(c)));
				else
					sb.append(c);
			}
		}
		sb.append('"');
	}

	private static class Parser {
		final String text;
		int pos;

		Parser(String text) {
			this.text = text;
		}

		void spaces() {
			while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
				pos++;
		}

		JSONException error(String what) {
			return new JSONException(what + " at " + pos);
		}

		Object value() throws JSONException {
			spaces();
			if (pos >= text.length())
				throw error("Value expected");
			char c = text.charAt(pos);
			if (c == '{') {
				pos++;
				JSONObject o = new JSONObject();
				spaces();
				if (pos < text.length() && text.charAt(pos) == '}') {
					pos++;
					return o;
				}
				while (true) {
					spaces();
					if (pos >= text.length() || text.charAt(pos) != '"')
						throw error("Name expected");
					String name = string();
					spaces();
					if (pos >= text.length() || text.charAt(pos) != ':')
						throw error("':' expected");
					pos++;
					o.put(name, value());
					spaces();
					if (pos < text.length() && text.charAt(pos) == ',') {
						pos++;
						continue;
					}
					if (pos < text.length() && text.charAt(pos) == '}') {
						pos++;
						return o;
					}
					throw error("',' or '}' expected");
				}
			}
			if (c == '[') {
				pos++;
				List<Object> list = new ArrayList<Object>();
				spaces();
				if (pos < text.length() && text.charAt(pos) == ']') {
					pos++;
					return list;
				}
				while (true) {
					list.add(value());
					spaces();
					if (pos < text.length() && text.charAt(pos) == ',') {
						pos++;
						continue;
					}
					if (pos < text.length() && text.charAt(pos) == ']') {
						pos++;
						return list;
					}
					throw error("',' or ']' expected");
				}
			}
			if (c == '"')
				return string();
			if (text.startsWith("true", pos)) {
				pos += 4;
				return Boolean.TRUE;
			}
			if (text.startsWith("false", pos)) {
				pos += 5;
				return Boolean.FALSE;
			}
			if (text.startsWith("null", pos)) {
				pos += 4;
				return null;
			}
			int start = pos;
			while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0)
				pos++;
			String number = text.substring(start, pos);
			try {
				if (number.indexOf('.') < 0 && number.indexOf('e') < 0 && number.indexOf('E') < 0)
					return Long.valueOf(number);
				return Double.valueOf(number);
			} catch (NumberFormatException e) {
				throw error("Value expected");
			}
		}

		String string() throws JSONException {
			pos++;
			StringBuilder sb = new StringBuilder();
			while (pos < text.length()) {
				char c = text.charAt(pos++);
				if (c == '"')
					return sb.toString();
				if (c != '\\') {
					sb.append(c);
					continue;
				}
				if (pos >= text.length())
					break;
				char e = text.charAt(pos++);
				switch (e) {
				case 'n':
					sb.append('\n');
					break;
				case 'r':
					sb.append('\r');
					break;
				case 't':
					sb.append('\t');
					break;
				case 'b':
					sb.append('\b');
					break;
				case 'f':
					sb.append('\f');
					break;
				case 'u':
					if (pos + 4 > text.length())
						throw error("Bad escape");
					sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
					pos += 4;
					break;
				default:
					sb.append(e);
				}
			}
			throw error("Unterminated string");
		}
	}
}
