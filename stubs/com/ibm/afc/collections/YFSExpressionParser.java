/*
 * Stand-in for the in-memory collections of the maker's platform, which no registry serves; only
 * the members pelmevel calls. Parses the query expressions of Table and YFSEntityHolder:
 *   expr := and { '|' and };  and := unary { '&' unary };  unary := '!' unary | '(' expr ')' | cond
 *   cond := 'KEY' ('=' | '!=') 'VALUE'
 * Keys and values are quoted with ' and a quote or backslash inside is escaped with a backslash.
 */
package com.ibm.afc.collections;

public class YFSExpressionParser {

	/** Decides a condition KEY = VALUE for one candidate. */
	interface Matcher {
		boolean matches(String key, String value);
	}

	private final String text;
	private int pos;
	private final Matcher matcher;

	private YFSExpressionParser(String text, Matcher matcher) {
		this.text = text;
		this.matcher = matcher;
	}

	/** The value escaped for use between quotes in an expression. */
	public static String formatString(String value) {
		if (value == null)
			return "";
		StringBuilder sb = new StringBuilder(value.length() + 4);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\'' || c == '\\')
				sb.append('\\');
			sb.append(c);
		}
		return sb.toString();
	}

	/** Whether the candidate that the matcher stands for satisfies the expression. */
	static boolean evaluate(String expression, Matcher matcher) {
		YFSExpressionParser p = new YFSExpressionParser(expression, matcher);
		boolean result = p.parseOr();
		p.skipSpaces();
		if (p.pos < p.text.length())
			throw p.error("unexpected '" + p.text.charAt(p.pos) + "'");
		return result;
	}

	private IllegalArgumentException error(String message) {
		return new IllegalArgumentException("Invalid expression at " + pos + ": " + message + " in " + text);
	}

	private void skipSpaces() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
			pos++;
	}

	private boolean peek(char c) {
		skipSpaces();
		return pos < text.length() && text.charAt(pos) == c;
	}

	private boolean parseOr() {
		boolean result = parseAnd();
		while (peek('|')) {
			pos++;
			boolean right = parseAnd();
			result = result || right;
		}
		return result;
	}

	private boolean parseAnd() {
		boolean result = parseUnary();
		while (peek('&')) {
			pos++;
			boolean right = parseUnary();
			result = result && right;
		}
		return result;
	}

	private boolean parseUnary() {
		if (peek('!')) {
			pos++;
			return !parseUnary();
		}
		if (peek('(')) {
			pos++;
			if (peek(')')) {
				pos++;
				return true;
			}
			boolean result = parseOr();
			if (!peek(')'))
				throw error("')' expected");
			pos++;
			return result;
		}
		String key = parseString();
		boolean negate = false;
		if (peek('!')) {
			pos++;
			negate = true;
		}
		if (!peek('='))
			throw error("'=' expected");
		pos++;
		String value = parseString();
		return matcher.matches(key, value) != negate;
	}

	private String parseString() {
		if (!peek('\''))
			throw error("quoted string expected");
		pos++;
		StringBuilder sb = new StringBuilder();
		while (pos < text.length()) {
			char c = text.charAt(pos++);
			if (c == '\\' && pos < text.length())
				sb.append(text.charAt(pos++));
			else if (c == '\'')
				return sb.toString();
			else
				sb.append(c);
		}
		throw error("unterminated string");
	}
}
