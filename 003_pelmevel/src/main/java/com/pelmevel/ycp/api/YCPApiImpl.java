package com.pelmevel.ycp.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSException;
import com.pelmevel.ysc.api.YSCEntityApiImpl;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

/**
 * The platform APIs. The logic of the APIs registered for this class is not part of this
 * product's source (the README lists them); those called by the older-version adapters refuse as
 * an unknown API does. getExceptionList, which the shipment's checks call, lists the Inbox entity.
 */
public class YCPApiImpl {

	/**
	 * Told about each organization relationship the relationship API processes.
	 */
	public interface OrgRelationshipExtender {
		public void handleOrgRelationship(YFSContext ctx, YFCDocument oDoc);
	}

	/**
	 * Static, so registrations are shared by all instances and last as long as the class; nothing
	 * here removes an extender.
	 */
	private static final List<OrgRelationshipExtender> orgRelationshipExtenders = new ArrayList<OrgRelationshipExtender>();

	public static void addOrgRelationshipExtender(OrgRelationshipExtender extender) {
		orgRelationshipExtenders.add(extender);
	}

	public Document getOrganizationList(YFSEnvironment env, Document inDoc) {
		throw notAvailable("getOrganizationList");
	}

	public Document getResourcesForUserGroup(YFSEnvironment env, Document inDoc) {
		throw notAvailable("getResourcesForUserGroup");
	}

	/**
	 * Runs the listInbox entity operation under the API name getExceptionList, so that API's
	 * template shapes the output.
	 */
	public Document getExceptionList(YFSEnvironment env, Document inDoc) {
		return YSCEntityApiImpl.callEntityAPI(env, inDoc, "getExceptionList", "listInbox");
	}

	/**
	 * Returns the exception rather than throwing it, so callers write "throw notAvailable(...)"
	 * and the method visibly ends there. The error has code YCP0229 and carries the API name.
	 */
	private YFSException notAvailable(String apiName) {
		return new YFSException(new YFCException("YCP0229", apiName).getXMLErrorBuf());
	}
}
