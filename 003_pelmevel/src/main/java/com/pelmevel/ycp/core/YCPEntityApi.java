package com.pelmevel.ycp.core;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.entityapi.YFCEntityApiImpl;
import com.pelmevel.yfc.log.YFCLogRegistry;
import com.pelmevel.yfc.util.YFCException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The entity APIs: list, get, create, modify, manage or delete on an entity, named by the
 * operation and the entity's XML name (listChargeCategory, manageApprovalPlan ...). The modules
 * register their entities by XML name.
 */
public class YCPEntityApi
{
	private static final YCPEntityApi instance = new YCPEntityApi();

	/**
	 * The first operation that prefixes the API name wins, and the rest of the name is the entity:
	 * "listChargeCategory" gives "list" and "ChargeCategory". No operation here is a prefix of
	 * another, so the order of the array decides nothing today.
	 */
	private static final String[] OPERATIONS = { "list", "get", "create", "modify", "manage", "delete" };

	private static final Map<String, YFCEntityApiImpl> entityApis = new ConcurrentHashMap<String, YFCEntityApiImpl>();

	public static YCPEntityApi getInstance()
	{
		return instance;
	}

	/**
	 * Registers entities: XML name to YFCEntityApiImpl.
	 */
	public static void addEntityApis(Map mapEntityApis)
	{
		entityApis.putAll(mapEntityApis);
	}

	/**
	 * The entity API of the entity, or null when none is registered.
	 */
	public YFCEntityApiImpl getEntityApi(String sEntityName)
	{
		return sEntityName == null ? null : entityApis.get(sEntityName);
	}

	public YFCDocument invoke(YFSContext oEnv, String sApiName, YFCDocument inDoc)
	{
		return invoke(oEnv, sApiName, inDoc, null);
	}

	/**
	 * Runs the entity API on the input's root element. Without a template the one set on the
	 * context for the API is used.
	 */
	public YFCDocument invoke(YFSContext oEnv, String sApiName, YFCDocument inDoc, YFCElement template)
	{
		String sOperation = null;
		for (int i = 0; i < OPERATIONS.length && sOperation == null; i++) {
			if (sApiName != null && sApiName.startsWith(OPERATIONS[i])) {
				sOperation = OPERATIONS[i];
			}
		}
		// A null API name, or one that starts with no known operation, leaves oApi null and ends
		// in the YFC0004 below, the same as an unregistered entity.
		YFCEntityApiImpl oApi = sOperation == null ? null : getEntityApi(sApiName.substring(sOperation.length()));
		if (oApi == null) {
			YFCException ex = new YFCException("YFC0004", "No entity API " + sApiName);
			ex.setAttribute("ApiName", sApiName);
			throw ex;
		}
		// A template passed in always wins over the one set on the context.
		if (template == null && oEnv.getApiTemplate(sApiName) != null) {
			template = YFCDocument.getDocumentFor(oEnv.getApiTemplate(sApiName)).getDocumentElement();
		}
		YFCElement input = inDoc.getDocumentElement();
		YFCDocument outDoc = YFCDocument.createDocument();
		YFCElement output;
		// The API being called is registered, as the local API does, for the code that reads it.
		YFCLogRegistry.add("API", sApiName);
		// The finally block removes the registry entry even when the entity API throws, so the
		// entry never outlives the call.
		try {
			if ("list".equals(sOperation)) {
				output = oApi.list(oEnv, input, template, outDoc);
			} else if ("get".equals(sOperation)) {
				output = oApi.get(oEnv, input, template, outDoc);
				if (output == null) {
					// A get that finds no record returns null, not an empty document.
					return null;
				}
			} else if ("create".equals(sOperation)) {
				output = oApi.create(oEnv, input, template, outDoc);
			} else if ("modify".equals(sOperation)) {
				output = oApi.modify(oEnv, input, template, outDoc);
			} else if ("manage".equals(sOperation)) {
				output = oApi.manage(oEnv, input, template, outDoc);
			} else {
				// Only "delete" reaches here, because sOperation is known to be one of the six.
				output = oApi.delete(oEnv, input, template, outDoc);
			}
		} finally {
			YFCLogRegistry.remove("API", sApiName);
		}
		// The entity API may have built its root in outDoc itself; output is appended only when it
		// has not.
		if (outDoc.getDocumentElement() == null && output != null) {
			outDoc.appendChild(output);
		}
		return outDoc;
	}

	/**
	 * Creates or modifies the record of the entity from the element; the result is built in
	 * outDoc.
	 */
	public YFCElement doManage(YFSContext oEnv, String sEntityName, YFCElement input, YFCDocument outDoc,
			YFCElement template)
	{
		YFCEntityApiImpl oApi = getEntityApi(sEntityName);
		if (oApi == null) {
			YFCException ex = new YFCException("YFC0004", "No entity API for " + sEntityName);
			ex.setAttribute("Entity", sEntityName);
			throw ex;
		}
		return oApi.manage(oEnv, input, template, outDoc);
	}
}
