/*
 * Implements YSCValidationManager as a stateless facade. Lookups of validations and validation
 * domains go through the transaction cache that the context holds under "YSC". Violation checks,
 * override checks and XML conversions are handed to the static methods of YSCValidationCheck and
 * YSCViolationManager. Because no fields are kept, each call depends only on its arguments and the
 * context.
 */
package com.pelmevel.ysc.business;

import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation_Reference;
import com.pelmevel.shared.dbi.YFS_Validation;
import com.pelmevel.shared.dbi.YFS_Validation_Domain;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCValidationManager;
import com.pelmevel.shared.ysc.struct.YSCValidationOutputStruct;
import com.pelmevel.shared.ysc.struct.YSCValidationStruct;
import com.pelmevel.shared.ysc.struct.YSCViolationStruct;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ysc.business.overrides.YSCValidationCheck;
import com.pelmevel.ysc.business.overrides.YSCViolationManager;
import com.pelmevel.ysc.core.YSCTransactionCacheImpl;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

public class YSCValidationManagerImpl implements YSCValidationManager {


	/**
	 * The cache registered under "YSC" must be a YSCTransactionCacheImpl, or the cast throws
	 * ClassCastException; the lookup itself is done by that cache with all four keys.
	 */
	public YFS_Validation getValidation(YFSContext oCtx, String sValidationKey, String sValidationID, String sDomain, String sOrgCode)
	{
		// Call method and return using cache
		YSCTransactionCacheImpl TransCache = (YSCTransactionCacheImpl)oCtx.getTransactionCache("YSC");
		return TransCache.getValidation(oCtx, sValidationKey, sValidationID, sDomain, sOrgCode);
	}
	/**
	 * Has the same cast requirement as getValidation; the enterprise, domain and document type are
	 * passed through unchanged.
	 */
	public YFS_Validation_Domain getValidationDomain(YFSContext oCtx, String sEntCode, String sDomain, String sDocType)
	{
		// Call method and return using cache
		YSCTransactionCacheImpl TransCache = (YSCTransactionCacheImpl)oCtx.getTransactionCache("YSC");
		return TransCache.getValidationDomain(oCtx, sEntCode, sDomain, sDocType);
	}
	public YSCValidationOutputStruct checkViolations(YFSContext oCtx, YSCValidationStruct oInputStruct, Document oGreexIn)
	{
		// Call method and return it
		return YSCValidationCheck.checkViolations(oCtx, oInputStruct, oGreexIn);
	}

	/**
	 * Every argument, including the existing violations and the allow-transaction flag, reaches
	 * YSCValidationCheck.checkOverrides untouched.
	 */
	public YSCViolationStruct checkOverrides(YFSContext oCtx, YSCValidationStruct oInputStruct, Document oGreexIn,
		    List<YFS_Transaction_Violation_Reference> oTransactionRefList, Map<String,String> oTransInfoMap, boolean bAllowTransaction, List<YFS_Transaction_Violation> oInputExistingViolationList)
	{
		// Call method and return it
		return YSCValidationCheck.checkOverrides(oCtx, oInputStruct, oGreexIn, oTransactionRefList, oTransInfoMap, bAllowTransaction, oInputExistingViolationList);
	}
	
	public YSCViolationStruct createViolationStructFromXML(YFSContext oCtx, YFCElement eValidation)
	{
		// Call method and return it
		return YSCViolationManager.createYSCViolationStructFromXML(oCtx, eValidation);
	}
	
	/**
	 * eOutTemp must not be null, because its attributes are read first; the flag passed on is true
	 * when the template has no attributes. The method returns the root element of the document
	 * built by getOutputXMLOutDoc.
	 */
	public YFCElement getXMLForViolationStruct(YSCViolationStruct oViolationStruct, YFCElement eOutTemp, YFCDocument oOutDoc)
	{
		return YSCValidationCheck.getOutputXMLOutDoc(oViolationStruct, eOutTemp, oOutDoc,YFCCommon.isVoid(eOutTemp.getAttributes())).getDocumentElement();
	}
	/**
	 * Both rule checks here answer straight from YSCValidationCheck for the same input struct,
	 * with nothing cached.
	 */
	public boolean hasValidRules(YFSContext oCtx, YSCValidationStruct oInputStruct)
	{
		return YSCValidationCheck.hasValidRules(oCtx, oInputStruct);
	}
	
	
	public boolean hasOverrideRules(YFSContext oCtx, YSCValidationStruct oInputStruct)
	{
		return YSCValidationCheck.hasOverrideRules(oCtx, oInputStruct);
	}
	
	/**
	 * Builds violation records for sViolationEntity from the given list element;
	 * getViolationListXML writes such a list back into outDoc.
	 */
	public List<YFS_Transaction_Violation> readViolationListXML(YFSContext oCtx, YFCElement elemViolationList,
			String sViolationEntity)
	{
		return YSCValidationCheck.readViolationListXML(oCtx, elemViolationList, sViolationEntity);
	}


	public YFCElement getViolationListXML(YFCDocument outDoc, List<YFS_Transaction_Violation> oViolationList, YFCElement TemplateTransViolationList) 
	{
		return YSCValidationCheck.getViolationListXML(outDoc, oViolationList, TemplateTransViolationList);
		
	}
	
}
