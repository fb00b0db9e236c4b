/*
 * Adapts getOrganizationList for callers whose template asks for
 * OrganizationList/Organization/ShipNodes. convertTemplate strips ShipNodes from a copy of the
 * template before callApi delegates to the 55-to-70 class. convertOutput then reads
 * ShipNodes/ShipNode from prevTemplateXML and, for each returned organization, calls listShipNode
 * by OwnerKey and attaches the results under a new ShipNodes child.
 */
package com.pelmevel.ycp.compatibility.ver50.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.compatibility.ver55.api.YFSGetOrganizationList55To70;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;

import org.w3c.dom.Document;

public class YFSGetOrganizationList50To70 extends YCPBCApiSupport {
	/**
	 * Every verbose message is guarded by YFCLogManager.verboseEnabled, so the document strings
	 * are built only when verbose logging is on.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSGetOrganizationList50To70.class.getName());

	public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate) {
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Converting Template to 55: "
					+ prevTemplate.getString());
		YFCDocument newTemplate = copyAndPrepareTemplate(prevTemplate);
		if (YFCLogManager.verboseEnabled)
			cat.verbose("New 55 Template: " + newTemplate.getString());
		return newTemplate;
	}

	/**
	 * Returns the original document unchanged unless OrganizationList/Organization/ShipNodes
	 * exists; only then does it build a copy without ShipNodes. The copy is made by importing the
	 * root under a throwaway Temp element and moving that first child into the new document as its
	 * root.
	 */
	public static YFCDocument copyAndPrepareTemplate(YFCDocument doc) {
		if (doc == null)
			return null;

		YFCElement root = doc.getDocumentElement();
		if (root == null)
			return doc;

		YFCElement eOrganization = YCPDomUtils.getElementForPath(
				"xml:/OrganizationList/Organization", root);
		if (eOrganization == null)
			return doc;

		YFCElement eShipNodes = eOrganization.getChildElement("ShipNodes");
		if (eShipNodes == null)
			return doc;

		YFCDocument newDoc = YFCDocument.createDocument();
		YFCElement tempElement = newDoc.createElement("Temp");
		tempElement.importNode(root);
		newDoc.appendChild(tempElement.getFirstChild());

		YFCElement newOrg = newDoc.getDocumentElement().getChildElement(
				"Organization");
		// OrganizationCode is forced into the template because convertOutput skips any
		// organization whose code is void, and without the code the ship-node lookup would never
		// run.
		if (!newOrg.hasAttribute("OrganizationCode")) {
			// just using a space as a template
			newOrg.setAttribute("OrganizationCode", " ");
		}
		newOrg.removeChild(newOrg.getChildElement("ShipNodes"));
		return newDoc;
	}

	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
		return prevInXML;
	}

	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML,
			YFCDocument origInXML) {
		YFSGetOrganizationList55To70 api = new YFSGetOrganizationList55To70();
		Document ret = api.execute(oCtx, inXML.getDocument());
		return (ret == null) ? null : YFCDocument.getDocumentFor(ret);
	}

	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML,
			YFCDocument prevTemplateXML, YFCDocument modTemplateXML) {

		if (YFCLogManager.verboseEnabled)
			cat.verbose("Converting output to 50: " + apiOutXML.getString());

		YFCElement eTemplateShipNodes = YCPDomUtils.getElementForPath(
				"xml:/OrganizationList/Organization/ShipNodes",
				prevTemplateXML.getDocumentElement());

		YFCElement root = apiOutXML.getDocumentElement();
		// Without ShipNodes/ShipNode in the template, the output is returned exactly as the API
		// produced it.
		if (eTemplateShipNodes != null) {
			YFCElement eTemplateShipNode = eTemplateShipNodes
					.getChildElement("ShipNode");
			if (eTemplateShipNode != null) {

				// The input and template documents are built once and reused, and only OwnerKey
				// changes per organization. The template wraps a copy of the caller's ShipNode
				// template in ShipNodeList for listShipNode.
				YFCDocument newInput = YFCDocument.createDocument("ShipNode");
				YFCDocument newTemplate = YFCDocument
						.createDocument("ShipNodeList");
				newTemplate.getDocumentElement().importNode(eTemplateShipNode);

				Iterator i = root.getChildren();
				while (i.hasNext()) {
					YFCElement eOrganization = (YFCElement) i.next();

					String orgCode = eOrganization
							.getAttribute("OrganizationCode");
					// Organizations with a void code get no ShipNodes child at all.
					if (YFCCommon.isVoid(orgCode)) {
						continue;
					}
					if (YFCLogManager.verboseEnabled)
						cat.verbose("Obtaining ship node list for " + orgCode);
					newInput.getDocumentElement().setAttribute("OwnerKey",
							orgCode);
					YFCDocument eShipNodeList = YCPEntityApi.getInstance()
							.invoke(oCtx, "listShipNode", newInput,
									newTemplate.getDocumentElement());
					// Added even when listShipNode returns no nodes, so such an organization shows
					// an empty ShipNodes.
					YFCElement eShipNodes = eOrganization
							.createChild("ShipNodes");

					Iterator j = eShipNodeList.getDocumentElement()
							.getChildren();
					while (j.hasNext()) {
						YFCElement eShipNode = (YFCElement) j.next();
						eShipNodes.importNode(eShipNode);
					}
				}
			}
		}
		if (YFCLogManager.verboseEnabled)
			cat.verbose("New output for 50: " + apiOutXML.getString());

		// The API output is changed in place and returned, not copied.
		return apiOutXML;
	}

	public String getApiName() {
		return "getOrganizationList";
	}

}
