package com.pelmevel.yfc.ui.backend.security;

import com.sterlingcommerce.security.dv.ISCValidationRule;
import com.sterlingcommerce.security.dv.SCValidator;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The rules a request parameter's value is checked against: the application's rules for the
 * parameter's name, else its default rules.
 */
public class YFCParamValueValidationAdapter {

	public static final String TYPE = "HTTPParameterValue";

	public ArrayList<ISCValidationRule> getValidationRules(String name, SCValidator validator,
			HttpServletRequest request, HttpServletResponse response) {
		ArrayList<ISCValidationRule> rules = validator.getRules(name, TYPE);
		// An empty rule list counts as no rules, so the default rules apply then too.
		if (rules == null || rules.isEmpty()) {
			rules = validator.getDefaultRules(TYPE);
		}
		// Callers always get a list, never null; with no rules at all it is empty.
		return rules == null ? new ArrayList<ISCValidationRule>() : rules;
	}
}
