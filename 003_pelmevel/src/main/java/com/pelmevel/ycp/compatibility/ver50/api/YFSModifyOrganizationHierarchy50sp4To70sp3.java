/*
 * Adapts the 50sp4 input of modifyOrganizationHierarchy to the shape the 55sp2-to-70sp3 wrapper
 * takes, and then hands the call to that wrapper. Templates and output pass through as given.
 * convertInput deep-imports the caller's Organization into a new document. When a ShipNodes child
 * exists, it rebuilds each ShipNode as a child Organization under a new SubOrganization element
 * and then drops ShipNodes. callApi passes the converted document's DOM to the newer wrapper's
 * execute.
 */
package com.pelmevel.ycp.compatibility.ver50.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.ycp.compatibility.ver55.api.YFSModifyOrganizationHierarchy55sp2To70sp3;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;

public class YFSModifyOrganizationHierarchy50sp4To70sp3 extends YCPBCApiSupport{
	
	@Override
	public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate) {
		return prevTemplate;
	}
	
	@Override
	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML, YFCDocument prevTemplateXML, YFCDocument modTemplateXML) {
		return apiOutXML;
	}

	/*
		Input in 50sp4:
		<Organization OrganizationCode="" OrganizationKey="" OrganizationName="">
		  <CorporatePersonInfo ZipCode="01840"/>
		  <ShipNodes Reset="">
		    <ShipNode ShipNode="" ShipNodeAddressKey="">
		      <ShipNodePersonInfo ZipCode="01876"/>
		      <ContactPersonInfo ZipCode="01874"/>
		    </ShipNode>
		  </ShipNodes>
		</Organization>
		
		Converted input:
		<Organization OrganizationCode="" OrganizationKey="" OrganizationName="">
		  <CorporatePersonInfo ZipCode="01840"/>
		  <SubOrganization Reset="">
		    <Organization ContactAddressKey="" IsHubOrganization="N" IsNode="Y" OrganizationCode="" OrganizationKey="" OrganizationName="" ParentOrganizationCode="" TaxpayerId="">
		      <CorporatePersonInfo ZipCode="01876"/>
		      <ContactPersonInfo ZipCode="01874"/>
		      <Node ShipNode="" ShipNodeAddressKey=""/>
		    </Organization>
		  </SubOrganization>
		</Organization>

	 */
	@Override
	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
		// All later edits go to the deep import held in newRoot, not to the elements of prevInXML.
		// Without a ShipNodes child, that import is returned as it stands.
		YFCDocument oConvertedInput = YFCDocument.createDocument();
		YFCElement root = prevInXML.getDocumentElement();
		YFCElement newRoot = oConvertedInput.importNode(root, true);
		oConvertedInput.appendChild(newRoot);
		YFCElement eShipNodes = newRoot.getChildElement("ShipNodes");
		if(eShipNodes != null) {
			YFCElement eSubOrg = newRoot.createChild("SubOrganization");
			// Reset is carried over as is from ShipNodes to SubOrganization; in main's sample it
			// is Y.
			eSubOrg.setAttribute("Reset", eShipNodes.getAttribute("Reset"));
			YFCNodeList eShipNodeList = eShipNodes.getElementsByTagName("ShipNode");
			// With no ShipNode the method returns here, so the result keeps ShipNodes next to an
			// empty SubOrganization, because the removal at the end is never reached.
			if(eShipNodeList == null || eShipNodeList.getLength() == 0)
				return oConvertedInput;
			for(int i = 0; i < eShipNodeList.getLength(); i++) {
				YFCElement eShipNode = (YFCElement)eShipNodeList.item(i);
				YFCElement eOrg = eSubOrg.createChild("Organization");
				// Each generated Organization starts from all of the parent's attributes, so
				// PrimaryEnterpriseKey=DEFAULT in main's sample is inherited. The identity fields
				// are then overwritten, so the parent's OrganizationCode bcorg2 does not survive.
				eOrg.setAttributes(newRoot.getAttributes());
				// Key and code both take the ShipNode value, so bcnode3 yields
				// OrganizationKey=bcnode3 and OrganizationCode=bcnode3. ParentOrganizationCode
				// comes from the node's OwnerKey, not from the enclosing organization.
				eOrg.setAttribute("OrganizationKey", eShipNode.getAttribute("ShipNode"));
				eOrg.setAttribute("OrganizationCode", eShipNode.getAttribute("ShipNode"));
				eOrg.setAttribute("LocaleCode", eShipNode.getAttribute("LocaleCode"));
				eOrg.setAttribute("OrganizationName", eShipNode.getAttribute("Description"));
				eOrg.setAttribute("TaxpayerId",eShipNode.getAttribute("ExportTaxpayerId"));
				eOrg.setAttribute("ParentOrganizationCode", eShipNode.getAttribute("OwnerKey"));
				eOrg.setAttribute("CorporateAddressKey", eShipNode.getAttribute("ShipNodeAddressKey"));
				eOrg.setAttribute("ContactAddressKey", eShipNode.getAttribute("ContactAddressKey"));
				eOrg.setAttribute("IsHubOrganization", "N");
				eOrg.setAttribute("IsNode", "Y");
				// ShipNodePersonInfo becomes CorporatePersonInfo with its attributes copied; a
				// node without it, like bcnode4 in main, gets no address child.
				YFCElement eShipNodePersonInfo = eShipNode.getChildElement("ShipNodePersonInfo");
				if(eShipNodePersonInfo != null) {
					YFCElement eCorpAddr = eOrg.createChild("CorporatePersonInfo");
					eCorpAddr.setAttributes(eShipNodePersonInfo.getAttributes());
				}
				YFCElement eContactPersonInfo = eShipNode.getChildElement("ContactPersonInfo");
				if(eContactPersonInfo != null) {
					YFCElement eContactAddr = eOrg.createChild("ContactPersonInfo");
					eContactAddr.setAttributes(eContactPersonInfo.getAttributes());
				}
				// A Node child is added for every ship node and takes all of its attributes, so
				// bcnode4 still yields an Organization with a Node.
				YFCElement eNode = eOrg.createChild("Node");
				eNode.setAttributes(eShipNode.getAttributes());
			}
			// ShipNodes is removed only after the loop, since eShipNodeList was read from it; from
			// here on, ship nodes exist only under SubOrganization.
			newRoot.removeChild(eShipNodes);
		}
		return oConvertedInput;
	}

	@Override
	public YFCDocument callApi(YFSContext oCtx,YFCDocument inXML, YFCDocument origInXML) {

		// The converted input goes to the 55sp2-to-70sp3 wrapper's execute rather than straight to
		// an implementation class.
		YFSModifyOrganizationHierarchy55sp2To70sp3 obj = new YFSModifyOrganizationHierarchy55sp2To70sp3();
		// The result of execute is returned as this wrapper's output.
		return YFCDocument.getDocumentFor(obj.execute(oCtx, inXML.getDocument()));
	}
	
	@Override
	public String getApiName() {
		return "modifyOrganizationHierarchy";
	}	
	
	/**
	 * Builds a YCPContext and runs convertInput on a sample with two ship nodes, one with both
	 * address children and one with none.
	 */
	public static void main(String[] args) throws Exception {
		YFCDocument envDoc = YFCDocument.createDocument("YFSEnvironment");
		YFCElement envRoot = envDoc.getDocumentElement();
		envRoot.setAttribute("userId","yantra");
		envRoot.setAttribute("progId","yantra");
		YFSContext oEnv = new YCPContext("test","test");
		
		YFCDocument inDoc = YFCDocument.parse("<Organization OrganizationCode=\"bcorg2\" PrimaryEnterpriseKey=\"DEFAULT\"><CorporatePersonInfo Country=\"US\" ZipCode=\"01840\"/><ShipNodes Reset=\"Y\">\t<ShipNode ShipNode=\"bcnode3\" >\t<ShipNodePersonInfo AddressLine1=\"1 Main st.\" AddressLine2=\"\" AddressLine3=\"\" AddressLine4=\"\" AddressLine5=\"\" AddressLine6=\"\" AlternateEmailID=\"\" Beeper=\"\" City=\"\" Company=\"\" Country=\"US\" DayFaxNo=\"\" DayPhone=\"\" Department=\"\" EMailID=\"\" ErrorTxt=\"\" EveningFaxNo=\"\" EveningPhone=\"\" FirstName=\"\" HttpUrl=\"\" JobTitle=\"\" LastName=\"\" MiddleName=\"\" MobilePhone=\"\" OtherPhone=\"\" PersonID=\"\" PersonInfoKey=\"\" PreferredShipAddress=\"\" State=\"\" Suffix=\"\" Title=\"\" UseCount=\"\" VerificationStatus=\"\" ZipCode=\"01876\" />   <ContactPersonInfo AddressLine1=\"2 Main st\" AddressLine2=\"\" AddressLine3=\"\" AddressLine4=\"\" AddressLine5=\"\" AddressLine6=\"\" AlternateEmailID=\"\" Beeper=\"\" City=\"\" Company=\"\" Country=\"US\" DayFaxNo=\"\" DayPhone=\"\" Department=\"\" EMailID=\"\" ErrorTxt=\"\" EveningFaxNo=\"\" EveningPhone=\"\" FirstName=\"\" HttpUrl=\"\" JobTitle=\"\" LastName=\"\" MiddleName=\"\" MobilePhone=\"\" OtherPhone=\"\" PersonID=\"\" PersonInfoKey=\"\" PreferredShipAddress=\"\" State=\"\" Suffix=\"\" Title=\"\" UseCount=\"\" VerificationStatus=\"\" ZipCode=\"01874\" /> </ShipNode>\t<ShipNode ShipNode=\"bcnode4\" ></ShipNode></ShipNodes></Organization>");
		YFSModifyOrganizationHierarchy50sp4To70sp3 test = new YFSModifyOrganizationHierarchy50sp4To70sp3();
		test.convertInput(oEnv, inDoc);
	}

}
