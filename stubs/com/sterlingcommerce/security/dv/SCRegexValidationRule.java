/*
 * Stand-in for the input data validation of the maker's platform, which no registry serves; only
 * the members pelmevel calls. Accepts a value that matches one of its whitelist patterns.
 */
package com.sterlingcommerce.security.dv;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SCRegexValidationRule implements ISCValidationRule {

	private String name;
	private boolean allowNull = false;
	private final List<Pattern> whitelist = new ArrayList<Pattern>();

	public SCRegexValidationRule() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAllowNull(boolean allowNull) {
		this.allowNull = allowNull;
	}

	public void addWhitelistPattern(String regex) {
		whitelist.add(Pattern.compile(regex));
	}

	public boolean validate(String value) {
		if (value == null)
			return allowNull;
		for (Pattern p : whitelist) {
			if (p.matcher(value).matches())
				return true;
		}
		return false;
	}
}
