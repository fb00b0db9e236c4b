/*
 * Checks an order against a configured validation and records any violations that result;
 * subclasses supply references, address, date, rule ID and gating through overridable hooks. The
 * constructor looks up the validation and its domain in the cache for the order's enterprise, and
 * takes inquiry mode from the order's pending-change flag. callAPISequence first checks
 * isValidationCheckRequired and checkPreCondition, then builds the rule input and evaluates the
 * rules, unless the validation is marked for external init. If handleValidationOutput accepts the
 * result, it checks overrides against the transaction references and order key, keeps the
 * violations created and records them. addViolations runs the same steps but gives the override
 * result to the caller's list instead of recording it.
 */
package com.pelmevel.omp.business.order.overrides;

import com.pelmevel.shared.dbclasses.YFS_Validation_RuleDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation_Reference;
import com.pelmevel.shared.dbi.YFS_Validation;
import com.pelmevel.shared.dbi.YFS_Validation_Domain;
import com.pelmevel.shared.dbi.YFS_Validation_Reference;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.struct.YSCValidationOutputStruct;
import com.pelmevel.shared.ysc.struct.YSCValidationStruct;
import com.pelmevel.shared.ysc.struct.YSCViolationStruct;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ysc.business.overrides.YSCValidationCheck;
import com.pelmevel.ysc.business.overrides.YSCViolationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

public abstract class OMPOrderOverrideManager {

	private static YFCLogCategory cat = YFCLogCategory.instance(OMPOrderOverrideManager.class);
	/**
	 * Passed to recordViolations; it starts as the order's pending-change flag and can be replaced
	 * through setInquiry.
	 */
	private boolean _isInquiry = false;
	/**
	 * Read only when external init is "Y", as the allow-transaction value of the synthetic
	 * validation output; false unless setDoAllowTransaction is called.
	 */
	private boolean _allowTransaction = false;
	private YFSContext _ctx = null;
	private YFS_Order_Header _oOrder = null;
	private YFS_Validation _oValidation = null;
	private YFS_Validation_Domain _oDomain = null;
	/**
	 * Grows with each callAPISequence run that produces violations; addViolations never adds to
	 * it.
	 */
	private List<YFS_Transaction_Violation> createdViolationList = null;
	/**
	 * Document type used both for the domain lookup and for the rule input struct.
	 */
	private String _docType = "";
	
	/**
	 * Prevent creation outside this class
	 */
	private OMPOrderOverrideManager() {
		super();
	}

	/**
	 * Protected constructor; allows sub-classes to expose public constructors
	 * @param ctx
	 * @param sValidationId
	 */
	protected OMPOrderOverrideManager(YFSContext ctx, String sValidationId, String sDomain, YFS_Order_Header oOtherOrder) {
		
		this(ctx, sValidationId, sDomain, oOtherOrder, null);
	}

	protected OMPOrderOverrideManager(YFSContext ctx, String sValidationId, String sDomain, YFS_Order_Header oOtherOrder, String docType) {
		
		super();

		_ctx = ctx;
		_oOrder = oOtherOrder;
		// A void docType falls back to the order's document type, so the domain is chosen per
		// order type unless the caller overrides it.
		_docType = (YFCCommon.isVoid(docType)) ? _oOrder.getDocument_Type() : docType;
		_isInquiry = (_oOrder != null ? _oOrder.isPendingChangeOnOrder() : false);
		// Validation and domain are both resolved with the order's enterprise code; if either is
		// null, isValidationCheckRequired returns false.
		_oValidation = YSCFactory.getCache(_ctx).getValidationWithCallingOrg(_ctx, sValidationId, sDomain, _oOrder.getEnterprise_Code());
		_oDomain = YSCFactory.getCache(_ctx).getValidationDomainWithCallingOrg(_ctx, _docType, sDomain, _oOrder.getEnterprise_Code());
		createdViolationList = new ArrayList<>();

	}
	
	protected YFSContext getContext() {
		
		return _ctx;
	}

	protected YFS_Order_Header getOrder() {

		return _oOrder;
	}

	protected YFS_Validation getValidation() {

		return _oValidation;
	}

	protected YFS_Validation_Domain getDomain() {

		return _oDomain;
	}

	/**
	 * Always true here; a subclass can override it to stop the API calls after the configuration
	 * checks have passed.
	 */
	protected boolean checkPreCondition() {
		
		return true;
	}
	
	public boolean isValidationCheckRequired() {
		
		// Needs the validation and domain present, domain enabled "Y", the action check passing,
		// and either external init "Y" or at least one rule row for the validation key. Operands
		// short-circuit left to right, so the rule count query runs only when external init is not
		// "Y"; for example, an enabled domain with external init "N" and zero rules gives false.
		return ((null != getValidation())
				&& (null != getDomain())
				&& YFCCommon.equals(getDomain().getIs_Enabled(), "Y"))
				&& shouldValidateBasedOnAction()
				&&  (
						YFCCommon.equals(getValidation().getExternal_Init_Perform(), "Y")
						|| YFS_Validation_RuleDBHome.getInstance().countWithWhere(getContext(), "WHERE VALIDATION_KEY='" + getValidation().getValidation_Key() + "'") > 0
				    );
	}

	/**
	 * Always true here; an override returning false stops the run after the violation check, so no
	 * override check or recording happens.
	 */
	protected boolean handleValidationOutput(YSCValidationOutputStruct structValidationOutput) {

		return true;
	}

	public void callAPISequence(YFCDocument docInput)  {
	
		cat.beginTimer("callAPISequence");

		// isValidationCheckRequired is evaluated first, so checkPreCondition is never called when
		// the configuration already rules out the check.
		if (isValidationCheckRequired() && checkPreCondition()) {

			if ( cat.isVerboseEnabled() ) {
				cat.verbose("callAPISequence with Input : "+ docInput.toString());
			}
			
			// Call Check Violations
			YSCValidationStruct inStruct = getCheckValidationRuleInput();

			// The allow-transaction flag from this output is passed on to the override check.
			YSCValidationOutputStruct structValidationOutput = callCheckValidationRuleAPI(inStruct, docInput.getDocument());

			if (handleValidationOutput(structValidationOutput)) {

				// If there is a violation
				// To check if Violation Override has been done, callCheckOverridenRulesAPI,
				// it's output document will contain overriden values if Override has been done
				List<YFS_Transaction_Violation_Reference> oTransactionRefs = getTransactionViolationReferences();
				Map<String, String> oTransactionInfo = getTransactionInformation();

				YSCViolationStruct structViolationOutput = callCheckOverridenRulesAPI(inStruct, oTransactionRefs,
						oTransactionInfo, structValidationOutput.getAllowTransaction(), docInput.getDocument());

				// Violations returned by the override check are kept for getCreatedViolationList
				// before being recorded.
				if (!YFCCommon.isVoid(structViolationOutput.getTransactionViolations())) {
					createdViolationList.addAll(structViolationOutput.getTransactionViolations());
				}
				callRecordViolationsAPI(structViolationOutput);
			}

		} else {
			cat.debug("preCondition failed so the apis were not called. ");
		}
		cat.endTimer("callAPISequence");
	}
	
/**
 * Same steps as callAPISequence up to the override check, but the result is appended to
 * violationList without being recorded or added to createdViolationList; verbose input logging
 * here happens before the gate.
 */
public void addViolations(YFCDocument docInput , ArrayList<YSCViolationStruct> violationList) {
	
	cat.beginTimer("callAPISequence");
	
	if ( cat.isVerboseEnabled() ) {
		cat.verbose("callAPISequence with Input : "+ docInput.toString());
	}
	if (isValidationCheckRequired() && checkPreCondition()) {
		
		// Call Check Violations
		YSCValidationStruct inStruct = getCheckValidationRuleInput();
		
		YSCValidationOutputStruct structValidationOutput = callCheckValidationRuleAPI(inStruct, docInput.getDocument());
		
		if (handleValidationOutput(structValidationOutput)) {
			
			// If there is a violation
			// To check if Violation Override has been done, callCheckOverridenRulesAPI,
			// it's output document will contain overriden values if Override has been done
			List<YFS_Transaction_Violation_Reference> oTransactionRefs = getTransactionViolationReferences();
			Map<String, String> oTransactionInfo = getTransactionInformation();
			final YSCViolationStruct structViolationOutput = callCheckOverridenRulesAPI(inStruct, oTransactionRefs,
					oTransactionInfo, structValidationOutput.getAllowTransaction(), docInput.getDocument());
			
			violationList.add(structViolationOutput);
		}
		
	} else {
		cat.debug("preCondition failed so the apis were not called. ");
	}
	cat.endTimer("callAPISequence");
}
	
	private void callRecordViolationsAPI(YSCViolationStruct recViolationsInput) {

		cat.beginTimer("callRecordViolations");
		
		// The inquiry flag decides how the violations are recorded.
		YSCViolationManager.recordViolations(getContext(), recViolationsInput, isInquiry());

		cat.endTimer("callRecordViolations");
	}

	/**
	 * Get the transaction information identifying the order
	 * 
	 * @return Map holding the order header key
	 */
	protected Map<String, String> getTransactionInformation() {

		Map<String, String> oTransInfoMap = new HashMap<String, String>();
		// The map's only entry is the order header key, under the name OrderHeaderKey.
		oTransInfoMap.put("OrderHeaderKey", getOrder().getOrder_Header_Key());
		return oTransInfoMap;
	}
	
	/**
	 * Get the transaction reference values from the order
	 * 
	 * @return The transaction violation references with the values of the order
	 *         fields specified by the validation reference names
	 */
	protected List<YFS_Transaction_Violation_Reference> getTransactionViolationReferences() {

		List<YFS_Transaction_Violation_Reference> listTransactionRefs = new ArrayList<YFS_Transaction_Violation_Reference>();

		List<YFS_Validation_Reference> listValidationReferences = (getValidation() != null
				? getValidation().getValidation_ReferenceList()
				: new ArrayList<YFS_Validation_Reference>());

		for (YFS_Validation_Reference oValidationReference : listValidationReferences) {

			// Each value is read from the order header by its XML attribute name; names with no
			// value are skipped.
			Object oValue = getOrder().getAttrForXMLName(oValidationReference.getReference_Name());

			if (null != oValue) {
				listTransactionRefs.add(
						createTransactionReference(oValidationReference.getReference_Name(), oValue));
			}
		}

		return listTransactionRefs;
	}

	/**
	 * The actual transaction violation reference to create
	 * 
	 * @param sReferenceName the validation rule reference name
	 * @param oValue         the reference value
	 * @return The transaction violation reference
	 */
	protected YFS_Transaction_Violation_Reference createTransactionReference(String sReferenceName, Object oValue) {
		
		return OMPOrderOverrideUtils.createTransactionReference (getContext(), sReferenceName, oValue);
	}

	private YSCViolationStruct callCheckOverridenRulesAPI(YSCValidationStruct inOverrideStruct,
			List<YFS_Transaction_Violation_Reference> oTransactionRefList, Map<String, String> oTransactionInfo,
			boolean bAllowTransaction, Document oGreexIn) {

		cat.beginTimer("callCheckOverridenRules");
		YSCViolationStruct oOutStruct = YSCValidationCheck.checkOverrides(getContext(), inOverrideStruct, oGreexIn,
				oTransactionRefList, oTransactionInfo, bAllowTransaction, null);
		cat.endTimer("callCheckOverridenRules");
		return oOutStruct;
	}

	protected YSCValidationStruct getCheckValidationRuleInput() {

		cat.beginTimer("getCheckValidationRuleInput");
		
		// Get the input struct
		YSCValidationStruct oInputStruct = YSCFactory.getCache(_ctx).getValidationStruct(getContext(), getValidation(), getDomain(),
				getValidationAddress(), this.getValidationRuleID(), this.getOrder().getSeller_Organization_Code(),
				this.getOrder().getEnterprise_Code(), _docType, this.getValidationDate());

		cat.endTimer("getCheckValidationRuleInput");
		return oInputStruct;
	}
	
	protected YDate getValidationDate() {
		
		return null;
	}
	
	protected YFS_Person_Info getValidationAddress() {
		
		// By default the address comes from the order's overrides data.
		return getOrder().getOrderMgrOverridesData().getValidationAddress();
	}

	protected String getValidationRuleID() {
		
		return null;
	}

	

	private YSCValidationOutputStruct callCheckValidationRuleAPI(YSCValidationStruct inStruct, Document oGreexIn) {

		cat.beginTimer("callCheckViolations");
		
		YSCValidationOutputStruct oOutputStruct = null;
		
		// When external init is "Y", rules are not evaluated: a synthetic output carries
		// doAllowTransaction(), with -1 and null as its other arguments; otherwise checkViolations
		// evaluates the rules against the input document.
		if ( YFCCommon.equals("Y", _oValidation.getExternal_Init_Perform())) {
			
			oOutputStruct = new YSCValidationOutputStruct(doAllowTransaction(),-1, null);
			
		} else {
		
			oOutputStruct = YSCValidationCheck.checkViolations(getContext(), inStruct, oGreexIn);
		}
		
		cat.endTimer("callCheckViolations");
		return oOutputStruct;
	}

	protected boolean isInquiry() {
		
		return _isInquiry;
	}

	protected void setInquiry(boolean isInquiry) {
		
		_isInquiry = isInquiry;
	}

	protected void setDoAllowTransaction(boolean allowTransaction) {
		
		_allowTransaction = allowTransaction;
	}

	protected boolean doAllowTransaction() {
		
		return _allowTransaction;
	}
	
	protected boolean shouldValidateBasedOnAction() {
		
		// Returns false for a null order, for a cancel, remove or delete action, or when IsDelete
		// is "Y".
		return OMPOrderOverrideUtils.shouldValidateBasedOnAction(getOrder());
	}
	
	/**
	 * Returns the field itself, so the caller sees violations added by later callAPISequence runs.
	 */
	public List<YFS_Transaction_Violation> getCreatedViolationList() {
		return createdViolationList;
	}
}
