/*
 * Declares operations on validation rules for a transaction: fetching a validation and its domain
 * by transaction, organization and rule key, checking a YSCValidationStruct for violations and
 * overrides against a DOM Document, and converting violations to and from XML elements.
 */
package com.pelmevel.shared.ysc;

import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation_Reference;
import com.pelmevel.shared.dbi.YFS_Validation;
import com.pelmevel.shared.dbi.YFS_Validation_Domain;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.struct.YSCValidationOutputStruct;
import com.pelmevel.shared.ysc.struct.YSCValidationStruct;
import com.pelmevel.shared.ysc.struct.YSCViolationStruct;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

public interface YSCValidationManager {
      
	public YFS_Validation getValidation(YFSContext ctx, String sValidationId, String sTransactionKey, String sOrganizationCode,String sRuleKey) ;
	public YFS_Validation_Domain getValidationDomain(YFSContext ctx, String sTransactionKey, String sOrganizationCode, String sRuleKey);    

	/**
	 * checkViolations returns an output struct; checkOverrides returns a single violation struct
	 * and also takes existing references, a map of violation keys, a UI flag and the current
	 * violations.
	 */
	public YSCValidationOutputStruct checkViolations(YFSContext ctx, YSCValidationStruct oVS, Document docScoFromUser) ;
	public YSCViolationStruct checkOverrides(YFSContext ctx, YSCValidationStruct vs, Document docScoFromUser, List<YFS_Transaction_Violation_Reference> listTVR, Map<String, String> mapViolationKeys, boolean bCallViaUI, List<YFS_Transaction_Violation> listViolation);
	/**
	 * Both checks take only the context and the struct, with no document.
	 */
	public boolean hasValidRules(YFSContext oCtx, YSCValidationStruct oVS);
	public boolean hasOverrideRules(YFSContext oCtx, YSCValidationStruct oVS);
	/**
	 * These two convert in opposite directions; the writer takes both an element and its document.
	 */
	public YSCViolationStruct createViolationStructFromXML(YFSContext ctx, YFCElement elemViolation);
	public YFCElement getXMLForViolationStruct(YSCViolationStruct oVS, YFCElement yfcElem, YFCDocument yfcDoc);
	/**
	 * readViolationListXML takes an accessType string, and getViolationListXML builds a list into
	 * the given document and element.
	 */
	public List<YFS_Transaction_Violation> readViolationListXML(YFSContext oCtx, YFCElement yfcElem, String accessType);
	public YFCElement getViolationListXML(YFCDocument yfcDoc, List<YFS_Transaction_Violation> list, YFCElement yfcElem);
	
}
