/*
 * Stand-in for the input data validation of the maker's platform, which no registry serves; only
 * the members pelmevel calls. The rules of one web application: rules by type (such as
 * HTTPParameterValue) and name, rules by type and key, and default rules by type.
 */
package com.sterlingcommerce.security.dv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SCValidator {

	private static final Map<String, SCValidator> validators = new ConcurrentHashMap<String, SCValidator>();

	private final Map<String, Map<Object, ArrayList<ISCValidationRule>>> rules = new HashMap<String, Map<Object, ArrayList<ISCValidationRule>>>();
	private final Map<String, ArrayList<ISCValidationRule>> defaultRules = new HashMap<String, ArrayList<ISCValidationRule>>();

	private SCValidator() {
	}

	/** The validator of the application, made on first use. */
	public static SCValidator getInstanceFor(String applicationId) {
		SCValidator validator = validators.get(applicationId);
		if (validator == null) {
			synchronized (validators) {
				validator = validators.get(applicationId);
				if (validator == null) {
					validator = new SCValidator();
					validators.put(applicationId, validator);
				}
			}
		}
		return validator;
	}

	/** Adds a rule for the values of its name. */
	public synchronized void addRule(ISCValidationRule rule, String type) {
		addRule(rule.getName(), rule, type);
	}

	/** Adds a rule for the values that the key names. */
	public synchronized void addRule(Object key, ISCValidationRule rule, String type) {
		Map<Object, ArrayList<ISCValidationRule>> byKey = rules.get(type);
		if (byKey == null) {
			byKey = new HashMap<Object, ArrayList<ISCValidationRule>>();
			rules.put(type, byKey);
		}
		ArrayList<ISCValidationRule> list = byKey.get(key);
		if (list == null) {
			list = new ArrayList<ISCValidationRule>();
			byKey.put(key, list);
		}
		list.add(rule);
	}

	public synchronized void addDefaultRule(ISCValidationRule rule, String type) {
		ArrayList<ISCValidationRule> list = defaultRules.get(type);
		if (list == null) {
			list = new ArrayList<ISCValidationRule>();
			defaultRules.put(type, list);
		}
		list.add(rule);
	}

	/** The default rules of the type, the list itself; null when there are none. */
	public synchronized ArrayList<ISCValidationRule> getDefaultRules(String type) {
		return defaultRules.get(type);
	}

	/** The rules of the type for the key, else its default rules; the list itself or null. */
	public synchronized ArrayList<ISCValidationRule> getRules(Object key, String type) {
		Map<Object, ArrayList<ISCValidationRule>> byKey = rules.get(type);
		ArrayList<ISCValidationRule> list = byKey == null ? null : byKey.get(key);
		return list != null ? list : defaultRules.get(type);
	}
}
