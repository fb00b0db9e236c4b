package com.pelmevel.yfc.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Resolves ${name} variables in configured values, such as directories.
 */
public class YFCVariableResolver {

	/**
	 * A name runs up to the first }, and ${} is no variable and stays as written.
	 */
	private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]+)\\}");

	/**
	 * Each ${name} is replaced by the system property of that name, else by the environment
	 * variable; a variable known to neither stays as written.
	 */
	public static String getResolvedString(String s) {
		if (s == null)
			return null;
		Matcher m = VARIABLE.matcher(s);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String sName = m.group(1);
			// A system property wins over an environment variable of the same name.
			String sValue = System.getProperty(sName);
			if (sValue == null)
				sValue = System.getenv(sName);
			// Quoted so a $ or \ in a value, as in a Windows path, is copied literally.
			m.appendReplacement(sb, Matcher.quoteReplacement(sValue == null ? m.group() : sValue));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
