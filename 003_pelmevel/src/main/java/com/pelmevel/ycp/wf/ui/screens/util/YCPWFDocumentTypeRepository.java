package com.pelmevel.ycp.wf.ui.screens.util;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the modules register for process modelling: the document type tabs (in the order of their
 * sequence numbers) and the form of each base process type.
 */
public class YCPWFDocumentTypeRepository {

	private static final YCPWFDocumentTypeRepository instance = new YCPWFDocumentTypeRepository();

	/**
	 * Kept in sequence order. Registering a tab again under the same sequence replaces the earlier
	 * one. TreeMap is not thread-safe, so registration is synchronized.
	 */
	private final Map<Integer, String[]> tabs = new TreeMap<Integer, String[]>();

	private final Map<String, String> baseProcessTypeForms = new ConcurrentHashMap<String, String>();

	public static YCPWFDocumentTypeRepository getInstance() {
		return instance;
	}

	public synchronized void registerDocumentTypeTab(int sequence, String documentType, String name, String icon) {
		tabs.put(sequence, new String[] { documentType, name, icon });
	}

	public void registerBaseProcessTypeForm(String baseProcessType, String formId) {
		baseProcessTypeForms.put(baseProcessType, formId);
	}

	public String getBaseProcessTypeForm(String baseProcessType) {
		// ConcurrentHashMap rejects a null key, so a null type answers null here instead of
		// throwing.
		return baseProcessType == null ? null : baseProcessTypeForms.get(baseProcessType);
	}
}
