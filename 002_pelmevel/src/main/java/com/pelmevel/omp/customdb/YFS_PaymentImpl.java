/*
 * Extends the generated payment-method record with working behaviour. It covers XML input checks
 * and Action defaulting, encryption of card, account and name fields as they are set, and running
 * totals of authorizations, charges and refunds derived from the charge-transaction list. It also
 * looks up funds available through a cache or user exit, and keeps "mappable" amount bookkeeping
 * used when amounts are spread over transactions. summarizeAuthAndCharges rebuilds the totals and
 * registers this object as a property-change listener on each transaction, after which
 * propertyChange keeps the same fields current incrementally. Payment type, card type and payment
 * configuration are looked up lazily and held in fields, and most calculations need getOrder() and
 * getDBContext() to be available.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.payment.OMPChargeTransactionHelper;
import com.pelmevel.omp.business.payment.YFSCustomerAccountHandler;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.omp.business.payment.YFSPaymentEncryption;
import com.pelmevel.omp.business.payment.YFSPaymentUtils;
import com.pelmevel.omp.business.payment.struct.OMPFundsAvailableCache;
import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbclasses.YFS_PaymentBase;
import com.pelmevel.shared.dbclasses.YFS_PaymentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Payment_Card_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Payment_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Payment_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Payment_Card_Type;
import com.pelmevel.shared.dbi.YFS_Payment_Type;
import com.pelmevel.shared.omp.payment.IOMPFundsAvailableCache;
import com.pelmevel.shared.omp.payment.OMPChargeTransactionAuthIdStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.payment.IOMPPaymentConfiguration;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.business.YFSPersonInfoAudit;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetFundsAvailableUE;
import com.pelmevel.ysc.business.payment.struct.YSCPaymentConfigurationStruct;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFS_PaymentImpl extends YFS_Payment implements OMPAPILiterals {
	/**
	 * Shared class logger: debug output from the funds-available path, verbose output from the
	 * return-payment dump, and a warning when an asynchronous response would be recorded twice.
	 */
	private static final YFCLogCategory logger = YFCLogCategory
			.instance(YFS_PaymentImpl.class);
	/**
	 * PaymentDetails and PaymentDetailsList children captured from the last readXML call; reset()
	 * clears both.
	 */
	private YFCElement collectionDetailsElement = null;
	private YFCElement collectionDetailsListElement = null;
	/**
	 * The pending and bucket fields below are zeroed and rebuilt by summarizeAuthAndCharges and
	 * then adjusted in place by propertyChange, so their values are only meaningful after at least
	 * one summarize call.
	 */
	private double m_pendingAuth = 0.0D;
	private double m_pendingCharge = 0.0D;
	private double m_pendingAuthOnCharge = 0.0D;
	private double m_pendingRefund = 0.0D;
	private double m_holdForBook = 0.0D;
	private double m_noHold = 0.0D;
	private double m_noHoldPendingCharge = 0.0D;
	/**
	 * Sum of transaction unusable amounts, counted only under the REVERSE_EXCESS reversal
	 * strategy; getAuthBucketsTotal subtracts it from the authorization bucket.
	 */
	private double unusableAmount = 0.0D;
	/**
	 * Lazily built grouping of transactions by authorization id, kept until resetAuthIdMap nulls
	 * it together with authIdStructMap.
	 */
	private Map<String, List<YFS_Charge_Transaction>> authIdMap = null;
	private Map<String, OMPChargeTransactionAuthIdStruct> authIdStructMap = null;
	/**
	 * Filled by the first successful getPaymentType call and returned by every later call without
	 * a new query.
	 */
	private YFS_Payment_Type oPaymentType = null;
	private YFS_Payment_Card_Type oPaymentCardType = null;
	private boolean bTotalsKept = false;
	/**
	 * Copied verbatim from the input attribute in readXML; null when the attribute is absent.
	 */
	private String sReducePendingAsyncronousAmounts = "";
	private double partialReversalAmount;

	/**
	 * Static, so one list is shared by every instance; the static initializer adds the three total
	 * attributes that readXML refuses to let input change.
	 */
	static List<String> fieldsValidatedAtInput = new ArrayList<String>();

	/**
	 * Returns the shared list itself, so anything a caller adds here is enforced for all payments
	 * afterwards.
	 */
	public List<String> getFieldsValidatedAtInput() {
		return fieldsValidatedAtInput;
	}

	public boolean isFieldValidatedEarly(String sXMLAttrName) {
		return fieldsValidatedAtInput.contains(sXMLAttrName);
	}

	/**
	 * Appending ORDER BY CREATETS makes the loaded transaction list come back in creation order,
	 * which the loops in this class then follow.
	 */
	protected String getChargeTransactionDetailListWhereClause() {
		String sWhereClause = super.getChargeTransactionDetailListWhereClause();
		sWhereClause = sWhereClause + " ORDER BY CREATETS ";
		return sWhereClause;
	}

	/**
	 * super.readXML applies the input and returns the entity as it was before, which the change
	 * check below compares against. Afterwards the detail children are captured, the override flag
	 * is normalized, a key is assigned when the order has pending changes, Action is defaulted and
	 * TempSACID is copied.
	 */
	public YFS_Payment readXML(YFCElement element) {
		YFSPaymentCommon.setDisplayAttributes(element);
		YFS_Payment oOldEntity = super.readXML(element);
		if (doValidation()) {
			validate(oOldEntity);
			// An attribute counts as changed only when the input carries it and the new value
			// differs from the old one; for example TotalCharged="50" sent against a stored 40 is
			// collected and raises the modification exception.
			Set<String> changedTotals = new HashSet();
			Iterator attrIter = fieldsValidatedAtInput.iterator();
			while (attrIter.hasNext()) {
				String attributeName = (String) attrIter.next();
				if ((element.hasAttribute(attributeName))
						&& (!getAttrForXMLName(attributeName).equals(
								oOldEntity.getAttribute(attributeName)))) {
					changedTotals.add(attributeName);
				}
			}

			if (changedTotals.size() > 0) {
				YFSPaymentCommon.throwPaymentModificationException(getOrder(),
						this, true, changedTotals);
			}
		}
		// Kept as element references for later collection processing; a missing child leaves the
		// field null.
		this.collectionDetailsElement = element
				.getChildElement("PaymentDetails");

		this.collectionDetailsListElement = element
				.getChildElement("PaymentDetailsList");

		// Any value other than a case-insensitive Y, including an absent attribute, stores N.
		if ((element.getAttribute("AllowPaymentMethodInfoOverride") != null)
				&& ("Y".equalsIgnoreCase(element
						.getAttribute("AllowPaymentMethodInfoOverride")))) {
			setAttribute("AllowPaymentMethodInfoOverride", "Y");
		} else {
			setAttribute("AllowPaymentMethodInfoOverride", "N");
		}
		// The element receives this record's key, generated when still void, so processing of
		// pending changes sees the same key the record will be saved with.
		if (getOrder().isPendingChangeOnOrder()) {
			element.setAttribute("PaymentKey", getPaymentKeyGenerateIfReq());
		}
		validateAndDefaultPaymentAction(element);
		String sPOPMode = (String) getOrder().getAttribute(
				"ProcessOrderPaymentMode");
		// TempSACID is copied only in process-order-payment mode Y and only when the input gives a
		// non-void value.
		if ((YFCCommon.equals(sPOPMode, "Y"))
				&& (!YFCCommon.isVoid(element.getAttribute("TempSACID")))) {
			setAttribute("TempSACID", element.getAttribute("TempSACID"));
		}
		setReducePendingAsyncronousAmounts(element
				.getAttribute("ReducePendingAsyncronousAmounts"));

		return oOldEntity;
	}

	public void readPersonInfoBillToXML(YFCElement element) {
		super.readPersonInfoBillToXML(element, this);
	}

	/**
	 * Always true here, so readXML always runs validate and the totals check.
	 */
	public boolean doValidation() {
		return true;
	}

	/**
	 * The single rule enforced is a non-void payment type; otherwise error YFS10364 is raised
	 * naming Payment:PaymentType.
	 */
	public void validate(YFS_Payment oOldEntity) {
		if (YFCUtils.isVoid(getPayment_Type())) {
			YFCErrorDetails oError = new YFCErrorDetails("YFS10364",
					"Payment:PaymentType");
			throw new YFCException(oError);
		}
	}

	/**
	 * Encrypts only when the value differs from the stored one, a DB context exists and the type
	 * group is CREDIT_CARD; otherwise the value is stored as given. Trimming happens only on the
	 * encrypting path. getPaymentType() runs first, so an unresolvable payment type throws before
	 * anything is stored.
	 */
	public void setCredit_Card_No(String value) {
		YFSContext oEnv = (YFSContext) getDBContext();
		String sPaymentTypeGroup = getPaymentType().getPayment_Type_Group();
		if ((!(YFCUtils.equals(value, getCredit_Card_No())))
				&& (null != oEnv)
				&& (YFCCommon.equals("CREDIT_CARD", sPaymentTypeGroup))) {
			if (!(YFCUtils.isVoid(value))) {
				value = value.trim();
			}
			String encryptedNo = YFSPaymentEncryption
					.getEncryptedPaymentData(oEnv,
							sPaymentTypeGroup, value, getOrder());
			super.setCredit_Card_No(encryptedNo);
		} else {
			super.setCredit_Card_No(value);
		}
	}

	/**
	 * Same pattern as the card number, but encryption applies only to the CUSTOMER_ACCOUNT type
	 * group.
	 */
	public void setCustomer_Account_No(String value) {
		YFSContext oEnv = (YFSContext) getDBContext();
		String sPaymentTypeGroup = getPaymentType().getPayment_Type_Group();
		if ((!(YFCUtils.equals(value, getCustomer_Account_No())))
				&& (null != oEnv)
				&& (YFCCommon.equals("CUSTOMER_ACCOUNT", sPaymentTypeGroup))) {
			if (!(YFCUtils.isVoid(value)))
				value = value.trim();
			String encryptedNo = YFSPaymentEncryption
					.getEncryptedPaymentData(oEnv, getPaymentType()
							.getPayment_Type_Group(), value, getOrder());
			super.setCustomer_Account_No(encryptedNo);
		} else {
			super.setCustomer_Account_No(value);
		}
	}

	/**
	 * Same pattern, encrypting only for the STORED_VALUE_CARD type group.
	 */
	public void setSvc_No(String value) {
		YFSContext oEnv = (YFSContext) getDBContext();
		String sPaymentTypeGroup = getPaymentType().getPayment_Type_Group();
		if ((!(YFCUtils.equals(value, getSvc_No()))) && (null != oEnv)
				&& (YFCCommon.equals("STORED_VALUE_CARD", sPaymentTypeGroup))) {
			if (!(YFCUtils.isVoid(value))) {
				value = value.trim();
			}
			String encryptedNo = YFSPaymentEncryption
					.getEncryptedPaymentData(oEnv, getPaymentType()
							.getPayment_Type_Group(), value, getOrder());
			super.setSvc_No(encryptedNo);
		} else {
			super.setSvc_No(value);
		}
	}

	/**
	 * Encrypts for four type groups (customer account, other, stored value card, credit card) and
	 * passes the field name to the encryption helper, unlike the number setters above.
	 */
	public void setPayment_Reference1(String value) {
		YFSContext oEnv = (YFSContext) getDBContext();
		String sPaymentTypeGroup = getPaymentType().getPayment_Type_Group();
		if (!(YFCUtils.equals(value, getPayment_Reference1()))
				&& (oEnv != null)
				&& (YFCCommon.equals("CUSTOMER_ACCOUNT", sPaymentTypeGroup)
						|| YFCCommon.equals("OTHER", sPaymentTypeGroup)
						|| YFCCommon.equals("STORED_VALUE_CARD",
								sPaymentTypeGroup) || YFCCommon.equals(
							"CREDIT_CARD", sPaymentTypeGroup))) {
			if (!(YFCUtils.isVoid(value))) {
				value = value.trim();
			}
			String encryptedRef = YFSPaymentEncryption.getEncryptedPaymentData(
					oEnv, sPaymentTypeGroup, "PaymentReference1",
					value, getOrder());
			super.setPayment_Reference1(encryptedRef);
		} else {
			super.setPayment_Reference1(value);
		}
	}

	/**
	 * Credit-card-only encryption with the field name CreditCardName passed through; the name
	 * setters below follow the same shape with their own field names.
	 */
	public void setCredit_Card_Name(String value) {
		YFSContext oEnv = (YFSContext) getDBContext();
		String sPaymentTypeGroup = getPaymentType().getPayment_Type_Group();
		if ((!(YFCUtils.equals(value, getCredit_Card_Name())))
				&& (null != oEnv)
				&& (YFCCommon.equals("CREDIT_CARD", sPaymentTypeGroup))) {
			if (!(YFCUtils.isVoid(value))) {
				value = value.trim();
			}
			String encryptedName = YFSPaymentEncryption
					.getEncryptedPaymentData(oEnv,
							sPaymentTypeGroup, "CreditCardName",
							value, getOrder());
			super.setCredit_Card_Name(encryptedName);
		} else {
			super.setCredit_Card_Name(value);
		}
	}

	/**
	 * Encrypted with field name FirstName when the group is CREDIT_CARD and the value changed.
	 */
	public void setFirst_Name(String value) {
		YFSContext oEnv = (YFSContext) getDBContext();
		String sPaymentTypeGroup = getPaymentType().getPayment_Type_Group();
		if ((!(YFCUtils.equals(value, getFirst_Name()))) && (null != oEnv)
				&& (YFCCommon.equals("CREDIT_CARD", sPaymentTypeGroup))) {
			if (!(YFCUtils.isVoid(value))) {
				value = value.trim();
			}
			String encryptedName = YFSPaymentEncryption
					.getEncryptedPaymentData(oEnv,
							sPaymentTypeGroup, "FirstName", value,
							getOrder());
			super.setFirst_Name(encryptedName);
		} else {
			super.setFirst_Name(value);
		}
	}

	/**
	 * Encrypted with field name MiddleName under the same conditions.
	 */
	public void setMiddle_Name(String value) {
		YFSContext oEnv = (YFSContext) getDBContext();
		String sPaymentTypeGroup = getPaymentType().getPayment_Type_Group();
		if ((!(YFCUtils.equals(value, getMiddle_Name()))) && (null != oEnv)
				&& (YFCCommon.equals("CREDIT_CARD", sPaymentTypeGroup))) {
			if (!(YFCUtils.isVoid(value))) {
				value = value.trim();
			}
			String encryptedName = YFSPaymentEncryption
					.getEncryptedPaymentData(oEnv,
							sPaymentTypeGroup, "MiddleName", value,
							getOrder());
			super.setMiddle_Name(encryptedName);
		} else {
			super.setMiddle_Name(value);
		}
	}

	/**
	 * Encrypted with field name LastName under the same conditions.
	 */
	public void setLast_Name(String value) {
		YFSContext oEnv = (YFSContext) getDBContext();
		String sPaymentTypeGroup = getPaymentType().getPayment_Type_Group();
		if ((!(YFCUtils.equals(value, getLast_Name()))) && (null != oEnv)
				&& (YFCCommon.equals("CREDIT_CARD", sPaymentTypeGroup))) {
			if (!(YFCUtils.isVoid(value))) {
				value = value.trim();
			}
			String encryptedName = YFSPaymentEncryption
					.getEncryptedPaymentData(oEnv,
							sPaymentTypeGroup, "LastName", value,
							getOrder());
			super.setLast_Name(encryptedName);
		} else {
			super.setLast_Name(value);
		}
	}

	/**
	 * Expiry date is encrypted with field name CreditCardExpDate, again only for CREDIT_CARD.
	 */
	public void setCredit_Card_Exp_Date(String value) {
		YFSContext oEnv = (YFSContext) getDBContext();
		String sPaymentTypeGroup = getPaymentType().getPayment_Type_Group();
		if ((!(YFCUtils.equals(value, getCredit_Card_Exp_Date())))
				&& (null != oEnv)
				&& (YFCCommon.equals("CREDIT_CARD", sPaymentTypeGroup))) {
			if (!(YFCUtils.isVoid(value))) {
				value = value.trim();
			}
			String encryptedExpDate = YFSPaymentEncryption
					.getEncryptedPaymentData(oEnv,
							sPaymentTypeGroup, "CreditCardExpDate",
							value, getOrder());
			super.setCredit_Card_Exp_Date(encryptedExpDate);
		} else {
			super.setCredit_Card_Exp_Date(value);
		}
	}

	/**
	 * Public output always includes FundsAvailable handling; only the private overload can turn it
	 * off.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template,
			String elementName) {
		return getXML(doc, template, elementName, true);
	}

	/**
	 * createGetFundsAvailableInputDoc calls this with false, so building the user-exit input does
	 * not compute FundsAvailable again.
	 */
	private YFCElement getXML(YFCDocument doc, YFCElement template,
			String elementName, boolean bAppendFundsAvailable) {
		YFCElement root = super.getXML(doc, template, elementName);
		return massageStandardGetXML(doc, root, template,
				bAppendFundsAvailable);
	}

	public YFCElement massageStandardGetXML(YFCDocument doc, YFCElement root,
			YFCElement template) {
		return massageStandardGetXML(doc, root, template, true);
	}

	/**
	 * Pending amounts are appended first because that step runs summarizeAuthAndCharges,
	 * refreshing the totals before funds and extra payment info are added.
	 */
	private YFCElement massageStandardGetXML(YFCDocument doc, YFCElement root,
			YFCElement template, boolean bAppendFundsAvailable) {
		appendPendingAmounts(root, template);
		if (bAppendFundsAvailable) {
			appendFundsAvailable(root, template);
		}
		YFSPaymentCommon.setAdditionalPaymentMethodInfo(this, root,
				template);
		return root;
	}

	/**
	 * Two sources, in priority: the funds-available cache when the order allows the user exit, the
	 * template asks for FundsAvailable (or is null) and charge-up-to-available is Y; otherwise the
	 * internally maintained customer account handler. With neither, 0 is written. For example, a
	 * null template with charge-up-to-available N and no internal account yields
	 * FundsAvailable="0" and the user-exit flag N.
	 */
	private void appendFundsAvailable(YFCElement root, YFCElement template) {
		double dFundsAvailable = 0.0D;
		boolean isChargeUpToAvailable = YFCCommon.equals("Y",
				getPaymentConfiguration().getCharge_Up_To_Available());
		boolean bCanInvokeGetFundsAvailableUE = (getOrder()
				.canInvokeGetFundsAvailableUE()) && ((YFCCommon
				.isVoid(template)) || (template
				.hasAttribute("FundsAvailable")))
				&& (isChargeUpToAvailable);
		// Captured before the cache may be created on the user-exit path, so the flag below
		// reflects a cache that already existed on entry.
		boolean isCached = !isVoid(this.fundsAvailableCache);
		if (bCanInvokeGetFundsAvailableUE) {
			logger.debug("appendFundsAvailable : bCanInvokeGetFundsAvailableUE ");
			this.fundsAvailableCache = getFundsAvailableCache();
			dFundsAvailable = this.fundsAvailableCache.getFundsAvailable(
					(YFSContext) getDBContext(), this);
		} else if (((YFCCommon.isVoid(template)) || (template
				.hasAttribute("FundsAvailable")))
				&& (YFSCustomerAccountHandler.isCustomerAccountMaintainedInternally(
						(YFSContext) getDBContext(), getOrder(), this))) {
			dFundsAvailable = YFSCustomerAccountHandler.getFundsAvailable(
					(YFSContext) getDBContext(), getOrder(),
					this);
		}
		if ((YFCCommon.isVoid(template))
				|| (template.hasAttribute("FundsAvailable")))
			root.setDoubleAttribute("FundsAvailable", dFundsAvailable);
		// The flag is Y when the user-exit path ran now, or when a pre-existing cache reports the
		// exit was invoked for this payment.
		if ((YFCCommon.isVoid(template))
				|| (template.hasAttribute("GetFundsAvailableUserExitInvoked")))
			root.setAttribute(
					"GetFundsAvailableUserExitInvoked",
					(bCanInvokeGetFundsAvailableUE)
							|| ((isCached) && (this.fundsAvailableCache
									.ueInvoked(this))) ? "Y" : "N");
	}

	/**
	 * A null template means output everything; otherwise only the requested awaiting amounts are
	 * written, and summarizeAuthAndCharges, which walks every transaction and rewrites the totals,
	 * runs only when at least one is requested.
	 */
	private void appendPendingAmounts(YFCElement root, YFCElement template) {
		boolean bAuth = false;
		boolean bCharge = false;
		if (template == null) {
			bAuth = true;
			bCharge = true;
		} else {
			if (template.hasAttribute("AwaitingAuthInterfaceAmount")) {
				bAuth = true;
			}
			if (template.hasAttribute("AwaitingChargeInterfaceAmount")) {
				bCharge = true;
			}
		}
		if ((bAuth) || (bCharge)) {
			summarizeAuthAndCharges();
			if (bAuth) {
				root.setAttribute("AwaitingAuthInterfaceAmount",
						this.m_pendingAuth);
			}

			if (bCharge) {
				root.setAttribute("AwaitingChargeInterfaceAmount",
						this.m_pendingCharge);
			}
		}
	}

	/**
	 * Sets the EnterpriseCode user-exit parameter, then calls the configured getFundsAvailable
	 * exit with an XML of this payment and reads FundsAvailable from its reply. Returns 0 when no
	 * exit is configured; an exit failure is rethrown as YFCException tagged with the exit name.
	 */
	public double getFundsAvailableFromUE() {
		YFSContext oEnv = (YFSContext) getDBContext();
		try {
			oEnv.setUEParam("EnterpriseCode", getOrder().getEnterprise_Key());
			double dFundsAvailable = 0.0D;
			YFSGetFundsAvailableUE ue = (YFSGetFundsAvailableUE) oEnv
					.getUserExit("yfs.ue.getFundsAvailable.class");
			if (!(YFCCommon.isVoid(ue))) {
				YFCDocument inDoc = createGetFundsAvailableInputDoc();
				YFCDocument outDoc = YFCDocument.getDocumentFor(ue
						.getFundsAvailable(oEnv.getEnvironment(), inDoc
								.getDocument()));
				YFCElement outDocElem = outDoc.getDocumentElement();
				dFundsAvailable = outDocElem
						.getDoubleAttribute("FundsAvailable");
			}
			return dFundsAvailable;
		} catch (YFSUserExitException e) {
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit", "yfs.ue.getFundsAvailable.class");
			throw ex;
		}
	}

	/**
	 * The calling API id is stored as a plain entity attribute and copied into the user-exit input
	 * document.
	 */
	public String getGetFundsAvailableUECallingApi() {
		return ((String) getAttribute("CallingApi"));
	}

	public void setGetFundsAvailableUECallingApi(String id) {
		setAttribute("CallingApi", id);
	}

	/**
	 * Builds a PaymentMethod element from this payment without funds-available processing and adds
	 * the order identifiers the exit receives.
	 */
	private YFCDocument createGetFundsAvailableInputDoc() {
		YFCDocument retDoc = YFCDocument.createDocument();
		YFCElement retElem = getXML(retDoc,
				retDoc.createElement("PaymentMethod"), "PaymentMethod", false);
		YFS_Order_Header oOrder = getOrder();
		retElem.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
		retElem.setAttribute("SellerOrganizationCode",
				oOrder.getSeller_Organization_Code());
		retElem.setAttribute("BuyerOrganizationCode",
				oOrder.getBuyer_Organization_Code());
		retElem.setAttribute("OrderNo", oOrder.getOrder_No());
		retElem.setAttribute("DocumentType", oOrder.getDocument_Type());
		retElem.setAttribute("CallingApi", (String) getAttribute("CallingApi"));
		retDoc.appendChild(retElem);
		return retDoc;
	}

	/**
	 * Filters an order-level transaction list down to this payment's key. It runs when bRefresh is
	 * true or nothing is loaded yet, and a null list leaves the current list untouched. For
	 * example, five header transactions of which two carry this key produce a list of two.
	 */
	public void populateChargeTransactionDetailsFromHeader(YFSContext oEnv,
			List colHeaderRecord, boolean bRefresh) {
		if (((bRefresh) || (!(isChargeTransactionDetailListLoaded())))
				&& (colHeaderRecord != null)) {
			List chargeTransactionDetailList = new ArrayList();
			for (int i = 0; i < colHeaderRecord.size(); ++i) {
				YFS_Charge_Transaction oChargeTransaction = (YFS_Charge_Transaction) colHeaderRecord
						.get(i);
				if (YFCUtils.equals(oChargeTransaction.getPayment_Key(),
						getPayment_Key())) {
					chargeTransactionDetailList.add(oChargeTransaction);
				}
			}
			setChargeTransactionDetailList(chargeTransactionDetailList);
		}
	}

	public YFCElement getCollectionDetailsElement() {
		return this.collectionDetailsElement;
	}

	public YFCElement getCollectionDetailsListElement() {
		return this.collectionDetailsListElement;
	}

	public void setCollectionDetailsElement(YFCElement collectionDetailsElement) {
		this.collectionDetailsElement = collectionDetailsElement;
	}

	public void setCollectionDetailsListElement(
			YFCElement collectionDetailsListElement) {
		this.collectionDetailsListElement = collectionDetailsListElement;
	}

	public void summarizeAuthAndCharges() {
		summarizeAuthAndCharges(true);
	}

	/**
	 * Recomputes every bucket from the transaction list in one pass and writes authorized, charged
	 * and refunded totals back to the record. With attachListener false the listeners are not
	 * added, so later amount changes are not tracked incrementally.
	 */
	public void summarizeAuthAndCharges(boolean attachListener) {
		List colChargeTran = getChargeTransactionDetailList();
		double refunded = 0.0D;
		double openAuth = 0.0D;

		// Zeroing first makes repeated calls idempotent instead of accumulating.
		this.m_holdForBook = 0.0D;
		this.m_noHold = 0.0D;
		this.m_pendingCharge = 0.0D;
		this.m_pendingAuthOnCharge = 0.0D;
		this.m_pendingAuth = 0.0D;
		this.m_pendingRefund = 0.0D;
		this.m_noHoldPendingCharge = 0.0D;
		this.unusableAmount = 0.0D;

		for (int i = 0; i < colChargeTran.size(); ++i) {
			YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction) colChargeTran
					.get(i);
			// The hasPropertyChangeListener check keeps repeated summaries from registering this
			// payment twice on the same transaction.
			if (attachListener) {
				if (!(oCharge.hasPropertyChangeListener(this))) {
					oCharge.addPropertyChangeListener(this);
				}
			}
			addUnusableAmount(oCharge);

			// Open authorizations add their request amount to pending auth, except a non-positive
			// request that is expired, which is skipped; closed authorizations that have not
			// expired add their open authorized amount to the authorized total.
			if (OMPChargeTransactionHelper.isAuthorization(oCharge)) {
				if (OMPChargeTransactionHelper.isOpen(oCharge)) {
					if ((!(YFCDoubleUtils.greaterThan(oCharge
							.getRequest_Amount(), 0.0D)))
							&& (oCharge.isExpired(true))) {
						continue;
					}
					this.m_pendingAuth += oCharge.getRequest_Amount();
				} else if (!(oCharge.isExpired())) {
					openAuth += oCharge.getOpen_Authorized_Amount();
				}

			} else if (OMPChargeTransactionHelper.isCharge(oCharge)) {
				// Unexpired charges also contribute their open authorized amount to the authorized
				// total.
				if (!(oCharge.isExpired())) {
					openAuth += oCharge.getOpen_Authorized_Amount();
				}
				// A positive credit is a charge and goes to noHold or holdForBook by
				// Hold_Against_Book; for hold-against-book charges any cash back moves from hold
				// to no-hold unless the type charges instead of authorizing. For example, credit
				// 100 with cash back 20 gives holdForBook 80 and noHold 20. A zero or negative
				// credit goes to refunded.
				if (YFCDoubleUtils.greaterThan(oCharge.getCredit_Amount(), 0.0D))
					if ("N".equalsIgnoreCase(oCharge.getHold_Against_Book())) {
						this.m_noHold += oCharge.getCredit_Amount();
					} else {
						this.m_holdForBook += oCharge.getCredit_Amount();
						if ((!(isVoid(oCharge.getCash_Back_Amount())))
								&& (!("Y".equals(getPaymentType()
										.getCharge_Instead_Of_Auth())))) {
							this.m_noHold += oCharge.getCash_Back_Amount();
							this.m_holdForBook -= oCharge.getCash_Back_Amount();
						}
					}
				else
					refunded += oCharge.getCredit_Amount();
				// Open charges add the uncredited part to pending charge. For example, request -30
				// with credit 0 adds -30 to pending charge and -30 to pending refund, which the
				// sign flip below turns into 30.
				if (OMPChargeTransactionHelper.isOpen(oCharge)) {
					this.m_pendingCharge += oCharge.getRequest_Amount()
							- oCharge.getCredit_Amount();

					if ("N".equalsIgnoreCase(oCharge.getHold_Against_Book())) {
						this.m_noHoldPendingCharge += oCharge
								.getRequest_Amount();
					}

					// Open authorized amount on open charges is tracked separately and feeds the
					// reversal adjustment in getMappbleAmountForPayment.
					this.m_pendingAuthOnCharge += oCharge
							.getOpen_Authorized_Amount();
					if (YFCDoubleUtils.lessThan(oCharge.getRequest_Amount()
							- oCharge.getCredit_Amount(), 0.0D))
						this.m_pendingRefund += oCharge.getRequest_Amount()
								- oCharge.getCredit_Amount();
				}
			}
		}
		// Refunded credits are summed as negatives, so negating gives a positive total; credits of
		// -15 and -5 give a refunded amount of 20.
		setTotal_Authorized(openAuth);
		setTotal_Charged(this.m_holdForBook + this.m_noHold);

		setTotal_Refunded_Amount(-(refunded));

		// Pending refund was gathered as a negative sum and is stored positive from here on.
		this.m_pendingRefund = (-(this.m_pendingRefund));
		this.bTotalsKept = true;
	}

	/**
	 * Counts a transaction's full unusable amount while summarizing.
	 */
	private void addUnusableAmount(YFS_Charge_Transaction oCharge) {
		addUnusableAmount(oCharge, oCharge.getUnusable_Amount());
	}

	/**
	 * A zero change is ignored. Otherwise the change counts only under the REVERSE_EXCESS
	 * strategy, and then only when it equals the transaction's open authorized amount or partial
	 * reversal is supported by the configuration.
	 */
	private void addUnusableAmount(YFS_Charge_Transaction oCharge,
			double changeInUnusableAmount) {
		if (changeInUnusableAmount == 0.0D) {
			return;
		}
		if ((YFCCommon.equals(getPaymentConfiguration()
				.getAuth_Reversal_Strategy(), "REVERSE_EXCESS"))
				&& ((YFCDoubleUtils.equal(oCharge
						.getOpen_Authorized_Amount(), changeInUnusableAmount)) || (YFSPaymentCommon
						.isPartialReversalSupported(getPaymentConfiguration())))) {
			this.unusableAmount += changeInUnusableAmount;
		}
	}

	/**
	 * Positive after summarizeAuthAndCharges; propertyChange keeps it in the same sign.
	 */
	public double getPendingRefund() {
		return this.m_pendingRefund;
	}

	/**
	 * Groups transactions by authorization id. A transaction is included when it is an
	 * AUTHORIZATION or CHARGE, authorizations are unexpired, the id is non-void, and there is a
	 * nonzero open authorized amount or it is an OPEN authorization with a negative request. The
	 * result is cached until resetAuthIdMap.
	 */
	@Deprecated
	public Map<String, List<YFS_Charge_Transaction>> getAuthorizationSummaryMap() {
		if (this.authIdMap != null) {
			return this.authIdMap;
		}
		this.authIdMap = new HashMap();
		List colChargeTran = getChargeTransactionDetailList();
		for (int i = 0; i < colChargeTran.size(); ++i) {
			YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction) colChargeTran
					.get(i);
			if (((YFCUtils.equals("AUTHORIZATION", oCharge.getCharge_Type())) || (YFCUtils
					.equals("CHARGE", oCharge.getCharge_Type())))
					&& ((!(YFCUtils.equals("AUTHORIZATION", oCharge
							.getCharge_Type()))) || (!(oCharge.isExpired())))
					&& (!(YFCUtils.isVoid(oCharge.getAuthorization_Id())))
					&& ((!(YFCDoubleUtils.equal(oCharge
							.getOpen_Authorized_Amount(), 0.0D))) || ((YFCDoubleUtils
							.lessThan(oCharge.getRequest_Amount(), 0.0D)
							&& YFCUtils.equals("AUTHORIZATION", oCharge
									.getCharge_Type()) && (YFCUtils.equals(
							"OPEN", oCharge.getStatus())))))) {
				String key = oCharge.getAuthorization_Id();
				addObjToMap(this.authIdMap, key, oCharge);
			}
		}
		return this.authIdMap;
	}

	/**
	 * Delegates grouping to the helper and caches the result until resetAuthIdMap.
	 */
	public Map<String, OMPChargeTransactionAuthIdStruct> getAuthorizationIdSummaryMap() {
		if (this.authIdStructMap != null) {
			return this.authIdStructMap;
		}
		this.authIdStructMap = OMPChargeTransactionHelper
				.getRelatedTransactionsMap(getChargeTransactionDetailList());
		return this.authIdStructMap;
	}

	/**
	 * Neither map is rebuilt while it is non-null, so this must be called when the transaction
	 * list changes for later lookups to see the change.
	 */
	public void resetAuthIdMap() {
		this.authIdMap = null;
		this.authIdStructMap = null;
	}

	/**
	 * Creates the list for a key on first use, then appends, so each key maps to every qualifying
	 * transaction in list order.
	 */
	private void addObjToMap(Map inMap, String key, Object obj) {
		if (!(inMap.containsKey(key))) {
			inMap.put(key, new ArrayList());
		}
		Collection l = (Collection) inMap.get(key);
		l.add(obj);
	}

	/**
	 * These setters overwrite the computed buckets directly; the next summarizeAuthAndCharges call
	 * replaces the values again.
	 */
	public double getPendingAuth() {
		return this.m_pendingAuth;
	}

	public void setPendingAuth(double pendingAuth) {
		this.m_pendingAuth = pendingAuth;
	}

	public double getPendingCharge() {
		return this.m_pendingCharge;
	}

	public void setPendingCharge(double pendingCharge) {
		this.m_pendingCharge = pendingCharge;
	}

	public double getPendingAuthOnCharge() 
	{
		return this.m_pendingAuthOnCharge;
	}

	public void setPendingAuthOnCharge(double pendingAuthOnCharge) {
		this.m_pendingAuthOnCharge = pendingAuthOnCharge;
	}

	public double getHoldForBook() {
		return this.m_holdForBook;
	}

	public void setHoldForBook(double holdForBook) {
		this.m_holdForBook = holdForBook;
	}

	public double getNoHold() {
		return this.m_noHold;
	}

	public void setNoHold(double noHold) {
		this.m_noHold = noHold;
	}

	public double getNoHoldPendingCharge() {
		return this.m_noHoldPendingCharge;
	}

	public void setNoHoldPendingCharge(double noHoldPendingCharge) {
		this.m_noHoldPendingCharge = noHoldPendingCharge;
	}

	/**
	 * Net amount committed on the payment: authorization buckets plus charge buckets minus refund
	 * buckets. For example, auth 50, charge 30 and refund 10 give 70.
	 */
	public double getUsedAmount() {
		double d = getAuthBucketsTotal() + getChargeBucketsTotal()
				- getRefundBucketsTotal();
		return d;
	}

	/**
	 * Amount still in flight on open charges: pending charge plus open authorized amount on those
	 * charges.
	 */
	private double getOpenChargeBucketsTotal() {
		return (getPendingCharge() + getPendingAuthOnCharge());
	}

	/**
	 * Pending, requested and settled charges together; requested is 0 while the payment is
	 * suspended.
	 */
	private double getChargeBucketsTotal() {
		return (getPendingCharge() + getRequested_Charge_Amount() + getTotal_Charged());
	}

	/**
	 * Pending, requested and settled authorizations, less any amount counted as unusable.
	 */
	private double getAuthBucketsTotal() {
		return (getPendingAuth() + getRequested_Auth_Amount()
				+ getTotal_Authorized() - this.unusableAmount);
	}

	/**
	 * Settled refunds plus requested refunds; requested is 0 when suspension flag is B.
	 */
	private double getRefundBucketsTotal() {
		return (getTotal_Refunded_Amount() + getRequested_Refund_Amount());
	}

	/**
	 * Unlimited charges never count as over-authorized. Otherwise net credits below the charge
	 * limit lower the baseline by the headroom. For example, charges 60, refunds 0, limit 100 and
	 * auth buckets 50 give a baseline of -40 and a result of 10; credits at or above the limit
	 * give a baseline of 0, so the result is the auth total.
	 */
	public double getOverAuthorizationAmount() {
		if (YFCCommon.equals("Y", getUnlimited_Charges())) {
			return 0.0D;
		}
		double credits = getChargeBucketsTotal() - getRefundBucketsTotal();
		double overAuthBaseline = YFCDoubleUtils.greaterThan(
				getMax_Charge_Limit(), credits) ? credits
				- getMax_Charge_Limit() : 0.0D;

		return YFCDoubleUtils.max(0.0D, overAuthBaseline
				+ getAuthBucketsTotal());
	}

	public String getPayment_Type_Group() {
		return getPaymentType().getPayment_Type_Group();
	}

	/**
	 * Returns the cached type when present. Otherwise it reloads the type code from the stored row
	 * if it is void, loads the order by header key when getOrder() is null, and queries the type
	 * restricted to the payment configuration organization. No match raises YFS10491, or YFS10543
	 * when the enterprise-code rule is Y, with the matching organization attribute.
	 */
	public YFS_Payment_Type getPaymentType() {
		if (this.oPaymentType != null) {
			return this.oPaymentType;
		}
		if (YFCCommon.isVoid(getPayment_Type())) {
			YFS_Payment temp = YFS_PaymentDBHome.getInstance().selectWithPK(
					getDBContext(), getPayment_Key());
			if (temp != null) {
				setPayment_Type(temp.getPayment_Type());
			}
		}
		YFS_Order_Header oOrder = getOrder();
		if (oOrder == null) {
			oOrder = YFSSuperOrderManager.getOrderHeader(
					(YFSContext) getDBContext(), "", "",
					getOrder_Header_Key(), "", "");
		}
		// Restricts the lookup to configuration rows that apply to the order's payment
		// configuration organization.
		PLTQueryBuilder sConfigMrgWhereClause = YCPConfigurationManager
				.getInstance().getWhereClauseForConfigTablesPS(
						getDBContext(),
						oOrder.getPaymentConfigOrg(
								(YFSContext) getDBContext())
								.getOrganization_Code(), null, null, null,
						YFS_Payment_TypeDBHome.getInstance());

		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("PAYMENT_TYPE", "=", getPayment_Type());
		qry.appendAND().appendQueryBuilder(sConfigMrgWhereClause);
		this.oPaymentType = YFS_Payment_TypeDBHome
				.getInstance().selectWithWhere((YFSContext) getDBContext(), qry);

		if (this.oPaymentType == null) 
		{
			String sUseEnterpriseForPaymentProcessing = getUseEnterpriseForPaymentProcessing();

			YFCException ex = new YFCException("YFS10491");
			if (YFCUtils.equals(sUseEnterpriseForPaymentProcessing, "Y")) {
				ex = new YFCException("YFS10543");
			}

			ex.setAttribute("PaymentType", getPayment_Type());
			if (getOrder() != null) {
				if (YFCUtils.equals(sUseEnterpriseForPaymentProcessing, "Y"))
					ex.setAttribute("EnterpriseCode", getOrder()
							.getEnterprise_Key());
				else {
					ex.setAttribute("SellerOrganizationCode", getOrder()
							.getSeller_Organization_Code());
				}
			}

			throw ex;
		}
		return this.oPaymentType;
	}

	/**
	 * Null means the card-type rule has not been read yet; setPctEnabled fixes the answer and
	 * skips the rule lookup.
	 */
	private Boolean pctEnabled = null;

	public void setPctEnabled(boolean enabled) {
		this.pctEnabled = Boolean.valueOf(enabled);
	}

	/**
	 * Returns null without querying when the USE_PMNT_CARD_TYPE_CONF_LEVEL rule is not Y.
	 * Otherwise it queries by card type, payment type and configuration organization. A null
	 * result is not remembered, so each later call queries again.
	 */
	public YFS_Payment_Card_Type getPaymentCardType() {
		if (oPaymentCardType != null) {
			return oPaymentCardType;
		}
		if(pctEnabled == null)
			pctEnabled = Boolean.valueOf(YFCCommon.equals(YFSPaymentUtils.getPaymentRuleValue((YFSContext) getDBContext(), getOrder().getRuleMap(), "USE_PMNT_CARD_TYPE_CONF_LEVEL"), "Y"));
		if(!pctEnabled.booleanValue())
			return oPaymentCardType;
		
		 if(YFCCommon.isVoid(getCredit_Card_Type())) 
		 {	 
			 YFS_Payment temp = YFS_PaymentDBHome.getInstance().selectWithPK(getDBContext(), getPayment_Key());
			 if(temp != null)
				 setCredit_Card_Type(temp.getCredit_Card_Type());
		 }
		 YFS_Order_Header oOrder = getOrder();
		 if(oOrder == null)
			 oOrder = YFSSuperOrderManager.getOrderHeader((YFSContext) getDBContext(), "", "", getOrder_Header_Key(), "", "");
		 PLTQueryBuilder sConfigMrgWhereClause = YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(getDBContext(), oOrder.getPaymentConfigOrg((YFSContext) getDBContext()).getOrganization_Code(), null, null, null, YFS_Payment_Card_TypeDBHome.getInstance());
		 PLTQueryBuilder qry = new PLTQueryBuilder();
		 qry.appendString("PAYMENT_CARD_TYPE", "=", getCredit_Card_Type());
		 qry.appendAND().appendString("PAYMENT_TYPE", "=", getPaymentType().getPayment_Type());
		 qry.appendAND().appendQueryBuilder(sConfigMrgWhereClause);
		 oPaymentCardType = YFS_Payment_Card_TypeDBHome.getInstance().selectWithWhere((YFSContext) getDBContext(), qry);
		 if(oPaymentCardType == null)
		 {
		 }
		 return oPaymentCardType;
	}

	/**
	 * Built once by getPaymentConfiguration and then reused for every later configuration read.
	 */
	private YSCPaymentConfigurationStruct oPaymentConfigurationStruct;

	/**
	 * On first use it refreshes the payment rule when the order reports a payment update is
	 * required, then builds the configuration from type, card type and the order's rule map. It
	 * can therefore throw whatever getPaymentType throws.
	 */
	public IOMPPaymentConfiguration getPaymentConfiguration()
	{
		if (this.oPaymentConfigurationStruct == null)
		{
			if (getOrder().paymentUpdateRequired((YFSContext) getDBContext()))
			{
				YFSPaymentCommon.getPaymentRule(
						(YFSContext) getDBContext(), getOrder());
			}
			this.oPaymentConfigurationStruct = new YSCPaymentConfigurationStruct(
					(YFSContext) getDBContext(), getPaymentType(),
					getPaymentCardType(), getOrder().getRuleMap());
		}
		return this.oPaymentConfigurationStruct;
	}

	/**
	 * Reads the ORDER rule USE_ENTERPRISE_CODE_FOR_PAYMENT; a YFCException during the lookup falls
	 * back to N.
	 */
	private String getUseEnterpriseForPaymentProcessing() {
		YFCDataBuf oDataBuf = new YFCDataBuf();
		String sUseEnterpriseForPaymentProcessing = "N";
		try {
			YFSContext oEnv = (YFSContext) getDBContext();
			sUseEnterpriseForPaymentProcessing = YSCRuleCacheManager
					.getInstance().getRuleValue(oEnv, oDataBuf, "ORDER",
							"USE_ENTERPRISE_CODE_FOR_PAYMENT");
		} catch (YFCException ex) {
			sUseEnterpriseForPaymentProcessing = "N";
		}
		return sUseEnterpriseForPaymentProcessing;
	}

	/**
	 * Events from this payment or from non-transaction sources go to the superclass. Transaction
	 * events for the four tracked properties adjust totals by the difference between new and old
	 * values, which must arrive as Double. For example, a CreditAmount change from 100 to 70 gives
	 * -30 and adds 30 to the refunded total.
	 */
	public void propertyChange(PropertyChangeEvent ev) {
		if (ev.getSource() == this) {
			super.propertyChange(ev);
			return;
		}
		if (!(ev.getSource() instanceof YFS_Charge_Transaction)) {
			super.propertyChange(ev);
			return;
		}

		// The property name UnusuableAmount is matched exactly as written; any other name leaves
		// the totals untouched.
		if ((!(YFCUtils.equals(ev.getPropertyName(), "OpenAuthorizedAmount")))
				&& (!(YFCUtils.equals(ev.getPropertyName(), "RequestAmount")))
				&& (!(YFCUtils.equals(ev.getPropertyName(), "UnusuableAmount")))
				&& (!(YFCUtils
						.equals(ev.getPropertyName(), "CreditAmount")))) {
			return;
		}
		double oldValue = ((Double) ev.getOldValue()).doubleValue();
		double newValue = ((Double) ev.getNewValue()).doubleValue();
		double change = newValue - oldValue;

		YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction) ev
				.getSource();

		// Open authorized changes always move the authorized total, and move pending auth on
		// charge only for open credit transactions.
		if (YFCUtils.equals(ev.getPropertyName(), "OpenAuthorizedAmount")) {
			setTotal_Authorized(getTotal_Authorized() + change);
			if ((OMPChargeTransactionHelper.isOpen(oCharge))
					&& (OMPChargeTransactionHelper.isCredit(oCharge))) {
				this.m_pendingAuthOnCharge += change;
			}

		} else if (YFCUtils.equals(ev.getPropertyName(), "RequestAmount")) {
			// Request changes move pending auth for authorizations; for charges they move pending
			// charge, no-hold pending charge when not held against book, and pending refund when
			// negative.
			if (YFCUtils.equals(oCharge.getCharge_Type(), "AUTHORIZATION"))
				this.m_pendingAuth += change;
			else if (YFCUtils.equals(oCharge.getCharge_Type(), "CHARGE")) {
				this.m_pendingCharge += change;
				if ("N".equalsIgnoreCase(oCharge.getHold_Against_Book())) {
					this.m_noHoldPendingCharge += change;
				}

				// Subtracting a negative change raises the positive pending refund; a drop of 25
				// adds 25.
				if (YFCDoubleUtils.lessThan(change, 0.0D))
					this.m_pendingRefund -= change;
			}
		} else if (YFCUtils.equals(ev.getPropertyName(), "CreditAmount")) {
			// A negative credit change is added to the refunded total as a positive amount; a
			// positive one goes to charged and to the hold or no-hold bucket.
			if (YFCDoubleUtils.lessThan(change, 0.0D))
				setTotal_Refunded_Amount(getTotal_Refunded_Amount() + -(change));
			else {
				setTotal_Charged(getTotal_Charged() + change);
				if ("N".equalsIgnoreCase(oCharge.getHold_Against_Book()))
					this.m_noHold += change;
				else
					this.m_holdForBook += change;
			}
		} else if (YFCUtils.equals(ev.getPropertyName(), "UnusuableAmount"))
			addUnusableAmount(oCharge, change);
	}

	/**
	 * Builds an OrderAuditDetail for changed attributes, adds a person-info audit for the bill-to
	 * record when it is loaded, and merges hangoff-table audits. The detail element is appended
	 * only when at least one of the three produced output.
	 */
	public void getAuditXML(YFCElement retVal, String sAuditType) {
		YFCDocument doc = retVal.getOwnerDocument();
		YFCElement orderAuditDetail = doc.createElement("OrderAuditDetail");
		boolean bAudited = false;
		// Each changed attribute is written with its type, old and new string values and the
		// PAYMENT_METHOD modification type, keyed by PaymentKey.
		if (getChangedAttributes().length > 0) {
			orderAuditDetail.setAttribute("Action",
					(String) getAttribute("Action"));
			orderAuditDetail.setAttribute("AuditType", sAuditType);
			YFCElement ids = null;
			YFCElement id = null;
			ids = orderAuditDetail.createChild("IDs");
			id = ids.createChild("ID");
			id.setAttribute("Name", "PaymentKey");
			id.setAttribute("Value", getPayment_Key());
			id.setAttribute("DataType",
					getAttributeType("PaymentKey").toString());

			YFCElement attributes = orderAuditDetail.createChild("Attributes");
			String[] changedAttrs = getChangedAttributes();
			for (int i = 0; i < changedAttrs.length; ++i) {
				String propName = changedAttrs[i];
				Object oldVal = getOldValue(propName);
				Object newVal = getValue(propName);

				YFCElement attribute = attributes.createChild("Attribute");
				attribute.setAttribute("Name", propName);
				attribute.setAttribute("DataType", getAttributeType(propName)
						.toString());
				attribute.setAttribute("OldValue",
						YFCUtils.getStringValue(oldVal));
				attribute.setAttribute("NewValue",
						YFCUtils.getStringValue(newVal));
				attribute.setAttribute("ModificationType", "PAYMENT_METHOD");
			}
			bAudited = true;
		}
		if (isPersonInfoBillToLoaded()) {
			YFCElement piAuditDetail = YFSPersonInfoAudit.getPersonInfoAuditXML(
					(YFSContext) getDBContext(), retVal.getOwnerDocument(), null,

					"PersonInfoBillTo",
					(String) getOldValue("BillToKey"),

					(String) getValue("BillToKey"),

					getPersonInfoBillTo());

			if (piAuditDetail != null) {
				retVal.appendChild(piAuditDetail);
				bAudited = true;
			}
		}

		// The hangoff call is placed first in the OR so it always runs, even when something was
		// already audited.
		bAudited = getAuditForHangoffTables(orderAuditDetail, "OrderAuditDetail", false) || bAudited;

		if (bAudited)
			retVal.appendChild(orderAuditDetail);
	}

	/**
	 * Clears the XML references captured by readXML before the superclass reset.
	 */
	public void reset() {
		this.collectionDetailsElement = null;
		this.collectionDetailsListElement = null;
		super.reset();
	}

	/**
	 * True means the value is already encrypted, so it is stored through the superclass setter;
	 * false routes it through the encrypting setter above.
	 */
	public void setCredit_Card_No(String value, boolean bEncryptionDone) {
		if (bEncryptionDone)
			super.setCredit_Card_No(value);
		else
			setCredit_Card_No(value);
	}

	public void setCustomer_Account_No(String value, boolean bEncryptionDone) {
		if (bEncryptionDone)
			super.setCustomer_Account_No(value);
		else
			setCustomer_Account_No(value);
	}

	public void setSvc_No(String value, boolean bEncryptionDone) {
		if (bEncryptionDone)
			super.setSvc_No(value);
		else
			setSvc_No(value);
	}

	public void setPayment_Reference1(String value, boolean bEncryptionDone) {
		if (bEncryptionDone)
			super.setPayment_Reference1(value);
		else
			setPayment_Reference1(value);
	}

	/**
	 * With bEncryptionDone false the superclass sets the attribute first and the nine sensitive
	 * names are then set again through the encrypting setters. With true the superclass step is
	 * skipped and those names are stored raw, so other names or non-String values store nothing.
	 */
	public void setAttrForXMLName(String attrName, Object value,
			boolean bEncryptionDone) {
		if (bEncryptionDone == false) {
			super.setAttrForXMLName(attrName, value);
		}
		if (!(value instanceof String)) {
			return;
		}
		String strValue = (String) value;
		if (YFCCommon.equals("CreditCardNo", attrName))
			setCredit_Card_No(strValue, bEncryptionDone);
		else if (YFCCommon.equals("CustomerAccountNo", attrName))
			setCustomer_Account_No(strValue, bEncryptionDone);
		else if (YFCCommon.equals("SvcNo", attrName))
			setSvc_No(strValue, bEncryptionDone);
		else if (YFCCommon.equals("PaymentReference1", attrName))
			setPayment_Reference1(strValue, bEncryptionDone);
		else if (YFCCommon.equals("CreditCardExpDate", attrName)) {
			if (bEncryptionDone)
				super.setCredit_Card_Exp_Date(strValue);
			else
				setCredit_Card_Exp_Date(strValue);
		} else if (YFCCommon.equals("CreditCardName", attrName)) {
			if (bEncryptionDone)
				super.setCredit_Card_Name(strValue);
			else
				setCredit_Card_Name(strValue);
		} else if (YFCCommon.equals("FirstName", attrName)) {
			if (bEncryptionDone)
				super.setFirst_Name(strValue);
			else
				setFirst_Name(strValue);
		} else if (YFCCommon.equals("MiddleName", attrName)) {
			if (bEncryptionDone)
				super.setMiddle_Name(strValue);
			else
				setMiddle_Name(strValue);
		} else if (YFCCommon.equals("LastName", attrName)) {
			if (bEncryptionDone)
				super.setLast_Name(strValue);
			else
				setLast_Name(strValue);
		}
	}

	/**
	 * Default path treats input as plain text, so sensitive fields go through encryption.
	 */
	public void setAttrForXMLName(String attrName, Object o) {
		setAttrForXMLName(attrName, o, false);
	}

	/**
	 * Same-order comparison; isEqualToPaymentOnAnotherOrder uses the across-order mode.
	 */
	public boolean equals(Object o) {
		return equals(o, false);
	}

	public boolean isEqualToPaymentOnAnotherOrder(Object payment) {
		return equals(payment, true);
	}

	/**
	 * A true superclass equals returns true and non-payments return false. Otherwise, when the
	 * identifying-data guard passes, the payments match only if the order condition holds and all
	 * listed fields are equal. In across-order mode the order keys must differ and at least one
	 * must be set; otherwise they must be equal.
	 */
	private boolean equals(Object o, boolean acrossOrderMode) {
		boolean flag = false;
		if (!(super.equals(o))) {
			if (o instanceof YFS_Payment) {
				YFS_Payment other = (YFS_Payment) o;
				boolean thisOrderHeaderKeySet = getOrder_Header_Key() != null;

				boolean otherOrderHeaderKeySet = other.getOrder_Header_Key() != null;

				// Compare only when both payments carry identifying data
				if ((((!(acrossOrderMode)) && (thisOrderHeaderKeySet))
						|| (getPayment_Type() != null)
						|| (getCustomer_Account_No() != null)
						|| (getCredit_Card_Type() != null)
						|| (getCredit_Card_Name() != null)
						|| (getCredit_Card_No() != null)
						|| (getCredit_Card_Exp_Date() != null)
						|| (getPayment_Reference1() != null)
						|| (getPayment_Reference2() != null)
						|| (getPayment_Reference3() != null)
						|| (getSvc_No() != null)
						|| (getDebit_Card_No() != null))
						&& (((!(acrossOrderMode)) && (otherOrderHeaderKeySet))
							|| (other.getPayment_Type() != null)
							|| (other.getCustomer_Account_No() != null)
							|| (other.getCredit_Card_Type() != null)
							|| (other.getCredit_Card_Name() != null)
							|| (other.getCredit_Card_No() != null)
							|| (other.getCredit_Card_Exp_Date() != null)
							|| (other.getPayment_Reference1() != null)
							|| (other.getPayment_Reference2() != null)
							|| (other.getPayment_Reference3() != null)
							|| (other.getSvc_No() != null)
							|| (other.getDebit_Card_No() != null)
							|| (getFirst_Name() != null)
							|| (getMiddle_Name() != null)
							|| (getLast_Name() != null)
							|| (other.getFirst_Name() != null)
							|| (other.getMiddle_Name() != null)
							|| (other.getLast_Name() != null))) {
					boolean isSameOrder = equals(getOrder_Header_Key(),
							other.getOrder_Header_Key());

					flag = (((acrossOrderMode) ? (!(isSameOrder))
							&& ((thisOrderHeaderKeySet) || (otherOrderHeaderKeySet))
							: isSameOrder)
							&& (equals(getPayment_Type(), other
									.getPayment_Type()))
							&& (equals(getCustomer_Account_No(), other
									.getCustomer_Account_No()))
							&& (equals(getCredit_Card_Type(), other
									.getCredit_Card_Type()))
							&& (equals(getCredit_Card_Name(), other
									.getCredit_Card_Name()))
							&& (equals(getCredit_Card_No(), other
									.getCredit_Card_No()))
							&& (equals(getDebit_Card_No(), other
									.getDebit_Card_No()))
							&& (equals(getCredit_Card_Exp_Date(), other
									.getCredit_Card_Exp_Date()))
							&& (equals(getPayment_Reference1(), other
									.getPayment_Reference1()))
							&& (equals(getPayment_Reference2(), other
									.getPayment_Reference2()))
							&& (equals(getPayment_Reference3(), other
									.getPayment_Reference3()))
							&& (equals(getSvc_No(), other.getSvc_No()))
							&& (equals(getFirst_Name(), other
									.getFirst_Name()))
							&& (equals(getMiddle_Name(), other
									.getMiddle_Name())) && (equals(
							getLast_Name(), other.getLast_Name())));
				}
			} else {
				flag = false;
			}

		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * Generates and stores a key from the table code only when none is set, so repeated calls
	 * return the same key.
	 */
	public String getPaymentKeyGenerateIfReq() {
		if (YFCUtils.isVoid(getPayment_Key())) {
			String sKey = YFS_PaymentDBHome.getInstance().getKey(
					(YFSContext) getDBContext(), YFS_Payment.getTableCode());
			setPayment_Key(sKey);
		}
		return getPayment_Key();
	}

	static {
		// The three settled totals are derived from transactions and may not be changed through
		// input XML.
		fieldsValidatedAtInput.add("TotalAuthorized");
		fieldsValidatedAtInput.add("TotalCharged");
		fieldsValidatedAtInput.add("TotalRefundedAmount");
	}

	/**
	 * Mappable amount is snapshotted from getUsedAmount on first read and then reduced by
	 * setUnMappedAmountForPayment.
	 */
	boolean isMappableAmountLoaded = false;
	public double mappableAmountForPayment;
	private IOMPFundsAvailableCache fundsAvailableCache = null;
	private double dMaxRefund = 0.0D;
	private double dLinkedTotal = 0.0D;
	/**
	 * Linked payments with their accumulated totals; dLinkedTotal holds the sum of all values.
	 */
	private Map<YFS_Payment, Double> linkedPaymentMap = new HashMap(4);

	/**
	 * The first call snapshots getUsedAmount. For reversal, the open charge buckets are
	 * subtracted: used 100 with pending charge 20 and pending auth on charge 5 gives 75.
	 */
	public double getMappbleAmountForPayment(boolean forReversal) {
		if (!(this.isMappableAmountLoaded)) {
			this.mappableAmountForPayment = getUsedAmount();

			this.isMappableAmountLoaded = true;
		}

		return ((!(forReversal)) ? this.mappableAmountForPayment
				: (this.mappableAmountForPayment - (getOpenChargeBucketsTotal())));
	}

	/**
	 * Stores the reduced amount as the new base; with forReversal true the stored base already
	 * excludes open charge buckets, and later non-reversal reads return it unchanged. For example,
	 * base 100 with amount 30 stores 70.
	 */
	public void setUnMappedAmountForPayment(double amount, boolean forReversal) {
		this.mappableAmountForPayment = (getMappbleAmountForPayment(forReversal) - amount);
		this.isMappableAmountLoaded = true;
	}

	public double getMappbleAmountForPayment() {
		return getMappbleAmountForPayment(false);
	}

	public void setUnMappedAmountForPayment(double amount) {
		setUnMappedAmountForPayment(amount, false);
	}

	public double getUnMappedAmountForPayment() {
		return getUnMappedAmountForPayment(false);
	}

	public double getUnMappedAmountForPayment(boolean forReversal) {
		return getUnMappedAmountForPayment(null, null, false, forReversal);
	}

	/**
	 * Sums amounts already mapped on this payment's transactions, skipping those related to the
	 * transaction being processed, and nets refund mappings against the rest. The result is the
	 * mappable amount minus that net, floored at 0. For example, mappable 100 with 60 mapped and
	 * 10 mapped refunds gives 100 - 50 = 50.
	 */
	public double getUnMappedAmountForPayment(
			YFS_Charge_Transaction ctranBeingProcessed,
			YFS_Charge_Transaction_Request_Map mapBeingProcessed,
			boolean ignoreRefunds, boolean forReversal) 
	{
		double d = 0.0D;

		double mappedRefunds = 0.0D;

		OMPChargeTransactionAuthIdStruct relatedStructs = isVoid(ctranBeingProcessed) ? null

				: OMPChargeTransactionHelper
						.getRelatedChargeTransactionRequests(ctranBeingProcessed);

		Iterator chargeIterator = getChargeTransactionDetailList().iterator();

		while (chargeIterator.hasNext()) 
		{
			YFS_Charge_Transaction chgTran = (YFS_Charge_Transaction) chargeIterator
					.next();

			if ((!(isVoid(relatedStructs)))
					&& (relatedStructs.getChargeTranList().contains(chgTran)))
				continue;
			// Transactions whose bucket value is negative are treated as refunds and their
			// mappings subtracted rather than added.
			if (YFCDoubleUtils.lessThan(
					OMPChargeTransactionHelper.getCorrectBucketValue(chgTran),
					0.0D))
				mappedRefunds += chgTran.getMappedAmount(mapBeingProcessed);
			else {
				d += chgTran.getMappedAmount(mapBeingProcessed);
			}
		}

		d -= mappedRefunds;

		double mappableAmount = getMappbleAmountForPayment(forReversal);

		// Ignoring refunds adds back refund buckets and pending refund, less refunds already
		// mapped.
		if (ignoreRefunds) {
			mappableAmount += (getRefundBucketsTotal()
					+ getPendingRefund() - mappedRefunds);
		}

		mappableAmount = getMappableAmountAfterReducingAnyTransferOutOnPayment(mappableAmount);

		return YFCDoubleUtils.max(mappableAmount - d, 0.0D);
	}

	/**
	 * Reduces the mappable amount by the order's transfer-out, net of negative invoices. This
	 * applies only on a non-return order with alternate refunds, a type whose refunds require
	 * fulfillment, loaded transactions and a positive transfer-out. For example, transfer-out 50
	 * with negative invoices totalling -20 reduces by 30, floored at 0.
	 */
	private double getMappableAmountAfterReducingAnyTransferOutOnPayment(
			double mappableAmount) {
		YFS_Payment_Type oPaymentType = getPaymentType();
		if (isVoid(oPaymentType)) {
			return mappableAmount;
		}

		YFS_Order_Header oOrder = getOrder();
		double negativeInvoiceAmount = 0.0D;
		double orderTransferOutAmount = oOrder.getTransferOutAmount();
		boolean checkTransferOut = (getTotal_Alt_Refunded_Amount() > 0.0D)
				&& (YFCCommon.equals("Y", oPaymentType
						.getRefund_Requires_Fulfillment()))
				&& (!(isVoid(oOrder)))
				&& (!(oOrder.isReturn()))
				&& (!(isVoid(oOrder.getChargeTransactionDetailList())))
				&& (orderTransferOutAmount > 0.0D);

		if (!(checkTransferOut)) {
			return mappableAmount;
		}
		List<YFS_Charge_Transaction> chargeTranList = oOrder
				.getChargeTransactionDetailList();
		// Negative debits on transactions that are not charges are summed as negative invoice
		// amounts.
		for (YFS_Charge_Transaction oCharge : chargeTranList) {
			if ((YFCDoubleUtils.lessThan(oCharge.getDebit_Amount(), 0.0D))
					&& (!(OMPChargeTransactionHelper.isCharge(oCharge)))) {
				negativeInvoiceAmount += oCharge.getDebit_Amount();
			}

		}

		double totalAlternateRefundWithOutNegativeInvoice = orderTransferOutAmount
				+ negativeInvoiceAmount;
		if (totalAlternateRefundWithOutNegativeInvoice > 0.0D) {
			return YFCDoubleUtils.max(mappableAmount
					- totalAlternateRefundWithOutNegativeInvoice, 0.0D);
		}
		return mappableAmount;
	}

	public double getUnMappedAmountForPayment(
			YFS_Charge_Transaction ctranBeingProcessed,
			YFS_Charge_Transaction_Request_Map mapBeingProcessed,
			boolean ignoreRefunds) {
		return getUnMappedAmountForPayment(ctranBeingProcessed,
				mapBeingProcessed, ignoreRefunds, false);
	}

	/**
	 * Applies only to new records: a missing Action becomes create, while remove or modify on a
	 * record that does not exist yet raises YCP0045 with key, type and action.
	 */
	private void validateAndDefaultPaymentAction(YFCElement element) {
		if (isNewRecord()) {
			if (YFCCommon.isVoid(element.getAttribute("Action"))) {
				element.setAttribute("Action",
						YFSManageOrderUtils.YFS_ACTION_CREATE);
			} else if ((YFCCommon.equals(
					element.getAttribute("Action"),
					YFSManageOrderUtils.YFS_ACTION_REMOVE))
					|| (YFCCommon.equals(
							element.getAttribute("Action"),
							YFSManageOrderUtils.YFS_ACTION_MODIFY))) {
				YFCException ex = new YFCException("YCP0045");

				ex.setAttribute("PaymentKey", getPayment_Key());
				ex.setAttribute("PaymentType", getPayment_Type());
				ex.setAttribute("Action", element.getAttribute("Action"));
				throw ex;
			}
		}
	}

	/**
	 * When not already history, copies this record into a new history instance stamped with the
	 * current DB time and inserts it. It then emits a Purge element named after the table and
	 * deletes the live row.
	 */
	public void purge(YFCDocument doc, YFCElement retVal) {
		if (!(isHistory())) 
		{
			YFS_Payment historyObj = newInstance(getDBContext(), true);

			historyObj.copyFrom(this, ignoreEncryptionForPurgeAndRestore());
			historyObj.setModifyts(YTimestamp.newTimestamp(getDBContext()
					.getDBDate().getTime()));
			historyObj.insertNoKeyGen();
		}
		YFCElement template = doc.createElement("Payment");
		YFCElement ePurge = getXML(doc, template, "Purge");
		ePurge.setAttribute("TableName", getTableCode());
		YFS_PaymentDBHome.getInstance().purge(getDBContext(), this);
		retVal.appendChild(ePurge);
	}

	/**
	 * Copies every column from another record. With bIgnore true the sensitive fields go straight
	 * to the superclass setters as stored; with false they pass through the encrypting setters.
	 * Payment type is copied before those fields because the encrypting setters read
	 * getPaymentType().
	 */
	public void copyFrom(YFS_PaymentBase other, boolean bIgnore)
	{
		YFCDBContext ctx = other.getDBContext();
		if (ctx != null) {
			setDBContext(ctx);
		}

		String paymentKey = other.getPayment_Key();
		setPayment_Key(paymentKey);

		String orderHeaderKey = other.getOrder_Header_Key();
		setOrder_Header_Key(orderHeaderKey);

		String paymentType = other.getPayment_Type();
		setPayment_Type(paymentType);

		String billToKey = other.getBill_To_Key();
		setBill_To_Key(billToKey);

		long chargeSequence = other.getCharge_Sequence();
		setCharge_Sequence(chargeSequence);

		String displayCustomerAccountNo = other
				.getDisplay_Customer_Account_No();
		setDisplay_Customer_Account_No(displayCustomerAccountNo);

		String customerPoNo = other.getCustomer_Po_No();
		setCustomer_Po_No(customerPoNo);

		String creditCardType = other.getCredit_Card_Type();
		setCredit_Card_Type(creditCardType);

		if (bIgnore)
		{
			String creditCardName = other.getCredit_Card_Name();
			super.setCredit_Card_Name(creditCardName);

			String firstName = other.getFirst_Name();
			super.setFirst_Name(firstName);

			String middleName = other.getMiddle_Name();
			super.setMiddle_Name(middleName);

			String lastName = other.getLast_Name();
			super.setLast_Name(lastName);

			String creditCardNo = other.getCredit_Card_No();
			super.setCredit_Card_No(creditCardNo);

			String creditCardExpDate = other.getCredit_Card_Exp_Date();
			super.setCredit_Card_Exp_Date(creditCardExpDate);

			String svcNo = other.getSvc_No();
			super.setSvc_No(svcNo);

			String paymentReference1 = other.getPayment_Reference1();
			super.setPayment_Reference1(paymentReference1);

			String customerAccountNo = other.getCustomer_Account_No();
			super.setCustomer_Account_No(customerAccountNo);
		} else {
			String creditCardName = other.getCredit_Card_Name();
			setCredit_Card_Name(creditCardName);

			String firstName = other.getFirst_Name();
			setFirst_Name(firstName);

			String middleName = other.getMiddle_Name();
			setMiddle_Name(middleName);

			String lastName = other.getLast_Name();
			setLast_Name(lastName);

			String creditCardNo = other.getCredit_Card_No();
			setCredit_Card_No(creditCardNo);

			String creditCardExpDate = other.getCredit_Card_Exp_Date();
			setCredit_Card_Exp_Date(creditCardExpDate);

			String svcNo = other.getSvc_No();
			setSvc_No(svcNo);

			String paymentReference1 = other.getPayment_Reference1();
			setPayment_Reference1(paymentReference1);

			String customerAccountNo = other.getCustomer_Account_No();
			setCustomer_Account_No(customerAccountNo);
		}

		String displayCreditCardNo = other.getDisplay_Credit_Card_No();
		setDisplay_Credit_Card_No(displayCreditCardNo);

		String displaySvcNo = other.getDisplay_Svc_No();
		setDisplay_Svc_No(displaySvcNo);

		String paymentReference2 = other.getPayment_Reference2();
		setPayment_Reference2(paymentReference2);

		String paymentReference3 = other.getPayment_Reference3();
		setPayment_Reference3(paymentReference3);

		String paymentReference4 = other.getPayment_Reference4();
		setPayment_Reference4(paymentReference4);

		String paymentReference5 = other.getPayment_Reference5();
		setPayment_Reference5(paymentReference5);

		String paymentReference6 = other.getPayment_Reference6();
		setPayment_Reference6(paymentReference6);

		String paymentReference7 = other.getPayment_Reference7();
		setPayment_Reference7(paymentReference7);

		String paymentReference8 = other.getPayment_Reference8();
		setPayment_Reference8(paymentReference8);

		String paymentReference9 = other.getPayment_Reference9();
		setPayment_Reference9(paymentReference9);

		String displayPaymentReference1 = other
				.getDisplay_Payment_Reference1();
		setDisplay_Payment_Reference1(displayPaymentReference1);

		String chequeNo = other.getCheque_No();
		setCheque_No(chequeNo);

		String chequeReference = other.getCheque_Reference();
		setCheque_Reference(chequeReference);

		String extendedFlag = other.getExtended_Flag();
		setExtended_Flag(extendedFlag);

		String payMethodOverride = other.getPay_Method_Override();
		setPay_Method_Override(payMethodOverride);

		double maxChargeLimit = other.getMax_Charge_Limit();
		setMax_Charge_Limit(maxChargeLimit);

		double totalAuthorized = other.getTotal_Authorized();
		setTotal_Authorized(totalAuthorized);

		double totalCharged = other.getTotal_Charged();
		setTotal_Charged(totalCharged);

		double requestedAuthAmount = other.getRequested_Auth_Amount();
		setRequested_Auth_Amount(requestedAuthAmount);

		double requestedChargeAmount = other.getRequested_Charge_Amount();
		setRequested_Charge_Amount(requestedChargeAmount);

		double requestedRefundAmount = other.getRequested_Refund_Amount();
		setRequested_Refund_Amount(requestedRefundAmount);

		double totalRefundedAmount = other.getTotal_Refunded_Amount();
		setTotal_Refunded_Amount(totalRefundedAmount);

		double totalAltRefundedAmount = other.getTotal_Alt_Refunded_Amount();
		setTotal_Alt_Refunded_Amount(totalAltRefundedAmount);

		String incompletePaymentType = other.getIncomplete_Payment_Type();
		setIncomplete_Payment_Type(incompletePaymentType);

		String suspendAnyMoreCharges = other.getSuspend_Any_More_Charges();
		setSuspend_Any_More_Charges(suspendAnyMoreCharges);

		String unlimitedCharges = other.getUnlimited_Charges();
		setUnlimited_Charges(unlimitedCharges);

		// Timestamps are cloned instead of shared; a null stays null.
		YTimestamp createts = other.getCreatets();
		setCreatets((createts == null) ? null : (YTimestamp) createts.clone());

		YTimestamp modifyts = other.getModifyts();
		setModifyts((modifyts == null) ? null : (YTimestamp) modifyts.clone());

		String createuserid = other.getCreateuserid();
		setCreateuserid(createuserid);

		String modifyuserid = other.getModifyuserid();
		setModifyuserid(modifyuserid);

		String createprogid = other.getCreateprogid();
		setCreateprogid(createprogid);

		String modifyprogid = other.getModifyprogid();
		setModifyprogid(modifyprogid);

		long lockid = other.getLockid();
		setLockid(lockid);

		String action = other.getAction();
		setAction(action);
	}

	/**
	 * Only history records restore: the record is copied into a live instance, stamped with the
	 * current DB time, inserted, and the history row deleted.
	 */
	public void restore()
	{
		if (!(isHistory())) {
			return;
		}
		YFS_Payment obj = newInstance(getDBContext(), false);
		obj.copyFrom(this, ignoreEncryptionForPurgeAndRestore());
		obj.setModifyts(YTimestamp.newTimestamp(getDBContext().getDBDate()
				.getTime()));
		obj.insertNoKeyGen();
		YFS_Payment_HDBHome.getInstance().delete(getDBContext(), this, false);
	}

	

	/**
	 * True only when the system property is exactly Y; then purge and restore copy sensitive
	 * fields without running them through the encrypting setters.
	 */
	public boolean ignoreEncryptionForPurgeAndRestore() {
		String sValue = YFSSystem
				.getProperty("yfs.ignorePaymentEncryptionForPurgeAndRestore");

		if (YFCCommon.equals(sValue, "Y")) {
			return true;
		}
		return false;
	}

	public void setReducePendingAsyncronousAmounts(String sFlag) {
		this.sReducePendingAsyncronousAmounts = sFlag;
	}

	public String getReducePendingAsyncronousAmounts() {
		return this.sReducePendingAsyncronousAmounts;
	}

	/**
	 * Both mapped lists are null here; getMappedChargeTransactions returns the full transaction
	 * list instead.
	 */
	public List<YFS_Charge_Transaction> getMappedAuthorizationList() {
		return null;
	}

	public List<YFS_Charge_Transaction> getMappedChargeList() {
		return null;
	}

	public List<YFS_Charge_Transaction> getMappedChargeTransactions() {
		return getChargeTransactionDetailList();
	}

	public boolean isMappedChargeTransactionsListLoaded() {
		return isChargeTransactionDetailListLoaded();
	}

	/**
	 * Final, so the unusable total gathered during summarizing cannot be redefined by subclasses.
	 */
	public final double getUnusableAmount() {
		return this.unusableAmount;
	}

	/**
	 * Delegates to setAttributes, which applies the three key attributes before the superclass.
	 */
	public void setUniqueAttributes(YFCElement element) {
		setAttributes(element);
	}

	public void setPartialReversableAmount(double partialAmount) {
		this.partialReversalAmount = partialAmount;
	}

	public double getPartialReversableAmount() {
		return this.partialReversalAmount;
	}

	/**
	 * Replaces the cache used by appendFundsAvailable; getFundsAvailableCache creates a default
	 * one when none is set.
	 */
	public void setFundsAvailableCache(IOMPFundsAvailableCache cache) {
		this.fundsAvailableCache = cache;
	}

	public IOMPFundsAvailableCache getFundsAvailableCache() {
		if (isVoid(this.fundsAvailableCache)) {
			this.fundsAvailableCache = new OMPFundsAvailableCache();
		}

		return this.fundsAvailableCache;
	}

	public void setMaxRefundAmount(double maxRefund) {
		this.dMaxRefund = maxRefund;
	}

	public double getMaxRefundAmount() {
		return this.dMaxRefund;
	}

	/**
	 * Suspended when the flag is Y or B, compared case-insensitively; B also suppresses requested
	 * refunds.
	 */
	public boolean isSuspended() {
		return (YFCCommon.equalsIgnoreCase(getSuspend_Any_More_Charges(), "Y") || YFCCommon
				.equalsIgnoreCase(getSuspend_Any_More_Charges(), "B"));
	}

	/**
	 * While suspended, requested charge and auth read as 0, which also feeds the bucket totals.
	 * addRequested_Charge_Amount(10) on a suspended payment therefore stores 10 whatever was
	 * stored before.
	 */
	public double getRequested_Charge_Amount() {
		if (isSuspended()) {
			return 0.0D;
		}
		return super.getRequested_Charge_Amount();
	}

	public double getRequested_Auth_Amount() {
		if (isSuspended()) {
			return 0.0D;
		}
		return super.getRequested_Auth_Amount();
	}

	/**
	 * Flag B reads as 0; a void stored value also reads as 0, so callers always get a number.
	 */
	public Double getRequested_Refund_Amount() {
		if (YFCCommon.equalsIgnoreCase(getSuspend_Any_More_Charges(), "B")) {
			return new Double(0.0D);
		}
		return ((isVoid(super.getRequested_Refund_Amount())) ? Double
				.valueOf(0.0D) : super.getRequested_Refund_Amount());
	}

	public void addRequested_Charge_Amount(double chargeAmount) {
		setRequested_Charge_Amount(getRequested_Charge_Amount()
				+ chargeAmount);
	}

	public void addRequested_Auth_Amount(double authAmount) {
		setRequested_Auth_Amount(getRequested_Auth_Amount()
				+ authAmount);
	}

	public void addRequested_Refund_Amount(double refundAmount) {
		setRequested_Refund_Amount(getRequested_Refund_Amount() + refundAmount);
	}

	/**
	 * Adding to itself is ignored. Otherwise amounts accumulate per payment and in the overall
	 * total: adding p with 10 and then 5 leaves p at 15 and the total at 15.
	 */
	public void addLinkedPayment(YFS_Payment otherPayment, double total) {
		if (YFCCommon.equals(this, otherPayment)) {
			return;
		}
		if (this.linkedPaymentMap.containsKey(otherPayment))
			this.linkedPaymentMap.put(otherPayment,
					this.linkedPaymentMap.get(otherPayment) + total);
		else {
			this.linkedPaymentMap.put(otherPayment, total);
		}

		this.dLinkedTotal += total;
	}

	/**
	 * The removed entry's value is subtracted from the running total, keeping it equal to the sum
	 * of the map.
	 */
	public void removeLinkedPayment(YFS_Payment otherPayment) {
		Double value = this.linkedPaymentMap.remove(otherPayment);

		this.dLinkedTotal -= value;
	}

	/**
	 * Clears both map and total together so they stay consistent.
	 */
	public void clearLinkedPaymentMap() {
		this.linkedPaymentMap.clear();

		this.dLinkedTotal = 0.0D;
	}

	public Map<YFS_Payment, Double> getLinkedPaymentMap() {
		return this.linkedPaymentMap;
	}

	public double getLinkedTotal() {
		return this.dLinkedTotal;
	}

	/**
	 * Runs only when verbose logging is on; the null buffer sends each line to the logger.
	 */
	public void logReturnPaymentInfo() {
		if (logger.isVerboseEnabled())
			logReturnPaymentInfo(null);
	}

	/**
	 * With a buffer, lines are appended with newlines and the buffer returned; with null, each
	 * line is logged and null is returned.
	 */
	private StringBuffer logReturnPaymentInfo(StringBuffer sb) {
		logVerbose(sb, getPaymentIdentityString());

		logVerbose(sb, "Planned Refund Amount: " + getPlanned_Refund_Amount());

		logVerbose(sb,
				"Total Refund Amount: " + getTotal_Refunded_Amount());

		for (Map.Entry entry : getLinkedPaymentMap().entrySet()) {
			logVerbose(sb,
					new StringBuilder().append(entry.getValue())
							.append("to ").append(
									((YFS_Payment) entry.getKey())
											.getPaymentIdentityString())
							.toString());
		}

		return sb;
	}

	/**
	 * Joins the primary key, type group, type and card type with the primary account number from
	 * the common helper into one line.
	 */
	public String getPaymentIdentityString() {
		StringBuilder builder = new StringBuilder();

		builder.append("Payment Method: ").append(getPrimaryKey())
				.append(" / [").append(getPayment_Type_Group()).append("-")
				.append(getPayment_Type()).append("-")
				.append(getCredit_Card_Type()).append("]").append(", PAN: ")
				.append(YFSPaymentCommon.getPrimaryAccountNo(this, true));

		return builder.toString();
	}

	private void logVerbose(StringBuffer sb, String s) {
		if (sb != null)
			sb.append(s).append('\n');
		else
			logger.verbose(s);
	}

	/**
	 * For the three key attributes present on the element, a null value is replaced by a single
	 * space before it is set; the superclass then applies the rest of the element.
	 */
	public void setAttributes(YFCElement element) {
		if (element.hasAttribute("OrderHeaderKey")) {
			String orderHeaderKey = element.getAttribute("OrderHeaderKey");
			orderHeaderKey = (orderHeaderKey == null) ? " " : orderHeaderKey;
			setOrder_Header_Key(orderHeaderKey);
		}
		if (element.hasAttribute("PaymentKey")) {
			String paymentKey = element.getAttribute("PaymentKey");
			paymentKey = (paymentKey == null) ? " " : paymentKey;
			setPayment_Key(paymentKey);
		}

		if (element.hasAttribute("PaymentType")) {
			String paymentType = element.getAttribute("PaymentType");
			paymentType = (paymentType == null) ? " " : paymentType;
			setPayment_Type(paymentType);
		}
		super.setAttributes(element);
	}

	/**
	 * Finds the transaction whose async identifier matches (the last match wins) and takes its
	 * request amount, then sums responses recorded against it. Authorization responses add open
	 * authorized amount and charge responses add credit amount. The remainder is request minus
	 * responses: request 100 with responses 40 gives 60.
	 */
	public double getAsyncRequestIdentifierRemainingAmount(
			String asyncRequestIdentifier) {
		List colChargeTran = getChargeTransactionDetailList();
		double totalResponseAmount = 0.0D;
		double actualAsyncClosedAmount = 0.0D;
		YFS_Charge_Transaction actualAsynchronousClosedRec = null;

		for (int i = 0; i < colChargeTran.size(); ++i) {
			YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction) colChargeTran
					.get(i);

			if ((YFCUtils.equals("AUTHORIZATION", oCharge.getCharge_Type()))
					|| (YFCUtils.equals("CHARGE", oCharge.getCharge_Type()))) {
				if (!(YFCCommon.isVoid(oCharge
						.getAsync_Request_Identifier()))) {
					String asyncId = oCharge.getAsync_Request_Identifier()
							.trim();
					if (YFCUtils.equals(asyncId, asyncRequestIdentifier)) {
						actualAsynchronousClosedRec = oCharge;
						actualAsyncClosedAmount = oCharge.getRequest_Amount();
					}
				} else if (!(YFCCommon.isVoid(oCharge
						.getFor_Async_Request_Identifier()))) {
					String asyncId = oCharge
							.getFor_Async_Request_Identifier().trim();
					if (YFCUtils.equals(asyncId, asyncRequestIdentifier)) {
						logger.debug("Response for asynchronously closed record with identifier : "
								+ asyncRequestIdentifier
								+ " recorded, charge transaction key : "
								+ oCharge.getCharge_Transaction_Key());

						if (YFCUtils.equals("AUTHORIZATION",
								oCharge.getCharge_Type())) {
							totalResponseAmount += oCharge
									.getOpen_Authorized_Amount();
						} else {
							totalResponseAmount += oCharge
									.getCredit_Amount();
						}
					}
				}
			}
		}

		// When responses already cover the request in absolute value, the record counts as fully
		// recorded and 0 is returned; with no matching record the request is 0, so this also
		// returns 0.
		if (Math.abs(totalResponseAmount) >= Math
				.abs(actualAsyncClosedAmount)) {
			logger.warn("The Asynchronously closed record with identifier : "
					+ asyncRequestIdentifier
					+ " was already recorded. Trying to record a duplicate transaction");

			return 0.0D;
		}

		return (actualAsyncClosedAmount - totalResponseAmount);
	}
}
