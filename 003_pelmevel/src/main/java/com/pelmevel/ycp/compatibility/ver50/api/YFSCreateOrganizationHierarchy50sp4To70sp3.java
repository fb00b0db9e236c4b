/*
 * Adapts older createOrganizationHierarchy requests that list ship nodes under a ShipNodes
 * element. convertInput works on a copy of the request and rewrites each ShipNode into an
 * Organization, marked as a node, inside a new SubOrganization element. Templates and outputs pass
 * through unchanged. callApi hands the converted request to the 5.5 converter's execute method and
 * wraps the DOM result back into a YFCDocument.
 */
package com.pelmevel.ycp.compatibility.ver50.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.ycp.compatibility.ver55.api.YFSCreateOrganizationHierarchy55sp2To70sp3;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;

public class YFSCreateOrganizationHierarchy50sp4To70sp3 extends YCPBCApiSupport{

    public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate) {
        return prevTemplate;
    }

    public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML, YFCDocument prevTemplateXML, YFCDocument modTemplateXML) {
        return apiOutXML;
    }
    
    public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
    	YFCDocument oConvertedInput = YFCDocument.createDocument();
        YFCElement root = prevInXML.getDocumentElement();
        // A deep import copies the whole request, so the edits below never touch prevInXML, which
        // keeps the original intact for the early return.
        YFCElement newRoot = oConvertedInput.importNode(root, true);
        oConvertedInput.appendChild(newRoot);
        YFCElement eShipNodes = newRoot.getChildElement("ShipNodes");
        if(eShipNodes != null) {
	        YFCNodeList eShipNodeList = eShipNodes.getElementsByTagName("ShipNode");
	        // A ShipNodes element with no ShipNode children returns the original request, empty
	        // ShipNodes included, rather than the copy.
	        if(eShipNodeList == null || eShipNodeList.getLength() == 0) {
	        	return prevInXML;
	        }
	        // One SubOrganization collects an Organization for every ship node.
	        YFCElement eSubOrg = newRoot.createChild("SubOrganization");
	        for(int i = 0 ;i < eShipNodeList.getLength(); i ++) {
	        	YFCElement eShipNode = (YFCElement)eShipNodeList.item(i);
	        	YFCElement eOrg = eSubOrg.createChild("Organization");
	        	// Each Organization first takes every attribute of the parent root, and the lines
	        	// below then overwrite some of them. With the sample in main, OrganizationCode
	        	// bcorg2 becomes bcnode3 while PrimaryEnterpriseKey DEFAULT is kept.
	        	eOrg.setAttributes(newRoot.getAttributes());        	
	        	// primary enterprise key copied from parent
	        	eOrg.setAttribute("OrganizationKey", eShipNode.getAttribute("ShipNode"));
	        	eOrg.setAttribute("OrganizationCode", eShipNode.getAttribute("ShipNode"));
	        	eOrg.setAttribute("LocaleCode", eShipNode.getAttribute("LocaleCode"));
	        	// Ship node attributes are renamed here: Description, ExportTaxpayerId, OwnerKey
	        	// and ShipNodeAddressKey feed OrganizationName, TaxpayerId, ParentOrganizationCode
	        	// and CorporateAddressKey.
	        	eOrg.setAttribute("OrganizationName", eShipNode.getAttribute("Description"));
	        	eOrg.setAttribute("TaxpayerId", eShipNode.getAttribute("ExportTaxpayerId"));
	        	eOrg.setAttribute("ParentOrganizationCode", eShipNode.getAttribute("OwnerKey"));
	        	eOrg.setAttribute("CorporateAddressKey", eShipNode.getAttribute("ShipNodeAddressKey"));
	        	eOrg.setAttribute("ContactAddressKey", eShipNode.getAttribute("ContactAddressKey"));
	        	eOrg.setAttribute("IsHubOrganization", "N");
	        	eOrg.setAttribute("IsNode", "Y");
	        	
	        	//Copy the corporate address 
	        	YFCElement eShipNodePersonInfo = eShipNode.getChildElement("ShipNodePersonInfo");
	        	// Address children are added only when present, so bcnode4 in the sample ends up
	        	// with just its Node child.
	        	if(eShipNodePersonInfo != null) {
	        		YFCElement eCorpAddr = eOrg.createChild("CorporatePersonInfo");
	        		eCorpAddr.setAttributes(eShipNodePersonInfo.getAttributes());
	        	}
	        	//Put in contact address
	        	YFCElement eContactPersonInfo = eShipNode.getChildElement("ContactPersonInfo");
	        	if(eContactPersonInfo != null) {
	        		YFCElement eContactAddr = eOrg.createChild("ContactPersonInfo");
	        		eContactAddr.setAttributes(eContactPersonInfo.getAttributes());
	        	}
	        	YFCElement eNode = eOrg.createChild("Node");
	        	// copy everything 
	        	eNode.setAttributes(eShipNode.getAttributes());
	        	
	        }
	        // Removed only after the loop, which still reads the ShipNode elements under it.
	        newRoot.removeChild(eShipNodes);
        }
        // Without a ShipNodes element the copy is returned unchanged.
        return oConvertedInput;
    }
    
    public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML) {
    	// Passes the converted input on to the 5.5 converter and returns its result.
    	YFSCreateOrganizationHierarchy55sp2To70sp3 obj = new YFSCreateOrganizationHierarchy55sp2To70sp3();
    	// getDocument unwraps the request to the DOM form that execute takes.
    	return YFCDocument.getDocumentFor(obj.execute(oCtx, inXML.getDocument()));
    }

    public String getApiName() {
        return "createOrganizationHierarchy";
    }
    
    public static void main(String[] args) throws Exception {
        YFCDocument envDoc = YFCDocument.createDocument("YFSEnvironment");
        YFCElement envRoot = envDoc.getDocumentElement();
        envRoot.setAttribute("userId", "yantra");
        envRoot.setAttribute("progId", "yantra");
        YFSContext oEnv = new YCPContext("test", "test");
        // Sample input with two ship nodes under one organization: the first has both address
        // children and the second is bare.
        YFCDocument inDoc = YFCDocument.parse("<Organization OrganizationCode=\"bcorg2\" PrimaryEnterpriseKey=\"DEFAULT\">"+
        		"<CorporatePersonInfo Country=\"US\" ZipCode=\"01840\"/>" +
        		"<ShipNodes>" +
        		"\t<ShipNode ShipNode=\"bcnode3\" >" +

				"\t<ShipNodePersonInfo AddressLine1=\"1 Main st.\" AddressLine2=\"\" AddressLine3=\"\" AddressLine4=\"\" AddressLine5=\"\" AddressLine6=\"\" AlternateEmailID=\"\" Beeper=\"\" City=\"\" Company=\"\" Country=\"US\" DayFaxNo=\"\" DayPhone=\"\" Department=\"\" EMailID=\"\" ErrorTxt=\"\" EveningFaxNo=\"\" EveningPhone=\"\" FirstName=\"\" HttpUrl=\"\" JobTitle=\"\" LastName=\"\" MiddleName=\"\" MobilePhone=\"\" OtherPhone=\"\" PersonID=\"\" PersonInfoKey=\"\" PreferredShipAddress=\"\" State=\"\" Suffix=\"\" Title=\"\" UseCount=\"\" VerificationStatus=\"\" ZipCode=\"01876\" />" +

				"   <ContactPersonInfo AddressLine1=\"2 Main st\" AddressLine2=\"\" AddressLine3=\"\" AddressLine4=\"\" AddressLine5=\"\" AddressLine6=\"\" AlternateEmailID=\"\" Beeper=\"\" City=\"\" Company=\"\" Country=\"US\" DayFaxNo=\"\" DayPhone=\"\" Department=\"\" EMailID=\"\" ErrorTxt=\"\" EveningFaxNo=\"\" EveningPhone=\"\" FirstName=\"\" HttpUrl=\"\" JobTitle=\"\" LastName=\"\" MiddleName=\"\" MobilePhone=\"\" OtherPhone=\"\" PersonID=\"\" PersonInfoKey=\"\" PreferredShipAddress=\"\" State=\"\" Suffix=\"\" Title=\"\" UseCount=\"\" VerificationStatus=\"\" ZipCode=\"01874\" />" +
        		" </ShipNode>" +
        		"\t<ShipNode ShipNode=\"bcnode4\" ></ShipNode>" +
        		"</ShipNodes>" +
        		"</Organization>");
        
        YFSCreateOrganizationHierarchy50sp4To70sp3 test = new YFSCreateOrganizationHierarchy50sp4To70sp3();
        test.convertInput(oEnv, inDoc);
	}
}
