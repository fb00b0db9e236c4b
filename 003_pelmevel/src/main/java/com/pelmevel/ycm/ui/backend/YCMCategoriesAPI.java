/*
 * Serves category operations to the UI layer, each wrapped in beginTimer/endTimer on the shared
 * static log category, with the timer closed in finally. deleteCategory fills a void root
 * OrganizationCode from getOrganizationCode and hands the document to
 * YCMCategoryManager.modifyCategory. deleteCategoryDomain applies the same root default and, in
 * that case only, also defaults each child's code before calling modifyCategoryDomain through
 * callExternalAPI. Both of these answer with a fresh placeholder document instead of the call's
 * result, and getCategoryList forwards unchanged.
 */
package com.pelmevel.ycm.ui.backend;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycm.business.YCMCategoryManager;
import com.pelmevel.ycp.ui.backend.YCPGenericMasterData;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;

/**
 * Class provides APIs for Category Tree
 * 
 */
public class YCMCategoriesAPI extends YCPGenericMasterData {
	private static YFCLogCategory cat = YFCLogCategory.instance(YCMCategoriesAPI.class);

	public YCMCategoriesAPI() {
		if (YFCLogManager.verboseEnabled)
			cat.verbose("YCMCategoriesAPI- No Parameters");

	}//end of YCMCategoriesAPI() 


	public YFCDocument deleteCategory(YFCDocument inDoc){
		cat.beginTimer("deleteCategory");
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(inDoc));
		try{
			// The context's program ID is set before the null check, so it changes even when inDoc
			// is null and nothing is forwarded.
			YFSContext oCtx = getContext();
			oCtx.setProgID("YCMCategoriesAPI");
			YCMCategoryManager oCategoryMgr = new YCMCategoryManager();
			if(inDoc == null){
				return YFCDocument.createDocument("emptyDoc"); 
			}
			YFCElement eRt = inDoc.getDocumentElement(); 
			// Only a void root OrganizationCode is replaced; a supplied one is passed to
			// modifyCategory as is.
			if(YFCUtils.isVoid(eRt.getAttribute("OrganizationCode"))){
				String defaultOrganization = this.getOrganizationCode();
				eRt.setAttribute("OrganizationCode", defaultOrganization);					
			}
			oCategoryMgr.modifyCategory(oCtx, inDoc);
			return YFCDocument.createDocument("emptyDoc"); 

		}
		finally{
			cat.endTimer("deleteCategory");			
		}
	}
	public YFCDocument deleteCategoryDomain(YFCDocument inDoc){
		cat.beginTimer("deleteCategoryDomain");
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(inDoc));

		try{
			YFSContext oCtx = getContext();
			oCtx.setProgID("YCMCategoriesAPI");

			if(inDoc == null){
				return YFCDocument.createDocument("emtpyDoc");
			}
			YFCElement eRt = inDoc.getDocumentElement();
			// Children are defaulted only inside this branch, so when the root already has an
			// OrganizationCode, children lacking one are sent without it.
			if(YFCUtils.isVoid(eRt.getAttribute("OrganizationCode"))){
				String defaultOrganization = this.getOrganizationCode();
				eRt.setAttribute("OrganizationCode", defaultOrganization);			   

				YFCElement eCatgDomain = null;
				String orgCode = "";
				for(Iterator iChild = eRt.getChildren(); iChild.hasNext();){
					eCatgDomain = (YFCElement)iChild.next();
					orgCode = eCatgDomain.getAttribute("OrganizationCode");
					if(YFCCommon.isVoid(orgCode)){
						eCatgDomain.setAttribute("OrganizationCode",defaultOrganization);	
					}
					eRt.appendChild(eCatgDomain);
				}			   
			}			
			// The call's result is discarded; callers always receive the placeholder document.
			callExternalAPI("modifyCategoryDomain", inDoc);			
			return YFCDocument.createDocument("emtpyDoc");
		}
		finally{
			cat.endTimer("deleteCategoryDomain");			
		}
	}
	public YFCDocument getCategoryList(YFCDocument inDoc){
		cat.beginTimer("getCategoryList");
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(inDoc));
		try{
			// Returns the external API's document directly; the method adds only logging and
			// timing.
			return callExternalAPI("getCategoryList", inDoc);
		}
		finally{
			cat.endTimer("getCategoryList");			
		}
	}
}
