package com.pelmevel.ypm.business.coupon.gen;

import com.pelmevel.shared.dbclasses.YPM_CouponDBHome;
import com.pelmevel.shared.dbclasses.YPM_Coupon_Char_SetDBHome;
import com.pelmevel.shared.dbclasses.YPM_Coupon_CodeDBHome;
import com.pelmevel.shared.dbclasses.YPM_Coupon_PolicyDBHome;
import com.pelmevel.shared.dbclasses.YPM_Cpn_Code_Exp_AuditDBHome;
import com.pelmevel.shared.dbclasses.YPM_Promotion_UsageDBHome;
import com.pelmevel.shared.dbi.YPM_Coupon;
import com.pelmevel.shared.dbi.YPM_Coupon_Char_Set;
import com.pelmevel.shared.dbi.YPM_Coupon_Code;
import com.pelmevel.shared.dbi.YPM_Coupon_Policy;
import com.pelmevel.shared.dbi.YPM_Cpn_Code_Exp_Audit;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Promotion_Usage;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMFactory;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.japi.YFSException;
import com.pelmevel.ypm.bridge.YPMPricingBrigeUtil;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.customdb.YPM_Promotion_UsageImpl;
import com.pelmevel.ypm.util.YPMUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class provides the entry point for all coupon code specific operations
 * that can be invoked via the API.  This follows the convention of methods that
 * are of the form of <code>API <b>api</b>(YFSContext oEnv, YFCDocument inputXML);</code>.  
 * Therefore, there is a public method in this class for each API implemented by this class.
 */
public class YPMCouponCodeManager {

	/**
	 * Single instance of {@link YPMCouponCodeManager}.
	 */
	private static final YPMCouponCodeManager _instance = new YPMCouponCodeManager();

	/**
	 * Logger for this class.
	 */
	private static final YFCLogCategory _cat = YFCLogCategory.instance(YPMCouponCodeManager.class);

	/**
	 * Private so getInstance is the only way to obtain the shared instance.
	 */
	private YPMCouponCodeManager() {}

	/**
	 * Accessor for the single instance of {@link YPMCouponCodeManager}.
	 * 
	 * @return instance of {@link YPMCouponCodeManager}.
	 */
	public static YPMCouponCodeManager getInstance() {
		return _instance;
	}

	/**
	 * <p>Associates one or more externally generated coupon codes to a coupon.
	 * The coupon referenced must exist in the database prior to this API call.</p>
	 * <p><b>NOTE</b></p>
	 * <p>Input coupon codes that do not exist yet are created.  The coupon codes in
	 * the input must contain any customer assignment data required.</p>
	 * <p><b>Sample XML</b></p>
	 * <pre>
	 * &lt;Coupon OrganizationCode="DEFAULT" CouponID="XXXXXXXXXX"&gt;
	 *   &lt;CouponCodeList&gt;
	 *     &lt;CouponCode CouponCode="XXXXXXXX"/&gt;
	 *     &lt;CouponCode CouponCode="XXXXXXXX"/&gt;
	 *   &lt;/CouponCodeList&gt;
	 * &lt;/Coupon&gt;
	 * </pre>
	 * @param oEnv the current API context.
	 * @param inputDoc the input document containing information on the coupon codes
	 *                 to associate to the coupon.
	 * @return a document containing information on the coupon along with the coupon codes
	 *         assigned to the coupon.
	 * @throws YFSException if any error condition is encountered.
	 */
	public YFCDocument assignCouponCode(YFSContext oEnv, YFCDocument inputDoc) throws YFSException {
		String method = "assignCouponCode";
		_cat.beginTimer(method);
		try {
			validateCommonXml(oEnv, inputDoc);
			// get the coupon
			YFCElement rootElement = inputDoc.getDocumentElement();
			String orgCode = rootElement.getAttribute("OrganizationCode");
			String couponId = rootElement.getAttribute("CouponID");
			YPM_Coupon coupon = getCoupon(oEnv, couponId, orgCode, true);

			YPM_Coupon_CodeDBHome couponCodeHome = YPM_Coupon_CodeDBHome.getInstance();
			YFCElement couponCodeList = rootElement.getChildElement("CouponCodeList");
			boolean hasCustomerAssignment = false;
			List<YPM_Coupon_Code> codes = new ArrayList<YPM_Coupon_Code>();
			// With no CouponCodeList the coupon is still updated and the event raised, with an
			// empty code list.
			if (!YFCCommon.isVoid(couponCodeList)) {
				for (YFCElement codeElem : couponCodeList.getChildren("CouponCode")) {
					String codeStr = codeElem.getAttribute("CouponCode");
					if (YFCCommon.isVoid(codeElem.getAttribute("CouponCode"))) {
						YFCException yex = new YFCException("YPM10000");
						yex.setAttribute("CouponCode", "");
						throw yex;
					}
					codeElem.setAttribute("OrganizationCode", orgCode);
					codeElem.setAttribute("CouponID", couponId);
					// The element is given the organization and coupon before the lookup so the
					// key read from it matches an existing code of this coupon; when none matches,
					// a new code is built with the same key.
					YPM_Coupon_Code code = couponCodeHome.selectWithKey(oEnv, codeElem);
					if (YFCCommon.isVoid(code)) {
						code = YPM_Coupon_Code.newInstance(oEnv);
						code.setCoupon_ID(couponId);
						code.setOrganization_Code(orgCode);
						code.setCoupon_Code(codeStr);
					}
					codes.add(code);
					// Input attributes are read after a new code is keyed, so customer assignment
					// and other data from the input overwrite stored values on existing codes too.
					code.readXML(codeElem);
					// A code counts as customer-assigned when it has either a customer ID or a
					// customer contact ID.
					if (!(YFCCommon.isVoid(code.getCustomerID()) && YFCCommon.isVoid(code.getCustomer_Contact_Id()))) {
						hasCustomerAssignment = true;
					}
					code.updateRecursive();
				}
			}
			// A coupon whose codes are generated keeps that mode; otherwise assigning codes marks
			// it as using imported codes, which exportCouponCode then reads from the database.
			if (!"Y".equalsIgnoreCase(coupon.getGenerate_Unique_Codes())) {
				coupon.setImport_Unique_Codes("Y");
			}
			if (hasCustomerAssignment) {
				coupon.setAssigned_Unique_Codes("Y");
			}
			coupon.updateRecursive();
			// Raised after the coupon and all codes are updated, so the event carries the saved
			// values.
			raiseAssignCodeEvent(oEnv, coupon, codes);

			// Based on the dummy template. determine what data to output
			YFCDocument templateDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "assignCouponCode", inputDoc, null);
			YFCElement templateElem = templateDoc == null ? null : templateDoc.getDocumentElement();

			// get the output based on the template
			YFCDocument outDoc = YFCDocument.createDocument(inputDoc.getLocale());
			YFCElement couponElem = coupon.getXML(outDoc, templateElem);
			YFCElement couponCodeOutElem = getAssignCouponCodeOutputXML(outDoc, templateElem, codes);
			if (!YFCCommon.isVoid(couponCodeOutElem)) {
				couponElem.appendChild(couponCodeOutElem);
			}
			outDoc.appendChild(couponElem);
			return outDoc;
		} finally {
			_cat.endTimer(method);
		}
	}

	/**
	 * Returns a list of audit records documenting the exports of coupon codes of a coupon.
	 * The list of audit records matching on input attributes is returned.
	 * If validations fails, throws exception.
	 * 
	 * @param oEnv the current API context.
	 * @param inputDoc request object containing details about the coupon code export audit
	 *                 required.  The following is a sample Input XML:
	 * <pre>
	 * &lt;CouponCodeExportAudit CouponID="XXXXXXXXXX" OrganizationCode="DEFAULT"/&gt; 
	 * </pre>
	 * @return A document containing list of coupon code audit entries created in the database matching
	 *         on input attributes.  If it fails, raises {@link YFSException}.
	 * @throws YFSException
	 *             any errors in coupon code audit export process.
	 */
	public YFCDocument getCouponCodeExportAuditList(YFSContext oEnv, YFCDocument inputDoc) throws YFSException {
		String method = "getCouponCodeExportAuditList";
		_cat.beginTimer(method);
		try {
			validateCommonXml(oEnv, inputDoc);
			YFCElement rootElement = inputDoc.getDocumentElement();
			String inputOrgCode = rootElement.getAttribute("OrganizationCode");
			String couponId = rootElement.getAttribute("CouponID");
			// get the template
			YFCDocument templateDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "getCouponCodeExportAuditList", inputDoc, null);
			YFCElement templateElem = templateDoc == null ? null : templateDoc.getDocumentElement();
			// get the output. each time a CouponCodeExportAudit record will be returned put it in an out document
			YFCDocument outDoc = YFCDocument.createDocument(inputDoc.getLocale());
			//should add template condition but, as it is optional give like this
			YFCElement exportAuditListElem = outDoc.createElement("CouponCodeExportAuditList");
			outDoc.appendChild(exportAuditListElem);
			//get the CouponCodeExportAudit template
			if (templateElem != null) {
				// Audit records are rendered with the CouponCodeExportAudit child of the template,
				// or with no template when none exists.
				templateElem = templateElem.getChildElement("CouponCodeExportAudit");
			}
			YPM_Cpn_Code_Exp_AuditDBHome dbhome = YPM_Cpn_Code_Exp_AuditDBHome.getInstance();
			PLTQueryBuilder auditQuery = new PLTQueryBuilder(dbhome, true);
			auditQuery.appendString(dbhome.getColumnName("OrganizationCode"), "=", inputOrgCode);
			auditQuery.appendAND();
			auditQuery.appendString(dbhome.getColumnName("CouponID"), "=", couponId);
			if (!YFCCommon.isVoid(rootElement.getAttribute("Createts"))) {
				auditQuery.appendAND();
				auditQuery.appendString(dbhome.getColumnName("Createts"), "=", rootElement.getAttribute("Createts"));
			}
			if (!YFCCommon.isVoid(rootElement.getAttribute("Modifyts"))) {
				auditQuery.appendAND();
				auditQuery.appendString(dbhome.getColumnName("Modifyts"), "=", rootElement.getAttribute("Modifyts"));
			}
			if (!YFCCommon.isVoid(rootElement.getAttribute("Createuserid"))) {
				auditQuery.appendAND();
				auditQuery.appendString(dbhome.getColumnName("Createuserid"), "=", rootElement.getAttribute("Createuserid"));
			}
			if (!YFCCommon.isVoid(rootElement.getAttribute("Modifyuserid"))) {
				auditQuery.appendAND();
				auditQuery.appendString(dbhome.getColumnName("Modifyuserid"), "=", rootElement.getAttribute("Modifyuserid"));
			}
			if (!YFCCommon.isVoid(rootElement.getAttribute("Createprogid"))) {
				auditQuery.appendAND();
				auditQuery.appendString(dbhome.getColumnName("Createprogid"), "=", rootElement.getAttribute("Createprogid"));
			}
			if (!YFCCommon.isVoid(rootElement.getAttribute("Modifyprogid"))) {
				auditQuery.appendAND();
				auditQuery.appendString(dbhome.getColumnName("Modifyprogid"), "=", rootElement.getAttribute("Modifyprogid"));
			}
			if (!YFCCommon.isVoid(rootElement.getAttribute("UserID"))) {
				auditQuery.appendAND();
				auditQuery.appendString(dbhome.getColumnName("UserID"), "=", rootElement.getAttribute("UserID"));
			}
			// Organization and coupon are always matched; each other audit attribute narrows the
			// list only when it is given.
			List<YPM_Cpn_Code_Exp_Audit> auditList = dbhome.listWithWhere(oEnv, auditQuery, Integer.MAX_VALUE);
			for (YPM_Cpn_Code_Exp_Audit audit : auditList){
				//for each of those records get its output XML
				YFCElement auditXml = audit.getXML(outDoc, templateElem);				
				exportAuditListElem.appendChild(auditXml);
			}					
			return outDoc;			
		} finally {
			_cat.endTimer(method);
		}
	}
	
	/**
	 * <p>Exports a batch of the coupon codes belonging to a coupon.
	 * Depending on whether the coupon codes are generated or imported, the API behaves
	 * differently: generated codes are produced by the code generator, imported codes
	 * are read from the database.  Each call is recorded as an export audit record.</p>
	 * <p>Fails if the coupon is not present in the system.</p>
	 * <p><b>Sample XML</b></p>
	 * <pre>Input: 
	 * &lt;CouponCode CouponID="XXXXXXXXXX" OrganizationCode="DEFAULT" 
	 *              UserID="UserName" BatchNumber="" BatchSize=""/&gt;
	 * Output :
	 * &lt;Coupon Action="" CouponExpression=""  ……CouponID="" CustomerAssignmentNeeded=""&gt;
	 * &lt;CouponCodeList TotalCodes="" TotalBatches="" BatchSize="" 
	 *                   BatchNumber="" NumberOfCodesReturned="" &gt; 
	 *  &lt;CouponCode CouponCode="" … MessageID="" /&gt;
	 * &lt;/CouponCodeList&gt;
	 * &lt;/Coupon&gt;
	 * </pre>
	 * @param oEnv the current API context.
	 * @param inputDoc the XML document containing details about which coupon code to export.
	 * @return the output XML document containing details of the coupon along with the coupon codes in the export batch.
	 * @throws YFSException if any error condition is encountered.
	 */
	public YFCDocument exportCouponCode(YFSContext oEnv, YFCDocument inputDoc) throws YFSException {
		String method = "exportCouponCode";
		_cat.beginTimer(method);
		try {
			int batchNumber = 1; // default
			int batchSize = 1000; // default
			validateExportInputXML(oEnv, inputDoc);
			YFCElement rootElement = inputDoc.getDocumentElement();
			String inputOrgCode = rootElement.getAttribute("OrganizationCode");
			String couponId = rootElement.getAttribute("CouponID");
			if (!YFCObject.isVoid(rootElement.getAttribute("BatchNumber"))) {
				// Integer.parseInt throws NumberFormatException for non-numeric BatchNumber or
				// BatchSize values; absent values keep the defaults of batch 1 and size 1000.
				batchNumber = Integer.parseInt(rootElement.getAttribute("BatchNumber"));
			}
			if (!YFCObject.isVoid(rootElement.getAttribute("BatchSize"))) {
				batchSize = Integer.parseInt(rootElement.getAttribute("BatchSize"));
			}
			String userId = oEnv.getUserId();
			YPM_Coupon coupon = getCoupon(oEnv, couponId, inputOrgCode, true);

			// record the export in the audit table
			YPM_Cpn_Code_Exp_Audit exportAudit = YPM_Cpn_Code_Exp_Audit.newInstance(oEnv);
			exportAudit.setOrganization_Code(inputOrgCode);
			exportAudit.setCoupon_ID(couponId);
			// The audit takes the user from the context, not from the UserID input attribute, even
			// though validateExportInputXML requires that attribute.
			exportAudit.setUser_ID(userId);
			exportAudit.setBatch_Number(batchNumber);
			exportAudit.setBatch_Size(batchSize);
			// The audit record is written before the codes are read, so every export call is
			// recorded even when it returns no codes.
			exportAudit.updateRecursive();

			YFCDocument templateDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "exportCouponCode", inputDoc, null);
			YFCElement templateElem = templateDoc == null ? null : templateDoc.getDocumentElement();

			YFCDocument outDoc = YFCDocument.createDocument(inputDoc.getLocale());
			YFCElement couponElem = getExportCodeOutputXML(oEnv, outDoc, templateElem, coupon, batchNumber, batchSize);
			outDoc.appendChild(couponElem);
			return outDoc;
		} finally {
			_cat.endTimer(method);
		}
	}

	/**
	 * Confirms application of promotions on an order by creating or removing promotion usage records.
	 * @param oEnv the current API context.
	 * @param inputDoc the input XML document containing the order reference and the promotions applied.
	 * @return an output XML document that echoes back the processed promotions.  
	 * @throws YFSException if any error occurs.
	 */
	public YFCDocument confirmPromotionUsage(YFSContext oEnv, YFCDocument inputDoc) throws YFSException {
		String method = "confirmPromotionUsage";
		_cat.beginTimer(method);
		try {
			YFCElement inputRootElem = inputDoc.getDocumentElement();
			String organization = inputRootElem.getAttribute("OrganizationCode");
			String orderRef = inputRootElem.getAttribute("OrderReference");
			String customerID = inputRootElem.getAttribute("CustomerID");
			String cutomerContactID = inputRootElem.getAttribute("CustomerContactID");
			String sellerOrg = inputRootElem.getAttribute("SellerOrganizationCode");
			// Organization and order reference are required since they key every usage record;
			// seller organization falls back to the organization.
			if (YFCObject.isVoid(organization)) {
				YFCException yex = new YFCException("YPM10000");
				yex.setAttribute("OrganizationCode", "");
				throw yex;
			}
			if (YFCObject.isVoid(orderRef)) {
				YFCException yex = new YFCException("YPM10000");
				yex.setAttribute("OrderReference", "");
				throw yex;
			}
			if (YFCObject.isVoid(sellerOrg)) {
				sellerOrg = organization;
			}
			YPM_Promotion_Usage baseUsageRec = YPM_Promotion_UsageImpl.newInstance(oEnv);
			baseUsageRec.setOrganization_Code(organization);
			baseUsageRec.setSeller_Organization_Code(sellerOrg);
			baseUsageRec.setOrder_Reference(orderRef);
			baseUsageRec.setCustomer_ID(customerID);
			baseUsageRec.setCustomer_Contact_Id(cutomerContactID);

			// Based on the dummy template. determine what data to output
			YFCDocument templateDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "confirmPromotionUsage", inputDoc, null);
			YFCElement templateElem = templateDoc == null ? null : templateDoc.getDocumentElement();

			// get the output based on the template
			YFCDocument outDoc = YFCDocument.createDocument(inputDoc.getLocale());
			YFCElement outputRootElem = outDoc.createElement("PromotionUsage");
			outDoc.appendChild(outputRootElem);
			addHearderInfoForConfirmPromotionOutput(baseUsageRec, outputRootElem, templateElem);

			// first process all removals
			YFCElement promotionTemplate = templateElem == null ? null : templateElem.getChildElement("Promotion");
			// Removals run before creations so that an order can drop and re-add the same
			// promotion in one call and end with the usage record present.
			processPromotions("REMOVE", oEnv, inputRootElem, baseUsageRec, outDoc, outputRootElem, promotionTemplate);
			// Only the promotion IDs created in this call are passed on, so the redemption limit
			// check never runs for promotions that were only removed.
			Set<String> promotionIds = processPromotions("CREATE", oEnv, inputRootElem, baseUsageRec, outDoc, outputRootElem, promotionTemplate);

			raiseRedemptionLimitReachedEvent(oEnv, baseUsageRec, promotionIds);

			return outDoc;
		} finally {
			_cat.endTimer(method);
		}
	}

	private void raiseRedemptionLimitReachedEvent(YFSContext oEnv, YPM_Promotion_Usage baseUsageRec, Set<String> promotionIds) {
		YFSEventManager oEventMgr = new YFSEventManager();
		// Returns early when nothing was created or no listener is configured, so no usage counts
		// are queried in that case.
		if (promotionIds.isEmpty() || !oEventMgr.isRaiseEventReqd(oEnv, "CONFIRM_PROMOTION_USAGE", "PROMOTION_REDEMPTION_LIMIT_REACHED")) {
			return;
		}
		for (String promotionId : promotionIds) {
			// raise the event once the overall redemption limit of the promotion is reached
			YPM_Pricing_Rule rule = YPMFactory.getInstance().getCache(oEnv).getPricingRule(oEnv, null, baseUsageRec.getOrganization_Code(), promotionId);
			// Promotions with no overall redemption limit are never checked.
			if (!YFCObject.isVoid(rule.getOverall_Redemption_Limit())) {
				YPM_Promotion_UsageDBHome promotionUsageDBHome = YPM_Promotion_UsageDBHome.getInstance();
				PLTQueryBuilder promotionUsageQuery = new PLTQueryBuilder(promotionUsageDBHome, true);
				promotionUsageQuery.appendString(promotionUsageDBHome.getColumnName("OrganizationCode"), "=", rule.getOrganization_Code());
				promotionUsageQuery.appendAND();
				promotionUsageQuery.appendString(promotionUsageDBHome.getColumnName("PromotionID"), "=", rule.getPricing_Rule_Name());
				int actualCount = promotionUsageDBHome.countWithWhere(oEnv, promotionUsageQuery);
				// Counts every usage record of the promotion in its organization, across all
				// orders; the event fires on every confirmation once the count is at or above the
				// limit, not only on the one that first reaches it.
				if (actualCount >= rule.getOverall_Redemption_Limit()) {
					YFCDocument templateDoc = YPMPricingBrigeUtil.getEventTemplate(oEnv, "CONFIRM_PROMOTION_USAGE",
							"PROMOTION_REDEMPTION_LIMIT_REACHED");
					YFCDocument eventDoc = YFCDocument.createDocument();
					YFCElement eventElem = rule.getXML(eventDoc, templateDoc == null ? null : templateDoc.getDocumentElement());
					eventDoc.appendChild(eventElem);
					oEventMgr.raiseEvent(oEnv, new HashMap(), eventDoc, "CONFIRM_PROMOTION_USAGE", "PROMOTION_REDEMPTION_LIMIT_REACHED", null);
				}
			}			
		}
	}

	/**
	 * Handles only the Promotion children whose Action matches processAction, treating a missing
	 * Action as CREATE, and writes one output Promotion element for each record processed.
	 */
	private Set<String> processPromotions(String processAction, YFSContext oEnv, YFCElement inputRootElem, YPM_Promotion_Usage baseUsageRec, YFCDocument outDoc, YFCElement outputRootElem, YFCElement promotionTemplate) {
		Map<String, Set<String>> promotionInfo = new HashMap<String, Set<String>>();
		for (YFCElement promotion : inputRootElem.getChildren("Promotion")) {
			String action = promotion.getAttribute("Action");
			if (YFCObject.isVoid(action)) {
				action = "CREATE";
			}
			if (!processAction.equalsIgnoreCase(action)) {
				continue;
			}
			String promotionId = promotion.getAttribute("PromotionID");
			String reference = promotion.getAttribute("PromotionReference");
			// A promotion already handled in this pass is skipped when the new entry has no
			// reference or repeats a seen reference, so duplicate input entries do not create or
			// delete the same usage twice.
			if (promotionInfo.containsKey(promotionId) && (YFCObject.isVoid(reference) || promotionInfo.get(promotionId).contains(reference))) {
				// unique check failure
				continue;
			}
			// Each usage record starts as a clone of the shared header record so that
			// organization, seller, order and customer values are the same on every record written
			// or deleted.
			YPM_Promotion_Usage rec = (YPM_Promotion_Usage) baseUsageRec.clone();
			rec.setPromotion_ID(promotionId);
			rec.setPromotion_Reference(reference);
			if ("CREATE".equalsIgnoreCase(processAction)) {
				rec.updateRecursive();
			} else if ("REMOVE".equalsIgnoreCase(processAction)) {
				deletePromotionUsageRec(oEnv, rec);
			}
			// remember all this just processed
			if (!promotionInfo.containsKey(promotionId)) {
				promotionInfo.put(promotionId, new HashSet<String>());
			}
			if (!YFCObject.isVoid(reference)) {
				Set<String> refs = promotionInfo.get(promotionId);
				refs.add(reference);
			}
			// generate output
			addPromotionXMLOutput(processAction, rec, outDoc, outputRootElem, promotionTemplate);
		}
		// Returns every promotion ID processed for the given action; an empty set when the input
		// has no Promotion elements with that action.
		return promotionInfo.keySet();
	}

	private void deletePromotionUsageRec(YFSContext oEnv, YPM_Promotion_Usage rec) {
		YPM_Promotion_UsageDBHome promotionUsageDBHome = YPM_Promotion_UsageDBHome.getInstance();
		PLTQueryBuilder promotionUsageQuery = new PLTQueryBuilder(promotionUsageDBHome, true);
		promotionUsageQuery.appendString(promotionUsageDBHome.getColumnName("OrganizationCode"), "=", rec.getOrganization_Code());
		promotionUsageQuery.appendAND();
		promotionUsageQuery.appendString(promotionUsageDBHome.getColumnName("PromotionID"), "=", rec.getPromotion_ID());
		promotionUsageQuery.appendAND();
		promotionUsageQuery.appendString(promotionUsageDBHome.getColumnName("OrderReference"), "=", rec.getOrder_Reference());
		// Without a promotion reference the delete matches every usage of the promotion on this
		// order; with one, only the records carrying that reference.
		if (!YFCObject.isVoid(rec.getPromotion_Reference())) {
			promotionUsageQuery.appendAND();
			promotionUsageQuery.appendString(promotionUsageDBHome.getColumnName("PromotionReference"), "=", rec.getPromotion_Reference());
		}
		promotionUsageDBHome.deleteWithWhere(oEnv, promotionUsageQuery);
	}

	private void addHearderInfoForConfirmPromotionOutput(YPM_Promotion_Usage usageRec, YFCElement rootElem, YFCElement templateElem) {
		// With no template every header attribute is written; with one, only those the template
		// names.
		if (templateElem == null || templateElem.hasAttribute("OrganizationCode")) {
			rootElem.setAttribute("OrganizationCode", usageRec.getOrganization_Code());
		}
		if (templateElem == null || templateElem.hasAttribute("SellerOrganizationCode")) {
			rootElem.setAttribute("SellerOrganizationCode", usageRec.getSeller_Organization_Code());
		}
		if (templateElem == null || templateElem.hasAttribute("OrderReference")) {
			rootElem.setAttribute("OrderReference", usageRec.getOrder_Reference());
		}
		if (templateElem == null || templateElem.hasAttribute("CustomerID")) {
			rootElem.setAttribute("CustomerID", usageRec.getCustomer_ID());
		}
		if (templateElem == null || templateElem.hasAttribute("CustomerContactID")) {
			rootElem.setAttribute("CustomerContactID", usageRec.getCustomer_Contact_Id());
		}
	}

	private void addPromotionXMLOutput(String action, YPM_Promotion_Usage usageRec, YFCDocument outDoc, YFCElement outputRootElem, YFCElement promotionTemplate) {
		// Promotion elements are written only when the template names a Promotion child, so with
		// no template no per-promotion output is produced.
		if (promotionTemplate != null) {
			YFCElement promotionElem = outDoc.createElement("Promotion");
			outputRootElem.appendChild(promotionElem);
			if (promotionTemplate.hasAttribute("Action")) {
				promotionElem.setAttribute("Action", action);
			}
			if (promotionTemplate.hasAttribute("PromotionID")) {
				promotionElem.setAttribute("PromotionID", usageRec.getPromotion_ID());
			}
			if (promotionTemplate.hasAttribute("PromotionReference")) {
				promotionElem.setAttribute("PromotionReference", usageRec.getPromotion_Reference());
			}
		}
	}

	private YFCElement getExportCodeOutputXML(YFSContext oEnv, YFCDocument outDoc, YFCElement templateElem, YPM_Coupon coupon, int batchNumber,
			int batchSize) {
		YFCElement couponElem = coupon.getXML(outDoc, templateElem);
		// the output varies based on if the coupon code is generated or imported
		if ("Y".equalsIgnoreCase(coupon.getGenerate_Unique_Codes())) {
			// the coupon code is generated - query it
			YPM_Pricing_Rule pricingRule = coupon.getPricingRule();
			// The generator needs exactly one active policy that covers the rule's active window;
			// getCouponPolicy throws here when there are none or several.
			YPM_Coupon_Policy policy = getCouponPolicy(oEnv, pricingRule, true);
			Map<Character, String> charSetMap = getCharSetMap(oEnv, pricingRule);
			YPMCouponCodeGeneratorManager codeGenManager = new YPMCouponCodeGeneratorManagerImpl(oEnv, coupon, policy, charSetMap);
			codeGenManager.exportCodes(batchNumber, batchSize, couponElem, templateElem);
		} else if ("Y".equalsIgnoreCase(coupon.getImport_Unique_Codes())) {
			// the coupon code is imported - query the database to get the coupon code details
			getImportedCodesForExport(oEnv, outDoc, coupon, batchNumber, batchSize, couponElem, templateElem);
		}
		return couponElem;
	}

	private void getImportedCodesForExport(YFSContext oEnv, YFCDocument outDoc, YPM_Coupon coupon, int batchNumber, int exportBatchSize,
			YFCElement parentElem, YFCElement templateElem) {
		String method = "getImportedCodesForExport";
		_cat.beginTimer(method);
		try {
			boolean noTemplate = false;
			// With no template every attribute and every code is written; with a template lacking
			// CouponCodeList nothing at all is added to the coupon.
			if (YFCCommon.isVoid(templateElem)) {
				noTemplate = true;
			}
			templateElem = noTemplate ? null : templateElem.getChildElement("CouponCodeList");
			if (!noTemplate && YFCCommon.isVoid(templateElem)) {
				return;
			}

			YFCElement codeListElem = parentElem.createChild("CouponCodeList");
			YPM_Coupon_CodeDBHome couponCodeHome = YPM_Coupon_CodeDBHome.getInstance();
			PLTQueryBuilder couponQuery = new PLTQueryBuilder(couponCodeHome, true);
			couponQuery.appendString(couponCodeHome.getColumnName("OrganizationCode"), "=", coupon.getOrganization_Code());
			couponQuery.appendAND();
			couponQuery.appendString(couponCodeHome.getColumnName("CouponID"), "=", coupon.getCoupon_ID());
			List<YPM_Coupon_Code> couponCodes = couponCodeHome.listWithWhere(oEnv, couponQuery, Integer.MAX_VALUE);

			int totalNumberOfCodes = couponCodes.size();
			// Rounds up so a partial last batch still counts; for example 2500 codes at a batch
			// size of 1000 gives 3 batches, and 0 codes gives 0.
			int totalExportBatches = (int) Math.ceil((double) totalNumberOfCodes / exportBatchSize);
			if (noTemplate || templateElem.hasAttribute("TotalCodes")) {
				codeListElem.setAttribute("TotalCodes", totalNumberOfCodes);
			}
			if (noTemplate || templateElem.hasAttribute("TotalBatches")) {
				codeListElem.setAttribute("TotalBatches", totalExportBatches);
			}
			if (noTemplate || templateElem.hasAttribute("BatchSize")) {
				codeListElem.setAttribute("BatchSize", exportBatchSize);
			}
			if (noTemplate || templateElem.hasAttribute("BatchNumber")) {
				codeListElem.setAttribute("BatchNumber", batchNumber);
			}
			// read the records and build output
			int numReturned = 0;
			// process on batch number
			YFCElement couponCodeTemplateElem = noTemplate ? null : templateElem.getChildElement("CouponCode");
			// When the template has a CouponCodeList but no CouponCode child, no codes are written
			// and NumberOfCodesReturned stays 0.
			if (noTemplate || !YFCCommon.isVoid(couponCodeTemplateElem)) {
				// Batches are numbered from 1, so batch N skips the first (N-1)*size codes; for
				// example batch 3 of size 1000 skips 2000 codes and returns codes 2001 to 3000 of
				// the list.
				int numToSkip = (batchNumber - 1) * exportBatchSize;
				for (YPM_Coupon_Code code : couponCodes) {
					if (numToSkip-- > 0) {
						continue;
					}
					// The counter is tested before it is incremented, so the loop stops once exactly
					// exportBatchSize codes are appended; on a short final batch it ends with the
					// list instead and numReturned equals the codes left.
					if (numReturned >= exportBatchSize) {
						break;
					}
					numReturned++;
					YFCElement codeXml = code.getXML(outDoc, couponCodeTemplateElem);
					codeListElem.appendChild(codeXml);
				}
			}
			if (noTemplate || templateElem.hasAttribute("NumberOfCodesReturned")) {
				codeListElem.setAttribute("NumberOfCodesReturned", numReturned);
			}
		} finally {
			_cat.endTimer(method);
		}
	}

	private void validateCommonXml(YFSContext oEnv, YFCDocument inputDoc) {
		//the organization of the input doc must be a pricing organization
		YFCElement rootElement = inputDoc.getDocumentElement();
		// Organization and coupon ID are required because together they identify the coupon.
		if (YFCObject.isVoid(rootElement.getAttribute("OrganizationCode"))) {
			// raise specific exception since org code is the primary key
			YFCException yex = new YFCException("YPM10000");
			yex.setAttribute("OrganizationCode", "");
			throw yex;
		}
		String inputOrgCode = rootElement.getAttribute("OrganizationCode");
		String sPricingOrg = YPMUtils.getPricingOrganizationCode(oEnv, inputOrgCode);
		// The input organization has to be its own pricing organization; coupon operations are
		// rejected for organizations that price through another one.
		if(!YFCObject.equals(sPricingOrg,inputOrgCode)){
			YFCException yex = new YFCException("YPM10091");
			yex.setAttribute("OrganizationCode", inputOrgCode);
			yex.setAttribute("PricingOrganizationCode", sPricingOrg);
			throw yex;
		}
		
		if (YFCObject.isVoid(rootElement.getAttribute("CouponID"))) {
			// raise specific exception since coupon id is the primary key
			YFCException yex = new YFCException("YPM10000");
			yex.setAttribute("CouponID", "");
			throw yex;
		}
	}

	private YFCElement getAssignCouponCodeOutputXML(YFCDocument outDoc, YFCElement templateElem, List<YPM_Coupon_Code> codes) {
		boolean noTemplate = false;
		if (YFCCommon.isVoid(templateElem)) {
			noTemplate = true;
		}
		YFCElement codeListElem = null;
		if (noTemplate || !YFCCommon.isVoid(templateElem.getChildElement("CouponCodeList"))) {
			codeListElem = outDoc.createElement("CouponCodeList");
		}
		YFCElement couponCodeTemplate = null;
		// The CouponCode template is looked up only when the template has a CouponCodeList, so the
		// chained lookup never runs on a missing list.
		if (!noTemplate && !YFCCommon.isVoid(codeListElem)) {
			couponCodeTemplate = templateElem.getChildElement("CouponCodeList").getChildElement("CouponCode");
		}
		// Returns null when a template exists without CouponCodeList; callers check for this
		// before appending.
		if (noTemplate || !YFCCommon.isVoid(couponCodeTemplate)) {
			for (YPM_Coupon_Code code : codes) {
				codeListElem.appendChild(code.getXML(outDoc, couponCodeTemplate));
			}
		}
		return codeListElem;
	}
	
	private void validateExportInputXML(YFSContext oEnv, YFCDocument inputDoc) {
		validateCommonXml(oEnv, inputDoc);
		YFCElement rootElement = inputDoc.getDocumentElement();
		// UserID is required only for export, on top of the common organization and coupon checks.
		if (YFCObject.isVoid(rootElement.getAttribute("UserID"))) {
			// the user id is required for the export audit
			YFCException yex = new YFCException("YPM10000");
			yex.setAttribute("UserID", "");
			throw yex;
		}
	}

	/**
	 * Builds the event message the same way as the assignCouponCode output, but with the event
	 * template for ASSIGN_COUPON_CODE.
	 */
	private void raiseAssignCodeEvent(YFSContext oCtx, YPM_Coupon coupon, List<YPM_Coupon_Code> codes) {
		YFSEventManager oEventMgr = new YFSEventManager();
		if (oEventMgr.isRaiseEventReqd(oCtx, "ASSIGN_COUPON_CODE", "ON_SUCCESS")) {
			YFCDocument templateDoc = YPMPricingBrigeUtil.getEventTemplate(oCtx, "ASSIGN_COUPON_CODE", "ON_SUCCESS");
			YFCDocument eventDoc = YFCDocument.createDocument();
			YFCElement templateElem = templateDoc == null ? null : templateDoc.getDocumentElement();
			YFCElement couponElem = coupon.getXML(eventDoc, templateElem);
			YFCElement couponCodeOutElem = getAssignCouponCodeOutputXML(eventDoc, templateElem, codes);
			if (!YFCCommon.isVoid(couponCodeOutElem)) {
				couponElem.appendChild(couponCodeOutElem);
			}
			eventDoc.appendChild(couponElem);
			oEventMgr.raiseEvent(oCtx, new HashMap(), eventDoc, "ASSIGN_COUPON_CODE", "ON_SUCCESS", null);
		}
	}

	/**
	 * Convenience method to get a coupon given the following details:
	 * <ol>
	 * <li><code>couponId</code>: Coupon ID.</li>
	 * <li><code>orgCode</code>:  Organization code.</li>
	 * </ol>
	 * 
	 * @param oEnv the current API context.
	 * @param couponId the Coupon ID.
	 * @param orgCode the organization code.
	 * @param throwError an indicator on whether an exception needs to be thrown if the
	 *                   coupon is not found.
	 * @return a {@link YPM_Coupon} matching on given inputs, or <code>null</code> if there is
	 *         no such coupon with details given in the input.
	 * @throws YFCException if the parameter <code>throwError</code> is set to <code>true</code> 
	 *                      and there is no such coupon for the details supplied as inputs.
	 */
	public static YPM_Coupon getCoupon(YFSContext oEnv, String couponId, String orgCode, boolean throwError) {
		YPM_CouponDBHome couponDBHome = YPM_CouponDBHome.getInstance();
		PLTQueryBuilder couponQuery = new PLTQueryBuilder(couponDBHome, true);
		couponQuery.appendString(couponDBHome.getColumnName("OrganizationCode"), "=", orgCode);
		couponQuery.appendAND();
		couponQuery.appendString(couponDBHome.getColumnName("CouponID"), "=", couponId);
		YPM_Coupon coupon = couponDBHome.selectWithWhere(oEnv, couponQuery);
		// With throwError false a missing coupon returns null and callers have to handle it.
		if (throwError && YFCCommon.isVoid(coupon)) {
			YFCException yex = new YFCException("YPM10169");
			yex.setAttribute("ORGANIZATION_CODE", orgCode);
			yex.setAttribute("COUPON_ID", couponId);
			throw yex;
		}
		return coupon;
	}

	/**
	 * Returns the coupon policy that is to be used to control coupon codes to be generated
	 * for an instance of {@link IYPMPriceableEntity}.  The active coupon policy whose date active window
	 * encompasses the pricing date of the <code>priceable</code> is used.
	 * 
	 * @param oCtx the current API context.
	 * @param priceable {@link IYPMPriceableEntity}.
	 * @param throwError whether a {@link YFCException} has to be raised if no single coupon policy matches.
	 * @throws YFCException if <code>throwError</code> is set and there is no coupon policy or there is
	 * more than one coupon policy found in the database for current pricing date.
	 * @return {@link YPM_Coupon_Policy} record.
	 */
	public static YPM_Coupon_Policy getCouponPolicy(YFSContext oCtx, IYPMPriceableEntity priceable, boolean throwError) {
		// The pricing date is used as both start and end, so the policy has to be active on that
		// single date.
		return getCouponPolicy(oCtx, priceable.getOrganization_Code(), priceable.getPricing_Date(), priceable.getPricing_Date(), throwError);
	}

	/**
	 * Returns the coupon policy that is to be used for the coupon codes being created for the parameter
	 * <code>rule</code>.  The coupon policy is valid in the sense that it must be active and its
	 * date active window must encompass the date active window of the <code>rule</code>.
	 * 
	 * @param oCtx the current API context.
	 * @param rule instance of a {@link YPM_Pricing_Rule}.
	 * @param throwError a boolean flag on whether or not a {@link YFCException}
	 *                   has to be raised if no coupon policy matches.
	 * @return  a {@link YPM_Coupon_Policy} record that matches on
	 *          the above criteria or <code>null</code> if the
	 *          parameter <code>throwError</code> is set to <code>false</code>.
	 * @throws YFCException if there is no coupon policy or there is more than one coupon policy
	 *                      found in the database and the parameter <code>throwError</code> is
	 *                      set to <code>true</code>. 
	 */
	public static YPM_Coupon_Policy getCouponPolicy(YFSContext oCtx, YPM_Pricing_Rule rule, boolean throwError) {
		// The policy window has to contain the rule's whole active window: start on or before the
		// rule's start and end on or after its end.
		return getCouponPolicy(oCtx, rule.getOrganization_Code(), rule.getStart_Date_Active(), rule.getEnd_Date_Active(), throwError);
	}

	/**
	 * Returns the active coupon policy of an organization whose date active window
	 * encompasses the given start and end times.
	 * 
	 * @param oCtx the current API context.
	 * @param orgCode the organization code.
	 * @param startTime the start of the window the policy has to cover.
	 * @param endTime the end of the window the policy has to cover.
	 * @param throwError whether a {@link YFCException} has to be raised if no single coupon policy matches.
	 * @return a {@link YPM_Coupon_Policy} record that matches on
	 *         the above criteria or <code>null</code> if there is no such
	 *         coupon policy record. 
	 */
	public static YPM_Coupon_Policy getCouponPolicy(YFSContext oCtx, String orgCode, YTimestamp startTime,
			YTimestamp endTime, boolean throwError) {
		String method = "getCouponPolicy";
		_cat.beginTimer(method);
		try {
			YPM_Coupon_PolicyDBHome policyHome = YPM_Coupon_PolicyDBHome.getInstance();
			PLTQueryBuilder policyQuery = new PLTQueryBuilder(policyHome, true);
			policyQuery.appendString(policyHome.getColumnName("OrganizationCode"), "=", orgCode);
			policyQuery.appendAND();
			policyQuery.appendString(policyHome.getColumnName("Status"), "=", "ACTIVE");
			policyQuery.appendAND();
			policyQuery.appendOpenParenthesis();
			policyQuery.appendYTimestamp(policyHome.getColumnName("StartDateActive"), "<=", startTime);
			policyQuery.appendAND();
			policyQuery.appendYTimestamp(policyHome.getColumnName("EndDateActive"), ">=", endTime);
			policyQuery.appendCloseParenthesis();
			List<YPM_Coupon_Policy> policies = policyHome.listWithWhere(oCtx, policyQuery, Integer.MAX_VALUE);
			YPM_Coupon_Policy policy = null;
			// Without throwError, none or several matching policies both return null and are only
			// logged.
			if (throwError) {
				if (policies.size() < 1) {
					YFCException yex = new YFCException("YPM10167");
					yex.setAttribute("OrganizationCode", orgCode);
					yex.setAttribute("StartDateActive", startTime.getString());
					yex.setAttribute("EndDateActive", endTime.getString());
					throw yex;
				}
				if (policies.size() > 1) {
					YFCException yex = new YFCException("YPM10168");
					yex.setAttribute("OrganizationCode", orgCode);
					yex.setAttribute("StartDateActive", startTime.getString());
					yex.setAttribute("EndDateActive", endTime.getString());
					throw yex;
				}
			}
			if (policies.size() == 1) {
				policy = policies.get(0);
			} else {
				_cat.verbose("Did not find any coupon policy or found more than one");
			}
			return policy;
		} finally {
			_cat.endTimer(method);
		}
	}

	/**
	 * Returns the character sets to be used for the coupon character abbreviations that are valid for the
	 * parameter <code>entity</code>.
	 * 
	 * @param oCtx the current API context.
	 * @param entity instance of a {@link YPM_Pricing_Rule}.
	 * @return a map containing the abbreviations being used in the code format and their 
	 *         respective character sets to be used when it comes to generating the exact coupon
	 *         codes.
	 */
	public static Map<Character, String> getCharSetMap(YFSContext oCtx, YPM_Pricing_Rule entity) {
		String method = "getCharSetMap";
		_cat.beginTimer(method);
		try {
			YPM_Coupon coupon = entity.getCoupon();
			String codeFormat = coupon.getCode_Format();
			Set<String> charsetsToUse = new HashSet<String>();
			// Every character of the code format is treated as a possible abbreviation, duplicates
			// collapsing in the set; characters with no matching character set simply do not
			// appear in the map.
			for (int i = 0; i < codeFormat.length(); i++) {
				charsetsToUse.add(String.valueOf(codeFormat.charAt(i)));
			}
			YPM_Coupon_Char_SetDBHome charsetHome = YPM_Coupon_Char_SetDBHome.getInstance();
			// The organization clause comes from the configuration manager, so character sets are
			// looked up the same way as other configuration tables for this organization.
			PLTQueryBuilder orgQuery = YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(oCtx, entity.getOrganization_Code(), null, null, null, charsetHome);
			PLTQueryBuilder charsetQuery = new PLTQueryBuilder();
			charsetQuery.appendQueryBuilder(orgQuery);
			charsetQuery.appendAND();
			charsetQuery.appendStringForIN(charsetHome.getColumnName("Abbreviation"), charsetsToUse.toArray(new String[charsetsToUse.size()]));
			List<YPM_Coupon_Char_Set> charSets = charsetHome.listWithWhere(oCtx, charsetQuery, Integer.MAX_VALUE);
			Map<Character, String> charSetMap = new HashMap<Character, String>(charsetsToUse.size());
			for (YPM_Coupon_Char_Set cSet : charSets) {
				// Keys on the first character of the abbreviation, matching the single characters
				// taken from the code format.
				charSetMap.put(cSet.getAbbreviation().charAt(0), cSet.getChar_Set());
			}
			return charSetMap;
		} finally {
			_cat.endTimer(method);
		}
	}
}
