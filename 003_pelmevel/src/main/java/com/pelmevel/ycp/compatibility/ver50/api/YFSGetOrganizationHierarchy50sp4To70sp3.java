/*
 * Adapts getOrganizationHierarchy between a shape that lists ship nodes as ShipNodes/ShipNode
 * under the organization and one that holds each ship node as a Node under
 * SubOrganization/Organization. convertTemplate works on a copy, moving the first ShipNode's
 * attributes and person-info children into SubOrganization/Organization/Node and dropping
 * ShipNodes, and callApi delegates to the 55sp2-to-70sp3 class. convertOutput copies the result
 * and lets processOrganization walk it against prevTemplateXML, turning each sub-organization Node
 * back into a ShipNode and removing SubOrganization when that template has none.
 * setShipNodeAttributes decides which Node attributes are carried over.
 */
package com.pelmevel.ycp.compatibility.ver50.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.ycp.compatibility.ver55.api.YFSGetOrganizationHierarchy55sp2To70sp3;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Iterator;

import org.w3c.dom.Document;

public class YFSGetOrganizationHierarchy50sp4To70sp3 extends com.pelmevel.ycp.bcsupport.YCPBCApiSupport {

	public YFCDocument convertTemplate(YFSContext oCtx,
			YFCDocument prevTemplate) {
		// A null template is returned as null rather than turned into an empty copy.
		if (prevTemplate == null) {
			return prevTemplate;
		}
		// Works on a deep copy of the root, so the caller's document keeps its ShipNodes element.
		YFCDocument oConvertedTemplate = YFCDocument.createDocument();
		YFCElement root = prevTemplate.getDocumentElement();
		YFCElement newRoot = (YFCElement) oConvertedTemplate
				.importNode(root, true);
		oConvertedTemplate.appendChild(newRoot);

		YFCElement eShipNodes = newRoot.getChildElement("ShipNodes");
		if (eShipNodes != null) {
			// Each level is fetched with the create flag and used without null checks, so the path
			// SubOrganization/Organization/Node exists below even when the template lacked it.
			YFCElement eSubOrg = newRoot.getChildElement("SubOrganization",
					true);
			YFCElement eChildOrg = eSubOrg.getChildElement("Organization", true);
			// The Node element is created under
			// SubOrganization/Organization.
			YFCElement eOrgNode = eChildOrg.getChildElement("Node", true);
			// Only the first ShipNode is read: its attributes become the Node's and its two
			// person-info children are cloned beneath it. For example <ShipNodes><ShipNode
			// ShipNode=""/></ShipNodes> turns into <SubOrganization><Organization><Node
			// ShipNode=""/></Organization></SubOrganization>.
			YFCElement eShipNode = eShipNodes.getChildElement("ShipNode");
			if (eShipNode != null) {
				eOrgNode.setAttributes(eShipNode.getAttributes());

				YFCElement elem = eShipNode
						.getChildElement("ShipNodePersonInfo");
				if (elem != null) {
					eOrgNode.importNode(elem.cloneNode(true));
				}

				elem = eShipNode.getChildElement("ContactPersonInfo");
				if (elem != null) {
					eOrgNode.importNode(elem.cloneNode(true));
				}
			}

			// ShipNodes is removed even when it had no ShipNode child, which leaves an empty Node
			// under SubOrganization/Organization.
			newRoot.removeChild(eShipNodes);
		}
		return oConvertedTemplate;
	}

	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
		return prevInXML;
	}

	/**
	 * Converts a copy of the output root; prevTemplateXML, not modTemplateXML, decides which parts
	 * come back.
	 */
	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML,
			YFCDocument prevTemplateXML, YFCDocument modTemplateXML) {

		YFCDocument oConvertedOutput = YFCDocument.createDocument();
		YFCElement root = apiOutXML.getDocumentElement();
		YFCElement newRoot = (YFCElement) oConvertedOutput.importNode(root,
				true);
		oConvertedOutput.appendChild(newRoot);
		processOrganization(newRoot, prevTemplateXML.getDocumentElement());
		return oConvertedOutput;
	}

	/**
	 * Recursive: at each Organization level it lifts the Node children of its
	 * SubOrganization/Organization entries into a new ShipNodes list on that level, then either
	 * drops SubOrganization or descends into each child Organization. The same template root is
	 * passed at every depth, so the top-level template's ShipNodes and SubOrganization choices
	 * apply to the whole tree.
	 */
	void processOrganization(YFCElement newRoot, YFCElement eTemplateRoot) {
		YFCElement eSubOrganization = newRoot
				.getChildElement("SubOrganization");
		if (eSubOrganization != null) {
			YFCElement eTemplateShipNodes = eTemplateRoot
					.getChildElement("ShipNodes");
			// Without ShipNodes in the template, no ShipNodes list is built and Node children stay
			// where they are.
			if (eTemplateShipNodes != null) {
				// Created once per level, even when no child Organization ends up contributing a
				// ShipNode.
				YFCElement eShipNodes = newRoot.createChild("ShipNodes");

				Iterator iSubOrg = eSubOrganization.getChildren();
				YFCElement eSubOrg = null;

				while (iSubOrg.hasNext()) {
					eSubOrg = (YFCElement) iSubOrg.next();

					// Children of SubOrganization with any other tag are skipped.
					if (!eSubOrg.getTagName().equals("Organization")) {
						continue;
					}

					YFCElement eSubOrgNode = eSubOrg.getChildElement("Node");

					if (eSubOrgNode != null) {
						YFCElement eShipNode = eShipNodes
								.createChild("ShipNode");
						setShipNodeAttributes(eShipNode, eSubOrgNode,
								eTemplateShipNodes);

						YFCElement elem = eSubOrgNode
								.getChildElement("ShipNodePersonInfo");
						if (elem != null)
							eShipNode.importNode(elem.cloneNode(true));

						elem = eSubOrgNode.getChildElement("ContactPersonInfo");
						if (elem != null)
							eShipNode.importNode(elem.cloneNode(true));

						// The Node is removed after its data is copied, so ship-node data appears
						// only under ShipNodes.
						eSubOrg.removeChild(eSubOrgNode);
					}
				}

			}

			// When the template has no SubOrganization, the whole branch is removed after its Node
			// data has been copied. For example, a template with ShipNodes but no SubOrganization
			// gets ShipNodes back and no SubOrganization. Otherwise each child Organization is
			// processed the same way.
			if (eTemplateRoot.getChildElement("SubOrganization") == null) {
				newRoot.removeChild(eSubOrganization);
			} else {
				Iterator i = eSubOrganization.getChildren();
				while (i.hasNext()) {
					YFCElement eSubOrg = (YFCElement) i.next();
                                        if( "Organization".equals(eSubOrg.getTagName()) )
					processOrganization(eSubOrg, eTemplateRoot);
				}
			}
		}
	}

	/**
	 * Copies a fixed list of attribute names from Node to ShipNode, matched exactly as spelled,
	 * including Inventorytype, Localecode and ShipnodeKey. If the template ShipNode is missing or
	 * has no attributes, every listed attribute is copied; otherwise only those the template
	 * names. For example, a template <ShipNode ShipNode="" Description=""/> yields a ShipNode with
	 * just ShipNode and Description. Node attributes outside the list are never copied.
	 */
	private void setShipNodeAttributes(YFCElement eShipNode,
			YFCElement eSubOrgNode, YFCElement eTemplateShipNodes) {
		YFCElement eTemplateShipNode = eTemplateShipNodes
				.getChildElement("ShipNode");
		boolean showAllAttributes = true;
		if ((eTemplateShipNode != null)
				&& (eTemplateShipNode.getAttributes().size() > 0)) {
			showAllAttributes = false;
		}

		// When showAllAttributes is false the template ShipNode is known to be non-null, so the
		// short-circuit keeps this and every later hasAttribute call from running on a null
		// element.
		if (showAllAttributes
				|| (eTemplateShipNode.hasAttribute("AcceptanceRequired"))) {
			eShipNode.setAttribute("AcceptanceRequired", eSubOrgNode
					.getAttribute("AcceptanceRequired"));
		}

		if (showAllAttributes
				|| (eTemplateShipNode.hasAttribute("ActivateFlag"))) {
			eShipNode.setAttribute("ActivateFlag", eSubOrgNode
					.getAttribute("ActivateFlag"));
		}

		if (showAllAttributes
				|| (eTemplateShipNode.hasAttribute("ContactAddressKey"))) {
			eShipNode.setAttribute("ContactAddressKey", eSubOrgNode
					.getAttribute("ContactAddressKey"));
		}

		if (showAllAttributes
				|| (eTemplateShipNode.hasAttribute("CurrentBolNumber"))) {
			eShipNode.setAttribute("CurrentBolNumber", eSubOrgNode
					.getAttribute("CurrentBolNumber"));
		}

		if (showAllAttributes
				|| (eTemplateShipNode.hasAttribute("DefaultDeclaredValue"))) {
			eShipNode.setAttribute("DefaultDeclaredValue", eSubOrgNode
					.getAttribute("DefaultDeclaredValue"));
		}

		if (showAllAttributes
				|| (eTemplateShipNode.hasAttribute("Description"))) {
			eShipNode.setAttribute("Description", eSubOrgNode
					.getAttribute("Description"));
		}

		if (showAllAttributes
				|| (eTemplateShipNode.hasAttribute("ExportLicenseExpDate"))) {
			eShipNode.setAttribute("ExportLicenseExpDate", eSubOrgNode
					.getAttribute("ExportLicenseExpDate"));
		}

		if (showAllAttributes
				|| (eTemplateShipNode.hasAttribute("ExportLicenseNo"))) {
			eShipNode.setAttribute("ExportLicenseNo", eSubOrgNode
					.getAttribute("ExportLicenseNo"));
		}

		if (showAllAttributes
				|| (eTemplateShipNode.hasAttribute("ExportTaxpayerId"))) {
			eShipNode.setAttribute("ExportTaxpayerId", eSubOrgNode
					.getAttribute("ExportTaxpayerId"));
		}

		if (showAllAttributes
				|| (eTemplateShipNode.hasAttribute("GenerateBolNumber"))) {
			eShipNode.setAttribute("GenerateBolNumber", eSubOrgNode
					.getAttribute("GenerateBolNumber"));
		}

		if (showAllAttributes
				|| (eTemplateShipNode.hasAttribute("InterfaceSubType"))) {
			eShipNode.setAttribute("InterfaceSubType", eSubOrgNode
					.getAttribute("InterfaceSubType"));
		}

		if (showAllAttributes
				|| (eTemplateShipNode.hasAttribute("InterfaceType"))) {
			eShipNode.setAttribute("InterfaceType", eSubOrgNode
					.getAttribute("InterfaceType"));
		}

		if (showAllAttributes
				|| (eTemplateShipNode.hasAttribute("InventoryTracked"))) {
			eShipNode.setAttribute("InventoryTracked", eSubOrgNode
					.getAttribute("InventoryTracked"));
		}

		if (showAllAttributes
				|| (eTemplateShipNode.hasAttribute("Inventorytype"))) {
			eShipNode.setAttribute("Inventorytype", eSubOrgNode
					.getAttribute("Inventorytype"));
		}

		if (showAllAttributes
				|| (eTemplateShipNode.hasAttribute("Localecode"))) {
			eShipNode.setAttribute("Localecode", eSubOrgNode
					.getAttribute("Localecode"));
		}

		if (showAllAttributes
				|| (eTemplateShipNode.hasAttribute("LocationLatitude"))) {
			eShipNode.setAttribute("LocationLatitude", eSubOrgNode
					.getAttribute("LocationLatitude"));
		}

		if (showAllAttributes
				|| (eTemplateShipNode.hasAttribute("LocationLongitude"))) {
			eShipNode.setAttribute("LocationLongitude", eSubOrgNode
					.getAttribute("LocationLongitude"));
		}

		if (showAllAttributes
				|| (eTemplateShipNode.hasAttribute("MaintainInventoryCost"))) {
			eShipNode.setAttribute("MaintainInventoryCost", eSubOrgNode
					.getAttribute("MaintainInventoryCost"));
		}

		if (showAllAttributes
				|| (eTemplateShipNode.hasAttribute("OwnerKey"))) {
			eShipNode.setAttribute("OwnerKey", eSubOrgNode
					.getAttribute("OwnerKey"));
		}

		if (showAllAttributes
				|| (eTemplateShipNode.hasAttribute("OwnerType"))) {
			eShipNode.setAttribute("OwnerType", eSubOrgNode
					.getAttribute("OwnerType"));
		}

		if (showAllAttributes
				|| (eTemplateShipNode.hasAttribute("PicklistType"))) {
			eShipNode.setAttribute("PicklistType", eSubOrgNode
					.getAttribute("PicklistType"));
		}

		if (showAllAttributes
				|| (eTemplateShipNode.hasAttribute("ReceivingNode"))) {
			eShipNode.setAttribute("ReceivingNode", eSubOrgNode
					.getAttribute("ReceivingNode"));
		}

		if (showAllAttributes
				|| (eTemplateShipNode.hasAttribute("ReturnCenterFlag"))) {
			eShipNode.setAttribute("ReturnCenterFlag", eSubOrgNode
					.getAttribute("ReturnCenterFlag"));
		}

		if (showAllAttributes
				|| (eTemplateShipNode.hasAttribute("ReturnsNode"))) {
			eShipNode.setAttribute("ReturnsNode", eSubOrgNode
					.getAttribute("ReturnsNode"));
		}

		if (showAllAttributes
				|| (eTemplateShipNode.hasAttribute("ShipNode"))) {
			eShipNode.setAttribute("ShipNode", eSubOrgNode
					.getAttribute("ShipNode"));
		}

		if (showAllAttributes
				|| (eTemplateShipNode.hasAttribute("ShipNodeAddressKey"))) {
			eShipNode.setAttribute("ShipNodeAddressKey", eSubOrgNode
					.getAttribute("ShipNodeAddressKey"));
		}

		if (showAllAttributes
				|| (eTemplateShipNode.hasAttribute("ShipNodeClass"))) {
			eShipNode.setAttribute("ShipNodeClass", eSubOrgNode
					.getAttribute("ShipNodeClass"));
		}

		if (showAllAttributes
				|| (eTemplateShipNode.hasAttribute("ShipnodeKey"))) {
			eShipNode.setAttribute("ShipnodeKey", eSubOrgNode
					.getAttribute("ShipnodeKey"));
		}

		if (showAllAttributes
				|| (eTemplateShipNode.hasAttribute("ShipnodeType"))) {
			eShipNode.setAttribute("ShipnodeType", eSubOrgNode
					.getAttribute("ShipnodeType"));
		}

		if (showAllAttributes
				|| (eTemplateShipNode.hasAttribute("ShippingNode"))) {
			eShipNode.setAttribute("ShippingNode", eSubOrgNode
					.getAttribute("ShippingNode"));
		}

		if (showAllAttributes
				|| (eTemplateShipNode.hasAttribute("SupplierKey"))) {
			eShipNode.setAttribute("SupplierKey", eSubOrgNode
					.getAttribute("SupplierKey"));
		}

		if (showAllAttributes
				|| (eTemplateShipNode.hasAttribute("ThreePlNode"))) {
			eShipNode.setAttribute("ThreePlNode", eSubOrgNode
					.getAttribute("ThreePlNode"));
		}

		if (showAllAttributes
				|| (eTemplateShipNode.hasAttribute("TimeDiff"))) {
			eShipNode.setAttribute("TimeDiff", eSubOrgNode
					.getAttribute("TimeDiff"));
		}
	}

	/**
	 * A null result from the delegate is returned as null instead of being wrapped.
	 */
	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML,
			YFCDocument origInXML) {
		YFSGetOrganizationHierarchy55sp2To70sp3 obj = new YFSGetOrganizationHierarchy55sp2To70sp3();
		Document outDoc = obj.execute(oCtx, inXML.getDocument());
		if (outDoc != null) {
			return YFCDocument.getDocumentFor(outDoc);
		} else {
			return null;
		}
	}

	public String getApiName() {
		return "getOrganizationHierarchy";
	}

	/**
	 * Builds a context directly, runs this class's inherited execute on a sample Organization that
	 * carries one ShipNode with both person-info children, and prints the result.
	 */
	public static void main(String args[]) throws Exception {
		YFCDocument envDoc = YFCDocument.createDocument("YFSEnvironment");
		YFCElement envRoot = envDoc.getDocumentElement();
		envRoot.setAttribute("userId", "yantra");
		envRoot.setAttribute("progId", "yantra");
		YFSContext oEnv = new com.pelmevel.ycp.core.YCPContext("test", "test");

		YFCDocument inDoc = YFCDocument
				.parse("<Organization OrganizationCode=\"DEFAULT\" PrimaryEnterpriseKey=\"DEFAULT\"><CorporatePersonInfo Country=\"US\" ZipCode=\"01840\"/><ShipNodes>"
						+ "\t<ShipNode ShipNode=\"bcnode3\" >"
						+ "\t<ShipNodePersonInfo AddressLine1=\"1 Main st.\" AddressLine2=\"\" AddressLine3=\"\" AddressLine4=\"\" AddressLine5=\"\" AddressLine6=\"\" AlternateEmailID=\"\" Beeper=\"\" City=\"\" Company=\"\" Country=\"US\" DayFaxNo=\"\" DayPhone=\"\" Department=\"\" EMailID=\"\" ErrorTxt=\"\" EveningFaxNo=\"\" EveningPhone=\"\" FirstName=\"\" HttpUrl=\"\" JobTitle=\"\" LastName=\"\" MiddleName=\"\" MobilePhone=\"\" OtherPhone=\"\" PersonID=\"\" PersonInfoKey=\"\" PreferredShipAddress=\"\" State=\"\" Suffix=\"\" Title=\"\" UseCount=\"\" VerificationStatus=\"\" ZipCode=\"01876\" />  "
						+ " <ContactPersonInfo AddressLine1=\"2 Main st\" AddressLine2=\"\" AddressLine3=\"\" AddressLine4=\"\" AddressLine5=\"\" AddressLine6=\"\" AlternateEmailID=\"\" Beeper=\"\" City=\"\" Company=\"\" Country=\"US\" DayFaxNo=\"\" DayPhone=\"\" Department=\"\" EMailID=\"\" ErrorTxt=\"\" EveningFaxNo=\"\" EveningPhone=\"\" FirstName=\"\" HttpUrl=\"\" JobTitle=\"\" LastName=\"\" MiddleName=\"\" MobilePhone=\"\" OtherPhone=\"\" PersonID=\"\" PersonInfoKey=\"\" PreferredShipAddress=\"\" State=\"\" Suffix=\"\" Title=\"\" UseCount=\"\" VerificationStatus=\"\" ZipCode=\"01874\" />"
						+ " </ShipNode>"
						+ "</ShipNodes></Organization>");

		YFSGetOrganizationHierarchy50sp4To70sp3 test = new YFSGetOrganizationHierarchy50sp4To70sp3();
		System.out.println(YFCDocument.getDocumentFor(
				test.execute(oEnv, inDoc.getDocument())).getString());
	}
}
