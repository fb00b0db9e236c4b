/*
 * Extends the opportunity extension record so that its audit output also carries the opportunity's
 * custom attributes.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbclasses.YFS_Opportunity_ExtensionDBHome;
import com.pelmevel.shared.dbi.YFS_Opportunity;
import com.pelmevel.shared.dbi.YFS_Opportunity_Extension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.ysc.business.attribute.YSCCustomAttributeCacheManager;

public class YFS_Opportunity_ExtensionImpl extends YFS_Opportunity_Extension {

	public YFS_Opportunity_ExtensionImpl() {
	}

	
	public YFCElement getMyAudit(YFCDocument doc, String sElementName,String sModificationType,boolean bAuditAllAttr) {
		YFCElement eAuditDetail = super.getMyAudit(doc,sElementName,sModificationType,bAuditAllAttr);		
		 // The document type passed here is read from a freshly created opportunity instance, not
		 // from any stored opportunity record.
		 YSCCustomAttributeCacheManager.getInstance().setCustomAttributesInAuditXML((YFSContext)getDBContext(),YFS_Opportunity_ExtensionDBHome.getInstance(),eAuditDetail, getOrganization_Code(),YFS_Opportunity.getTableCode(),YFS_Opportunity.newInstance().getDocument_Type());	
		return  eAuditDetail;
	}



}
