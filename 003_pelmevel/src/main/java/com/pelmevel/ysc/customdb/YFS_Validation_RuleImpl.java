/*
 * Extends the validation rule record with XML output for its stored rule data and region, cached
 * document lookups, a Y default for Is_Active, and cache handling on writes. insert, update and
 * delete each write through the superclass first. Only inside an application server with an
 * external VAL_RULES cache do they then call handleCache for VAL_RULES, without a context in test
 * mode and with the record's context otherwise.
 */
package com.pelmevel.ysc.customdb;

import com.sterlingcommerce.woodstock.util.frame.cache.CacheManager;
import com.sterlingcommerce.woodstock.util.frame.cache.CacheUtil;
import com.pelmevel.shared.dbclasses.YFS_RegionDBHome;
import com.pelmevel.shared.dbi.YFS_Region;
import com.pelmevel.shared.dbi.YFS_Validation_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.YSCTransactionCache;
import com.pelmevel.ycp.core.YCPAppSingleTon;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ysc.config.YSCCacheExecutionManager;

import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class YFS_Validation_RuleImpl extends YFS_Validation_Rule {
    private static final YFCLogCategory cat = YFCLogCategory.instance(YFS_Validation_RuleImpl.class);

    public YFCElement getXML(YFCDocument doc, YFCElement template) {
        return getXML(doc, template,"ValidationRule");
    }

    public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
        YFCElement retVal = super.getXML(doc, template, elementName);
        if (template != null) {
            Iterator i = template.getChildren();
            while (i.hasNext()) {
                YFCElement tmpNode = (YFCElement) i.next();
                String tagName = tmpNode.getTagName();
                // The stored rule is an XML string added back as a child of the output; a null
                // rule adds nothing.
                if ("GreexRule".equals(tagName)) {
                    String s = this.getGreex_Rule();
                    if (s != null)
                        retVal.addXMLToNode(s);
                }
                if ("DataForPreDefinedRule".equals(tagName)) {
                    String sDataForPreDefinedRule = this.getData_For_Pre_Defined_Rule();
                    if (sDataForPreDefinedRule != null)
                        retVal.addXMLToNode(sDataForPreDefinedRule);
                }
                
                // This test looks at the current child tag, so a Region node is appended only
                // for the template's Region child.
                if ("Region".equals(tagName)) {
         		   YFS_RegionDBHome.getInstance();
         		   YFS_Region oRegion = null;
         		   // The region key is read from the element the superclass just built, not from
         		   // the record.
         		   String sRegionKey = retVal.getAttribute("RegionKey");
         		   if (!YFCCommon.isVoid(sRegionKey))
         		   {
         		   		oRegion = YFS_RegionDBHome.getInstance().selectWithPK((YFSContext) this.getDBContext(),sRegionKey);
         		   }
         		   else
         		   {
         			   oRegion = null;
         		   }
         		   // A void key or a region that is not found leads to an empty Region element
         		   // instead, so a template with a Region child always yields a Region element in
         		   // the output.
         		   if (!YFCCommon.isVoid(oRegion)) {
         			   // The template's own Region child is passed as the template for the
         			   // region's XML.
         			   retVal.appendChild(oRegion.getXML(doc, template.getChildElement("Region")));
         		   }    
         		   else
         		   {
						// Creating a blank <Region> node when no region is found
         			retVal.appendChild(doc.createElement("Region"));
         		   }
                }
            }
        }
        return retVal;
    }

    public Document getGreex_Rule_Doc(YFSContext oCtx) {
        YSCTransactionCache tc = YSCFactory.getCache(oCtx);
        // The rule document comes from the transaction cache of the caller's context, not this
        // record's context.
        return tc.getGreexRule(oCtx, this, null);
    }

    public Node getData_Capture(YFSContext oCtx){
    	YSCTransactionCache tc = YSCFactory.getCache(oCtx);
    	return tc.getDataCapture(oCtx, this);
    }
  

    public String getIs_Active() {
        return super.getIs_Active() != null ? super.getIs_Active() : "Y";
    }

    public void insert()
	{
		// The row is written before the cache is touched, so a failing insert throws before any
		// cache call.
		super.insert();
        // Outside an application server, or when VAL_RULES is not an external cache, no cache call
        // is made.
        if (YCPAppSingleTon.isInAppServer() && CacheManager.isExternalCache("VAL_RULES")) {
        	cat.verbose("Inserting validation rule - TestMode is " + YSCCacheExecutionManager.isTestMode());
        	// In test mode handleCache gets no context; otherwise the record's context is passed
        	// as a YCPContext.
        	if(YSCCacheExecutionManager.isTestMode()){
        		CacheUtil.getInstance().handleCache(
        				"VAL_RULES", null, null, null);
        	}
        	else {
            CacheUtil.getInstance().handleCache(
                    (YCPContext) getDBContext(),
                    "VAL_RULES", null, null, null);
        }
        }
	}

	/**
	 * Invalidates the validation rules cache after update
	 */
    public void update()
	{
		// The update runs first, then the same conditional VAL_RULES cache call as insert.
		super.update();
        if (YCPAppSingleTon.isInAppServer() && CacheManager.isExternalCache("VAL_RULES")) {
			cat.verbose("Updating validation rule - TestMode is "
					+ YSCCacheExecutionManager.isTestMode());
			if (YSCCacheExecutionManager.isTestMode()) {
				CacheUtil.getInstance().handleCache(
						"VAL_RULES", null, null, null);
			} else {
            CacheUtil.getInstance().handleCache(
                    (YCPContext) getDBContext(),
                    "VAL_RULES", null, null, null);
        }
        }
	}

     public void delete()
	{
		// Delete follows the same sequence but logs nothing before the cache call.
		super.delete();
        if (YCPAppSingleTon.isInAppServer() && CacheManager.isExternalCache("VAL_RULES")) {
        	if(YSCCacheExecutionManager.isTestMode()){
        		CacheUtil.getInstance().handleCache(
        				"VAL_RULES", null, null, null);
        	}
        	else {
            CacheUtil.getInstance().handleCache(
                    (YCPContext) getDBContext(),
                    "VAL_RULES", null, null, null);
        }
        }

    }
}
