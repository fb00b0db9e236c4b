/*
 * Handles a routing guide request by choosing Create, Modify or Delete from the root's Action,
 * flattening the request XML, then loading it into a routing guide entity and writing it.
 * Flattening validates each RoutingGuideAttr and spreads its Value children across the attribute
 * and new sibling attributes, one Value each, before readXML sees the root. Modify first collects
 * details and attributes whose Action is Delete. It deletes them from the database and removes
 * them from the guide's in-memory lists, then updates the guide recursively. Each path returns a
 * document rendered from the guide through the manageRoutingGuide API template.
 */
package com.pelmevel.ydm.business.routing;

import com.pelmevel.shared.dbclasses.YFS_Routing_GuideDBHome;
import com.pelmevel.shared.dbclasses.YFS_Routing_Guide_AttrDBHome;
import com.pelmevel.shared.dbclasses.YFS_Routing_Guide_DetailDBHome;
import com.pelmevel.shared.dbi.YFS_Routing_Guide;
import com.pelmevel.shared.dbi.YFS_Routing_GuideCustomDBHome;
import com.pelmevel.shared.dbi.YFS_Routing_Guide_Attr;
import com.pelmevel.shared.dbi.YFS_Routing_Guide_Detail;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YDMManageRoutingGuideImpl {

	/**
	 * Shared class-wide logger; only debug output is written through it.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YDMManageRoutingGuideImpl.class.getName());

	/**
	 * Only an Action of exactly "Create" skips the lookup of an existing guide. transformInputXML
	 * must run before readXML, because readXML expects the flattened attributes it produces. For
	 * Delete, readXML is skipped, so the guide is deleted as loaded and not as the request
	 * describes it. Validation still runs on a Delete request's attributes, so a malformed
	 * attribute list fails the delete too.
	 */
	public YFCDocument processManageRoutingGuide(YFSContext oEnv, YFCElement root) {

		String sAction = root.getAttribute("Action");
		cat.debug("********Input XML is " + root.getString());
		cat.debug("********Action is " + sAction + "&&&");
		YFS_Routing_Guide oRtGuide = null;

		// Taken for a blank Action and for any value other than "Create", such as "Modify",
		// "Delete" or an unrecognised string.
		if (YFCObject.isVoid(sAction) || !YFCObject.equals(sAction, "Create")) {

			oRtGuide = YFS_Routing_GuideCustomDBHome.instance.getRoutingGuide(oEnv, root, false);

			// An explicit non-create action needs an existing routing guide
			if (!YFCObject.isVoid(sAction) && !YFCObject.equals(sAction, "Create") && oRtGuide == null) {
				YFCException yex = new YFCException("YDM000155");
				// The exception carries every attribute of the request root, which identifies the
				// guide that was not found.
				yex.setAttributes(root.getAttributes());
				throw yex;
			}

			// Without an action, create or modify depending on whether the guide exists
			if (YFCObject.isVoid(sAction)) {
				if (oRtGuide == null)
					sAction = "Create";
				else
					sAction = "Modify";
			}
		}

		YFCDocument outXML = null;
		transformInputXML(root);

		// Reached with no guide only on create paths: an explicit "Create", or a blank Action that
		// the lookup resolved to "Create".
		if (oRtGuide == null) {
			oRtGuide = YFS_Routing_Guide.newInstance(oEnv);
		} 
		
		if (!YFCObject.equals(sAction, "Delete")) {
			oRtGuide.readXML(root);
		}

		// Anything other than Create or Delete, including an unrecognised action on an existing
		// guide, is treated as a modify.
		if (YFCUtils.equals(sAction, "Create")) {
			outXML = createRoutingGuide(oEnv, oRtGuide);
		} else if (YFCUtils.equals(sAction, "Delete")) {
			outXML = deleteRoutingGuide(oEnv, oRtGuide);
		} else {
			outXML = modifyRoutingGuide(oEnv, oRtGuide);
		}
		return outXML;
	}

	
	/**
	 * Order matters here. Header attributes are marked first. Detail processing then deletes each
	 * detail's flagged attributes immediately. Flagged details and header attributes are removed
	 * next, and updateRecursive runs only after the lists no longer hold the removed items. The
	 * response is rendered after the update.
	 */
	private YFCDocument modifyRoutingGuide(YFSContext oEnv, YFS_Routing_Guide oRtGuide) {

		List oDeleteRtGuideDtlList = new ArrayList();
		List oDeleteRtGuideAttrList = new ArrayList();
		List oDeleteRtGuideDtlAttrList = new ArrayList();

		YFCDocument outXML = YFCDocument.createDocument();
		YFCDocument templateDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "manageRoutingGuide",
				outXML.getOwnerDocument(), null);
		// With no template configured, getXML receives null for the template element.
		YFCElement templateElem = (YFCCommon.isVoid(templateDoc)) ? null : templateDoc.getDocumentElement();

		List oRtGuideDtlList = oRtGuide.getRoutingGuideDetailList();
		List oRtGuideAttrList = oRtGuide.getRoutingGuideAttrList();

		// Header level takes no detail delete list, so null is passed for it; the level string
		// keeps the method off the null list.
		processModifyRoutingGuideAttrList(oRtGuideAttrList, oDeleteRtGuideAttrList, null, "HEADER");
		processModifyRoutingGuideDetailList(oEnv, oRtGuideDtlList, oDeleteRtGuideDtlList, oDeleteRtGuideDtlAttrList);

		deleteRoutingGuideDtlList(oEnv, oRtGuideDtlList, oDeleteRtGuideDtlList);
		deleteRoutingGuideAttrList(oEnv, oRtGuideAttrList, oDeleteRtGuideAttrList);

		YFS_Routing_GuideDBHome.getInstance().updateRecursive(oEnv, oRtGuide);

		YFCElement eRtGuideHdr = oRtGuide.getXML(outXML, templateElem);
		outXML.appendChild(eRtGuideHdr);

		return outXML;

	}

	/**
	 * Writes the new guide and its children recursively before rendering the response from the
	 * same entity.
	 */
	private YFCDocument createRoutingGuide(YFSContext oEnv, YFS_Routing_Guide oRoutingGuide) {

		YFS_Routing_GuideDBHome.getInstance().updateRecursive(oEnv, oRoutingGuide);

		YFCDocument outXML = YFCDocument.createDocument();
		YFCDocument templateDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "manageRoutingGuide",
				outXML.getOwnerDocument(), null);
		YFCElement templateElem = (YFCCommon.isVoid(templateDoc)) ? null : templateDoc.getDocumentElement();

		YFCElement eRtGuideHdr = oRoutingGuide.getXML(outXML, templateElem);
		outXML.appendChild(eRtGuideHdr);

		return outXML;
	}

	/**
	 * The XML is built before deleteRecursive, so the response describes the guide as it was
	 * before removal.
	 */
	private YFCDocument deleteRoutingGuide(YFSContext oEnv, YFS_Routing_Guide oRtGuide) {

		YFCDocument outXML = YFCDocument.createDocument();
		if (oRtGuide != null) {

			YFCDocument templateDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "manageRoutingGuide",
					outXML.getOwnerDocument(), null);
			YFCElement templateElem = (YFCCommon.isVoid(templateDoc)) ? null : templateDoc.getDocumentElement();
			YFCElement eRtGuideHdr = oRtGuide.getXML(outXML, templateElem);

			outXML.appendChild(eRtGuideHdr);
			oRtGuide.deleteRecursive();
		}

		return outXML;
	}

	/**
	 * Both zips are required and must have equal length, and the start must not exceed the end in
	 * a left-to-right character comparison. Example: "10001" to "10099" matches on the first three
	 * characters, then '0' < '9' stops the loop as valid. "20000" to "19999" throws at the first
	 * character because '2' > '1'. Equal zips pass.
	 */
	private void validateZipCode(String sStartZip, String sEndZip) {

		if (YFCUtils.isVoid(sStartZip)) {
			YFCException ex = new YFCException("YDM000152");
			throw ex;
		}

		if (YFCUtils.isVoid(sEndZip)) {
			YFCException ex = new YFCException("YDM000153");
			throw ex;
		}
		// Equal to the start zip's length once the length check below passes.
		int lZipLength = sEndZip.length();

		if (sStartZip.length() != sEndZip.length()) {
			YFCException ex = new YFCException("YDM000150");
			ex.setAttribute("StartZip", sStartZip);
			ex.setAttribute("EndZip", sEndZip);
			throw ex;
		}

		// The start zip must not sort after the end zip, compared character by character
		for (int length = 0; length < lZipLength; length++) {
			char startZipChar = sStartZip.charAt(length);
			char endZipChar = sEndZip.charAt(length);
			if (startZipChar < endZipChar) {
				break;
			}

			if (startZipChar > endZipChar) {
				YFCException ex = new YFCException("YDM000151");
				ex.setAttribute("StartZip", sStartZip);
				ex.setAttribute("EndZip", sEndZip);
				throw ex;
			}

		}

	}

	/**
	 * An attribute needs a non-blank AttrName, a non-blank Include and at least one Value child;
	 * each Value is then checked for the fields its attribute type needs.
	 */
	private void validateRoutingGuideAttr(YFCElement eRtGuideAttr, YFCNodeList eValueList) {

		if (YFCUtils.isVoid(eRtGuideAttr.getAttribute("AttrName"))) {
			YFCException ex = new YFCException("YDM000148");
			throw ex;
		}

		if (YFCUtils.isVoid(eRtGuideAttr.getAttribute("Include"))) {
			YFCException ex = new YFCException("YDM000149");
			throw ex;
		}

		if (eValueList.getLength() <= 0) {
			YFCException ex = new YFCException("YDM000156");
			throw ex;

		}

		validateRoutingGuideAttrValueNode(eRtGuideAttr, eValueList);

	}

	/**
	 * Flattens the header-level attribute list and each detail's own attribute list; a missing
	 * RoutingGuideAttrs element is skipped inside transformRoutingGuideAttrList.
	 */
	private void transformInputXML(YFCElement root) {

		YFCElement eRtGuideAttrs = root.getChildElement("RoutingGuideAttrs");
		YFCElement eRtGuideDtls = root.getChildElement("RoutingGuideDetails");
		YFCElement eRtGuideDtl = null;
		YFCElement eRtGuideDtlAttrs = null;
		YFCNodeList eRtGuideDtlList = null;

		transformRoutingGuideAttrList(eRtGuideAttrs);

		if (eRtGuideDtls != null) {
			eRtGuideDtlList = eRtGuideDtls.getElementsByTagName("RoutingGuideDetail");
			for (int i = 0; i < eRtGuideDtlList.getLength(); i++) {
				eRtGuideDtl = (YFCElement) eRtGuideDtlList.item(i);
				eRtGuideDtlAttrs = eRtGuideDtl.getChildElement("RoutingGuideAttrs");
				transformRoutingGuideAttrList(eRtGuideDtlAttrs);
			}
		}
	}

	/**
	 * Two passes: the first validates every attribute and snapshots it into oList before any
	 * element is changed. The second rewrites from the snapshot. Because new sibling
	 * RoutingGuideAttr elements are appended to eAttrs during the rewrite, iterating the snapshot
	 * keeps those new elements from being processed again.
	 */
	private void transformRoutingGuideAttrList(YFCElement eAttrs) {

		String sAttrName = "";
		YFCElement eValueElem = null;
		YFCElement eAttr = null;
		YFCNodeList eValueList = null;
		YFCNodeList eAttrList = null;

		cat.debug("**Inside transformRoutingGuideAttrList" + eAttrs);

		if (eAttrs != null) {

			eAttrList = eAttrs.getElementsByTagName("RoutingGuideAttr");
			List oList = new ArrayList();

			for (int j = 0; j < eAttrList.getLength(); j++) {

				eAttr = (YFCElement) eAttrList.item(j);
				eValueList = eAttr.getElementsByTagName("Value");
				oList.add(eAttr);
				validateRoutingGuideAttr(eAttr, eValueList);
			}

			Iterator i = oList.iterator();

			// The first Value fills the attribute itself; each further Value becomes a new sibling attribute
			while (i.hasNext()) {

				eAttr = (YFCElement) i.next();
				cat.debug("**Inside transformRoutingGuideAttrList" + eAttr);
				sAttrName = eAttr.getAttribute("AttrName");
				eValueList = eAttr.getElementsByTagName("Value");

				for (int j = 0; j < eValueList.getLength(); j++) {

					eValueElem = (YFCElement) eValueList.item(j);

					// Example: a ShipToZip attribute with two Value children puts the first range
					// on the attribute itself. The second becomes a new RoutingGuideAttr with the
					// same AttrName and Include and its own StartZip, EndZip and Action.
					if (YFCUtils.equals(sAttrName, "ShipFromZip") || YFCUtils.equals(sAttrName, "ShipToZip")) {

						if (j == 0)
							transformZipCodeAttr(eAttrs, eAttr, eValueElem, false);
						else
							transformZipCodeAttr(eAttrs, eAttr, eValueElem, true);

					} else {
						if (j == 0)
							transformTextAttr(eAttrs, eAttr, eValueElem, false);
						else
							transformTextAttr(eAttrs, eAttr, eValueElem, true);
					}

				}

				// The Value children are removed once their data has been copied out, leaving only
				// flat attributes for readXML.
				deleteValueNodes(eAttr, eValueList);
			}

		}
	}

	/**
	 * ZipLength comes from the end zip, e.g. "10001" to "10099" gives 5. The Action is taken from
	 * the Value node, so each range can carry its own action.
	 */
	private void transformZipCodeAttr(YFCElement eAttrs, YFCElement eAttr, YFCElement eValueElem, boolean bCreate) {

		YFCElement eChildElem = null;
		String sAction = eValueElem.getAttribute("Action");
		String sStartZip = eValueElem.getAttribute("StartZip");
		String sEndZip = eValueElem.getAttribute("EndZip");

		validateZipCode(sStartZip, sEndZip);

		// bCreate is true for every Value after the first one under an attribute.
		if (bCreate) {

			eChildElem = eAttrs.createChild("RoutingGuideAttr");
			eChildElem.setAttribute("AttrName", eAttr.getAttribute("AttrName"));
			eChildElem.setAttribute("Include", eAttr.getAttribute("Include"));
			eChildElem.setAttribute("StartZip", sStartZip);
			eChildElem.setAttribute("EndZip", sEndZip);
			eChildElem.setAttribute("ZipLength", sEndZip.length());
			eChildElem.setAttribute("Action", sAction);

		} else {
			eAttr.setAttribute("StartZip", sStartZip);
			eAttr.setAttribute("EndZip", sEndZip);
			eAttr.setAttribute("ZipLength", sEndZip.length());
			eAttr.setAttribute("Action", sAction);

		}

	}

	/**
	 * Copies one Value node's text and Action onto the attribute, or onto a new sibling when
	 * bCreate is set; a blank value throws even though the validation pass already checked it.
	 */
	private void transformTextAttr(YFCElement eAttrs, YFCElement eAttr, YFCElement eValueElem, boolean bCreate) {

		YFCElement eChildElem = null;
		String sAction = eValueElem.getAttribute("Action");
		String sVal = eValueElem.getAttribute("Value");

		if (YFCUtils.isVoid(sVal)) {
			YFCException ex = new YFCException("YDM000154");
			throw ex;
		}

		if (bCreate) {
			eChildElem = eAttrs.createChild("RoutingGuideAttr");
			eChildElem.setAttribute("AttrName", eAttr.getAttribute("AttrName"));
			eChildElem.setAttribute("Include", eAttr.getAttribute("Include"));
			eChildElem.setAttribute("Value", sVal);
			eChildElem.setAttribute("Action", sAction);
		} else {
			eAttr.setAttribute("Value", sVal);
			eAttr.setAttribute("Action", sAction);
		}
	
	}

	/**
	 * Nodes are copied into a list before removal, so removing children does not depend on how the
	 * node list behaves while its nodes are being removed.
	 */
	private void deleteValueNodes(YFCElement eAttr, YFCNodeList eValueList) {

		List oList = new ArrayList();

		for (int j = 0; j < eValueList.getLength(); j++) {
			oList.add(eValueList.item(j));
		}

		Iterator i = oList.iterator();

		while (i.hasNext()) {
			YFCNode n = (YFCNode) i.next();
			eAttr.removeChild(n);
		}
	}

	private YFS_Routing_Guide getRoutingGuide(YFSContext oEnv, YFCElement root) {

		YFS_Routing_Guide oRtGuide = YFS_Routing_GuideCustomDBHome.instance.getRoutingGuide(oEnv, root, true);
		return oRtGuide;
	}

	/**
	 * The shared detail-attribute delete list is cleared at the start of each detail, so one
	 * detail's flagged attributes are not deleted again with the next detail. A detail flagged for
	 * deletion still has its own flagged attributes deleted first, here, before the detail itself
	 * is removed later.
	 */
	private void processModifyRoutingGuideDetailList(YFSContext oEnv, List oRtGuideDtlList,
			List oDeleteRtGuideDtlList, List oDeleteRtGuideDtlAttrList) {

		YFS_Routing_Guide_Detail oRtGuideDtl = null;
		String sAction = "";
		Iterator i = oRtGuideDtlList.iterator();

		while (i.hasNext()) {
			oDeleteRtGuideDtlAttrList.clear();

			oRtGuideDtl = (YFS_Routing_Guide_Detail) i.next();
			sAction = (String) oRtGuideDtl.getAttribute("Action");

			if (YFCUtils.equals(sAction, "Delete"))
				oDeleteRtGuideDtlList.add(oRtGuideDtl);

			List oRtGuideAttrList = oRtGuideDtl.getRoutingGuideAttrList();

			processModifyRoutingGuideAttrList(oRtGuideAttrList, null, oDeleteRtGuideDtlAttrList, "DETAIL");
			deleteRoutingGuideAttrList(oEnv, oRtGuideAttrList, oDeleteRtGuideDtlAttrList);

		}

	}

	/**
	 * Only attributes whose Action is "Delete" are collected; which list receives them depends on
	 * sLevel, and the other list argument may be null.
	 */
	private void processModifyRoutingGuideAttrList(List oRtGuideAttrList, List oDeleteRtGuideAttrList,
			List oDeleteRtGuideDtlAttrList, String sLevel) {

		YFS_Routing_Guide_Attr oRtGuideAttr = null;
		String sAction = "";

		cat.debug("**Inside processModifyRoutingGuideAttrList:oRtGuideAttrList.size()" + oRtGuideAttrList.size());

		Iterator i = oRtGuideAttrList.iterator();

		while (i.hasNext()) {

			oRtGuideAttr = (YFS_Routing_Guide_Attr) i.next();
			sAction = (String) oRtGuideAttr.getAttribute("Action");
			cat.debug("**Inside processModifyRoutingGuideAttrList:oRtGuideAttr.getRouting_Guide_Attr_Key()"
					+ oRtGuideAttr.getRouting_Guide_Attr_Key());
			cat.debug("**Inside processModifyRoutingGuideAttrList:sAction is-" + sAction);

			if (YFCUtils.equals(sAction, "Delete")) {

				if (YFCUtils.equals(sLevel, "HEADER")) {
					cat.debug("**Inside processModifyRoutingGuideAttrList:ADDING TO DELETE ROUTING GUIDE ATTR LIST");

					// At header level, an attribute with a Routing_Guide_Detail_Key belongs to a
					// detail and is left to detail processing.
					if (YFCCommon.isVoid(oRtGuideAttr.getRouting_Guide_Detail_Key()))
						oDeleteRtGuideAttrList.add(oRtGuideAttr);

				} else {
					oDeleteRtGuideDtlAttrList.add(oRtGuideAttr);
				}

			}

		}

	}

	/**
	 * Removing each detail from the in-memory list before the recursive delete means the header's
	 * later updateRecursive no longer finds it among the details.
	 */
	private void deleteRoutingGuideDtlList(YFSContext oEnv, List oRtGuideDtlList, List oDeleteRtGuideDtlList) {

		for (int i = 0; i < oDeleteRtGuideDtlList.size(); i++) {
			YFS_Routing_Guide_Detail oRtGuideDtl = (YFS_Routing_Guide_Detail) oDeleteRtGuideDtlList.get(i);
			oRtGuideDtlList.remove(oRtGuideDtl);
			YFS_Routing_Guide_DetailDBHome.getInstance().deleteRecursive(oEnv, oRtGuideDtl);
		}

	}

	/**
	 * Each attribute is always dropped from the list, but the database delete runs only when its
	 * Routing_Guide_Attr_Key is non-blank.
	 */
	private void deleteRoutingGuideAttrList(YFSContext oEnv, List oRtGuideAttrList, List oAttrList) {

		cat.debug("***************Inside deleteRoutingGuideAttrList:oAttrList.size()" + oAttrList.size());
		for (int i = 0; i < oAttrList.size(); i++) {
			YFS_Routing_Guide_Attr oRtGuideAttr = (YFS_Routing_Guide_Attr) oAttrList.get(i);
			cat.debug("***************Inside deleteRoutingGuideAttrList:oRtGuideAttr.getRouting_Guide_Attr_Key()"
					+ oRtGuideAttr.getRouting_Guide_Attr_Key());
			oRtGuideAttrList.remove(oRtGuideAttr);
			if (!YFCCommon.isVoid(oRtGuideAttr.getRouting_Guide_Attr_Key()))
				YFS_Routing_Guide_AttrDBHome.getInstance().delete(oEnv, oRtGuideAttr);

		}

	}

	/**
	 * Zip attributes (ShipFromZip, ShipToZip) need StartZip and EndZip on every Value; other
	 * attributes need a Value attribute. A null element or list skips all checks.
	 */
	private void validateRoutingGuideAttrValueNode(YFCElement eRtGuideAttr, YFCNodeList eValueList) {

		boolean bZipCodeAttribute = false;
		YFCElement eValue = null;

		if (eRtGuideAttr != null && eValueList != null) {
			String sAttrName = eRtGuideAttr.getAttribute("AttrName");
			if (YFCUtils.equals(sAttrName, "ShipFromZip") || YFCUtils.equals(sAttrName, "ShipToZip"))
				bZipCodeAttribute = true;

			for (int i = 0; i < eValueList.getLength(); i++) {
				eValue = (YFCElement) eValueList.item(i);

				if (bZipCodeAttribute) {

					if (YFCUtils.isVoid(eValue.getAttribute("StartZip"))) {
						YFCException ex = new YFCException("YDM000152");
						throw ex;
					}

					if (YFCUtils.isVoid(eValue.getAttribute("EndZip"))) {
						YFCException ex = new YFCException("YDM000153");
						throw ex;
					}

				} else {

					if (YFCUtils.isVoid(eValue.getAttribute("Value"))) {
						YFCException ex = new YFCException("YDM000154");
						throw ex;
					}

				}
			}
		}

	}

}
