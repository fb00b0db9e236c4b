package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.order.schedule.YFSSchProdPromiseLine;
import com.pelmevel.shared.dbi.YFS_Allocation_Rule;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.omp.promising.YFSPromiseHeaderProxy;
import com.pelmevel.shared.omp.promising.YFSPromiseSrvcLineProxy;
import com.pelmevel.shared.omp.promising.YFSPromiseSupply;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.common.YCPOrgConfiguration;
import com.pelmevel.ycp.solver.YCPGraph;
import com.pelmevel.ycp.solver.YCPSlvAuditedConstant;
import com.pelmevel.ycp.solver.YCPSlvConstraint;
import com.pelmevel.ycp.solver.YCPSlvProblem;
import com.pelmevel.ycp.solver.YCPSlvTreeNode;
import com.pelmevel.ycp.solver.YCPSlvVariable;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDateCache;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCMultiLevelMap;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.ysc.business.path.YSCMultiStopGraphManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.pelmevel.shared.inv.INVDetermineActualInventoryItemInputStruct;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.omp.promising.YFSPromiseResourcePoolAvail;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfc.util.YFCTimeZone;
import com.pelmevel.yfs.japi.ue.OMPGetSourcingCorrectionsUE;

/**
 * As a YCPSlvProblem, it feeds its constraints to the base class in registerConstraintsForSolving
 * and its variable order in sortVariablesToSolve. Most other members either keep settings or cache
 * data that lines, nodes and solutions read back through their promise header.
 */
public class YFSPromiseHeader extends YCPSlvProblem
		implements YFSPromiseHeaderProxy {

	/**
	 * A value of -1 means "not given": getProductSearchWindow and getServiceSearchWindow then read
	 * the allocation rule on every call instead of using this field.
	 */
	private long productSearchWindow = -1;
	private long serviceSearchWindow = -1;
	private boolean considerMinProcessingTime = true;
	private boolean considerNextNotificationTime = true;
	private boolean trySegmentChangeWorkOrderCreation = true;
	private boolean tryWorkOrderCreation = true;
	/**
	 * Starts true, but the first call to isSubstitutionAllowed replaces it with the customer
	 * preference unless setSubstitutionAllowed was called before.
	 */
	private boolean substitutionAllowed = true;
	/**
	 * Set by every call to setSubstitutionAllowed, including the one made inside
	 * isSubstitutionAllowed. This makes the customer preference read at most once.
	 */
	private boolean isSubstituionAllowedManuallySet = false;
	private boolean bConsiderSupplementalCapacity = false;
	/**
	 * A null value in either safety-factor field makes its getter return the allocation rule's
	 * value on each call.
	 */
	private String sApplyOnhandSafetyFactor = null;
	private String sApplyFutureSafetyFactor = null;
	/**
	 * Maps a line's troubleshooting key ("" when no line is given) to a Set of message texts, so a
	 * message repeated for the same key is kept once.
	 */
	private Map troubleShootingMessages = new HashMap();

	/**
	 * Lists every accepted line in the order it was added. addPromiseLine also places each line in
	 * exactly one of the two lists below, chosen by isMerchandiseLine.
	 */
	private List colPromiseLine = new ArrayList();
	private List colPromiseSrvcLines = new ArrayList();
	private List colPromiseProdLines = new ArrayList();
	private List colProdSrvcAssoc = new ArrayList();

	private String sRuleId;
	private boolean bCheckInventory = true;
	private boolean checkCapacity = true;
	private boolean bDeliveryDateBased = true;
	private boolean bIgnoreUnpromised = false;
	private boolean ignorePromised = false;
	private String sDemandType;
	private String enterpriseCode = null;
	private String documentType = null;
	private String sOrganizationCode = "";
	private String customerId = "";
	public YFS_Customer oCustomer = null;
	private String sSourcingClassification = "";
	private String sItemOrganizationCode = "";
	private String supervisorId = null;
	private YFSContext env = null;
	/**
	 * Holds the constraints read from input or added by callers. registerConstraintsForSolving
	 * registers them together with engineCreatedConstraints, while writeConstraints writes only
	 * these.
	 */
	private Set predefinedConstraints = new HashSet();
	private boolean endOfShiftBased = true;
	private boolean saveAllViableSlots = false;
	private boolean procurementAllowed = true;
	private boolean procurementIntoDiffLegalEntityAllowed = false;
	private String sOrderReference = "";

	private YFSPromiseAssignmentComparor assignmentComparor = null;

	private boolean provideTroubleShootMessages = false;
	private Set promiseLinesUsedOnlyForFindingNode = new HashSet();
	private boolean tryOneServiceAtTime = false;

	private boolean allChoices = false;
	private int totalChoicesForALevel = 1;
	private boolean integerQtyOnly = true;

	private double qtyTrialDelta = 1;
	private boolean generateMultipleAtLeaf = false;

	private boolean returnMultipleSrvcSlots = false;

	/**
	 * Counts accepted solutions. informOfSolution increments it together with optionNoCounter and
	 * undoes both when a summarized solution is invalid, so option numbers stay contiguous.
	 */
	private int solutionNo = 0;
	private int optionNoCounter = 0;

	/**
	 * Stop rules for informOfSolution: the search ends once the best solution leaves no quantity
	 * unassigned and at least minSolutions were found, or once maxSolutions is reached.
	 */
	private int minSolutions = 1;
	private int maxSolutions = 50; // Default

	private YFSPromiseSolution bestSolution = null; // written out as the suggested option
	private List solutionList = new ArrayList(); // all solutions found, including the best one

	/**
	 * The input Promise element given to setAttribute. writeXML copies all of its attributes back
	 * to the output, so it must be set before getXML is called.
	 */
	private YFCElement elementHeader = null;
	private boolean bReadOnlyMode = false;
	private boolean bExpandAllSourcingRules = false;
	/**
	 * getUnavailableLinesXML walks this graph's nodes, so it must be set before getXML writes
	 * unavailable lines.
	 */
	private YCPGraph graph = null;

	private String sCallingApi = "";
	private boolean doNotSolveServiceLines = false;
	private boolean relaxedDeliverySrvcConstr = false;
	private String useInstallersNode = null;

	/**
	 * Maps a line group id to a YCPSlvAuditedConstant that wraps that group's Set of remaining
	 * node-date combinations. The map is rebuilt by doSolverStartUpActivities.
	 */
	private Map remainingNodeDateSetMap = new HashMap();
	private Set solvedServices = new HashSet();
	private int currentSolverTrialNo = 0;
	private boolean bIgnoreCalendarForMonitoring = false;
	private YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseHeader.class);
	/**
	 * Optimization type codes that pick the assignment comparator, both in getAssignmentComparor
	 * and in setAttribute.
	 */
	private String assignmentComparorDPC = "01";
	private String assignmentComparorPCD = "02";
	private String assignmentComparorCPD = "03";
	private boolean saveSupplies = false;
	private boolean isReadAcrossMultipleItems = true;
	private String useUnplannedInventory = "";
	private boolean considerCurrentSlot = false;
	private boolean returnSlotsWithUnavailableCapacity = false;
	private boolean isPartialSubstitutionAllowed = true;
	private boolean intendToUpdate = false;
	private boolean readAvailForIBA = false;

	/**
	 * Leaves the context null. setContext must be called before any member that reads rules,
	 * organizations, customers or the database date.
	 */
	public YFSPromiseHeader() {
		super();
	}

	public YFSPromiseHeader(YFSContext oEnv) {
		super();
		env = oEnv;
	}

	/**
	 * Only stores the flag; nothing in this class reads it other than its getter.
	 */
	public void setHasMovedDownTheSrcRule(boolean value) {
		this.hasMovedDownTheSrcRule = value;
	}

	public boolean getHasMovedDownTheSrcRule() {
		return this.hasMovedDownTheSrcRule;
	}

	public void setExpandAllLines(boolean value) {
		this.expandAllLines = value;
		if (cat.isDebugEnabled())
			cat.debug("****set expandAllLines****: " + this.expandAllLines);
	}

	public boolean getExpandAllLines() {
		return this.expandAllLines;
	}

	public void setUseSrcWindowForOpt(boolean value) {
		this.bUseSrcWindowForOpt = value;
		if (cat.isDebugEnabled())
			cat.debug("****set UseSrcWindowForOpt****: "
					+ this.bUseSrcWindowForOpt);
	}

	public boolean isUseSrcWindowForOpt() {
		return this.bUseSrcWindowForOpt;
	}

	/**
	 * Only stored and returned here; the value starts at zero.
	 */
	private long lMininumNotificationTime = 0l;

	public void setMininumNotificationTime(long lMininumNotificationTime) {
		this.lMininumNotificationTime = lMininumNotificationTime;
	}

	public long getMininumNotificationTime() {
		return this.lMininumNotificationTime;
	}

	public boolean isReadOnlyMode() {
		return bReadOnlyMode;
	}

	public void setReadOnlyMode(boolean bReadOnlyMode) {
		this.bReadOnlyMode = bReadOnlyMode;
	}

	protected boolean isCheckInventory() {
		return bCheckInventory;
	}

	public void setCheckInventory(boolean bCheckInventory) {
		this.bCheckInventory = bCheckInventory;
	}

	public boolean isDeliveryDateBased() {
		return bDeliveryDateBased;
	}

	public void setDeliveryDateBased(boolean bDeliveryDateBased) {
		this.bDeliveryDateBased = bDeliveryDateBased;
	}

	/**
	 * Loads the allocation rule on first use, which can throw YFCException. Only "Y" and "y" count
	 * as geography based.
	 */
	protected boolean isGeographyBased() {
		if ((YFCUtils.equals(getPromisingRule().getUse_Geography(), "Y"))
				|| (YFCUtils.equals(getPromisingRule().getUse_Geography(), "y"))) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isIgnoreUnpromised() {
		return bIgnoreUnpromised;
	}

	public void setIgnoreUnpromised(boolean bIgnoreUnpromised) {
		this.bIgnoreUnpromised = bIgnoreUnpromised;
	}

	private YFS_Person_Info oToPersonInfo = null;

	public List getColPromiseLine() {
		return colPromiseLine;
	}

	public YFS_Person_Info getShipToPersonInfo() {
		return this.oToPersonInfo;
	}

	public void setShipToPersonInfo(YFS_Person_Info oToPersonInfo) {
		this.oToPersonInfo = oToPersonInfo;
	}

	public String getDemandType() {
		return sDemandType;
	}

	public void setDemandType(String sDemandType) {
		this.sDemandType = sDemandType;
	}

	/**
	 * Reads the system property "<enterprise>.IsAvailabilityExternal" on each call, and a void
	 * value counts as "N". For example, with enterprise "E1", the property "Y" and no item
	 * organization set, the method returns "E1". Otherwise it returns the stored item organization
	 * code, which may be empty.
	 */
	public String getItemOrganizationCode() {
		String sAvailaExternal = YFSSystem.getProperty(getEnterpriseCode()
				+ "." + "IsAvailabilityExternal");
		if (YFCCommon.isVoid(sAvailaExternal))
			sAvailaExternal = "N";
		if (YFCCommon.isVoid(sItemOrganizationCode)
				&& "Y".equals(sAvailaExternal)) {
			return getEnterpriseCode();
		}

		return sItemOrganizationCode;
	}

	public void setItemOrganizationCode(String sItemOrganizationCode) {
		this.sItemOrganizationCode = sItemOrganizationCode;
	}

	public String getOrganizationCode() {
		return sOrganizationCode;
	}

	public void setOrganizationCode(String sOrganizationCode) {
		this.sOrganizationCode = sOrganizationCode;
	}

	public String getSourcingClassification() {
		return sSourcingClassification;
	}

	public void setSourcingClassification(String sSourcingClassification) {
		this.sSourcingClassification = sSourcingClassification;
	}

	public String getRuleId() {
		return sRuleId;
	}

	public void setRuleId(String sRuleId) {
		this.sRuleId = sRuleId;
	}

	/**
	 * Creates the comparator only once, on first need. A null optimization type becomes a single
	 * space before the void check. "01", "02" and "03" pick the DPC, PCD and CPD comparators, and
	 * a void type defaults to DPC. A non-void code matching none of these leaves the field null,
	 * so the next call tries again.
	 */
	public YFSPromiseAssignmentComparor getAssignmentComparor() {
		if (assignmentComparor == null) {
			String s = getOptimizationType();
			s = (s == null) ? " " : s;
			if (YFCUtils.isVoid(s) == false) {
				if (s.equals(assignmentComparorPCD)) {
					setAssignmentComparor(new YFSPromiseComparorPCD());
				} else if (s.equals(assignmentComparorDPC)) {
					setAssignmentComparor(new YFSPromiseComparorDPC());
				} else if (s.equals(assignmentComparorCPD)) {
					setAssignmentComparor(new YFSPromiseComparorCPD());
				}
			} else {
				setAssignmentComparor(new YFSPromiseComparorDPC());
			}
		}
		return assignmentComparor;
	}

	public void setAssignmentComparor(YFSPromiseAssignmentComparor comparor) {
		this.assignmentComparor = comparor;
	}

	/**
	 * Every element must be a YFSPromiseLine, or the cast throws. Each element goes through the
	 * single-line overload, so duplicates are skipped there.
	 */
	public void addPromiseLine(Collection l) {
		Iterator i = l.iterator();
		while (i.hasNext()) {
			YFSPromiseLine o = (YFSPromiseLine) i.next();
			addPromiseLine(o);
		}
	}

	private Map mapPromiseLine = new HashMap();
	private String distanceUOMToConsider = "";

	public YFSPromiseLine getPromiseLine(String sLineId) {
		return (YFSPromiseLine) mapPromiseLine.get(sLineId);
	}

	/**
	 * A line already in setPromiseLines (by equals/hashCode) is ignored, so adding the same line
	 * twice does not list it twice. The id map keeps the last line added under each line id.
	 */
	public void addPromiseLine(YFSPromiseLine o) {
		if (setPromiseLines.contains(o)) {
			return;
		}
		setPromiseLines.add(o);
		this.colPromiseLine.add(o);
		// The product and service lists are disjoint by construction. Code reading
		// getColPromiseProdLine therefore only sees merchandise lines.
		if (o.isMerchandiseLine()) {
			this.colPromiseProdLines.add(o);
		} else {
			this.colPromiseSrvcLines.add(o);
		}
		// getPromiseLine and constraint reading resolve LineId attributes through this map.
		mapPromiseLine.put(o.getLineId(), o);
	}

	/**
	 * The proxy must really be a YFSPromiseLine; the cast throws otherwise.
	 */
	public void addProxyPromiseLine(YFSPromiseSrvcLineProxy a) {
		addPromiseLine((YFSPromiseLine) a);
	}

	/**
	 * Public cache of the allocation rule. getPromisingRule fills it on first call, while
	 * isLandedCostUsed and isMergingAllowed only read it if it is already filled.
	 */
	public YFS_Allocation_Rule allocateRule = null;

	/**
	 * Resolves the rule once and caches it. A void rule id is replaced by "SYSTEM" and stored, and
	 * the lookup uses the enterprise code and document type. When nothing is found for the
	 * "SYSTEM" rule under a non-DEFAULT enterprise, the lookup is repeated with EnterpriseCode
	 * "DEFAULT". Still finding nothing throws YFCException "YFS10309", which carries the table,
	 * enterprise and rule id.
	 */
	public YFS_Allocation_Rule getPromisingRule() throws YFCException {
		if (allocateRule == null) {
			allocateRule = YFS_Allocation_Rule.newInstance(this.getContext());
			YFCDataBuf InBuf = new YFCDataBuf();
			if (YFCUtils.isVoid(getRuleId())) {
				setRuleId("SYSTEM");
			}
			InBuf.append("EnterpriseCode", getEnterpriseCode());
			InBuf.append("DocumentType", getDocumentType());			
			allocateRule = YFSRuleManager.getAllocationRule(getContext(),
					InBuf, getRuleId());
			// Covers a rule id that the rule manager does not know for this enterprise and
			// document type.
			if (allocateRule == null) {
				if ((YFCUtils.equals(getRuleId(), "SYSTEM"))
						&& (!YFCUtils.equals(getEnterpriseCode(), "DEFAULT"))) {
					InBuf.append("EnterpriseCode", "DEFAULT");
					allocateRule = YFSRuleManager.getAllocationRule(
							getContext(), InBuf, getRuleId());
				}
				if (allocateRule == null) {
					YFCException ex = new YFCException("YFS10309");
					ex.setAttribute("TableName", "YFS_ALLOCATION_RULE");
					ex.setAttribute("Enterprise", getEnterpriseCode());
					ex.setAttribute("AllocationRuleID", getRuleId());
					throw ex;
				}
			}
		}
		return allocateRule;
	}

	/**
	 * Not cached: each call asks YCPFactory again for the enterprise organization.
	 */
	public YFS_Organization getEnterprise() {
		YFS_Organization org = YCPFactory.getInstance().getOrganization(
				getContext(), getEnterpriseCode());
		return org;
	}

	/**
	 * Rebuilds solutions from a Promise output document. With SuggestedOption/Option present, that
	 * option becomes the best solution and the first list entry, and every Option under Options is
	 * then appended. Otherwise only the unavailable-line reasons are kept, in an empty best
	 * solution.
	 */
	public void setBestSolutionFromXml(YFCDocument fIOutDoc) {
		if ((fIOutDoc.getDocumentElement().getChildElement("SuggestedOption") != null)
				&& (fIOutDoc.getDocumentElement().getChildElement(
						"SuggestedOption").getChildElement("Option") != null)) {
			YFSPromiseSolution oSolution = new YFSPromiseSolution();
			oSolution.setPromiseHeader(this);
			oSolution.readXML(fIOutDoc.getDocumentElement()
					.getChildElement("SuggestedOption")
					.getChildElement("Option"));
			this.bestSolution = oSolution;
			this.solutionList.add(oSolution);
			// getSolutionsXML omits the best solution from Options, so reading output back this
			// way does not list the suggested option twice.
			readOptions(fIOutDoc.getDocumentElement().getChildElement("Options"));
		} else {

			readUnavailableLines(fIOutDoc);
		}
	}

	/**
	 * Builds a solution that holds only a LineId to UnavailableReason map, taken from every
	 * UnavailableLine element anywhere in the document. That solution becomes both the best and
	 * the only new list entry.
	 */
	private void readUnavailableLines(YFCDocument outDoc) {
		outDoc.getDocumentElement().getChildElement("UnavailableLines");
		YFSPromiseSolution oSolution = new YFSPromiseSolution();
		oSolution.setPromiseHeader(this);
		
		YFCElement unavailableline = null;
		
		Iterator itr = outDoc.getElementsByTagName("UnavailableLine").iterator();
		while (itr.hasNext()) {
			unavailableline = (YFCElement) itr.next();
			oSolution.getEmptyAssignmentReason().put(
					unavailableline.getAttribute("LineId"),
					unavailableline.getAttribute("UnavailableReason"));

		}

		solutionList.add(oSolution);
		bestSolution = oSolution;
	}

	public YFS_Organization getOrganization() {
		YFS_Organization org = YCPFactory.getInstance().getOrganization(
				getContext(), getOrganizationCode());
		return org;
	}

	/**
	 * A void Options element adds nothing. Each Option found below it is read into its own
	 * solution, linked to this header and appended after any solutions already listed.
	 */
	private void readOptions(YFCElement options) {
		if (!YFCCommon.isVoid(options)) {
			YFCNodeList optionList = options.getElementsByTagName("Option");
			if (optionList.getLength() <= 0)
				return;
			Iterator itr = optionList.iterator();
			while (itr.hasNext()) {
				YFCElement option = (YFCElement) itr.next();
				YFSPromiseSolution oSolution = new YFSPromiseSolution();
				oSolution.setPromiseHeader(this);
				oSolution.readXML(option);
				solutionList.add(oSolution);
			}
		}
	}

	/**
	 * Returns the stored code when it is not void. Otherwise it takes the organization's primary
	 * enterprise key, stores it and returns it, so the context and organization code must be set
	 * first.
	 */
	public String getEnterpriseCode() {
		if (YFCUtils.isVoid(enterpriseCode) == false)
			return enterpriseCode;
		YFS_Organization org = YCPFactory.getInstance().getOrganization(
				getContext(), getOrganizationCode());
		enterpriseCode = org.getPrimary_Enterprise_Key();
		return enterpriseCode;
	}

	public void setEnterpriseCode(String enterpriseCode) {
		this.enterpriseCode = enterpriseCode;
	}

	/**
	 * A void document type resolves to "0001"; this value feeds the allocation rule lookup.
	 */
	private String getDocumentType() {
		if (YFCUtils.isVoid(documentType))
			return "0001";
		return documentType;
	}

	private void setDocumentType(String documentType) {
		this.documentType = documentType;
	}

	/**
	 * True when either the customer's scheduling preference or the allocation rule says "Y" (any
	 * case). The rule cannot switch off a customer "Y", and a customer without preferences falls
	 * back to the rule alone. The three methods that follow use the same OR rule for their own
	 * flags.
	 */
	public boolean isShipOrderComplete() {
		boolean bCustomerPref = false;
		if ((this.getCustomer() != null)
				&& (this.getCustomer().getCustomerSchedulingPreferences() != null)) {
			bCustomerPref = "Y".equalsIgnoreCase(this.getCustomer()
					.getCustomerSchedulingPreferences().getIs_Ship_Complete());
		}

		return bCustomerPref
				|| "Y".equalsIgnoreCase(getPromisingRule()
						.getShip_Complete_Flag());
	}

	/**
	 * Same customer-or-rule rule as isShipOrderComplete, applied to the ship-single-node flags.
	 */
	public boolean isShipSingleNode() {
		boolean bCustomerPref = false;
		if ((this.getCustomer() != null)
				&& (this.getCustomer().getCustomerSchedulingPreferences() != null)) {
			bCustomerPref = "Y".equalsIgnoreCase(this.getCustomer()
					.getCustomerSchedulingPreferences().getIs_Ship_Single_Node());
		}

		return bCustomerPref
				|| "Y".equalsIgnoreCase(getPromisingRule()
						.getShip_Single_Node_Flag());
	}

	/**
	 * Same customer-or-rule rule, applied to the line-level ship-single-node flags.
	 */
	public boolean isLineShipSingleNode() {
		boolean bCustomerPref = false;
		if ((this.getCustomer() != null)
				&& (this.getCustomer().getCustomerSchedulingPreferences() != null)) {
			bCustomerPref = "Y".equalsIgnoreCase(this
					.getCustomer().getCustomerSchedulingPreferences()
					.getIs_Line_Ship_Single_Node());
		}

		return bCustomerPref
				|| "Y".equalsIgnoreCase(getPromisingRule()
						.getLine_Ship_Single_Node_Flag());
	}

	/**
	 * Same customer-or-rule rule, applied to the line-level ship-complete flags.
	 */
	public boolean isLineShipComplete() {
		boolean bCustomerPref = false;
		if ((this.getCustomer() != null)
				&& (this.getCustomer().getCustomerSchedulingPreferences() != null)) {
			bCustomerPref = "Y".equalsIgnoreCase(this
					.getCustomer().getCustomerSchedulingPreferences()
					.getIs_Line_Ship_Complete());
		}

		return bCustomerPref
				|| "Y".equalsIgnoreCase(getPromisingRule()
						.getLine_Ship_Complete_Flag());
	}

	public YFSContext getContext() {
		return this.env;
	}

	public void setContext(YFSContext oEnv) {
		this.env = oEnv;
	}

	public boolean isIgnorePromised() {
		return ignorePromised;
	}

	public void setIgnorePromised(boolean ignorePromised) {
		this.ignorePromised = ignorePromised;
	}

	public boolean isAllChoices() {
		return allChoices;
	}

	public void setAllChoices(boolean allChoices) {
		this.allChoices = allChoices;
	}

	public YFSPromiseSolution getBestSolution() {
		return bestSolution;
	}

	public void setBestSolution(YFSPromiseSolution bestSolution) {
		this.bestSolution = bestSolution;
	}

	public boolean isGenerateMultipleAtLeaf() {
		return generateMultipleAtLeaf;
	}

	public void setGenerateMultipleAtLeaf(boolean generateMultipleAtLeaf) {
		this.generateMultipleAtLeaf = generateMultipleAtLeaf;
	}

	public boolean isIntegerQtyOnly() {
		return integerQtyOnly;
	}

	public void setIntegerQtyOnly(boolean integerQtyOnly) {
		this.integerQtyOnly = integerQtyOnly;
	}

	public int getMaxSolutions() {
		return maxSolutions;
	}

	public void setMaxSolutions(int maxSolutions) {
		this.maxSolutions = maxSolutions;
	}

	public int getMinSolutions() {
		return minSolutions;
	}

	public void setMinSolutions(int minSolutions) {
		this.minSolutions = minSolutions;
	}

	public double getQtyTrialDelta() {
		return qtyTrialDelta;
	}

	public void setQtyTrialDelta(double qtyTrialDelta) {
		this.qtyTrialDelta = qtyTrialDelta;
	}

	public List getSolutionList() {
		return solutionList;
	}

	public void setSolutionList(List solutionList) {
		this.solutionList = solutionList;
	}

	public int getSolutionNo() {
		return solutionNo;
	}

	public void setSolutionNo(int solutionNo) {
		this.solutionNo = solutionNo;
	}

	public int getOptionNoCounter() {
		return optionNoCounter;
	}

	public void setOptionNoCounter(int optionNoCounter) {
		this.optionNoCounter = optionNoCounter;
	}

	public int getTotalChoicesForALevel() {
		return totalChoicesForALevel;
	}

	public void setTotalChoicesForALevel(int totalChoicesForALevel) {
		this.totalChoicesForALevel = totalChoicesForALevel;
	}

	/**
	 * Called by the solver each time a full assignment is found, it returns whether the search
	 * should go on. Both counters are raised and the solution is summarized over all lines, using
	 * the comparator's date-optimization setting. An invalid summary undoes the counters and
	 * returns true, so the search keeps going. A valid one is listed and weighed against the
	 * current best. For example, with min 1 and max 50, a first solution with zero empty node
	 * quantity stops the search at once. One that leaves quantity unassigned keeps the search
	 * going until solutionNo reaches 50.
	 */
	public boolean informOfSolution() {
		solutionNo++;
		optionNoCounter++;
		// lookForMore is reset to true on every call; only the stop checks below can turn it off.
		setLookForMore(true);
		YFSPromiseSolution oSolution = new YFSPromiseSolution(optionNoCounter);
		oSolution.summarize(this, this.colPromiseLine, getAssignmentComparor()
				.dateOptimized());
		if (oSolution.isValid()) {
			solutionList.add(oSolution);
			// Makes sure the comparator exists before the weighing below dereferences the field
			// directly.
			if (assignmentComparor == null)
				getAssignmentComparor();

			// The comparator returns whichever of the current best and the new solution it
			// prefers, and that result becomes the best. On the first valid solution the current
			// best passed in is still null.
			bestSolution = assignmentComparor.weighTwoSolutions(bestSolution,
					oSolution);

			if (cat.isDebugEnabled()) {
				cat.debug("Next Solution Found - ");
				cat.debug(oSolution.toString());
			}
			// Zero empty node quantity means the best solution leaves nothing unassigned. Even
			// then the search goes on until minSolutions solutions have been counted.
			if ((bestSolution.getEmptyNodeQty() == 0.0)
					&& (solutionNo >= minSolutions)) {
				setLookForMore(false);
			} else if (solutionNo >= maxSolutions) {
				setLookForMore(false);
			}
			cat.debug("Best solution so far is "
					+ bestSolution.getSolutionSeqNo());
			if (!isLookForMore()) {
				cat.debug("Stopping looking any more as found enough solutions. Min = "
						+ minSolutions + " ; Max = " + maxSolutions);
			}
		} else {
			solutionNo--;
			optionNoCounter--;
		}
		return isLookForMore();
	}

	/**
	 * Uses "Promise" as the root element name.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template) {
		return getXML(doc, template, "Promise");
	}

	/**
	 * Output order: header attributes (pruned to the template's attributes), then SuggestedOption
	 * with the best Option and UnavailableLines, then Options, then InventorySupplies. A null
	 * template writes every part. When there is no best solution, only the header and unavailable
	 * lines are written, and Options and InventorySupplies are left out.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template,
			String elementName) {
		YFCElement retVal = doc.createElement(elementName);

		getMyXML(retVal, template);
		// Runs after getMyXML, so it also removes attributes copied from the input header that the
		// template does not name.
		removeAttributesBasedOnTemplate(retVal, template);

		YFCElement templateSuggestedOption = (template != null) ? template
				.getChildElement("SuggestedOption") : null;
		YFCElement templateOption = (templateSuggestedOption != null) ? templateSuggestedOption
				.getChildElement("Option") : null;
		YFCElement templateUnAvailLines = (templateSuggestedOption != null) ? templateSuggestedOption
				.getChildElement("UnavailableLines") : null;
		YFCElement templateUnAvailableLine = (templateUnAvailLines != null) ? templateUnAvailLines
				.getChildElement("UnavailableLine") : null;
		YFCElement templateInventorySupplies = (template != null) ? template
				.getChildElement("InventorySupplies") : null;
		

		// The element is always built, and it is attached when the template is null or asks for
		// SuggestedOption.
		YFCElement listChild = retVal.getOwnerDocument().createElement(
				"SuggestedOption");
		if ((template == null) || (templateSuggestedOption != null)) {
			retVal.appendChild(listChild);
		}
		if (bestSolution == null) {
			if ((template == null) || (templateUnAvailableLine != null)) {
				getUnavailableLinesXML(listChild, templateUnAvailableLine);
			}
			return retVal;
		}

		// The best solution writes itself, using the template's SuggestedOption/Option element to
		// choose its attributes. A null result is not appended.
		if ((template == null) || (templateOption != null)) {
			YFCElement child = bestSolution.getXML(listChild.getOwnerDocument(),
					templateOption, "Option");
			if (child != null)
				listChild.appendChild(child);

		}
		if ((template == null) || (templateUnAvailableLine != null)) {
			getUnavailableLinesXML(listChild, templateUnAvailableLine);
		}

		if ((template == null) || (template.getChildElement("Options") != null)) {
			getSolutionsXML(retVal, template);
		}

		if ((template == null) || (template.getChildElement("InventorySupplies") != null)) {
			getInventorySuppliesXML(retVal, templateInventorySupplies);
		}

		return retVal;
	}

	/**
	 * Writes the nesting InventorySupplies/Items/Item/Nodes/Node/Supplies/Supply. When a template
	 * is given, a level is only filled if the template has that level's child element. The
	 * InventorySupplies container itself is always appended.
	 */
	protected void getInventorySuppliesXML(YFCElement retVal,
			YFCElement template) {
		YFCElement listChild = retVal.getOwnerDocument().createElement(
				"InventorySupplies");
		retVal.appendChild(listChild);

		if (template == null) {
			getItemsXML(listChild, null);
		} else {
			YFCElement tmpNode = template.getChildElement("Items");
			if (tmpNode != null)
				getItemsXML(listChild, tmpNode);
		}
	}

	/**
	 * The Items container is appended even when the template has no Item element, so it can be
	 * empty.
	 */
	private void getItemsXML(YFCElement retVal, YFCElement template) {
		YFCElement listChild = retVal.getOwnerDocument().createElement("Items");
		retVal.appendChild(listChild);
		if (template == null) {
			getItemXML(listChild, null);
		} else {
			YFCElement tmpNode = template.getChildElement("Item");
			if (tmpNode != null)
				getItemXML(listChild, tmpNode);
		}
	}

	/**
	 * Writes one Item per distinct product item in promiseProdItemMap, not one per line. Each Item
	 * gets its own Nodes subtree.
	 */
	private void getItemXML(YFCElement retVal, YFCElement template) {
		Iterator i = this.getColPromiseProdItem().iterator();
		while (i.hasNext()) {
			YFSPromiseProdItem oPromiseProdItem = (YFSPromiseProdItem) i.next();
			YFCElement listChild = retVal.getOwnerDocument().createElement(
					"Item");
			retVal.appendChild(listChild);

			this.writeItemXML(listChild, template, oPromiseProdItem);

			if (template == null) {
				getNodesXML(listChild, null, oPromiseProdItem);
			} else {
				YFCElement tmpNode = template.getChildElement("Nodes");
				if (tmpNode != null)
					getNodesXML(listChild, tmpNode, oPromiseProdItem);
			}
		}
	}

	/**
	 * A null template or one with no attributes writes every attribute. Otherwise only the
	 * attributes the template names are written. OrganizationCode comes from the header, not the
	 * item.
	 */
	private void writeItemXML(YFCElement retVal, YFCElement template,
			YFSPromiseProdItem oPromiseProdItem) {
		boolean includeAll = false;
		Map amap = (template == null) ? null : template.getAttributes();
		if (amap == null || amap.size() == 0) {
			includeAll = true;
		}

		if (includeAll || template.hasAttribute("ItemID")) {
			retVal.setAttribute("ItemID", oPromiseProdItem.getItem_Id());
		}
		if (includeAll || template.hasAttribute("ProductClass")) {
			retVal
					.setAttribute("ProductClass", oPromiseProdItem
							.getProduct_Class());
		}
		if (includeAll || template.hasAttribute("UnitOfMeasure")) {
			retVal.setAttribute("UnitOfMeasure", oPromiseProdItem.getUom());
		}
		if (includeAll || template.hasAttribute("UnitOfMeasure")) {
			retVal.setAttribute("UnitOfMeasure", oPromiseProdItem.getUom());
		}
		if (includeAll || template.hasAttribute("OrganizationCode")) {
			retVal.setAttribute("OrganizationCode", this.getOrganizationCode());
		}
	}

	/**
	 * The Nodes container is written even if no node passes the filters in getNodeXML.
	 */
	private void getNodesXML(YFCElement retVal, YFCElement template,
			YFSPromiseProdItem oPromiseProdItem) {
		YFCElement listChild = retVal.getOwnerDocument().createElement("Nodes");
		retVal.appendChild(listChild);
		if (template == null) {
			getNodeXML(listChild, null, oPromiseProdItem);
		} else {
			YFCElement tmpNode = template.getChildElement("Node");
			if (tmpNode != null)
				getNodeXML(listChild, tmpNode, oPromiseProdItem);
		}
	}

	/**
	 * A node is written only if it has real available supply and no promise line excludes it, so
	 * nodes with only reservations or zero quantity stay out of the output.
	 */
	private void getNodeXML(YFCElement retVal, YFCElement template,
			YFSPromiseProdItem oPromiseProdItem) {
		Iterator oIter = oPromiseProdItem.getColPromiseItemNode().iterator();
		while (oIter.hasNext()) {
			YFSPromiseItemNode oPromiseItemNode = (YFSPromiseItemNode) oIter
					.next();
			if(isInventoryPresent(oPromiseItemNode) && isValidNode(oPromiseItemNode)){
				YFCElement listChild = retVal.getOwnerDocument().createElement(
						"Node");
				retVal.appendChild(listChild);

				this.writeNodeXML(listChild, template, oPromiseItemNode);

				if (template == null) {
					getSuppliesXML(listChild, null, oPromiseItemNode);
				} else {
					YFCElement tmpNode = template.getChildElement("Supplies");
					if (tmpNode != null)
						getSuppliesXML(listChild, tmpNode, oPromiseItemNode);
				}
			}
		}
	}

	/**
	 * Checks the excluded ship nodes of every line in the header, not only the lines of this item.
	 * A node excluded by any line is left out for every item.
	 */
	private boolean isValidNode(YFSPromiseItemNode oPromiseItemNode) {
		Iterator iter = getColPromiseLine().iterator();
		while(iter.hasNext()){
			YFSPromiseLine oPromiseLine = (YFSPromiseLine)iter.next();
			if(oPromiseLine.getExcludedShipNodeCollection() != null && oPromiseLine.getExcludedShipNodeCollection().contains(oPromiseItemNode.getShipnode_Key()))
				return false;
		}
		return true;
	}

	/**
	 * True as soon as one supply is not a reservation and has an available quantity above zero. An
	 * empty supply collection returns false.
	 */
	private boolean isInventoryPresent(YFSPromiseItemNode oPromiseItemNode) {
		Iterator oIter = oPromiseItemNode.getColSupply().iterator();
		while(oIter.hasNext()){
			YFSPromiseSupply oPromiseSupply = (YFSPromiseSupply)oIter.next();
			if(!oPromiseSupply.isReservation() && oPromiseSupply.getAvailableQty() > 0d)
				return true;			
		}
		return false;
	}

	private void writeNodeXML(YFCElement retVal, YFCElement template,
			YFSPromiseItemNode oPromiseItemNode) {
		boolean includeAll = false;
		Map amap = (template == null) ? null : template.getAttributes();
		if (amap == null || amap.size() == 0) {
			includeAll = true;
		}

		if (includeAll || template.hasAttribute("Node")) {
			retVal.setAttribute("Node", oPromiseItemNode.getShipnode_Key());
		}
	}

	/**
	 * The Supplies container is appended before the filtering in getSupplyXML.
	 */
	private void getSuppliesXML(YFCElement retVal, YFCElement template,
			YFSPromiseItemNode oPromiseItemNode) {
		YFCElement listChild = retVal.getOwnerDocument().createElement(
				"Supplies");
		retVal.appendChild(listChild);
		if (template == null) {
			getSupplyXML(listChild, null, oPromiseItemNode);
		} else {
			YFCElement tmpNode = template.getChildElement("Supply");
			if (tmpNode != null)
				getSupplyXML(listChild, tmpNode, oPromiseItemNode);
		}
	}

	/**
	 * Applies the same filter as isInventoryPresent. Any Node that was written therefore gets at
	 * least one Supply when supplies are written without a template or the template asks for them.
	 */
	private void getSupplyXML(YFCElement retVal, YFCElement template,
			YFSPromiseItemNode oPromiseItemNode) {
		Iterator oIter = oPromiseItemNode.getColSupply().iterator();
		while (oIter.hasNext()) {
			YFSPromiseSupply oPromiseSupply = (YFSPromiseSupply) oIter.next();
			if(!oPromiseSupply.isReservation() && oPromiseSupply.getAvailableQty() > 0d){
				YFCElement eSupply = oPromiseSupply.getPromiseSupplyXML(retVal
						.getOwnerDocument(), template, "Supply");
				retVal.appendChild(eSupply);
			}
		}
	}

	/**
	 * Removes from the element every attribute the template does not list. A null or
	 * attribute-free template, or an element without attributes, leaves everything in place.
	 */
	protected void removeAttributesBasedOnTemplate(YFCElement element,
			YFCElement template) {
		Map templateMap = (template == null) ? null : template.getAttributes();
		Map elementMap = (element == null) ? null : element.getAttributes();
		if (templateMap == null || templateMap.size() == 0) {
			return;
		}
		if (elementMap == null || elementMap.size() == 0) {
			return;
		}
		Iterator iter = elementMap.keySet().iterator();
		while (iter.hasNext()) {
			String sAttrName = (String) iter.next();
			if (!templateMap.keySet().contains(sAttrName)) {
				element.removeAttribute(sAttrName);
			}
		}

	}

	/**
	 * Writes every solution except the best one, which SuggestedOption already holds, as an Option
	 * under Options. TotalNumberOfRecords counts only the options actually appended. For example,
	 * with four solutions in the list, one of them the best and one producing null XML, the count
	 * is 2.
	 */
	protected void getSolutionsXML(YFCElement retVal, YFCElement template) {
		YFCElement templateOptionList = (template != null) ? template
				.getChildElement("Options") : null;
		YFCElement OptionTemplate = (templateOptionList != null) ? templateOptionList
				.getChildElement("Option")
				: null;
		if (template == null || (templateOptionList != null)) {

			YFCElement listChild = retVal.getOwnerDocument().createElement(
					"Options");
			retVal.appendChild(listChild);
			Collection col = getSolutionList();
			int counter = 0;
			Iterator i = col.iterator();
			while (i.hasNext()) {
				YFSPromiseSolution anObj = (YFSPromiseSolution) i.next();
				if (anObj == bestSolution)
					continue; // best solution is done
				YFCElement child = anObj.getXML(listChild.getOwnerDocument(),
						OptionTemplate, "Option");
				if (child != null) {
					listChild.appendChild(child);
					counter++;
				}

			}
			if ((templateOptionList == null)
					|| templateOptionList.hasAttribute("TotalNumberOfRecords")) {
				listChild.setAttribute("TotalNumberOfRecords", counter);
			}
		}
	}

	public void getMyXML(YFCElement retVal, YFCElement template) {
		writeXML(retVal, null, template);
	}

	/**
	 * Copies every attribute of the input header element, filtered by the template. It then sets
	 * OptimizationType from getOptimizationType, which may resolve to the customer or rule value
	 * instead of the input value.
	 */
	protected void writeXML(YFCElement element, String groupName,
			YFCElement template) {
		boolean includeAll = false;
		Map amap = (template == null) ? null : template.getAttributes();
		if (amap == null || amap.size() == 0) {
			includeAll = true;
		}
		Map<String, String> mapAttrs = this.elementHeader.getAttributes();
		for(Map.Entry<String, String> entrySet : mapAttrs.entrySet()){
			if (!(includeAll || template.hasAttribute(entrySet.getKey())))
				continue;
			element.setAttribute(entrySet.getKey(), entrySet.getValue());
		}

		if (includeAll || template.hasAttribute("OptimizationType")) {
			element.setAttribute("OptimizationType", getOptimizationType());
		}
	}

	public YFCElement getElementHeader() {
		return elementHeader;
	}

	public void setElementHeader(YFCElement elementHeader) {
		this.elementHeader = elementHeader;
	}

	/**
	 * Reading and applying attributes are the same step here.
	 */
	public void readXML(YFCElement element) {
		setAttribute(element);
	}

	/**
	 * Stores the element as the header first, so output can copy its attributes. Attributes that
	 * are absent keep the current values. Flag and number attributes are only applied when present
	 * and not void. String attributes present but null become a single space. The element is kept
	 * as the output header, and the fields set here drive the rest of the problem.
	 */
	public void setAttribute(YFCElement element) {
		this.elementHeader = element;
		if (element.hasAttribute("OrganizationCode")) {
			String Financial_Org_TypeValue = (String) element
					.getAttribute("OrganizationCode");
			Financial_Org_TypeValue = (Financial_Org_TypeValue == null) ? " "
					: Financial_Org_TypeValue;
			setOrganizationCode(Financial_Org_TypeValue);
		}
		if (element.hasAttribute("EnterpriseCode")) {
			String Enterprise_CodeValue = (String) element
					.getAttribute("EnterpriseCode");
			Enterprise_CodeValue = (Enterprise_CodeValue == null) ? " "
					: Enterprise_CodeValue;
			setEnterpriseCode(Enterprise_CodeValue);
		}
		if (element.hasAttribute("SourcingClassification")) {
			String Sourcing_Classification_Value = (String) element
					.getAttribute("SourcingClassification");
			Sourcing_Classification_Value = (Sourcing_Classification_Value == null) ? " "
					: Sourcing_Classification_Value;
			setSourcingClassification(Sourcing_Classification_Value);
		}
		if (element.hasAttribute("CustomerID")) {
			String Customer_IDValue = (String) element.getAttribute("CustomerID");
			Customer_IDValue = (Customer_IDValue == null) ? " "
					: Customer_IDValue;
			setCustomerId(Customer_IDValue);
		}
		if (element.hasAttribute("OrderReference")) {
			String Order_Reference = (String) element
					.getAttribute("OrderReference");
			Order_Reference = (Order_Reference == null) ? " "
					: Order_Reference;
			setOrderReference(Order_Reference);
		}
		if (element.hasAttribute("AllocationRuleID")) {
			String Allocation_Rule_IdValue = (String) element
					.getAttribute("AllocationRuleID");
			Allocation_Rule_IdValue = (Allocation_Rule_IdValue == null) ? " "
					: Allocation_Rule_IdValue;
			setRuleId(Allocation_Rule_IdValue);
		}
		if (element.hasAttribute("BuyerOrganizationCode")) {
			setBuyerOrganizationCode(element
					.getAttribute("BuyerOrganizationCode"));
		}
		if (element.hasAttribute("DeliveryDateBased")
				&& !YFCUtils.isVoid(element.getAttribute("DeliveryDateBased"))) {
			setDeliveryDateBased(element.getBooleanAttribute(
					"DeliveryDateBased"));
		}
		if (element.hasAttribute("CheckInventory")
				&& !YFCUtils.isVoid(element.getAttribute("CheckInventory"))) {
			setCheckInventory(element.getBooleanAttribute("CheckInventory"));
		}
		if (element.hasAttribute("IgnorePromised")
				&& !YFCUtils.isVoid(element.getAttribute("IgnorePromised"))) {
			setIgnorePromised(element.getBooleanAttribute("IgnorePromised"));
		}
		if (element.hasAttribute("IgnoreUnpromised")
				&& !YFCUtils.isVoid(element.getAttribute("IgnoreUnpromised"))) {
			setIgnoreUnpromised(element.getBooleanAttribute("IgnoreUnpromised"));
		}
		if (element.hasAttribute("MinSolutions")
				&& !YFCUtils.isVoid(element.getAttribute("MinSolutions"))) {
			setMinSolutions(element.getIntAttribute("MinSolutions"));
		}
		if (element.hasAttribute("MaxSolutions")
				&& !YFCUtils.isVoid(element.getAttribute("MaxSolutions"))) {
			setMaxSolutions(element.getIntAttribute("MaxSolutions"));
		}
		if (element.hasAttribute("DistanceToConsider")
				&& !YFCUtils.isVoid(element.getAttribute("DistanceToConsider"))) {
			// The distance is converted to miles using DistanceUOMToConsider from the same
			// element. The UOM is stored separately just below so it can be written out again.
			setAllowedRadius(element.getDoubleAttribute("DistanceToConsider"),
					element.getAttribute("DistanceUOMToConsider"));
		}
		if (element.hasAttribute("DistanceUOMToConsider")
				&& !YFCUtils.isVoid(element
						.getAttribute("DistanceUOMToConsider"))) {
			distanceUOMToConsider = element
					.getAttribute("DistanceUOMToConsider");
		}
		if (element.hasAttribute("ReturnMultipleSrvcSlots")
				&& !YFCUtils.isVoid(element
						.getAttribute("ReturnMultipleSrvcSlots"))) {
			setReturnMultipleSrvcSlots(element.getBooleanAttribute(
					"ReturnMultipleSrvcSlots"));
		}
		if (element.hasAttribute("ProvideTroubleShootMessages")
				&& !YFCUtils.isVoid(element
						.getAttribute("ProvideTroubleShootMessages"))) {
			this.setProvideTroubleShootMessages(element
					.getBooleanAttribute("ProvideTroubleShootMessages"));
		}
		// Unlike most flags, this one is applied whenever the attribute is present, without a void
		// check, and it fixes multi-hop so that isMultiHopAllowed no longer consults the rule.
		if (element.hasAttribute("IsMultiHopAllowed")) {
			setMultiHopAllowed(element
					.getBooleanAttribute("IsMultiHopAllowed"));
		}
		if (element.hasAttribute("IsProcurementAllowed")
				&& !YFCUtils.isVoid(element
						.getAttribute("IsProcurementAllowed"))) {
			this.setProcurementAllowed(element.getBooleanAttribute(
					"IsProcurementAllowed"));
		}
		if (element.hasAttribute("IgnoreMinNotificationTime")
				&& !YFCUtils.isVoid(element
						.getAttribute("IgnoreMinNotificationTime"))) {
			// The input says "ignore", while the field says "consider", so the boolean is
			// inverted. writeCompleteXML inverts it back on output.
			this.setConsiderMinProcessingTime(!(element.getBooleanAttribute(
					"IgnoreMinNotificationTime")));
		}
		if (element.hasAttribute("IsSubstitutionAllowed")
				&& !YFCUtils.isVoid(element
						.getAttribute("IsSubstitutionAllowed"))) {
			// Going through the setter marks substitution as manually set, so the customer
			// preference is no longer consulted.
			this.setSubstitutionAllowed(element.getBooleanAttribute(
					"IsSubstitutionAllowed"));
		}

		if (element.hasAttribute("IsPartialSubstitutionAllowed")
				&& !YFCUtils.isVoid(element
						.getAttribute("IsPartialSubstitutionAllowed"))) {
			this.setPartialSubstitutionAllowed(element.getBooleanAttribute(
					"IsPartialSubstitutionAllowed"));
		}
		if (element.hasAttribute("ConsiderSupplementalCapacity")
				&& !YFCUtils.isVoid(element
						.getAttribute("ConsiderSupplementalCapacity"))) {
			this.setConsiderSupplementalCapacity(element.getBooleanAttribute(
					"ConsiderSupplementalCapacity"));
		}
		if (element.hasAttribute("ApplyOnhandSafetyFactor")
				&& !YFCUtils.isVoid(element
						.getAttribute("ApplyOnhandSafetyFactor"))) {
			this.setApplyOnhandSafetyFactor(element
					.getAttribute("ApplyOnhandSafetyFactor"));
		}
		if (element.hasAttribute("ApplyFutureSafetyFactor")
				&& !YFCUtils.isVoid(element
						.getAttribute("ApplyFutureSafetyFactor"))) {
			this.setApplyFutureSafetyFactor(element
					.getAttribute("ApplyFutureSafetyFactor"));
		}
		if (element.hasAttribute("DemandType")) {
			String s = element.getAttribute("DemandType");
			s = (s == null) ? " " : s;
			setDemandType(s);
		}
		// Sets the optimization type and replaces the comparator at once. A void value leaves both
		// unchanged, and an unknown non-void code changes the type but keeps any comparator
		// already set.
		if (element.hasAttribute("OptimizationType")) {
			String s = element.getAttribute("OptimizationType");
			s = (s == null) ? " " : s;
			if (YFCUtils.isVoid((s)) == false) {
				setOptimizationType(s);
				if (s.equals(assignmentComparorPCD)) {
					setAssignmentComparor(new YFSPromiseComparorPCD());
				} else if (s.equals(assignmentComparorDPC)) {
					setAssignmentComparor(new YFSPromiseComparorDPC());
				} else if (s.equals(assignmentComparorCPD)) {
					setAssignmentComparor(new YFSPromiseComparorCPD());
				}
			}
		}
		if (element.hasAttribute("UseUnplannedInventory")
				&& !YFCUtils.isVoid(element
						.getAttribute("UseUnplannedInventory"))) {
			this.setUseUnplannedInventory(element
					.getAttribute("UseUnplannedInventory"));
		}
		if (element.hasAttribute("ReturnSlotsWithUnavailableCapacity")
				&& !YFCUtils.isVoid(element
						.getAttribute("ReturnSlotsWithUnavailableCapacity"))) {
			this.setReturnSlotsWithUnavailableCapacity(element
					.getBooleanAttribute("ReturnSlotsWithUnavailableCapacity"));
		}

		if (element.hasAttribute("ConsiderCurrentSlot")
				&& !YFCUtils.isVoid(element.getAttribute("ConsiderCurrentSlot"))) {
			this.setConsiderCurrentSlot(element.getBooleanAttribute(
					"ConsiderCurrentSlot"));
		}
		if (element.hasAttribute("AggregateSupplyOfNonRequestedTag")
				&& !YFCUtils.isVoid(element
						.getAttribute("AggregateSupplyOfNonRequestedTag"))) {
			this.setAggregateSupply(element.getBooleanAttribute(
					"AggregateSupplyOfNonRequestedTag"));
		}
		if (element.hasAttribute("CheckCapacity")
				&& !YFCUtils.isVoid(element.getAttribute("CheckCapacity"))) {
			boolean checkCapacity = element
					.getBooleanAttribute("CheckCapacity");
			setCheckCapacity(checkCapacity);
		}
		if (element.hasAttribute("IsIntendToUpdate")
				&& !YFCUtils.isVoid(element.getAttribute("IsIntendToUpdate"))) {
			boolean isIntendToUpdate = element
					.getBooleanAttribute("IsIntendToUpdate");
			setIntendToUpdate(isIntendToUpdate);
		}

		if (element.hasAttribute("UseLandedCost")
				&& !YFCUtils.isVoid(element.getAttribute("UseLandedCost"))) {
			boolean useLandedCost = element
					.getBooleanAttribute("UseLandedCost");
			// The stored value overrides the lazy landed-cost rule lookup in isLandedCostUsed.
			setIsLandedCostUsed(useLandedCost);
		}
		if (element.hasAttribute("ExpandAllUpFront")
				&& !YFCCommon.isVoid(element.getAttribute("ExpandAllUpFront"))) {
			bExpandAllSourcingRules = element
					.getBooleanAttribute("ExpandAllUpFront");
		}

	}

	/**
	 * Private setter reached only through the IsPartialSubstitutionAllowed input attribute.
	 */
	private void setPartialSubstitutionAllowed(boolean booleanAttribute) {
		this.isPartialSubstitutionAllowed = booleanAttribute;
	}

	/**
	 * Returns a read-only view of the group's current set. The group must have been registered
	 * through setRemainingNodeDateSet or doSolverStartUpActivities, because an unknown group id
	 * gives no audited constant to read.
	 */
	public Set getRemainingNodeDateSet(String lineGroupId) {
		YCPSlvAuditedConstant obj = (YCPSlvAuditedConstant) remainingNodeDateSetMap
				.get(lineGroupId);
		return Collections.unmodifiableSet((Set) obj.getObject());
	}

	/**
	 * Creates the audited constant for a group only once, with this problem as its owner. Later
	 * sets for the same group replace the object inside that same constant.
	 */
	public void setRemainingNodeDateSet(String lineGroupId, Set newSet) {

		if (remainingNodeDateSetMap.containsKey(lineGroupId) == false) {
			remainingNodeDateSetMap.put(lineGroupId, new YCPSlvAuditedConstant(
					this));
		}
		YCPSlvAuditedConstant obj = (YCPSlvAuditedConstant) remainingNodeDateSetMap
				.get(lineGroupId);
		obj.setObject(newSet);
	}

	/**
	 * Must run before solving: it drops all previous node-date sets, collects the distinct line
	 * group ids of the product lines, and stores each group's node-date combinations as its
	 * remaining set.
	 */
	public void doSolverStartUpActivities() {
		this.remainingNodeDateSetMap.clear();
		Set groupIds = new HashSet();
		Iterator i = this.getColPromiseProdLine().iterator();
		while (i.hasNext()) {
			YFSPromiseLine line = (YFSPromiseLine) i.next();
			if (line.isMerchandiseLine() == false)
				continue;
			groupIds.add(line.getLineGroupId());
		}
		Iterator i1 = groupIds.iterator();
		while (i1.hasNext()) {
			String group = (String) i1.next();
			Set x = YFSPromiseUtil.getMerNodeDateSet(getColPromiseProdLine(),
					group);
			// Removes the empty-string entry, which stands for a blank node in the combination
			// set.
			x.remove(""); // Avoid Blank Node
			setRemainingNodeDateSet(group, x);
			cat.debug("node-date combinations for group " + group + " are: "
					+ x.toString());
		}

	}

	private Map promiseProdItemMap = new HashMap();
	private Map promiseSrvcItemMap = new HashMap();

	/**
	 * Live views of the item maps' values; items added later show up in them.
	 */
	public Collection getColPromiseProdItem() {
		return this.promiseProdItemMap.values();
	}

	public Collection getColPromiseSrvcItem() {
		return this.promiseSrvcItemMap.values();
	}

	/**
	 * All product lines with the same item key share one YFSPromiseProdItem. The first line
	 * creates it and copies item id, UOM, product class, group code, lead time (when the item
	 * object has one) and filter. Every line, including the first, is then linked to the item and
	 * passes its own information to it.
	 */
	public void updateProdItem(YFSPromiseProdLine promiseLine) {
		String itemKey = getItemKeyFromPromiseLine(promiseLine);
		YFSPromiseProdItem prodItem = null;
		if (promiseProdItemMap.containsKey(itemKey)) {
			prodItem = (YFSPromiseProdItem) promiseProdItemMap.get(itemKey);
		}
		if (prodItem == null) {
			prodItem = new YFSPromiseProdItem();
			prodItem.setItem_Id(promiseLine.getItem_Id());
			prodItem.setUom(promiseLine.getUom());
			prodItem.setProduct_Class(promiseLine.getProduct_Class());
			prodItem.setItemGroupCode(promiseLine.getItemGroupCode());
			if (promiseLine.getItemObject() != null
					&& promiseLine.getItemObject().getLead_Time() != null)
				prodItem.setItemLeadTime(promiseLine.getItemObject()
						.getLead_Time().intValue());
			prodItem.setItemFilter(promiseLine.getItemFilter());
			promiseProdItemMap.put(itemKey, prodItem);
		}
		promiseLine.getPromiseLineExtension().setPromiseItem(prodItem);
		prodItem.updatePromiseLineInfo(promiseLine);
	}

	
	/**
	 * Service lines with the same key share one YFSPromiseSrvcItem. The missing-address
	 * troubleshooting message is recorded only for the line that creates the item.
	 */
	public void updateSrvcItem(YFSPromiseSrvcLine promiseLine) {
		String itemKey = getItemKeyFromPromiseLine(promiseLine);
		YFSPromiseSrvcItem srvcItem = null;
		if (promiseSrvcItemMap.containsKey(itemKey)) {
			srvcItem = (YFSPromiseSrvcItem) promiseSrvcItemMap.get(itemKey);
		}
		if (srvcItem == null) {
			srvcItem = new YFSPromiseSrvcItem();
			srvcItem.setItem_Id(promiseLine.getItem_Id());
			srvcItem.setUom(promiseLine.getUom());
			srvcItem.setCapacityUOM(promiseLine.getCapacityUOM());
			srvcItem.setServiceLocation(promiseLine.getServiceLocation());
			if(srvcItem.getServiceLocation() == null){
				promiseLine.getPromiseHeader().addTroubleShootMessgae(promiseLine, "No address specified. Can't find service options");				
			}
			srvcItem.setItemGroupCode(promiseLine.getItemGroupCode());
			promiseSrvcItemMap.put(itemKey, srvcItem);
		}
		promiseLine.getPromiseLineExtension().setPromiseItem(srvcItem);
		srvcItem.updatePromiseLineInfo(promiseLine);
	}
	
	/**
	 * Builds the product item key and, when the line has an item filter, appends the filter's
	 * hashCode with no separator. Lines for the same item under different filters therefore get
	 * separate items.
	 */
	public String getItemKeyFromPromiseLine(YFSPromiseProdLine promiseLine) {
		String sKey = getPromiseItemKey(promiseLine.getItem_Id(), promiseLine.getUom(), promiseLine.getProduct_Class());
		if(promiseLine.getItemFilter() != null)
			sKey += promiseLine.getItemFilter().hashCode(); 
		return sKey;
	}

	/**
	 * Joins trimmed parts with "::" and skips void UOM or product class. For example, "ITEM1",
	 * "EACH", "GOOD" gives "ITEM1::EACH::GOOD", and a void UOM gives "ITEM1::GOOD". The item id
	 * must not be null.
	 */
	public String getPromiseItemKey(String sItemID, String sUOM, String sProductClass) {
		String sKey = sItemID.trim() + "::";
		if(!YFCCommon.isVoid(sUOM))
			sKey += sUOM.trim() + "::";
		if(!YFCCommon.isVoid(sProductClass))
			sKey += sProductClass.trim();
		return sKey;
	}

	/**
	 * Key parts: item, UOM, capacity UOM, then the service location's person info key, or "NA"
	 * without a location. Aggregate service lines also append their line id, so each of them gets
	 * its own service item. For example, "INST::HR::HR::PI1" for a non-aggregate line.
	 */
	private String getItemKeyFromPromiseLine(YFSPromiseSrvcLine promiseLine) {
		String sKey = promiseLine.getItem_Id().trim() + "::";
		if(!YFCCommon.isVoid(promiseLine.getUom()))
			sKey += promiseLine.getUom().trim() + "::";
		if(!YFCCommon.isVoid(promiseLine.getCapacityUOM()))
			sKey += promiseLine.getCapacityUOM().trim() + "::";
		if(promiseLine.getServiceLocation() != null)
			sKey += promiseLine.getServiceLocation().getPerson_Info_Key();
		else
			sKey += "NA";
		if(promiseLine.isAggregateServiceLine())
			sKey += promiseLine.getLineId();
		return sKey;
	}

	private Map resourcePools = new HashMap();

	public Collection getResourcePools() {
		return resourcePools.values();
	}

	/**
	 * Returns the one pool wrapper per resource pool key, creating and linking it to this header
	 * on first request.
	 */
	public YFSPromiseResourcePool getAndAddIfReqResourcePool(YFS_Res_Pool p) {
		YFSPromiseResourcePool existing = (YFSPromiseResourcePool) resourcePools
				.get(p.getResource_Pool_Key());
		if (existing == null) {
			YFSPromiseResourcePool newPool = new YFSPromiseResourcePool();
			newPool.setResourcePool(p);
			newPool.setPromiseHeader(this);
			resourcePools.put(p.getResource_Pool_Key(), newPool);
			existing = newPool;
		}
		return existing;
	}

	public YFSPromiseResourcePool getResourcePoolFromKey(String key) {
		return (YFSPromiseResourcePool) resourcePools.get(key);
	}

	private Map promiseNodeMap = new HashMap();

	/**
	 * Returns the shared YFSPromiseNode for a node code, creating and registering it the first
	 * time. getPromiseNode, by contrast, returns null for unknown codes.
	 */
	public YFSPromiseNode getWithCreatingPromiseNode(String node) {
		if (this.promiseNodeMap.containsKey(node)) {
			return (YFSPromiseNode) this.promiseNodeMap.get(node);
		}
		YFSPromiseNode promiseNode = new YFSPromiseNode();
		promiseNode.setNode(node);
		promiseNode.setPromiseHeader(this);
		this.promiseNodeMap.put(node, promiseNode);
		return promiseNode;
	}

	public YFSPromiseNode getPromiseNode(String node) {
		if (this.promiseNodeMap.containsKey(node)) {
			return (YFSPromiseNode) this.promiseNodeMap.get(node);
		}
		return null;
	}

	private YFCDateCache dateCache = null;

	/**
	 * Created lazily and kept for the life of the header unless replaced with setDateCache.
	 */
	public YFCDateCache getDateCache() {
		if (this.dateCache == null)
			dateCache = new YFCDateCache();
		return dateCache;
	}

	public void setDateCache(YFCDateCache cache) {
		dateCache = cache;
	}

	public boolean isReturnMultipleSrvcSlots() {
		return returnMultipleSrvcSlots;
	}

	public void setReturnMultipleSrvcSlots(boolean b) {
		returnMultipleSrvcSlots = b;
	}

	/**
	 * Identity set behind the duplicate check in addPromiseLine.
	 */
	private Set setPromiseLines = new HashSet();

	public Set getSetPromiseLines() {
		return this.setPromiseLines;
	}

	public Collection getColPromiseSrvcLine() {
		return this.colPromiseSrvcLines;
	}

	public Collection getColPromiseProdLine() {
		return this.colPromiseProdLines;
	}

	public boolean isTryOneServiceAtTime() {
		return tryOneServiceAtTime;
	}

	public void setTryOneServiceAtTime(boolean b) {
		tryOneServiceAtTime = b;
	}

	private YFSPromiseSrvcLine srvcLineBeingSolved = null;

	public void setSrvcLineBeingSolved(YFSPromiseSrvcLine srvcLine) {
		this.srvcLineBeingSolved = srvcLine;
	}

	public YFSPromiseSrvcLine getSrvcLineBeingSolved() {
		return srvcLineBeingSolved;
	}

	/**
	 * Only checks membership in solvedServices; nothing here adds to that set.
	 */
	public boolean isServiceSolved(YFSPromiseSrvcLine srvcLine) {
		if (solvedServices != null && solvedServices.contains(srvcLine))
			return true;
		else
			return false;
	}

	private List colSupportingPromiseLines = new ArrayList();

	public List getColSupportingPromiseLines() {
		return colSupportingPromiseLines;
	}

	public void addSupportingPromiseLine(YFSPromiseProdLine line) {
		colSupportingPromiseLines.add(line);
	}

	public void setColSupportingPromiseLines(List list) {
		colSupportingPromiseLines = list;
	}

	private boolean nodeSearchExpanded = false;

	public boolean isNodeSearchExpanded() {
		return nodeSearchExpanded;
	}

	public void setNodeSearchExpanded(boolean b) {
		nodeSearchExpanded = b;
	}

	/**
	 * Lines without a key source share the "" key. Messages are grouped per key in a Set, so
	 * repeats collapse.
	 */
	public void addTroubleShootMessgae(YFSPromiseLine line, String string) {
		 
		String key = "";
		if (line != null)
		 	key = line.getTroubleShootingKeyIdentifier();
		
		if (!troubleShootingMessages.containsKey(key))
			troubleShootingMessages.put(key, new HashSet());
		
		((Set) troubleShootingMessages.get(key)).add(string);
	}

	/**
	 * Returns null, not an empty collection, when no message was recorded for the key.
	 */
	public Collection getTroubleShootMessageForKey(String key) {
		return (Collection) troubleShootingMessages.get(key);

	}

	private Set engineCreatedConstraints = new HashSet();

	public Set getEngineCreatedConstraints() {
		return engineCreatedConstraints;
	}

	/**
	 * Adding the same constraint twice keeps one entry, because the store is a Set. Every added
	 * constraint is linked to this problem.
	 */
	public void addConstraint(YCPSlvConstraint oConstraint) {
		predefinedConstraints.add(oConstraint);
		oConstraint.setProblem(this);
	}

	/**
	 * Reads the all-or-none constraints before the single-node ones; both add to
	 * predefinedConstraints.
	 */
	public void readConstraints(YFCElement element) {
		readAllOrNoneConstraint(element);
		readSingleNodeConstraint(element);
	}

	/**
	 * Each SingleNodeConstraint found anywhere below the element becomes one constraint. Its
	 * children with a non-void LineId contribute the matching promise lines as variables.
	 */
	private void readSingleNodeConstraint(YFCElement element) {
		if (!YFCCommon.isVoid(element.getChildElement("SingleNodeConstraints"))) {
			YFCNodeList constraintList = element
					.getElementsByTagName("SingleNodeConstraint");
			if (YFCCommon.isVoid(constraintList)
					|| constraintList.getLength() == 0) {

				return;
			}

			YFCElement constraint = null;

			Iterator constIterartor = constraintList.iterator();
			while (constIterartor.hasNext()) {
				constraint = (YFCElement) constIterartor.next();

				YFSPromiseSingleNodeConstraint oConstraint = new YFSPromiseSingleNodeConstraint();
				YFCElement promiseLine;
				String sLineId;
				Iterator itr = constraint.getChildren();
				while (itr.hasNext()) {
					promiseLine = (YFCElement) itr.next();
					sLineId = promiseLine.getAttribute("LineId");
					if (!YFCCommon.isVoid(sLineId))
						oConstraint.addVariable((YCPSlvVariable) this
								.getPromiseLine(sLineId));
				}
				addConstraint(oConstraint);
			}
		}
	}

	/**
	 * For each LineShipCompleteConstraint, readXML is called on one shared constraint object for
	 * every child. A child's line is added only if the constraint is ship-complete or
	 * single-node-date after that read.
	 */
	private void readAllOrNoneConstraint(YFCElement element) {
		if (!YFCCommon.isVoid(element
				.getChildElement("LineShipCompleteConstraints"))) {
			YFCNodeList constraintList = element
					.getElementsByTagName("LineShipCompleteConstraint");
			if (YFCCommon.isVoid(constraintList)
					|| constraintList.getLength() == 0) {
				return;
			}

			YFCElement constraint = null;

			Iterator constIterartor = constraintList.iterator();
			while (constIterartor.hasNext()) {
				constraint = (YFCElement) constIterartor.next();

				YFSPromiseAllOrNoneConstraint oConstraint = new YFSPromiseAllOrNoneConstraint();
				YFCElement promiseLine;
				Iterator itr = constraint.getChildren();
				while (itr.hasNext()) {
					promiseLine = (YFCElement) itr.next();
					oConstraint.readXML(promiseLine);
					if (oConstraint.isShipComplete()
							|| oConstraint.isSingleNodeDate()) {
						oConstraint
						.addVariable((YCPSlvVariable) this
								.getPromiseLine(promiseLine
										.getAttribute("LineId")));
					}
				}
				addConstraint(oConstraint);
			}
		}
	}

	/**
	 * Kept apart from predefined constraints so writeConstraints outputs only the predefined ones,
	 * while both are solved.
	 */
	public void addConstraintCreatedByEngine(YCPSlvConstraint oConstraint) {
		engineCreatedConstraints.add(oConstraint);
		oConstraint.setProblem(this);
	}

	/**
	 * A null collection is ignored, and each element must be a YCPSlvConstraint.
	 */
	public void addConstraintList(Collection col) {
		if (col == null)
			return;
		Iterator i = col.iterator();
		while (i.hasNext()) {
			YCPSlvConstraint o = (YCPSlvConstraint) i.next();
			addConstraint(o);
		}
	}

	public void removeConstraint(YCPSlvConstraint oConstraint) {
		predefinedConstraints.remove(oConstraint);
	}

	public Set getPredefinedConstraints() {
		return predefinedConstraints;
	}

	/**
	 * Clears the base registry and then registers both constraint sets. Call it after constraints
	 * change and before solving, or the base problem keeps an older set.
	 */
	public void registerConstraintsForSolving() {
		super.clearAllConstraints();
		super.registerConstraintList(predefinedConstraints);
		super.registerConstraintList(this.engineCreatedConstraints);
	}

	/**
	 * The rule value is not stored in the field, so while the field is -1 every call reads the
	 * allocation rule.
	 */
	public long getProductSearchWindow() {
		if (productSearchWindow == -1)
			return getPromisingRule().getAllowed_Shipment_Delay_Days();
		return productSearchWindow;
	}

	public long getServiceSearchWindow() {
		if (serviceSearchWindow == -1)
			return getPromisingRule().getService_Search_Window();
		return serviceSearchWindow;
	}

	public void setProductSearchWindow(long l) {
		productSearchWindow = l;
	}

	public void setServiceSearchWindow(long l) {
		serviceSearchWindow = l;
	}

	public boolean isEndOfShiftBased() {
		return endOfShiftBased;
	}

	public void setEndOfShiftBased(boolean b) {
		endOfShiftBased = b;
	}

	public Collection getPromiseNodes() {
		return this.promiseNodeMap.values();
	}

	public boolean isSaveAllViableSlots() {
		return saveAllViableSlots;
	}

	public void setSaveAllViableSlots(boolean b) {
		saveAllViableSlots = b;
	}

	public boolean isConsiderMinProcessingTime() {
		return this.considerMinProcessingTime;
	}

	public void setConsiderMinProcessingTime(boolean b) {
		considerMinProcessingTime = b;
	}



	/**
	 * Returns null when the key has no messages. Otherwise it returns a Messages element with one
	 * Message Text child per stored message.
	 */
	public YFCElement getMessagesForLine(YFCDocument document,
			String messageLineKey) {
		YFCElement messages = null;
		Collection messagesCol = getTroubleShootMessageForKey(messageLineKey);
		if (messagesCol != null) {
			messages = document.createElement("Messages");
			Iterator i = messagesCol.iterator();
			while (i.hasNext()) {
				YFCElement message = document.createElement("Message");
				message.setAttribute("Text", (String) i.next());
				messages.appendChild(message);
			}
		}
		return messages;
	}

	public boolean areMessagesReqForLine() {
		return provideTroubleShootMessages;
	}

	public void setProvideTroubleShootMessages(boolean b) {
		provideTroubleShootMessages = b;
	}

	/**
	 * For each graph node, a generated node with a best solution is written only if that solution
	 * gives a non-void reason for its line, or if it is a bundle parent with an unavailable child.
	 * A node that is not generated, or any node when there is no best solution, is always written.
	 * The UnavailableLines element is attached only when at least one line was written.
	 */
	public void getUnavailableLinesXML(YFCElement parent, YFCElement template) {
		YFCElement unAvailListElem = parent.getOwnerDocument().createElement(
				"UnavailableLines");
		YFSPromiseGraphNode node;
		int count = 0;
		YFCElement unavailElem;
		String eliminationReason = "";
		Iterator i = getGraph().getNodes().iterator();
		while (i.hasNext()) {
			node = (YFSPromiseGraphNode) i.next();

			if (node.isGenerate() && getBestSolution() != null) {
				eliminationReason = getBestSolution().getEmptyAssignmentReason(
						node.getPromiseLine().getLineId());
				if (!YFCUtils.isVoid(eliminationReason)
						|| bundleParentHasAnyChildUnavailable(node)) {
					unavailElem = node.getXML(parent.getOwnerDocument(),
							template, "UnavailableLine");
					unAvailListElem.appendChild(unavailElem);
					count++;
				}
			} else {
				unavailElem = node.getXML(parent.getOwnerDocument(), template,
						"UnavailableLine");
				unAvailListElem.appendChild(unavailElem);
				count++;
			}
		}
		if (count > 0) {
			parent.appendChild(unAvailListElem);
		}
	}

	/**
	 * Applies only to bundle parents whose dependency shipping rule is "02". Such a parent counts
	 * as unavailable when any child line has a non-void reason in the best solution, which must be
	 * set.
	 */
	private boolean bundleParentHasAnyChildUnavailable(YFSPromiseGraphNode node) {
		if (!node.isBundleParent())
			return false;
		if (YFCCommon.equals(node.getDependencyShippingRule(), "02") == false)
			return false;
		Collection list = node.getPromiseLine().getSummaryLineChildren();
		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			YFSPromiseLine oChild = (YFSPromiseLine) iter.next();
			if (!YFCCommon.isVoid(getBestSolution().getEmptyAssignmentReason(
					oChild.getLineId())))
				return true;
		}
		return false;
	}

	public YCPGraph getGraph() {
		return this.graph;
	}

	public void setGraph(YCPGraph graph) {
		this.graph = graph;
	}

	public boolean isProcurementAllowed() {
		return procurementAllowed;
	}

	public boolean isProcurementIntoDiffLegalEntityAllowed() {
		return procurementIntoDiffLegalEntityAllowed;
	}

	public void setProcurementAllowed(boolean b) {
		procurementAllowed = b;
	}

	public void setProcurementIntoDiffLegalEntityAllowed(boolean b) {
		procurementIntoDiffLegalEntityAllowed = b;
	}

	public boolean isCheckCapacity() {
		return checkCapacity;
	}

	public void setCheckCapacity(boolean b) {
		checkCapacity = b;
	}

	public void setCallingApi(String sApi) {
		sCallingApi = sApi;
	}

	public String getCallingApi() {
		return sCallingApi;
	}

	private YTimestamp _now = null;

	/**
	 * Reads the database date once and caches it. Every later date computation for this header
	 * uses the same instant.
	 */
	public YTimestamp getNow() {
		if (_now == null) {
			_now = getContext().getDBDate().getYTimestamp();
		}
		return _now;
	}

	/**
	 * Returns the database date of {@link #getNow()} with its time portion
	 * removed.
	 */
	public YTimestamp getNowDateOnly() {
		return this.getNow().getYDate().getYTimestamp();
	}

	public boolean isTryWorkOrderCreation() {
		return this.tryWorkOrderCreation;
	}

	public void setTryWorkOrderCreation(boolean b) {
		this.tryWorkOrderCreation = b;
	}

	/**
	 * The first call stores the customer preference through setSubstitutionAllowed, which also
	 * sets the manual flag, so the customer is read only once. The preference counts only when it
	 * is "Y" in any case. For example, a customer without preferences makes this return false even
	 * though the field starts true.
	 */
	public boolean isSubstitutionAllowed() {
		// Customer Preference kicks in only if it was not set manually.
		if (isSubstituionAllowedManuallySet == false) {
			boolean isSubAllowedForCust = getCustomer() != null
					&& getCustomer().getCustomerSchedulingPreferences() != null
					&& getCustomer().getCustomerSchedulingPreferences()
							.getIs_Substitution_Allowed() != null
					&& "Y".equalsIgnoreCase(getCustomer()
							.getCustomerSchedulingPreferences()
							.getIs_Substitution_Allowed());
			setSubstitutionAllowed(isSubAllowedForCust);
		}
		return this.substitutionAllowed;
	}

	private String buyerOrganizationCode;

	public void setBuyerOrganizationCode(String buyerOrganizationCode) {
		this.buyerOrganizationCode = buyerOrganizationCode;
	}

	/**
	 * Every call marks the value as manual, so later calls to isSubstitutionAllowed return it
	 * without consulting the customer.
	 */
	public void setSubstitutionAllowed(boolean b) {
		this.isSubstituionAllowedManuallySet = true;
		substitutionAllowed = b;
	}

	/**
	 * An explicit true wins. A false value falls back to the customer's setting and yields false
	 * only when there is no customer, so false cannot override a customer who allows supplemental
	 * capacity.
	 */
	public boolean isConsiderSupplementalCapacity() {
		if (bConsiderSupplementalCapacity)
			return bConsiderSupplementalCapacity;
		else {
			YFS_Customer oTmp = this.getCustomer();
			if (oTmp != null)
				return oTmp.isConsiderSupplementalCapacity();
			else
				return false;
		}
	}

	/**
	 * Reads the ORDER system rule USE_INSTALLERS_NODE once for the enterprise organization key and
	 * caches it. A YFCException is cached as "N". Only exactly "Y" returns true.
	 */
	public boolean isUseInstallersNode() {
		YFSContext oEnv = this.getContext();
		if (useInstallersNode == null) {
			YFCDataBuf oDataBuf = new YFCDataBuf();
			oDataBuf.append("EnterpriseCode", this.getEnterprise()
					.getOrganization_Key());
			try {
				useInstallersNode = YFSRuleManager.getSystemRules(oEnv,
						oDataBuf, "ORDER", "USE_INSTALLERS_NODE");
			} catch (YFCException ex) {
				// a missing rule is treated as N
				useInstallersNode = "N";
			}
		}
		if (YFCUtils.equals("Y", useInstallersNode)) {
			return true;
		}

		return false;
	}

	public void setConsiderSupplementalCapacity(boolean bInStr) {
		bConsiderSupplementalCapacity = bInStr;
	}

	public boolean isTrySegmentChangeWorkOrderCreation() {
		return this.trySegmentChangeWorkOrderCreation;
	}

	public void setTrySegmentChangeWorkOrderCreation(boolean b) {
		this.trySegmentChangeWorkOrderCreation = b;
	}

	public Map getPromiseProdItemMap() {
		return promiseProdItemMap;
	}

	public void setPromiseProdItemMap(Map map) {
		promiseProdItemMap = map;
	}

	public boolean isRelaxedDeliverySrvcConstr() {
		return relaxedDeliverySrvcConstr;
	}

	public void setRelaxedDeliverySrvcConstr(boolean relaxedDeliverySrvcConstr) {
		this.relaxedDeliverySrvcConstr = relaxedDeliverySrvcConstr;
	}

	public boolean isDoNotSolveServiceLines() {
		return doNotSolveServiceLines;
	}

	public void setDoNotSolveServiceLines(boolean doNotSolveServiceLines) {
		this.doNotSolveServiceLines = doNotSolveServiceLines;
	}



	public Collection getPromiseLinesUsedOnlyForFindingNode() {
		return this.promiseLinesUsedOnlyForFindingNode;
	}

	public void addToPromiseLinesUsedOnlyForFindingNode(YFSPromiseLine line) {
		this.promiseLinesUsedOnlyForFindingNode.add(line);
	}

	public String getOrderReference() {
		return sOrderReference;
	}

	public void setOrderReference(String orderReference) {
		this.sOrderReference = orderReference;
	}

	public String getSupervisorId() {
		return supervisorId;
	}

	public void setSupervisorId(String supervisorId) {
		this.supervisorId = supervisorId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerID) {
		this.customerId = customerID;
	}

	/**
	 * The customer is looked up only when a customer id is set, using the enterprise code. A found
	 * customer is cached, but a null result is looked up again on the next call.
	 */
	public YFS_Customer getCustomer() {
		if (this.oCustomer != null)
			return this.oCustomer;
		if (!YFCCommon.isVoid(this.getCustomerId())) {
			this.oCustomer = YSCFactory.getInstance().getCustomer(
					this.getContext(), this.getEnterpriseCode(),
					this.getCustomerId(), null);
		}
		return this.oCustomer;
	}

	/**
	 * Returns only the explicitly set type, without the customer or rule fallback used by
	 * getOptimizationType.
	 */
	public String getBaseOptimizationType() {
		return optimizationType;
	}

	private String optimizationType = "";

	/**
	 * Resolution order: the explicit type, then a non-void customer scheduling preference, then
	 * the allocation rule. The result is not cached, so each call may load the customer and rule.
	 */
	public String getOptimizationType() {
		if (YFCCommon.isVoid(optimizationType)) {
			if ((getCustomer() != null)
					&& (getCustomer().getCustomerSchedulingPreferences() != null)
					&& !YFCCommon.isVoid(getCustomer()
							.getCustomerSchedulingPreferences()
							.getOptimization_Type())) {
				return getCustomer().getCustomerSchedulingPreferences()
						.getOptimization_Type();
			} else
				return getPromisingRule().getOptimization_Type();

		} else {
			return optimizationType;
		}
	}

	public void setOptimizationType(String optimizationType) {
		this.optimizationType = optimizationType;
	}

	public int getCurrentSolverTrialNo() {
		return currentSolverTrialNo;
	}

	public void setCurrentSolverTrialNo(int i) {
		currentSolverTrialNo = i;
	}

	/**
	 * @return Returns the applyFutureSafetyFactor.
	 */
	public String getApplyFutureSafetyFactor() {
		// A null override means the allocation rule's value. setAttribute only sets an override
		// when the input value is not void.
		if (sApplyFutureSafetyFactor == null) {
			return getPromisingRule().getApply_Future_Safety_Factor();
		} else {
			return sApplyFutureSafetyFactor;
		}
	}

	/**
	 * @param applyFutureSafetyFactor
	 *            The applyFutureSafetyFactor to set.
	 */
	public void setApplyFutureSafetyFactor(String applyFutureSafetyFactor) {
		sApplyFutureSafetyFactor = applyFutureSafetyFactor;
	}

	/**
	 * @return Returns the applyOnhandSafetyFactor.
	 */
	public String getApplyOnhandSafetyFactor() {
		if (sApplyOnhandSafetyFactor == null) {
			return getPromisingRule().getApply_Onhand_Safety_Factor();
		} else {
			return sApplyOnhandSafetyFactor;
		}
	}

	/**
	 * @param applyOnhandSafetyFactor
	 *            The applyOnhandSafetyFactor to set.
	 */
	public void setApplyOnhandSafetyFactor(String applyOnhandSafetyFactor) {
		sApplyOnhandSafetyFactor = applyOnhandSafetyFactor;
	}

	private Map promiseShipmentMap = new HashMap();

	public Map getColPromiseShipments() {
		return promiseShipmentMap;
	}

	/**
	 * The shipment id is the map size after the insert. For example, the first new shipment gets 1
	 * and the second 2. Replacing an existing key does not grow the map.
	 */
	public void addPromiseShipment(YFSPromiseShipment oShipment) {
		this.promiseShipmentMap.put(oShipment.getKey(), oShipment);
		oShipment.setShipmentID(this.promiseShipmentMap.size());
	}

	public void clearPromiseShipments() {
		this.promiseShipmentMap.clear();
	}

	public String getBuyerOrganizationCode() {
		if (this.getCustomer() != null)
			return getCustomer().getBuyer_Organization_Code();
		return buyerOrganizationCode;
	}

	/**
	 * Skips choices with a void key, lines whose support type is set to something other than
	 * replenishment, and summary lines. The other choices are grouped into shipments by their
	 * shipment key, and the first choice for a key creates and registers the shipment.
	 */
	public void registerOption(YFSPromiseProdLineChoice oChoice) {

		if (YFCCommon.isVoid(oChoice.getKey()))
			return;

		if (!YFCCommon.isVoid(oChoice.getPromiseLine().getSupportType())
				&& !YFCCommon.equals(oChoice.getPromiseLine()
						.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)) {
			return;
		}
		if (oChoice.getPromiseLine().isSummaryLine())
			return;

		String sShipmentKey = oChoice.getKeyForShipment();
		if (this.promiseShipmentMap.containsKey(sShipmentKey)) {
			((YFSPromiseShipment) this.promiseShipmentMap.get(sShipmentKey))
					.addOption(oChoice);
		} else {
			YFSPromiseShipment oPromiseShipment = new YFSPromiseShipment(this);
			oPromiseShipment.addOption(oChoice);
			this.addPromiseShipment(oPromiseShipment);
		}
	}

	/**
	 * Skips summary lines and choices without a node. A choice whose shipment key was never
	 * registered is ignored.
	 */
	public void selectOption(YFSPromiseProdLineChoice oChoice) {

		if (oChoice.getPromiseLine().isSummaryLine())
			return;

		if (YFCCommon.isVoid(oChoice.getNodeKey())) {
			return;
		}
		String sShipmentKey = oChoice.getKeyForShipment();
		YFSPromiseShipment oShipment = (YFSPromiseShipment) promiseShipmentMap
				.get(sShipmentKey);
		if (oShipment != null) {
			oShipment.selectOption(oChoice);
		}
	}


	/**
	 * Returns a new list each time, so callers can change it without touching the map.
	 */
	public List getPromiseShipments() {
		if (promiseShipmentMap != null && promiseShipmentMap.size() > 0) {
			return new ArrayList(promiseShipmentMap.values());
		} else {
			return new ArrayList();
		}

	}

	/**
	 * Five-level cache keyed by ship date, from node, to node, ship-to person info key and
	 * transport mode, holding the delivery date reached without processing time.
	 */
	private YFCMultiLevelMap colFromToNodeDate = new YFCMultiLevelMap(5);

	/**
	 * With the transfer schedule flag set, the literal "YTranSch" replaces the carrier service as
	 * transport mode. All transfer-schedule entries for the same route and date therefore share
	 * one key, whatever the carrier.
	 */
	public void addShipFromAndToNodeDelDate(YTimestamp tShipDateFromFromNode,
			String sFromNode, String sToNode, String sToPersonInfoKey,
			String sCarrierService, boolean useTransferSch,
			YTimestamp tDeliverDateToToNodeNoProcessing) {
		String sTransMode = "";
		if (useTransferSch) {
			sTransMode = "YTranSch";
		} else {
			sTransMode = sCarrierService;
		}
		colFromToNodeDate.put(tShipDateFromFromNode, sFromNode, sToNode,
				sToPersonInfoKey, sTransMode, tDeliverDateToToNodeNoProcessing);
	}

	public void addShipFromAndToNodeDelDate(YTimestamp tShipDateFromFromNode,
			YCPAddressData oAddressData,
			YTimestamp tDeliverDateToToNodeNoProcessing) {
		addShipFromAndToNodeDelDate(tShipDateFromFromNode, oAddressData
				.getShipNode(), oAddressData.getRecvNode(), oAddressData
				.getShipToPersonInfoKey(), oAddressData
				.getCarrier_Service_Code(), oAddressData.isUseStdTransferSch(),
				tDeliverDateToToNodeNoProcessing);
	}

	/**
	 * Returns null when no delivery date was cached for this ship date, route and mode.
	 */
	public YTimestamp getDelTSFromShipFromAndToNode(
			YTimestamp tShipDateFromFromNode, YCPAddressData oAddressData) {
		return getDelTSFromShipFromAndToNode(tShipDateFromFromNode,
				oAddressData.getShipNode(), oAddressData.getRecvNode(),
				oAddressData.getShipToPersonInfoKey(), oAddressData
						.getCarrier_Service_Code(), oAddressData
						.isUseStdTransferSch());
	}

	public YTimestamp getDelTSFromShipFromAndToNode(
			YTimestamp tShipDateFromFromNode, String sFromNode, String sToNode,
			String sToPersonInfoKey, String sCarrierService, boolean useTransferSch) {
		YTimestamp oTS = null;
		String sTransMode = "";
		if (useTransferSch) {
			sTransMode = "YTranSch";
		} else {
			sTransMode = sCarrierService;
		}
		oTS = (YTimestamp) colFromToNodeDate.get(tShipDateFromFromNode,
				sFromNode, sToNode, sToPersonInfoKey, sTransMode);
		return oTS;
	}

	/**
	 * Reverse cache of the ship-date map above: delivery date, from node, to node, person info key
	 * and mode give the ship date. The transport-mode rule is the same.
	 */
	private YFCMultiLevelMap mapShipDateFromDeliveryDate = new YFCMultiLevelMap(
			5);

	public void addDeliveryTSForAddressData(YTimestamp tDeliveryDate,
			YCPAddressData oAddressData, YTimestamp tsShipDate) {
		addDeliveryFromAndToNodeShipDate(tDeliveryDate, oAddressData
				.getShipNode(), oAddressData.getRecvNode(), oAddressData
				.getShipToPersonInfoKey(), oAddressData
				.getCarrier_Service_Code(), oAddressData.isUseStdTransferSch(),
				tsShipDate);
	}

	private void addDeliveryFromAndToNodeShipDate(
			YTimestamp tDeliveryDateFromFromNode, String sFromNode,
			String sToNode, String sToPersonInfoKey, String sCarrierService,
			boolean useTransferSch, YTimestamp tShipDateFromToNodeNoProcessing) {
		String sTransMode = "";
		if (useTransferSch)
			sTransMode = "YTranSch";
		else
			sTransMode = sCarrierService;
		mapShipDateFromDeliveryDate.put(tDeliveryDateFromFromNode, sFromNode,
				sToNode, sToPersonInfoKey, sTransMode,
				tShipDateFromToNodeNoProcessing);
	}

	public YTimestamp getShipTSForAddressData(
			YTimestamp tDeliveryDateFromFromNode, YCPAddressData oAddressData) {
		return getShipTSFromDeliveryFromAndToNode(tDeliveryDateFromFromNode,
				oAddressData.getShipNode(), oAddressData.getRecvNode(),
				oAddressData.getShipToPersonInfoKey(), oAddressData
						.getCarrier_Service_Code(), oAddressData
						.isUseStdTransferSch());
	}

	private YTimestamp getShipTSFromDeliveryFromAndToNode(
			YTimestamp tDeliveryDateFromFromNode, String sFromNode,
			String sToNode, String sToPersonInfoKey, String sCarrierService,
			boolean useTransferSch) {
		YTimestamp oTS = null;
		String sTransMode = "";
		if (useTransferSch)
			sTransMode = "YTranSch";
		else
			sTransMode = sCarrierService;
		oTS = (YTimestamp) mapShipDateFromDeliveryDate.get(
				tDeliveryDateFromFromNode, sFromNode, sToNode,
				sToPersonInfoKey, sTransMode);
		return oTS;
	}

	/**
	 * Three-level cache: delivery date into a node, the node and a purpose string give the ship
	 * date out of that same node.
	 */
	private YFCMultiLevelMap colNodeShipDate = new YFCMultiLevelMap(3);

	public void addShipDateForSameNodeGivenDelDate(
			YTimestamp tDeliveryDateToThisNode, String sNode, String sPurpose, YTimestamp tShipDateFromThisNode) {
		colNodeShipDate.put(tDeliveryDateToThisNode, sNode, sPurpose, tShipDateFromThisNode);
	}

	public YTimestamp getShipDateFromSameNodeGivenDelDate(
			YTimestamp tDeliveryDateToThisNode, String sNode, String sPurpose) {
		return (YTimestamp) colNodeShipDate.get(tDeliveryDateToThisNode, sNode,
				sPurpose);
	}

	private int iTmpPIKey = 0;

	/**
	 * Hands out "1", "2", "3" and so on, counting per header instance.
	 */
	public String getNextPIKey() {
		iTmpPIKey++;
		return String.valueOf(iTmpPIKey);
	}

	private double dAllowedRadius = -1.0d;

	/**
	 * Stores the radius converted to miles. Until set, getAllowedRadius returns -1.
	 */
	public void setAllowedRadius(double d, String sUOM) {
		dAllowedRadius = YFSPromiseUtil.getQuantityInNewUOM(this, d, sUOM,
				"MILE");
	}

	/**
	 * @return Returns in MILE.
	 */
	public double getAllowedRadius() {
		return dAllowedRadius;
	}

	private double tranSchCostFactor = -1.0d;

	/**
	 * A negative value means "not loaded", so the factor is read from the promise rules on first
	 * use. A negative rule value is read again on every call. The other numeric cost-factor
	 * getters below follow the same pattern, and the String ones use a void value as the marker.
	 */
	public double getTranSchCostFactor() {
		if (YFCDoubleUtils.lessThan(tranSchCostFactor, 0)) {
			tranSchCostFactor = YFSPromiseRuleManager
					.getTranSchCostFactorForPromiseHeader(getContext(),
							getEnterpriseCode());
		}
		return tranSchCostFactor;
	}

	private double nodePriorityCostFactor = -1.0d;

	public double getNodePriorityCostFactor() {
		if (YFCDoubleUtils.lessThan(nodePriorityCostFactor, 0)) {
			nodePriorityCostFactor = YFSPromiseRuleManager
					.getNodePriorityCostFactor(getContext(),
							getEnterpriseCode());
		}
		return nodePriorityCostFactor;
	}

	private String nodePriorityCostFactorCurrency = "";

	public String getNodePriorityCostFactorCurrency() {
		if (YFCCommon.isVoid(nodePriorityCostFactorCurrency)) {
			nodePriorityCostFactorCurrency = YFSPromiseRuleManager
					.getNodePriorityCostFactorCurrency(getContext(),
							getEnterpriseCode());
		}
		return nodePriorityCostFactorCurrency;
	}

	private String tranSchCFWeightUOM = "";

	public String getTranSchCFWeightUOM() {
		if (YFCCommon.isVoid(tranSchCFWeightUOM)) {
			tranSchCFWeightUOM = YFSPromiseRuleManager
					.getTranSchCFWeightUOMForPromiseHeader(getContext(),
							getEnterpriseCode());
		}
		return tranSchCFWeightUOM;
	}

	private String tranSchCFDistUOM = "";

	public String getTranSchCFDistUOM() {
		if (YFCCommon.isVoid(tranSchCFDistUOM)) {
			tranSchCFDistUOM = YFSPromiseRuleManager
					.getTranSchCFDistUOMForPromiseHeader(getContext(),
							getEnterpriseCode());
		}
		return tranSchCFDistUOM;
	}

	private double carrierSrvcCostFactor = -1.0d;

	public double getCarrierSrvcCostFactor() {
		if (YFCDoubleUtils.lessThan(carrierSrvcCostFactor, 0)) {
			carrierSrvcCostFactor = YFSPromiseRuleManager
					.getCarrierSrvcCostFactorForPromiseHeader(getContext(),
							getEnterpriseCode());
		}
		return carrierSrvcCostFactor;
	}

	private String carrierSrvcCFWeightUOM = "";

	public String getCarrierSrvcCFWeightUOM() {
		if (YFCCommon.isVoid(carrierSrvcCFWeightUOM)) {
			carrierSrvcCFWeightUOM = YFSPromiseRuleManager
					.getCarrierSrvcCFWeightUOMForPromiseHeader(getContext(),
							getEnterpriseCode());
		}
		return carrierSrvcCFWeightUOM;
	}

	private String carrierSrvcCFDistUOM = "";

	public String getCarrierSrvcCFDistUOM() {
		if (YFCCommon.isVoid(carrierSrvcCFDistUOM)) {
			carrierSrvcCFDistUOM = YFSPromiseRuleManager
					.getCarrierSrvcCFDistUOMForPromiseHeader(getContext(),
							getEnterpriseCode());
		}
		return carrierSrvcCFDistUOM;
	}

	private String costFactorCurrency = "";

	public String getCostFactorCurrency() {
		if (YFCCommon.isVoid(costFactorCurrency)) {
			costFactorCurrency = YFSPromiseRuleManager
					.getCostFactorCurrencyForPromiseHeader(getContext(),
							getEnterpriseCode());
		}
		return costFactorCurrency;
	}

	private double averageVolumePerCarton = -1.0d;

	public double getAverageVolumePerCarton() {
		if (YFCDoubleUtils.lessThan(averageVolumePerCarton, 0)) {
			averageVolumePerCarton = YFSPromiseRuleManager
					.getAverageVolumePerCartonForPromiseHeader(getContext(),
							getEnterpriseCode());
		}
		return averageVolumePerCarton;
	}

	private String averageVolumeUOM = "";

	public String getAverageVolumeUOM() {
		if (YFCCommon.isVoid(averageVolumeUOM)) {
			averageVolumeUOM = YFSPromiseRuleManager
					.getAverageVolumeUOMForPromiseHeader(getContext(),
							getEnterpriseCode());
		}
		return averageVolumeUOM;
	}

	private String isLandedCostUsed = "";

	/**
	 * Decided once and cached as "Y" or "N". The promise rule turns landed cost on, and an
	 * allocation rule that is already loaded with Ignore_Landed_Cost "Y" turns it back off.
	 * setIsLandedCostUsed, which setAttribute calls for UseLandedCost, fixes the value and skips
	 * the lookup.
	 */
	public boolean isLandedCostUsed() {
		if (YFCCommon.isVoid(isLandedCostUsed)) {
			isLandedCostUsed = "N";
			if (YFSPromiseRuleManager.isLandedCostUsedForPromiseHeader(
					getContext(), getEnterpriseCode())) {
				isLandedCostUsed = "Y";
				if (!YFCCommon.isVoid(this.allocateRule)) {
					String sIgnoreLandedCost = this.allocateRule
							.getIgnore_Landed_Cost();
					if ("Y".equals(sIgnoreLandedCost)) {
						isLandedCostUsed = "N";
						cat
								.debug("Overriding the Use Landed Cost Flag");
					}
					}
			}
		}
		return "Y".equalsIgnoreCase(isLandedCostUsed);
	}

	private String isItemCostUsed = "";

	/**
	 * Cached as "Y" or "N" after the first rule read, unless setIsItemCostUsed set it first.
	 * isUseItemCostOverridden compares this value with the raw rule.
	 */
	public boolean isItemCostUsed() {
		if (YFCCommon.isVoid(isItemCostUsed)) {
			if (YFSPromiseRuleManager.isItemCostUsedForPromiseHeader(
					getContext(), getEnterpriseCode())) {
				isItemCostUsed = "Y";
			} else {
				isItemCostUsed = "N";
			}
		}
		return "Y".equalsIgnoreCase(isItemCostUsed);
	}

	private String isHandlingCostUsed = "";

	public boolean isHandlingCostUsed() {
		if (YFCCommon.isVoid(isHandlingCostUsed)) {
			if (YFSPromiseRuleManager.isHandlingCostUsedForPromiseHeader(
					getContext(), getEnterpriseCode())) {
				isHandlingCostUsed = "Y";
			} else {
				isHandlingCostUsed = "N";
			}
		}
		return "Y".equalsIgnoreCase(isHandlingCostUsed);
	}

	private String isTransportationCostUsed = "";

	public boolean isTransportationCostUsed() {
		if (YFCCommon.isVoid(isTransportationCostUsed)) {
			if (YFSPromiseRuleManager.isTransportationCostUsedForPromiseHeader(
					getContext(), getEnterpriseCode())) {
				isTransportationCostUsed = "Y";
			} else {
				isTransportationCostUsed = "N";
			}
		}
		return "Y".equalsIgnoreCase(isTransportationCostUsed);
	}

	private String isForwardingAllowed = "";

	public boolean isForwardingAllowed() {
		if (YFCCommon.isVoid(isForwardingAllowed)) {
			if (YFSPromiseRuleManager.isForwardingAllowedForPromiseHeader(
					getContext(), getEnterpriseCode())) {
				isForwardingAllowed = "Y";
			} else {
				isForwardingAllowed = "N";
			}
		}
		return "Y".equalsIgnoreCase(isForwardingAllowed);
	}

	private String isMergingAllowed = "";

	/**
	 * Same scheme as isLandedCostUsed: the promise rule switches merging on, and an already loaded
	 * allocation rule with Ignore_Merging "Y" switches it off again.
	 */
	public boolean isMergingAllowed() {
		if (YFCCommon.isVoid(isMergingAllowed)) {
			isMergingAllowed = "N";
			if (YFSPromiseRuleManager.useMergesToMinimizeShipmentsForPromiseHeader(getContext(), getEnterpriseCode())) {
				isMergingAllowed = "Y";
				if (!YFCCommon.isVoid(this.allocateRule)) {
					String sIgnoreMerging = this.allocateRule.getIgnore_Merging();
					if ("Y".equals(sIgnoreMerging)) {
						isMergingAllowed = "N";
						cat.debug("Overriding the Merge to Minimize Shipment Flag");
						}
					}
			}
		}
		
		return "Y".equalsIgnoreCase(isMergingAllowed);
	}

	private String defaultForwardingCarrierSrvc = "";

	public String getDefaultForwardingCarrierSrvc() {
		if (YFCCommon.isVoid(defaultForwardingCarrierSrvc)) {
			defaultForwardingCarrierSrvc = YFSPromiseRuleManager
					.getDefaultForwardingCarrierSrvcForPromiseHeader(
							getContext(), getEnterpriseCode());
		}
		return defaultForwardingCarrierSrvc;
	}

	private String relationshipTypeForMerges = "";

	public String getRelationshipTypeForMerges() {
		if (YFCCommon.isVoid(relationshipTypeForMerges)) {
			relationshipTypeForMerges = YFSPromiseRuleManager
					.getRelationshipTypeForMergesForPromiseHeader(getContext(),
							getEnterpriseCode());
		}
		return relationshipTypeForMerges;
	}

	private Map nodeTypeRulesMap = new HashMap();

	/**
	 * One YFSPromiseNodeType per node type id, created on first request. The getters below fill
	 * its cost fields lazily.
	 */
	private YFSPromiseNodeType getPromiseNodeType(String sNodeTypeID) {
		YFSPromiseNodeType oNT = null;
		if (this.nodeTypeRulesMap.containsKey(sNodeTypeID)) {
			oNT = (YFSPromiseNodeType) this.nodeTypeRulesMap.get(sNodeTypeID);
		} else {
			oNT = new YFSPromiseNodeType(sNodeTypeID);
			this.nodeTypeRulesMap.put(sNodeTypeID, oNT);
		}
		return oNT;
	}

	/**
	 * A negative value stored in the node type means "not loaded". The cost is read for this
	 * enterprise and node type once and kept on the node type. The other handling getters that
	 * follow use the same scheme, with a void marker for the UOM and currency values.
	 */
	public double getOutboundHandlingShipmentCost(String sNodeTypeID) {
		YFSPromiseNodeType oNT = getPromiseNodeType(sNodeTypeID);
		if (YFCDoubleUtils.lessThan(oNT.getOutboundHandlingShipmentCost(), 0)) {
			oNT.setOutboundHandlingShipmentCost(YFSPromiseRuleManager
					.getOutboundHandlingShipmentCostForPromiseHeader(
							getContext(), getEnterpriseCode(), sNodeTypeID));
		}
		return oNT.getOutboundHandlingShipmentCost();
	}

	public double getOutboundHandlingShipmentLineCost(String sNodeTypeID) {
		YFSPromiseNodeType oNT = getPromiseNodeType(sNodeTypeID);
		if (YFCDoubleUtils
				.lessThan(oNT.getOutboundHandlingShipmentLineCost(), 0)) {
			oNT
					.setOutboundHandlingShipmentLineCost(YFSPromiseRuleManager
							.getOutboundHandlingShipmentLineCostForPromiseHeader(
									getContext(), getEnterpriseCode(),
									sNodeTypeID));
		}
		return oNT.getOutboundHandlingShipmentLineCost();
	}

	public double getOutboundHandlingShipmentUnitCost(String sNodeTypeID) {
		YFSPromiseNodeType oNT = getPromiseNodeType(sNodeTypeID);
		if (YFCDoubleUtils
				.lessThan(oNT.getOutboundHandlingShipmentUnitCost(), 0)) {
			oNT.setOutboundHandlingShipmentUnitCost(YFSPromiseRuleManager
					.getOutboundHandlingShipmentUnitCostForPromiseHeader(
							getContext(), getEnterpriseCode(), sNodeTypeID));
		}
		return oNT.getOutboundHandlingShipmentUnitCost();
	}

	public double getOutboundHandlingShipmentUnitWeightCost(String sNodeTypeID) {
		YFSPromiseNodeType oNT = getPromiseNodeType(sNodeTypeID);
		if (YFCDoubleUtils.lessThan(oNT
				.getOutboundHandlingShipmentUnitWeightCost(), 0)) {
			oNT
					.setOutboundHandlingShipmentUnitWeightCost(YFSPromiseRuleManager
							.getOutboundHandlingShipmentUnitWeightCostForPromiseHeader(
									getContext(), getEnterpriseCode(),
									sNodeTypeID));
		}
		return oNT.getOutboundHandlingShipmentUnitWeightCost();
	}

	public double getInboundHandlingShipmentCost(String sNodeTypeID) {
		YFSPromiseNodeType oNT = getPromiseNodeType(sNodeTypeID);
		if (YFCDoubleUtils.lessThan(oNT.getInboundHandlingShipmentCost(), 0)) {
			oNT.setInboundHandlingShipmentCost(YFSPromiseRuleManager
					.getInboundHandlingShipmentCostForPromiseHeader(
							getContext(), getEnterpriseCode(), sNodeTypeID));
		}
		return oNT.getInboundHandlingShipmentCost();
	}

	public double getInboundHandlingShipmentLineCost(String sNodeTypeID) {
		YFSPromiseNodeType oNT = getPromiseNodeType(sNodeTypeID);
		if (YFCDoubleUtils.lessThan(oNT.getInboundHandlingShipmentLineCost(),
				0)) {
			oNT
					.setInboundHandlingShipmentLineCost(YFSPromiseRuleManager
							.getInboundHandlingShipmentLineCostForPromiseHeader(
									getContext(), getEnterpriseCode(),
									sNodeTypeID));
		}
		return oNT.getInboundHandlingShipmentLineCost();
	}

	public double getInboundHandlingShipmentUnitCost(String sNodeTypeID) {
		YFSPromiseNodeType oNT = getPromiseNodeType(sNodeTypeID);
		if (YFCDoubleUtils.lessThan(oNT.getInboundHandlingShipmentUnitCost(), 0)) {
			oNT
					.setInboundHandlingShipmentUnitCost(YFSPromiseRuleManager
							.getInboundHandlingShipmentUnitCostForPromiseHeader(
									getContext(), getEnterpriseCode(),
									sNodeTypeID));
		}
		return oNT.getInboundHandlingShipmentUnitCost();
	}

	public double getInboundHandlingShipmentUnitWeightCost(String sNodeTypeID) {
		YFSPromiseNodeType oNT = getPromiseNodeType(sNodeTypeID);
		if (YFCDoubleUtils.lessThan(oNT
				.getInboundHandlingShipmentUnitWeightCost(), 0)) {
			oNT
					.setInboundHandlingShipmentUnitWeightCost(YFSPromiseRuleManager
							.getInboundHandlingShipmentUnitWeightCostForPromiseHeader(
									getContext(), getEnterpriseCode(),
									sNodeTypeID));
		}
		return oNT.getInboundHandlingShipmentUnitWeightCost();
	}

	public String getInboundHandlingWeightUOM(String sNodeTypeID) {
		YFSPromiseNodeType oNT = getPromiseNodeType(sNodeTypeID);
		if (YFCCommon.isVoid(oNT.getInboundHandlingWeightUOM())) {
			oNT
					.setInboundHandlingWeightUOM(YFSPromiseRuleManager
							.getInboundHandlingWeightUOMForPromiseHeader(
									getContext(), getEnterpriseCode(),
									sNodeTypeID));
		}
		return oNT.getInboundHandlingWeightUOM();
	}

	public String getOutboundHandlingWeightUOM(String sNodeTypeID) {
		YFSPromiseNodeType oNT = getPromiseNodeType(sNodeTypeID);
		if (YFCCommon.isVoid(oNT.getOutboundHandlingWeightUOM())) {
			oNT
					.setOutboundHandlingWeightUOM(YFSPromiseRuleManager
							.getOutboundHandlingWeightUOMForPromiseHeader(
									getContext(), getEnterpriseCode(),
									sNodeTypeID));
		}
		return oNT.getOutboundHandlingWeightUOM();
	}

	public String getNodeTypeCurrency(String sNodeTypeID) {
		YFSPromiseNodeType oNT = getPromiseNodeType(sNodeTypeID);
		if (YFCCommon.isVoid(oNT.getCostCurrency())) {
			oNT
					.setCostCurrency(YFSPromiseRuleManager
							.getNodeTypeCostCurrencyForPromiseHeader(
									getContext(), getEnterpriseCode(),
									sNodeTypeID));
		}
		return oNT.getCostCurrency();
	}

	/**
	 * These setters fix the cached "Y"/"N" string, so the matching lazy rule lookup never runs.
	 */
	public void setIsForwardingAllowed(boolean b) {
		if (b == true)
			isForwardingAllowed = "Y";
		else
			isForwardingAllowed = "N";
	}

	public void setIsLandedCostUsed(boolean b) {
		if (b == true)
			isLandedCostUsed = "Y";
		else
			isLandedCostUsed = "N";
	}

	public void setIsMergingAllowed(boolean b) {
		if (b == true)
			isMergingAllowed = "Y";
		else
			isMergingAllowed = "N";
	}

	public void setIsItemCostUsed(boolean b) {
		if (b == true)
			isItemCostUsed = "Y";
		else
			isItemCostUsed = "N";
	}

	public void setIsHandlingCostUsed(boolean b) {
		if (b == true)
			isHandlingCostUsed = "Y";
		else
			isHandlingCostUsed = "N";
	}

	public void setIsTransportationCostUsed(boolean b) {
		if (b == true)
			isTransportationCostUsed = "Y";
		else
			isTransportationCostUsed = "N";
	}

	/**
	 * Only merchandise choices get a cost keeper: their approximate landed cost per unit, boxed as
	 * a Double. Other tree nodes keep no cost.
	 */
	public void setCostKeeperInNode(YCPSlvTreeNode newNode) {
		YFSPromiseLineChoice choice = (YFSPromiseLineChoice) newNode
				.getAssignment();
		if (choice.getPromiseLine().isMerchandiseLine()) {
			double cost = ((YFSPromiseProdLineChoice) choice)
					.getApproxLandedCostPerUnit();
			newNode.setCostKeeper(new Double(cost));
		}
	}

	/**
	 * @return Returns the bIgnoreCalendarForMonitoring.
	 */
	public boolean isIgnoreCalendarForMonitoring() {
		return bIgnoreCalendarForMonitoring;
	}

	/**
	 * @param ignoreCalendarForMonitoring
	 *            The bIgnoreCalendarForMonitoring to set.
	 */
	public void setIgnoreCalendarForMonitoring(
			boolean ignoreCalendarForMonitoring) {
		bIgnoreCalendarForMonitoring = ignoreCalendarForMonitoring;
	}

	public boolean isSaveSupplies() {
		return saveSupplies;
	}

	public void setSaveSupplies(boolean saveSupplies) {
		this.saveSupplies = saveSupplies;
	}

	public boolean isReadAcrossMultipleItems() {
		return this.isReadAcrossMultipleItems;
	}

	public void setReadAcrossMultipleItems(boolean isReadAcrossMultipleItems) {
		this.isReadAcrossMultipleItems = isReadAcrossMultipleItems;
	}

	public String getUseUnplannedInventory() {
		return useUnplannedInventory;
	}

	public void setUseUnplannedInventory(String useUnplannedInventory) {
		this.useUnplannedInventory = useUnplannedInventory;
	}

	public boolean isPartialSubstitutionAllowed() {
		return isPartialSubstitutionAllowed;
	}

	public void setConsiderCurrentSlot(boolean considerCurrentSlot) {
		this.considerCurrentSlot = considerCurrentSlot;
	}

	public boolean isReturnSlotsWithUnavailableCapacity() {
		return returnSlotsWithUnavailableCapacity;
	}

	public void setReturnSlotsWithUnavailableCapacity(
			boolean returnSlotsWithUnavailableCapacity) {
		this.returnSlotsWithUnavailableCapacity = returnSlotsWithUnavailableCapacity;
	}

	/**
	 * @return Returns the considerCurrentSlot.
	 */
	public boolean isConsiderCurrentSlot() {
		return considerCurrentSlot;
	}

	public boolean isIntendToUpdate() {
		return intendToUpdate;
	}

	public void setIntendToUpdate(boolean intendToUpdate) {
		this.intendToUpdate = intendToUpdate;
	}

	/**
	 * Always returns an empty transaction id here.
	 */
	public String getBaseTransactionId() {
		return "";
	}

	public boolean isReadAvailForIBA() {
		return readAvailForIBA;
	}

	public void setReadAvailForIBA(boolean readAvailForIBA) {
		this.readAvailForIBA = readAvailForIBA;
	}

	/**
	 * The item group code is not used; the answer is the header-wide setting.
	 */
	public boolean isConsiderMinProcessingTime(String item_Group_Code) {
		return isConsiderMinProcessingTime();
	}



	public boolean isConsiderNextNotificationTime() {
		return considerNextNotificationTime;
	}

	public void setIsConsiderNextNotificationTime(boolean bConsider) {
		considerNextNotificationTime = bConsider;
	}

	private String sWorkOrderReference = "";

	public void setWorkOrderReference(String workOrderKey) {
		sWorkOrderReference = workOrderKey;
	}

	public String getWorkOrderReference() {
		return sWorkOrderReference;
	}

	private String sCapacityCheckMode = "";

	/**
	 * A void mode reads as "Inquire".
	 */
	public String getCapacityCheckMode() {
		return (!YFCUtils.isVoid(sCapacityCheckMode)) ? sCapacityCheckMode
				: "Inquire";
	}

	public void setCapacityCheckMode(String capacityCheckMode) {
		sCapacityCheckMode = capacityCheckMode;
	}

	private boolean aggregateSupply = true;

	public boolean isAggregateSupply() {
		return this.aggregateSupply;
	}

	public void setAggregateSupply(boolean aggregateSupply) {
		this.aggregateSupply = aggregateSupply;
	}

	private boolean determineNodeOnly = false;

	public boolean isDetermineNodeOnly() {
		return determineNodeOnly;
	}

	public void setDetermineNodeOnly(boolean determineNodeOnly) {
		this.determineNodeOnly = determineNodeOnly;
	}

	private Map preExistingDemands = new HashMap();

	private Map shipToAddress = new HashMap();

	/**
	 * Returns null for keys never added.
	 */
	public String getPreExisitngShipToAddress(String sKey) {
		if (shipToAddress.containsKey(sKey))
			return (String) shipToAddress.get(sKey);
		else
			return null;
	}

	/**
	 * The first value stored for a key stays; later values for the same key are ignored.
	 */
	public void addShipToAddressMap(String sKey, String sValue) {
		if (!shipToAddress.containsKey(sKey))
			shipToAddress.put(sKey, sValue);
	}

	/**
	 * The key joins the three values with "::" by plain concatenation, so a null part becomes
	 * "null". For example, "ITEM1", "EACH", null gives "ITEM1::EACH::null". Demands for the same
	 * key accumulate in one list.
	 */
	public void addPreExistingDemand(String itemID, String uom, String productClass, YFS_Inventory_Demand demand) {
		String sKey = itemID + "::" + uom + "::" + productClass;
		List demands;
		if (this.preExistingDemands.containsKey(sKey)) {
			demands = (List) this.preExistingDemands.get(sKey);
			demands.add(demand);
		} else {
			demands = new ArrayList();
			demands.add(demand);
			this.preExistingDemands.put(sKey, demands);
		}
	}

	/**
	 * Returns null when no demand was added for that item, UOM and product class.
	 */
	public List getPreExistingDemands(String itemID, String uom, String productClass) {
		String sKey = itemID + "::" + uom + "::" + productClass;
		return (List) this.preExistingDemands.get(sKey);
	}

	private String defaultCarrierService = null;

	/**
	 * Reads the ORDER rule DEFAULT_CARRIER_SERVICE_FOR_TRANSFER once. A YFCException caches "",
	 * which is not null, so the lookup is not retried.
	 */
	public String getDefaultCarrierService() {
		if (defaultCarrierService == null) {
			YFCDataBuf oDataBuf = new YFCDataBuf();
			oDataBuf.append("EnterpriseCode", this.getEnterpriseCode());
			try {
				defaultCarrierService = YFSRuleManager.getSystemRules(this
						.getContext(), oDataBuf, "ORDER",
						"DEFAULT_CARRIER_SERVICE_FOR_TRANSFER");
			} catch (YFCException ex) {
				defaultCarrierService = "";
			}
		}
		return defaultCarrierService;
	}

	private YFS_Organization sOrgForSourcing = null;

	/**
	 * The first call decides and caches the answer for the header, and later calls return it
	 * whatever organization they pass. The answer is the first organization the configuration
	 * manager returns for YFS_SOURCING_RULE_HDR, or the given organization when the list is empty.
	 */
	public YFS_Organization getOrgForSourcing(YFS_Organization oOrganization) {
		if (sOrgForSourcing == null) {
			YCPOrgConfiguration orgConfig = YCPConfigurationManager
					.getInstance().getOrganizationListWithEntity(getContext(),
							oOrganization.getOrganization_Code(), "", "", "",
							"YFS_SOURCING_RULE_HDR", "",
							"");
			this.sOrgForSourcing = oOrganization;
			if (orgConfig.getOrgList().size() > 0)
				sOrgForSourcing = (YFS_Organization) orgConfig.getOrgList().get(
						0);
		}
		return sOrgForSourcing;
	}

	/**
	 * Sorts the variables with {@link YFSPromiseLineComparator}, which orders
	 * service lines ahead of product lines unless a time sensitive item is
	 * involved.
	 */
	public void sortVariablesToSolve() {
		// Passes the line comparator below to the base class's ordering of variables to solve.
		if(cat.isDebugEnabled())
			cat.debug("Solver Sorting overridden for service lines");
		super.sortVariablesToSolve(new YFSPromiseLineComparator());

	}

	
	/**
	 * Orders solver variables in four steps, each used only when the previous ones tie. First,
	 * service lines come before merchandise lines, unless either line's item is time sensitive.
	 * Second, with optimization type "01", the earlier ship start comes first. Third, the smaller
	 * domain comes first. Last, the line id decides.
	 */
	static class YFSPromiseLineComparator implements Comparator {

		/**
		 * @see java.util.Comparator#compare(java.lang.Object,
		 *      java.lang.Object)
		 */
		public int compare(Object o1, Object o2) {
			YFSPromiseLine oVar2 = (YFSPromiseLine) (YFSPromiseLine) o2;
			YFSPromiseLine oVar1 = (YFSPromiseLine) (YFSPromiseLine) o1;
			
			if (((oVar1.getItemObject() != null) && "Y".equalsIgnoreCase(oVar1
					.getItemObject().getTime_Sensitive()))
					|| ((oVar2.getItemObject() != null) && "Y"
							.equalsIgnoreCase(oVar2.getItemObject()
									.getTime_Sensitive()))) {
				// continue to next section for comparison
			} else {
				if ((oVar1.isMerchandiseLine() == false)
						&& oVar2.isMerchandiseLine()) {
					return -1;
				} else if ((oVar2.isMerchandiseLine() == false)
						&& oVar1.isMerchandiseLine()) {
					return 1;
				}
			}

			// Reads the optimization type through the first line's header, which resolves customer
			// and rule values on each comparison. Both lines must be YFSPromiseLineBaseImpl for
			// the cast.
			if(!YFCCommon.isVoid(oVar1.getPromiseHeader().getOptimizationType())) {
				if(oVar1.getPromiseHeader().getOptimizationType().equals("01")) {
					YTimestamp d1 = ((YFSPromiseLineBaseImpl) oVar1).getShipStartTS();
					YTimestamp d2 = ((YFSPromiseLineBaseImpl) oVar2).getShipStartTS();
					if ((d1 != null) && (d2 != null)) {
						if (d1.before(d2)) {
							return -1;
						} else if (d2.before(d1)) {
							return 1;
						}
					}
				}
			}
			// Lines with fewer remaining choices are ordered earlier when the earlier checks tie.
			int i1 = oVar1.domainSize();
			int i2 = oVar2.domainSize();

			if (i1 < i2) {
				return -1;
			} else if (i2 < i1) {
				return 1;
			}
			return oVar1.getLineId().compareTo(oVar2.getLineId());
		}
	}

	/**
	 * Not cached: each call reads the IGNORE_PRERESERVED_CAPACITY rule for the enterprise
	 * organization key. A YFCException counts as "N", and only "Y" returns true.
	 */
	public boolean ignorePrereservedCapacity() {
		YFSContext oEnv = this.getContext();
		String sRuleValue = "N";
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", this.getEnterprise()
				.getOrganization_Key());
		try {
			sRuleValue = YFSRuleManager.getSystemRules(oEnv, oDataBuf,
					"IGNORE_PRERESERVED_CAPACITY",
					"IGNORE_PRERESERVED_CAPACITY");
		} catch (YFCException ex) {
			sRuleValue = "N";
		}
		if (YFCUtils.equals("Y", sRuleValue)) {
			return true;
		}

		return false;

	}

	/**
	 * A null value counts as false. Any value set here stops isMultiHopAllowed from consulting the
	 * rule.
	 */
	private void setMultiHopAllowed(Boolean bValue) {
		if (bValue == null)
			bUseMultiHop = false;
		else
			bUseMultiHop = bValue;
	}

	/**
	 * Null until set from input or resolved from the rule.
	 */
	private Boolean bUseMultiHop = null;

	/**
	 * When not set from input, multi-hop is allowed exactly when the rule manager returns a
	 * non-void relationship type for multi-hop. The answer is cached.
	 */
	public boolean isMultiHopAllowed() {
		if (bUseMultiHop == null) {
			String sValue = YFSPromiseRuleManager.getRelationshipTypeForMultiHop(getContext(), getEnterpriseCode());
			bUseMultiHop = (YFCCommon.isVoid(sValue)) ? false : true;
		}
		return bUseMultiHop.booleanValue();
	}

	private YCPGraph _FulfillmentNetwork = null;

	/**
	 * Loaded once from the multi-stop graph manager, and only when multi-hop is allowed. Otherwise
	 * the method returns null.
	 */
	public YCPGraph getFulfillmentNetworkGraph() {
		if (this.isMultiHopAllowed() && _FulfillmentNetwork == null) {
			loadFulfillmentNetworkGraph();
		}
		return _FulfillmentNetwork;
	}

	private void loadFulfillmentNetworkGraph() {
		_FulfillmentNetwork = YSCMultiStopGraphManager.getInstance()
				.getFulfillmentNetworkGraph(getContext(), getEnterpriseCode());
	}

	private boolean externalRoutingUEImplemented = false;

	public boolean isExternalRoutingUEImplemented() {
		return externalRoutingUEImplemented;
	}

	public void setExternalRoutingUEImplemented(boolean b) {
		externalRoutingUEImplemented = b;
	}

	/**
	 * Builds a fresh Promise document with the complete header attributes and the predefined
	 * constraints. It adds one PromiseLine for each line that is not a summary line, is
	 * merchandise and requires addition to the selection stack. Scheduling product lines also get
	 * ReqStartDate and ReqEndDate, taken from the ship window or the delivery window depending on
	 * isDeliveryDateBased.
	 */
	public YFCElement getXMLForExternalAvailability(YFCElement template) {
		cat.beginTimer("getXMLForExternalAvailability");
		YFCDocument doc = YFCDocument.createDocument("Promise");
		YFCElement retVal = doc.getDocumentElement();
		this.writeCompleteXML(retVal, template);
		writeConstraints(retVal, template);

		if (this.getColPromiseLine().size() > 0) {
			YFCElement eLines = retVal.createChild("PromiseLines");

			YFCElement eLinesTemplate = null;
			YFCElement eLineTemplate = null;
			if (template != null) {
				eLinesTemplate = (YFCElement) template.getElementsByTagName(
						"PromiseLines").item(0);
				if (!YFCCommon.isVoid(eLinesTemplate))
					eLineTemplate = eLinesTemplate.getChildElement("PromiseLine");
			}
			Iterator itr = this.getColPromiseLine().iterator();
			YFSPromiseLine promiseLine;
			YFCElement eLine;
			while (itr.hasNext()) {
				promiseLine = (YFSPromiseLine) itr.next();
				if (promiseLine.isSummaryLine())
					continue;
				if (promiseLine.isMerchandiseLine() == false)
					continue;
				if (promiseLine.requiresAdditionToSelectionStack() == false)
					continue;

				eLine = promiseLine.getPromiseLineExtension()
						.getXMLForExternalAvailability(doc, eLineTemplate);
				if (promiseLine instanceof YFSSchProdPromiseLine) {
					if (eLineTemplate == null
							|| eLineTemplate.hasAttribute("ReqStartDate")) {
						if (!this.isDeliveryDateBased())
							eLine.setAttribute("ReqStartDate",
									((YFSSchProdPromiseLine) promiseLine)
											.getShipStartTS());
						else
							eLine.setAttribute("ReqStartDate",
									((YFSSchProdPromiseLine) promiseLine)
											.getDeliveryStartTS());
					}
					if (eLineTemplate == null
							|| eLineTemplate.hasAttribute("ReqEndDate")) {
						if (!this.isDeliveryDateBased())
							eLine.setAttribute("ReqEndDate",
									((YFSSchProdPromiseLine) promiseLine)
											.getShipEndTS());
						else
							eLine.setAttribute("ReqEndDate",
									((YFSSchProdPromiseLine) promiseLine)
											.getDeliveryEndTS());
					}
				}
				eLines.appendChild(eLine);

			}
		}
		cat.endTimer("getXMLForExternalAvailability");
		return doc.getDocumentElement();
	}

	/**
	 * Only all-or-none and single-node constraints are written. Each builds its XML in the output
	 * document through its own getXML call.
	 */
	private void writeConstraints(YFCElement retVal, YFCElement template) {
		if (this.predefinedConstraints != null) {
			YCPSlvConstraint constraint = null;
			Iterator itr = predefinedConstraints.iterator();
			while (itr.hasNext()) {
				constraint = (YCPSlvConstraint) itr.next();
				if (constraint instanceof YFSPromiseAllOrNoneConstraint)
					((YFSPromiseAllOrNoneConstraint) constraint).getXML(retVal
							.getOwnerDocument(), template);
				if (constraint instanceof YFSPromiseSingleNodeConstraint)
					((YFSPromiseSingleNodeConstraint) constraint).getXML(retVal
							.getOwnerDocument(), template);
			}
		}

	}

	/**
	 * A null template is replaced by an empty stand-in, so the includeAll flag decides and every
	 * attribute is written.
	 */
	private void writeCompleteXML(YFCElement retVal, YFCElement template) {
		boolean includeAll = (template == null) ? true : false;
		if (template == null)
			template = retVal.getOwnerDocument().createElement("Promise");

		if (template.hasAttribute("AllowedRadius") || includeAll) {
			retVal.setAttribute("AllowedRadius", this.getAllowedRadius());
		}

		if (template.hasAttribute("DistanceToConsider") || includeAll) {
			retVal.setAttribute("DistanceToConsider", this.getAllowedRadius());
		}
		if (template.hasAttribute("DistanceUOMToConsider") || includeAll) {
			retVal.setAttribute("DistanceUOMToConsider",
					this.distanceUOMToConsider);
		}
		if (template.hasAttribute("ApplyFutureSafetyFactor") || includeAll) {
			retVal.setAttribute("ApplyFutureSafetyFactor", this
					.getApplyFutureSafetyFactor());
		}
		if (template.hasAttribute("ApplyOnhandSafetyFactor") || includeAll) {
			retVal.setAttribute("ApplyOnhandSafetyFactor", this
					.getApplyOnhandSafetyFactor());
		}
		if (template.hasAttribute("AverageVolumePerCarton") || includeAll) {
			retVal.setAttribute("AverageVolumePerCarton", this
					.getAverageVolumePerCarton());
		}
		if (template.hasAttribute("AverageVolumePerCarton") || includeAll) {
			retVal.setAttribute("AverageVolumePerCarton", this
					.getAverageVolumePerCarton());
		}
		if (template.hasAttribute("BuyerOrganizationCode") || includeAll) {
			retVal.setAttribute("BuyerOrganizationCode", this
					.getBuyerOrganizationCode());
		}
		if (template.hasAttribute("CustomerID") || includeAll) {
			retVal.setAttribute("CustomerID", this.getCustomerId());
		}
		if (template.hasAttribute("DemandType") || includeAll) {
			retVal.setAttribute("DemandType", this.getDemandType());
		}
		if (template.hasAttribute("EnterpriseCode") || includeAll) {
			retVal.setAttribute("EnterpriseCode", this.getEnterpriseCode());
		}
		if (template.hasAttribute("MaxSolutions") || includeAll) {
			retVal.setAttribute("MaxSolutions", this.getMaxSolutions());
		}
		if (template.hasAttribute("MinSolutions") || includeAll) {
			retVal.setAttribute("MinSolutions", this.getMinSolutions());
		}
		if (template.hasAttribute("OptimizationType") || includeAll) {
			retVal.setAttribute("OptimizationType", this.getOptimizationType());
		}
		if (template.hasAttribute("OrderReference") || includeAll) {
			retVal.setAttribute("OrderReference", this.getOrderReference());
		}
		if (template.hasAttribute("OrganizationCode") || includeAll) {
			retVal.setAttribute("OrganizationCode", this.getOrganizationCode());
		}
		if (template.hasAttribute("AllocationRuleID") || includeAll) {
			retVal.setAttribute("AllocationRuleID", this.getRuleId());
		}
		if (template.hasAttribute("SourcingClassification") || includeAll) {
			retVal.setAttribute("SourcingClassification", this.getSourcingClassification());
		}
		if (template.hasAttribute("UseUnplannedInventory") || includeAll) {
			retVal.setAttribute("UseUnplannedInventory", this.getUseUnplannedInventory());
		}
		if (template.hasAttribute("CheckCapacity") || includeAll) {
			retVal.setAttribute("CheckCapacity", this.isCheckCapacity());
		}
		if (template.hasAttribute("CheckInventory") || includeAll) {
			retVal.setAttribute("CheckInventory", this.isCheckInventory());
		}
		if (template.hasAttribute("ConsiderCurrentSlot") || includeAll) {
			retVal.setAttribute("ConsiderCurrentSlot", this.isConsiderCurrentSlot());
		}
		// Written inverted, matching how setAttribute reads IgnoreMinNotificationTime.
		if (template.hasAttribute("IgnoreMinNotificationTime") || includeAll) {
			retVal.setAttribute("IgnoreMinNotificationTime",
					!this.isConsiderMinProcessingTime());
		}
		if (template.hasAttribute("ConsiderSupplementalCapacity") || includeAll) {
			retVal.setAttribute("ConsiderSupplementalCapacity", this
					.isConsiderSupplementalCapacity());
		}
		if (template.hasAttribute("DeliveryDateBased") || includeAll) {
			retVal.setAttribute("DeliveryDateBased", this.isDeliveryDateBased());
		}
		if (template.hasAttribute("IgnorePromised") || includeAll) {
			retVal.setAttribute("IgnorePromised", this.isIgnorePromised());
		}
		if (template.hasAttribute("IgnoreUnpromised") || includeAll) {
			retVal.setAttribute("IgnoreUnpromised", this.isIgnoreUnpromised());
		}
		if (template.hasAttribute("IsPartialSubstitutionAllowed") || includeAll) {
			retVal.setAttribute("IsPartialSubstitutionAllowed", this.isPartialSubstitutionAllowed());
		}
		if (template.hasAttribute("IsProcurementAllowed") || includeAll) {
			retVal.setAttribute("IsProcurementAllowed", this.isProcurementAllowed());
		}
		if (template.hasAttribute("ReturnMultipleSrvcSlots") || includeAll) {
			retVal.setAttribute("ReturnMultipleSrvcSlots", this
					.isReturnMultipleSrvcSlots());
		}
		if (template.hasAttribute("ReturnSlotsWithUnavailableCapacity")
				|| includeAll) {
			retVal.setAttribute("ReturnSlotsWithUnavailableCapacity", this
					.isReturnSlotsWithUnavailableCapacity());
		}
		if (template.hasAttribute("IsSubstitutionAllowed") || includeAll) {
			retVal.setAttribute("IsSubstitutionAllowed", this.isSubstitutionAllowed());
		}
		if (template.hasAttribute("AggregateSupplyOfNonRequestedTag")
				|| includeAll) {
			retVal.setAttribute("AggregateSupplyOfNonRequestedTag", this.isAggregateSupply());
		}
		// MaximumRecords carries the same value as MaxSolutions.
		if (template.hasAttribute("MaximumRecords") || includeAll) {
			retVal.setAttribute("MaximumRecords", this.getMaxSolutions());
		}
		if (template.hasAttribute("IsIntendToUpdate") || includeAll) {
			retVal.setAttribute("IsIntendToUpdate", this.isIntendToUpdate());
		}
		if (template.hasAttribute("ExpandAllUpFront") || includeAll) {
			retVal
					.setAttribute("ExpandAllUpFront",
							this.isExpandAllSourcingRules());
		}

		// The requested dates are copied as they were on the input header element, and only when
		// that element was set.
		if (!YFCCommon.isVoid(this.elementHeader)) {
			if (template.hasAttribute("ReqStartDate") || includeAll) {
				retVal.setAttribute("ReqStartDate", this.elementHeader
						.getAttribute("ReqStartDate"));
			}
			if (template.hasAttribute("ReqEndDate") || includeAll) {
				retVal.setAttribute("ReqEndDate", this.elementHeader
						.getAttribute("ReqEndDate"));
			}
		}
		// The ship-to address is written only when a person info is set, shaped by the template's
		// ShipToAddress element, which may be null.
		if ((template.getChildElement("ShipToAddress") != null) || includeAll) {
			YFCElement shipTo = null;
			if (this.getShipToPersonInfo() != null) {
				shipTo = this.getShipToPersonInfo().getXML(
						retVal.getOwnerDocument(),
						template.getChildElement("ShipToAddress"),
						"ShipToAddress");
				if (shipTo != null)
					retVal.appendChild(shipTo);
			}

		}
	}


	/**
	 * Declared late, but initialized before any constructor body runs, so the setters near the top
	 * always find these defaults.
	 */
	private boolean expandAllLines = false;
	private boolean bUseSrcWindowForOpt = false;
	private boolean hasMovedDownTheSrcRule = false;

	public boolean isExpandAllSourcingRules() {
		return bExpandAllSourcingRules;
	}

	public void setExpandAllSourcingRules(boolean b) {
		bExpandAllSourcingRules = b;
	}

	private boolean bSolveForBestSolution = true;

	public boolean isSolveForBestSolution() {
		return bSolveForBestSolution;
	}

	public void setSolveForBestSolution(boolean b) {
		bSolveForBestSolution = b;
	}

	/**
	 * return true if promise server is called
	 * @param oEnv
	 * @return
	 */
	public boolean isPromisingServerCallRequired(YFSContext oEnv) {
		// Always true here, whatever context is passed.
		return true;
	}

  // flag to switch capacity checks to Node Locale Time.
  public boolean bUseNodeLocaleTimeForCapacity = YFCConfigurator.getInstance().getBooleanProperty("yfs.useNodeLocaleTimeForCapacityCheck", false);

	/**
	 * Resolved from the promise rules once and cached, unless setSmartSourcingAllowed set it
	 * first.
	 */
	public boolean isSmartSourcingAllowed() {
		if (bSmartSourcingAllowed == null)
			setSmartSourcingAllowed(YFSPromiseRuleManager.isSmartSourcingAllowed(getContext(), getEnterpriseCode()));
		return bSmartSourcingAllowed.booleanValue();
	}

	/**
	 * Checks the "SHP" delivery method, with capacity availability read first.
	 */
	public Double getAvailNodeCapacityFactor(String sShipNodeKey,
			YDate oDate) {
		return getAvailNodeCapacityFactor(sShipNodeKey, oDate ,true);
	}

	public Double getAvailNodeCapacityFactor(String sShipNodeKey,
			YDate oDate, boolean readCapacityAvail) {
		
		return getAvailNodeCapacityFactor(sShipNodeKey, oDate, readCapacityAvail , "SHP");
	}

	/**
	 * returns the maximum available capcity factor available at the node for specified date
	 * @param sShipNodeKey
	 * @param oDate
	 * @return
	 */
	public Double getAvailNodeCapacityFactor(String sShipNodeKey, YDate oDate,
			boolean readCapacityAvail , String sDeliveryMethod) {

		cat.debug("Inside getAvailNodeCapacityFactor for oDate: "+oDate);

		// Creates the node wrapper when missing, because the timezone logic and pool lookup below
		// need its node object.
		YFSPromiseNode oPromiseNode = getWithCreatingPromiseNode(sShipNodeKey);

		//ability to look at availability in nodal time 
		if (bUseNodeLocaleTimeForCapacity) {
			if (cat.isDebugEnabled())
			cat.debug(" oDate before time zone check" + oDate);
			YDate capcityCheckDate = oDate;
			// The shift applies only when the node's locale timezone differs from the default
			// locale's timezone and the node has a shipping calendar.
			if (!YFCLocale.getDefaultLocale().getTimezone().equalsIgnoreCase(
					YFCLocale.getYFCLocale(
							oPromiseNode.getNodeObject().getLocalecode())
							.getTimezone())) {
				YFS_Calendar calendar = oPromiseNode.getNodeObject()
						.getShippingCalendar();
				if (calendar != null) {
					String rpTimeZone = YFCLocale
							.getYFCLocale(
									oPromiseNode.getNodeObject().getLocalecode())
							.getTimezone();
					YTimestamp startShipTS = null;
					YDate nodeCurrentDate = YFCTimeZone
							.getTimeZoneTimestamp(getNow(), rpTimeZone)
							.getYDate();
					YDate serverCurrentDate=getNow().getYDate();
					
					// The requested date must be the server's current date, and the node's current
					// date must not be after it. The next working time from now is then converted
					// to a node-local date, and oDate moves to that date when it is not later. The
					// capacity factor is then read and cached for the shifted date.
					if(YFCDateUtils.EQ(oDate, serverCurrentDate, false) &&
							YFCDateUtils.LTE(nodeCurrentDate, serverCurrentDate, false)){
					
					startShipTS = calendar
							.getNextWorkingTS(getNow(), YFCUtils.equals("Y",
									oPromiseNode.getNodeObject()
											.getUse_End_Of_Shift_Time()));
					if (cat.isDebugEnabled())
					cat.debug("MinShipTS at node " + sShipNodeKey
							+ " at ship date " + startShipTS + " for TZ "
							+ rpTimeZone + " is "
							+ YFCTimeZone.getTimeZoneTimestamp(startShipTS,
									rpTimeZone) + " and current time at node is : "
							+ YFCTimeZone.getTimeZoneTimestamp(getNow(),
									rpTimeZone));

					capcityCheckDate = YFCTimeZone.getTimeZoneTimestamp(
							startShipTS, rpTimeZone).getYDate();
					
					
					if(capcityCheckDate.lte(oDate) ){
						oDate = capcityCheckDate ;
					}
					}
					else{
						startShipTS = calendar
						.getNextWorkingTS(capcityCheckDate.getYTimestamp(), YFCUtils.equals("Y",
								oPromiseNode.getNodeObject()
										.getUse_End_Of_Shift_Time()));
						if (cat.isDebugEnabled())
							cat.debug("MinShipTS at node " + sShipNodeKey
									+ " at ship date " + startShipTS);
					}
					if (cat.isDebugEnabled())
					cat.debug(" Final oDate" + oDate);
				}

			}
		}

		// The cache key is node, date string and delivery method joined with "::", computed after
		// any timezone shift. Later calls for the same key return the stored value without reading
		// capacity again.
		String sKey = sShipNodeKey + "::" + oDate.toString() + "::" + sDeliveryMethod;
		if (!AvailNodeCapacityMap.containsKey(sKey)) {// if not in map
			Double dMaxAvailability = 0.0;
			// The factor starts at 0.0. It stays there when pools exist but hold no entry for the
			// date or no positive capacity.
			if (!oPromiseNode.getInventoryResourcePools(sDeliveryMethod).isEmpty()) {
				YFSPromiseResourcePoolAvail avail;
				for (YFSPromiseResourcePool promiseResPool: oPromiseNode.getInventoryResourcePools(sDeliveryMethod)) {
					
					// Reads capacity availability for each pool from today, in server time or the
					// pool's timezone, up to the requested date before the date map is consulted.
					if (readCapacityAvail) {
						YDate rpstartDate = !bUseNodeLocaleTimeForCapacity ? getNow()
								.getYDate() : YFCTimeZone.getTimeZoneTimestamp(
								getNow(),
								promiseResPool.getResourcePool().getTimezone())
								.getYDate();
						YFSPromiseEngineSrvcReads.readCapacityAvailability(
								getContext(), this, promiseResPool,
								new ArrayList(), rpstartDate, oDate);
						
						
					}
					
					Map dateMap = promiseResPool.getResourcePoolAvailMap();
					//get the map for date
					if ((dateMap != null) && (dateMap.containsKey(oDate.toString()))){
					Collection<YFSPromiseResourcePoolAvail> colAvail = ((Map) dateMap
							.get(oDate.toString())).values();
					
					
					
					if (colAvail.size() > 0) {
						Iterator<YFSPromiseResourcePoolAvail> itr = colAvail
								.iterator();
						
						while (itr.hasNext()) {
							avail = (YFSPromiseResourcePoolAvail) itr.next();
							double dCapacity = avail
									.getCapacity(promiseResPool.getResourcePool()
											.getCapacity_Uom());

							if (YFCDoubleUtils.greaterThan(dCapacity, 0.0)) {
								// The factor is the available share of capacity, with negative
								// availability counted as zero. For example, 30 available out of
								// 120 gives 0.25. The result is the largest factor over all pools
								// and entries for the date, and entries with zero capacity are
								// skipped.
								double dAvailFactor = Math.max(0.0, avail
										.getAvailableQty())
										/ dCapacity;
								if (cat.isDebugEnabled()) {
								cat.debug(" avail.getAvailableQty() "
										+ avail.getAvailableQty()
										+ "      factor " + dAvailFactor);
								}
								dMaxAvailability = Math.max(dMaxAvailability
										.doubleValue(), dAvailFactor);
							}// if(dCapacity>0)
						}// while

					}// if Collection not zero
				}// if(dateMap!=null)
				}// for(YFSPromiseResourcePool promiseResPool :
				 // oPromiseNode.getInventoryResourcePools())
			}else{
				// no inventory resource pools: capacity is not constrained
				dMaxAvailability = Double.MAX_VALUE ;
			}

			// Clamps the factor to at least zero before storing it. A node without inventory pools
			// stores Double.MAX_VALUE.
			setAvailNodeCapacityMap(sShipNodeKey, oDate,Math.max(dMaxAvailability.doubleValue(), 0.0) , sDeliveryMethod );
		}// if(AvailNodeCapacityMap.containsKey(sKey))
		return AvailNodeCapacityMap.get(sKey);
	}

	public String getSellerOrganizationCode() {
		return sellerOrganizationCode;
	}

	public List<INVDetermineActualInventoryItemInputStruct> getActualInventoryItemInputStructList() {
		return actualInventoryItemList;
	}

	/**
	 * Get if carrier service identification is required for source nodes
	 * 
	 * @return true if carrier service should be determined
	 */
	public boolean determineCarrierService() {
		return bDetermineCarrierService;
	}

	/**
	 * Computed once: true when the effective item-cost flag, possibly set from input, differs from
	 * the raw promise-rule value for the enterprise.
	 */
	public boolean isUseItemCostOverridden() {

		if (YFCCommon.isVoid(bItemCostOverridden)) {
			if (isItemCostUsed() != YFSPromiseRuleManager.isItemCostUsedForPromiseHeader(getContext(), getEnterpriseCode())
					) {
				bItemCostOverridden = true;
			} else {
				bItemCostOverridden = false;

			}
			if (cat.isDebugEnabled())
				cat.debug("bItemCostOverridden=" + bItemCostOverridden);
		}
		return bItemCostOverridden;
	}

    private String sellerOrganizationCode = null;

    /**
     * Cache behind getAvailNodeCapacityFactor, keyed node::date::delivery method.
     */
    private Map<String, Double> AvailNodeCapacityMap = new HashMap<String, Double>();

    public boolean getCreatedFromRTAM()
    {
        return bCreatedFromRTAM;      
    }

   private Boolean bSmartSourcingAllowed = null;

  private List<INVDetermineActualInventoryItemInputStruct> actualInventoryItemList = 
                      new ArrayList<INVDetermineActualInventoryItemInputStruct>();

    private boolean bDetermineCarrierService = false;

    private Boolean bItemCostOverridden = null;

	/**
	 * Inserts the OMPPromiseInventoryCapacityConsumption into
	 * promiseInvCapacityConsmptnMap under its key
	 * 
	 * @param oConsumption
	 */
	public void registerConsumption(
			OMPPromiseInventoryCapacityConsumption oConsumption) {
		// A consumption with a key already present replaces the earlier entry.
		if (cat.isDebugEnabled())
			cat.debug("calling registerConsumption with key  "
					+ oConsumption.getKey() + " value "
					+ oConsumption.getUnconsumedQty());
		promiseInvCapacityConsmptnMap.put(oConsumption.getKey(), oConsumption);

	}

	/**
	 * returns OMPPromiseInventoryCapacityConsumption or null for given
	 * sConsumptionKey from promiseInvCapacityConsmptnMap
	 * 
	 * @param sConsumptionKey
	 * @return
	 */
	public OMPPromiseInventoryCapacityConsumption getInventoryCapacityConsumption(
			String sConsumptionKey) {
		if (promiseInvCapacityConsmptnMap.containsKey(sConsumptionKey)) {
			return (OMPPromiseInventoryCapacityConsumption) promiseInvCapacityConsmptnMap
					.get(sConsumptionKey);
		}
		return null;

	}

	/**
	 * Builds the same key format as getAvailNodeCapacityFactor, so stored values are found there.
	 */
	private void setAvailNodeCapacityMap(String sShipNodeKey,YDate oDate,double dValue , String sDeliveryMethod) {
		String sKey = sShipNodeKey + "::" + oDate.toString() + "::" + sDeliveryMethod;
		AvailNodeCapacityMap.put(sKey, dValue);
	}

	/**
	 * Cached as "Y" or "N" from the promise rule on first call.
	 */
	public boolean isCostPerUnit() {
		if (YFCCommon.isVoid(sCostPerUnit))
			sCostPerUnit = YFSPromiseRuleManager.isCostPerUnitForPromiseHeader(getContext(), getEnterpriseCode()) ? "Y"
					: "N";
		return YFCCommon.equalsIgnoreCase("Y", sCostPerUnit) ? true : false;
	}

	/**
	 * Loaded from the promise rules while negative, and a negative rule value is read again on
	 * every call.
	 */
	public double getHoursOfSupplyCostFactor() {
		if (YFCDoubleUtils.lessThan(hoursOfSupplyCostFactor, 0)) {
			hoursOfSupplyCostFactor = YFSPromiseRuleManager.getHoursOfSupplyCostFactor(getContext(), getEnterpriseCode());
			if (cat.isDebugEnabled())
				cat.debug("hoursOfSupplyCostFactor=" + hoursOfSupplyCostFactor);
		}
		return hoursOfSupplyCostFactor;
	}

    private Map promiseInvCapacityConsmptnMap = new HashMap();

    private boolean bCreatedFromRTAM = false;

	/**
	 * Overrides the smart sourcing flag.
	 */
	public void setSmartSourcingAllowed(boolean b) {
		bSmartSourcingAllowed = b;
		if (cat.isDebugEnabled())
			cat.debug("SmartSourcingAllowed=" + bSmartSourcingAllowed);

	}

	private String sCostPerUnit = "";

	// hours of supply cost factor, negative until loaded from the promise rules
	private double hoursOfSupplyCostFactor = -1;

    public void setBalShortageAcrossNodes(boolean value)
    {
        bBalShortageAcrossNodes = value;
    }

    public void setConsiderUnassignedDmds(boolean value)
    {
        bConsiderUnassignedDmds = value;
    }

    public void setCreatedFromRTAM(boolean value)
    {
        bCreatedFromRTAM= value;        
    }

	/**
	 * set dertemine highest priority
	 * 
	 * @param b
	 */
	public void setDetermineHighestPriorityNodeForUnavailableLines(boolean b) {
		bDetermineHighestPriorityNodeForUnavailableLines = b;
	}

	public List getLinesForSourcingCorrectionsUE() {
		return colLinesForSourcingCorrectionsUE;
	}

    private boolean bBalShortageAcrossNodes = false;

    private boolean bConsiderUnassignedDmds = false;

  private boolean bDetermineHighestPriorityNodeForUnavailableLines = false;

	private List colLinesForSourcingCorrectionsUE = new ArrayList();

	/**
	 * On first call it puts the enterprise code into the context's user-exit parameters and then
	 * checks whether a getSourcingCorrections user exit is configured. The answer is cached for
	 * later calls.
	 */
	public boolean isSourcingCorrectionsUEImplemented() {
		if (YFCCommon.isVoid(bSourcingCorrectionsUEImplemented)) {
			YFSContext oEnv = this.getContext();

			// Get enterprise code and set it to the context.
			oEnv.setUEParam("EnterpriseCode", getEnterpriseCode());

			if (null != (OMPGetSourcingCorrectionsUE)oEnv.getUserExit("yfs.ue.getSourcingCorrections.class"))
				// Get the sourcing UE.
				bSourcingCorrectionsUEImplemented = true;
			else
				bSourcingCorrectionsUEImplemented = false;

			if (cat.isDebugEnabled())
				cat.debug("bSourcingCorrectionsUEImplemented=" + bSourcingCorrectionsUEImplemented);
		}
		return bSourcingCorrectionsUEImplemented;
	}

	private Boolean bSourcingCorrectionsUEImplemented = null;

	/**
	 * Looks up an existing product item by key without creating one, and returns null when the key
	 * is unknown.
	 */
	public YFSPromiseProdItem getAlreadyCreatedProdItem(String itemKey,
			YFSPromiseProdLine promiseLine) {
		YFSPromiseProdItem prodItem = null;
		if (promiseProdItemMap.containsKey(itemKey)) {
			prodItem = (YFSPromiseProdItem) promiseProdItemMap.get(itemKey);
			return prodItem;
		}
		return null;

	}
}
