/*
 * Fetches one region usage, identified either by its key or by organization and purpose, and
 * renders it through the getRegionUsageDetails template. getRegionUsageDetails validates the input
 * and asks YFSRuleManager for the record, then getOutputDocument builds the output from it.
 */
package com.pelmevel.ycp.business.region;

import com.pelmevel.shared.dbi.YFS_Region_Usage;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;

/**
 * Retrieves details of Region Usage
 */
public class YCPGetRegionUsageDetails {

  private static YFCLogCategory cat = YFCLogCategory.instance( YCPGetRegionUsageDetails.class );
    
  /**
   * The timer is closed in the finally block, so it ends whether the lookup returns or throws.
   */
  public YFCDocument getRegionUsageDetails (YFSContext oEnv, YFCDocument inDoc) {
      cat.beginTimer("YCPGetRegionUsageDetails");
      try {
         // A null document fails with YCP0042 before its root is read.
         if (YFCObject.isNull(inDoc))
            throw new YFCException("YCP0042");

         YFCElement root = inDoc.getDocumentElement();
         
         if (cat.isDebugEnabled() ) {
            cat.debug("i/p xml getRegionUsageDetails: " + root.toString());
         }

         String sRegionUsageKey = root.getAttribute("RegionUsageKey");
         String sCallingOrg = root.getAttribute("OrganizationCode");
         String sPurposeCode = root.getAttribute("Purpose");
         String sItemGroupCode = root.getAttribute("ItemGroupCode");
		 
         // All three identifiers void gives YFS10364. With no key, a missing OrganizationCode
         // gives YCP0154, then a missing Purpose gives YCP0107. For example
         // OrganizationCode="ORG1" with neither key nor Purpose passes the first check and fails
         // with YCP0107.
         if (YFCObject.isVoid(sRegionUsageKey) && 
		 	 YFCObject.isVoid(sCallingOrg) && 
			 YFCObject.isVoid(sPurposeCode)){
				YFCException ex = new YFCException("YFS10364");
				ex.setAttribute("RegionUsageKey", sRegionUsageKey);
				ex.setAttribute("OrganizationCode", sCallingOrg);
				ex.setAttribute("Purpose", sPurposeCode);
				throw ex;
			}
			
         if (YFCObject.isVoid(sRegionUsageKey)) {
            if (YFCObject.isVoid(sCallingOrg)) {
               YFCException ex = new YFCException("YCP0154");
               throw ex;
            }
            if (YFCObject.isVoid(sPurposeCode)) {
               YFCException ex = new YFCException("YCP0107");
               throw ex;
            }
         }
		 
         // ItemGroupCode is optional and forwarded as read, even when void; a given key is passed
         // alongside organization and purpose.
         YFS_Region_Usage oRegionUsage = YFSRuleManager.getRegionUsageObject(oEnv, sRegionUsageKey, sCallingOrg, sPurposeCode, sItemGroupCode, true);
		 
         return getOutputDocument(oEnv, oRegionUsage, root);
      } finally {  
        cat.endTimer("YCPGetRegionUsageDetails");
      }
  }

    private YFCDocument getOutputDocument(YFSContext oEnv, YFS_Region_Usage oRegionUsage, YFCElement oRoot) {
      YFCDocument outDoc = YFCDocument.createDocument();
      YFCElement oOutRoot = outDoc.getDocumentElement();
      try {

         //********************************************************
         //************Using the template Manager******************
         //********************************************************
         String apiName = "getRegionUsageDetails";
         YFCDocument tplDoc = YCPTemplateManager.getInstance().getTemplateDocument(oEnv, apiName, oRoot.getOwnerDocument());
 
         if (tplDoc == null)
            throw new YFCException("YCP0048", apiName);

         YFCElement tplRoot = tplDoc.getDocumentElement();
         // The usage writes its element into outDoc shaped by the template root. A deep-imported
         // copy is appended to the output's owner document, and any failure in this block is
         // rethrown wrapped in a YFCException.
         YFCElement eRegionUsage = oRegionUsage.getXML(outDoc, tplRoot);
         outDoc.getOwnerDocument().appendChild(outDoc.importNode(eRegionUsage, true));
      } catch (Exception e) {
         YFCException ex = new YFCException(e);
         throw ex;
      }
      cat.debug(outDoc.getString());
      return outDoc;
   }
}
