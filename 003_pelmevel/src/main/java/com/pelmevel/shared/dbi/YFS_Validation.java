package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_ValidationBase;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.YSCTransactionCache;
import com.pelmevel.yfc.dom.YFCDocument;

import java.util.HashSet;

import org.w3c.dom.Document;

/**
 * This table is the starting table for Data Captures or Custom Validations. The
 * header information of the Data Capture or Custom Validations is stored in
 * this table
 */
public abstract class YFS_Validation extends YFS_ValidationBase {

  /**
   * Static lookup that goes through the transaction cache for the context, not a direct query; the
   * calling organization is part of the lookup.
   */
  public static YFS_Validation getValidationWithCallingOrg(YFSContext oCtx
      , String sValidationID, String sDomain, String sCallingOrgCode) {
    
		// The cache is bound to this context, so results are shared only within that context.
		YSCTransactionCache oCache = YSCFactory.getCache(oCtx);
		return oCache.getValidationWithCallingOrg(oCtx, sValidationID, sDomain, sCallingOrgCode);
	}
	
	public abstract YFCDocument getInputTemplateDocument();

	/**
	 * The input template as the given organization sees it.
	 */
	public YFCDocument getInputTemplateDocument(String sOrganizationCode) {
		YSCTransactionCache tc = YSCFactory.getCache((YFSContext) getDBContext());
		return tc.getValidationInputTemplate((YFSContext) getDBContext(), getInput_Template(), sOrganizationCode);
	}

	public abstract Document getPre_Defined_Greex_Rule_Doc();

	public abstract HashSet<String> getPrimaryReferenceNames();
	
	public abstract HashSet<String> getInformationalReferenceNames();
	
  /**
   * Both sets start as null; subclass getters are expected to fill them on first use.
   */
  protected HashSet<String> primaryReferenceNames = null, 
      informationalReferenceNames = null;
  
}
