/*
 * Holds one process-wide registry, reached through getInstance, that maps a table code to its
 * YCPValidator.
 */
package com.pelmevel.ycp.business;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The validator of each entity, by table code.
 */
public class YCPEntityValidator
{
	private static final YCPEntityValidator instance = new YCPEntityValidator();

	private final Map<String, YCPValidator> validators = new ConcurrentHashMap<String, YCPValidator>();

	public static YCPEntityValidator getInstance()
	{
		return instance;
	}

	public void addEntityValidator(String sTableCode, YCPValidator validator)
	{
		// Registering a second validator under the same table code replaces the first one.
		// ConcurrentHashMap rejects null keys and values, so a null code or validator throws
		// NullPointerException.
		validators.put(sTableCode, validator);
	}
}
