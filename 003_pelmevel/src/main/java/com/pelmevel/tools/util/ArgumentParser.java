package com.pelmevel.tools.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Splits a command line into options and plain arguments. "-name value" sets the option name (kept
 * as written, without the dash) to value; a "-name" followed by another option or by nothing sets
 * it to the empty string. Every other argument is a plain argument, in order; null entries are
 * skipped.
 */
public class ArgumentParser {

	private final Map<String, String> options = new HashMap<String, String>();
	private final String[] args;

	public ArgumentParser(String[] commandLine) {
		List<String> plain = new ArrayList<String>();
		for (int i = 0; i < commandLine.length; i++) {
			String arg = commandLine[i];
			if (arg == null) {
				continue;
			}
			// A lone "-" is kept as a plain argument.
			if (arg.startsWith("-") && arg.length() > 1) {
				String value = "";
				// A value is taken only when the next entry is non-null and does not start with
				// "-". "-in a.xml b" gives in=a.xml and plain b; "-v -q" gives v="" and q="". A
				// value starting with "-" cannot be given.
				if (i + 1 < commandLine.length && commandLine[i + 1] != null && !commandLine[i + 1].startsWith("-")) {
					value = commandLine[++i];
				}
				// A repeated option keeps its last value.
				options.put(arg.substring(1), value);
			} else {
				plain.add(arg);
			}
		}
		args = plain.toArray(new String[plain.size()]);
	}

	public Map<String, String> getOptions() {
		return options;
	}

	/**
	 * The arguments that are neither an option nor its value.
	 */
	public String[] getArgs() {
		return args;
	}
}
