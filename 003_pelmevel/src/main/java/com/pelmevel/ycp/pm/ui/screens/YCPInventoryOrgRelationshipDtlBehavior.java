/*
 * Prepares the detail screen that links an organization to an inventory organization. init
 * resolves the passed OrganizationKey to its organization code through a server get call and keeps
 * it in sPrimaryOrgCode. setDefaults then prunes the master-data organization list to eligible
 * inventory organizations and, when the model has no InventoryOrganization, defaults it to that
 * code.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Iterator;

public class YCPInventoryOrgRelationshipDtlBehavior extends YCPDetailsBehavior {

	/**
	 * Stays empty when no key is passed, so setDefaults would then default InventoryOrganization
	 * to an empty string.
	 */
	String sPrimaryOrgCode = "";

	public void init(Object obj) {
		String OrgKey = ((YFCElement)obj).getAttribute("OrganizationKey");
		// The server lookup is skipped when the key is void.
		if (!YFCObject.isVoid(OrgKey)) {
			sPrimaryOrgCode = getOrganizationCode(OrgKey);
		}
		super.init(obj);
	}

	private String getOrganizationCode(String sOrgKey) {
		String sOrgCode = "";
		YFCDocument inDoc = YFCDocument.createDocument("Organization");
		inDoc.getDocumentElement().setAttribute("OrganizationKey",sOrgKey);
		YFCDocument outDoc = getForm().getFrame().post("/yantra/entities/Organization/get","",inDoc);
		sOrgCode = outDoc.getDocumentElement().getAttribute("OrganizationCode");
		return sOrgCode;

	}

	/**
	 * The pruning runs before the InventoryOrganization default, and setModel pushes the edited
	 * element back to the form.
	 */
	public void setDefaults() {
		modifyMasterData();
		YFCElement modelElem = getDetailModelElement();
		if (YFCObject.isVoid(modelElem.getAttribute("InventoryOrganization"))) {
			modelElem.setAttribute("InventoryOrganization",sPrimaryOrgCode);
		}
		setModel(modelElem);
	}

	/**
	 * Keeps an organization only if it publishes inventory (Y), does not keep inventory
	 * externally, is its own inventory organization, and differs from the model's
	 * OrganizationCode. Example: org B whose InventoryOrganizationCode is A is removed by the
	 * third test.
	 */
	private void modifyMasterData() {
		YFCElement model = getDetailModelElement();
		YFCElement eMasterData = model.getChildElement("MasterData");
		String sOrgCode = model.getAttribute("OrganizationCode");

		YFCElement eOrganizations = eMasterData.getChildElement("Organizations");
		for (Iterator i = eOrganizations.getChildren();i.hasNext();) {
			YFCElement eOrg = (YFCElement)i.next();
			if (!YFCObject.equals(eOrg.getAttribute("InventoryPublished"),"Y") || 
				YFCObject.equals(eOrg.getAttribute("InventoryKeptExternally"),"Y") ||
				!YFCObject.equals(eOrg.getAttribute("OrganizationCode"),eOrg.getAttribute("InventoryOrganizationCode")) ||
				YFCObject.equals(eOrg.getAttribute("OrganizationCode"),sOrgCode)) {
					eOrganizations.removeChild(eOrg);
			}
		}
	}
	
}
