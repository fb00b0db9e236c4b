package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.promising.constraints.YFSPromiseAllOrNoneConstraint;
import com.pelmevel.omp.business.promising.constraints.YFSPromiseSingleNodeConstraint;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.omp.promising.YFSPromiseHeaderProxy;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.solver.YCPGraph;
import com.pelmevel.ycp.solver.YCPSlvConstraint;
import com.pelmevel.ycp.solver.YCPSlvProblem;
import com.pelmevel.ycp.solver.YCPSlvVariable;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSPromiseHeader extends YCPSlvProblem implements YFSPromiseHeaderProxy {

	private long productSearchWindow = -1;
	private long serviceSearchWindow = -1;
	private boolean considerMinProcessingTime = true;
	private boolean trySegmentChangeWorkOrderCreation = true;
	private boolean tryWorkOrderCreation = true;
	private boolean substitutionAllowed = true;
	private boolean isSubstituionAllowedManuallySet = false;
	private boolean bConsiderSupplementalCapacity = false;
	private String sApplyOnhandSafetyFactor = null;
	private String sApplyFutureSafetyFactor = null;
	private Map troubleShootingMessages = new HashMap();
	private List colPromiseProdLines = new ArrayList();
	private boolean checkCapacity = true;
	private String customerId = "";
	
	public YFS_Customer oCustomer = null;
	private String supervisorId = null;
	private Set predefinedConstraints = new HashSet();
	private boolean endOfShiftBased = true;
	private boolean saveAllViableSlots = false;
	private boolean procurementAllowed = true;
	private boolean procurementIntoDiffLegalEntityAllowed = false;
	private String sOrderReference = "";
	private boolean provideTroubleShootMessages = false;
	private Set promiseLinesUsedOnlyForFindingNode = new HashSet();
	private boolean tryOneServiceAtTime = false;
	private YCPGraph graph = null;
	private String sCallingApi = "";
	private boolean doNotSolveServiceLines = false;
	private boolean relaxedDeliverySrvcConstr = false;

	private String useInstallersNode = null;

	private Map promiseProdItemMap = new HashMap();
	private Map promiseNodeMap = new HashMap();
	private List colSupportingPromiseLines = new ArrayList();
	private int iNextSupportingLineNumber = 0;

	private Set solvedServices = new HashSet();
	private YFSPromiseSrvcLine srvcLineBeingSolved = null;

	private boolean nodeSearchExpanded = false;

	private Set engineCreatedConstraints = new HashSet();
	private int currentSolverTrialNo = 0;

	private Map promiseShipmentMap = new HashMap(); 

	private YTimestamp now = null;

	private YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseHeader.class);

	private String optimizationType = "";
	private String buyerOrganizationCode;


	public Collection getColPromiseProdLine() {
		return colPromiseProdLines;
	}

	public boolean isTryOneServiceAtTime() {
		return tryOneServiceAtTime;
	}

	public void setTryOneServiceAtTime(boolean b) {
		tryOneServiceAtTime = b;
	}

	public void setSrvcLineBeingSolved(YFSPromiseSrvcLine srvcLine) {
		srvcLineBeingSolved = srvcLine;
	}

	public YFSPromiseSrvcLine getSrvcLineBeingSolved() {
		return srvcLineBeingSolved;
	}

	public boolean isServiceSolved(YFSPromiseSrvcLine srvcLine) {
		// The set is never replaced, so in practice only membership decides the result.
		if (solvedServices != null && solvedServices.contains(srvcLine)) {
			return true;
		} else {
			return false;
		}
	}

	public List getColSupportingPromiseLines() {
		return colSupportingPromiseLines;
	}

	public void addSupportingPromiseLine(YFSPromiseProdLine line) {
		colSupportingPromiseLines.add(line);
		// The counter increases with each addition. Replacing the list with
		// setColSupportingPromiseLines does not reset it.
		iNextSupportingLineNumber++;
	}

	public int getNextSupportingLineNumber() {
		return iNextSupportingLineNumber;
	}

	public void setColSupportingPromiseLines(List list) {
		colSupportingPromiseLines = list;
	}

	public boolean isNodeSearchExpanded() {
		return nodeSearchExpanded;
	}

	public void setNodeSearchExpanded(boolean b) {
		nodeSearchExpanded = b;
	}

	public void addTroubleShootMessgae(YFSPromiseLine line, String string) {
		String key = "";
		if (line != null) {
			key = line.getTroubleShootingKeyIdentifier();
		}
		cat.debug("Troubleshoot Message Added: %s %s", key, string);
		// Messages are grouped per line key, and a null line uses the empty key. Each key holds a
		// set, so duplicate text is stored once.
		if (!troubleShootingMessages.containsKey(key)) {
			troubleShootingMessages.put(key, new HashSet());
		}
		((Set) troubleShootingMessages.get(key)).add(string);
	}

	public Collection getTroubleShootMessageForKey(String key) {
		// Returns null, not an empty collection, for a key with no messages.
		return (Collection) troubleShootingMessages.get(key);
	}

	public Set getEngineCreatedConstraints() {
		return engineCreatedConstraints;
	}

	public void addConstraint(YCPSlvConstraint oConstraint) {
		// Constraints are kept in a set, so adding the same object twice has no effect. The
		// back-reference to this problem is set every time.
		predefinedConstraints.add(oConstraint);
		oConstraint.setProblem(this);
	}

	/**
	 * This API reads constraints from promise call.
	 */
	public void readConstraints(YFCElement element) {
		readAllOrNoneConstraint(element);
		readSingleNodeConstraint(element);

	}

	private void readSingleNodeConstraint(YFCElement element) {
		// Only SingleNodeConstraint elements found under a present SingleNodeConstraints child are
		// read. Children without a LineId are skipped.
		if (!YFCCommon.isVoid(element.getChildElement("SingleNodeConstraints"))) {
			YFCNodeList constraintList = element
					.getElementsByTagName("SingleNodeConstraint");
			if (YFCCommon.isVoid(constraintList)
					|| constraintList.getLength() == 0) {
				return; // no Constraints
			}

			YFCElement constraint = null;
			Iterator constIterartor = constraintList.iterator();
			while (constIterartor.hasNext()) {
				constraint = (YFCElement) constIterartor.next();
				YFSPromiseSingleNodeConstraint oConstraint = new YFSPromiseSingleNodeConstraint();
				Iterator itr = constraint.getChildren();
				while (itr.hasNext()) {
					YFCElement promiseLine = (YFCElement) itr.next();
					String sLineId = promiseLine.getAttribute("LineId");
					if (!YFCCommon.isVoid(sLineId)) {
						oConstraint
								.addVariable((YCPSlvVariable) getPromiseLine(sLineId));
					}
				}
				addConstraint(oConstraint);
			}
		}

	}

	private void readAllOrNoneConstraint(YFCElement element) {
		if (!YFCCommon.isVoid(element.getChildElement("LineShipCompleteConstraints"))) {
			YFCNodeList constraintList = element
					.getElementsByTagName("LineShipCompleteConstraint");
			if (YFCCommon.isVoid(constraintList)
					|| constraintList.getLength() == 0) {
				return; // no Constraints
			}

			YFCElement constraint = null;
			Iterator constIterartor = constraintList.iterator();
			while (constIterartor.hasNext()) {
				constraint = (YFCElement) constIterartor.next();
				YFSPromiseAllOrNoneConstraint oConstraint = new YFSPromiseAllOrNoneConstraint();
				Iterator itr = constraint.getChildren();
				while (itr.hasNext()) {
					YFCElement promiseLine = (YFCElement) itr.next();
					// The constraint reads every child, but only lines marked ship-complete or
					// single-node-date become variables of it. The flags come from the readXML
					// call on this child.
					oConstraint.readXML(promiseLine);
					if (oConstraint.isShipComplete()
							|| oConstraint.isSingleNodeDate()) {
						oConstraint
								.addVariable((YCPSlvVariable) getPromiseLine(promiseLine
										.getAttribute("LineId")));
					}
				}
				addConstraint(oConstraint);
			}
		}

	}

	/**
	 * Adds a constraint created by the engine rather than read from the input.
	 */
	public void addConstraintCreatedByEngine(YCPSlvConstraint oConstraint) {
		engineCreatedConstraints.add(oConstraint);
		oConstraint.setProblem(this);
	}
	
	public void addConstraintList(Collection col) {
		if (col == null) {
			return;
		}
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

	public void registerConstraintsForSolving() {
		// Clears the constraints on the solver and registers them again, so they can be registered
		// for every trial without duplicates. Input-read constraints go first, then engine-created
		// ones.
		super.clearAllConstraints();
		
		super.registerConstraintList(predefinedConstraints);
		super.registerConstraintList(engineCreatedConstraints);
		
	}

	public long getProductSearchWindow() {
		// -1 means "not set". In that case the promising rule's allowed shipment delay days are
		// used. Any other value, including 0, overrides the rule.
		if (productSearchWindow == -1) {
			return (long) getPromisingRule().getAllowed_Shipment_Delay_Days();
		}
		return productSearchWindow;
	}

	public long getServiceSearchWindow() {
		// -1 means "not set". In that case the promising rule's service search window is used.
		if (serviceSearchWindow == -1) {
			return (long) getPromisingRule().getService_Search_Window();
		}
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
		return promiseNodeMap.values();
	}

	public boolean isSaveAllViableSlots() {
		return saveAllViableSlots;
	}

	public void setSaveAllViableSlots(boolean b) {
		saveAllViableSlots = b;
	}

	public boolean isConsiderMinProcessingTime() {
		return considerMinProcessingTime;
	}

	public void setConsiderMinProcessingTime(boolean b) {
		considerMinProcessingTime = b;
	}

	public YFCElement getMessagesForLine(YFCDocument document,
			String messageLineKey) {
		YFCElement messages = null;
		Collection messagesCol = getTroubleShootMessageForKey(messageLineKey);
		// When the key has no messages, this returns null, so no Messages element is created.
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

	public void getUnavailableLinesXML(YFCElement parent, YFCElement template) {
		YFCElement unAvailListElem = parent.getOwnerDocument().createElement(
				"UnavailableLines");
		int count = 0;
		Iterator i = getGraph().getNodes().iterator();
		while (i.hasNext()) {
			YFSPromiseGraphNode node = (YFSPromiseGraphNode) i.next();
			// A generated node is listed only when the best solution gives an elimination reason
			// for its line, or when it is a bundle parent with an unavailable child. Every
			// non-generated node is always listed, and so is every generated node when there is no
			// best solution.
			if (node.isGenerate() && getBestSolution() != null) {
				String eliminationReason = getBestSolution()
						.getEmptyAssignmentReason(
								node.getPromiseLine().getLineId());
				if (YFCUtils.isVoid(eliminationReason)) {
					if (!bundleParentHasAnyChildUnavailable(node)) {
						continue;
					}
				}
				YFCElement unavailElem = node.getXML(parent
						.getOwnerDocument(), template, "UnavailableLine");
				unAvailListElem.appendChild(unavailElem);
				count++;
			} else {
				YFCElement unavailElem = node.getXML(parent
						.getOwnerDocument(), template, "UnavailableLine");
				unAvailListElem.appendChild(unavailElem);
				count++;
			}
		}
		// The UnavailableLines element is attached only when at least one line was added, so an
		// empty list never appears in the output.
		if (count > 0) {
			parent.appendChild(unAvailListElem);
		}
	}

	private boolean bundleParentHasAnyChildUnavailable(YFSPromiseGraphNode node) {
		if (node.isBundleParent()
				&& YFCCommon.equals(
						node.getDependencyShippingRule(), "02")) {
			Collection list = node.getPromiseLine().getSummaryLineChildren();
			Iterator iter = list.iterator();
			while (iter.hasNext()) {
				YFSPromiseLine oChild = (YFSPromiseLine) iter.next();
				if (!YFCCommon.isVoid(getBestSolution().getEmptyAssignmentReason(oChild
						.getLineId()))) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	public YCPGraph getGraph() {
		return graph;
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
		this.sCallingApi = sApi;
	}

	public String getCallingApi() {
		return sCallingApi;
	}

	public YTimestamp getNow() {
		// The database date is read once and reused, so every calculation in this promise call
		// sees the same "now".
		if (now == null) {
			now = ((YTimestamp) getContext().getDBDate().getYTimestamp());
		}
		return now;
	}

	public YTimestamp getNowDateOnly() {
		return getNow().getYDate().getYTimestamp();
	}

	public boolean isTryWorkOrderCreation() {
		return this.tryWorkOrderCreation;
	}

	public void setTryWorkOrderCreation(boolean b) {
		this.tryWorkOrderCreation = b;
	}

	public boolean isSubstitutionAllowed() {
		// Until a value is set explicitly, the customer's scheduling preference decides. The
		// result is then stored through the setter, which marks it as manually set, so it is
		// worked out only once. A later customer change does not update it; it defaults to false
		// when there is no customer or preference.
		if (!isSubstituionAllowedManuallySet) {
			boolean isSubAllowedForCust = (getCustomer() != null && getCustomer()
					.getCustomerSchedulingPreferences() != null)
					&& (getCustomer().getCustomerSchedulingPreferences()
							.getIs_Substitution_Allowed() != null)
					&& "Y".equalsIgnoreCase(getCustomer()
							.getCustomerSchedulingPreferences()
							.getIs_Substitution_Allowed());

			setSubstitutionAllowed(isSubAllowedForCust);

		}

		return this.substitutionAllowed;
	}
	
	public void setBuyerOrganizationCode(String buyerOrganizationCode) {
		this.buyerOrganizationCode = buyerOrganizationCode;
	}

	public void setSubstitutionAllowed(boolean b) {
		// Setting the flag stops isSubstitutionAllowed from recomputing the value from the
		// customer preference.
		isSubstituionAllowedManuallySet = true;
		this.substitutionAllowed = b;
	}

	public boolean isConsiderSupplementalCapacity() {
		// An explicit true wins. Otherwise the customer's setting applies, and false when there is
		// no customer.
		if (bConsiderSupplementalCapacity) {
			return bConsiderSupplementalCapacity;
		} else {
			YFS_Customer oTmp = getCustomer();
			if (oTmp != null) {
				return oTmp.isConsiderSupplementalCapacity();
			}
			return false;
		}
	}

	public boolean isUseInstallersNode() {
		YFSContext oEnv = getContext();
		// The USE_INSTALLERS_NODE system rule is looked up once per header and cached. If the
		// lookup throws a YFCException, the cache is set to "N". Only an exact "Y" counts as true.
		if (this.useInstallersNode == null) {
			YFCDataBuf oDataBuf = new YFCDataBuf();
			oDataBuf.append("EnterpriseCode", getEnterprise()
					.getOrganization_Key());
			try {
				this.useInstallersNode = YFSRuleManager.getSystemRules(
					oEnv,oDataBuf,"ORDER","USE_INSTALLERS_NODE");
			} catch (YFCException ex) {
				this.useInstallersNode = "N";
			}
		}
		if (YFCUtils.equals("Y", this.useInstallersNode)) {
			return true;
		} else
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
		return this.promiseProdItemMap;
	}

	public void setPromiseProdItemMap(Map map) {
		this.promiseProdItemMap = map;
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

	public YFS_Customer getCustomer() {
		// The customer is loaded lazily and cached only when found. A blank customer ID yields
		// null, and the lookup is then retried on each call.
		if (oCustomer != null) {
			return oCustomer;
		}
		if (!YFCCommon.isVoid(getCustomerId())) {
			oCustomer = YSCFactory.getInstance().getCustomer(getContext(), getEnterpriseCode(),
					getCustomerId(), null);
		}
		return oCustomer;
	}

	public String getBaseOptimizationType() {
		return this.optimizationType;
	}

	public String getOptimizationType() {
		// An empty override is not cached. Each call falls back to the customer's optimization
		// type when it is present, else to the promising rule. getBaseOptimizationType returns
		// only the raw override.
		if (YFCCommon.isVoid(optimizationType)) {
			if (getCustomer() != null
					&& getCustomer().getCustomerSchedulingPreferences() != null
					&& !YFCCommon.isVoid(getCustomer()
							.getCustomerSchedulingPreferences()
							.getOptimization_Type())) {
				return getCustomer().getCustomerSchedulingPreferences()
						.getOptimization_Type();
			} else {
				return getPromisingRule().getOptimization_Type();
			}
		}
		return optimizationType;
	}

	public void setOptimizationType(String optimizationType) {
		this.optimizationType = optimizationType;
	}

	public int getCurrentSolverTrialNo() {
		return currentSolverTrialNo;
	}

	public void setCurrentSolverTrialNo(int currentSolverTrialNo) {
		this.currentSolverTrialNo = currentSolverTrialNo;
	}

	private YFSPromiseTreeSelectionHelper oSelectionHelper = null;
	public YFSPromiseTreeSelectionHelper getPromiseTreeSelectionHelper(){
		if (oSelectionHelper == null) { 
			oSelectionHelper = new YFSPromiseTreeSelectionHelper();
		}
		return oSelectionHelper;
	}

	public String getApplyFutureSafetyFactor() {
		// A null override falls back to the promising rule. An empty string is treated as a real
		// override.
		if (sApplyFutureSafetyFactor == null) {
			return getPromisingRule().getApply_Future_Safety_Factor();
		} else {
			return sApplyFutureSafetyFactor;
		}
	}

	public void setApplyFutureSafetyFactor(String applyFutureSafetyFactor) {
		this.sApplyFutureSafetyFactor = applyFutureSafetyFactor;
	}

	public String getApplyOnhandSafetyFactor() {
		if (sApplyOnhandSafetyFactor == null) {
			return getPromisingRule().getApply_Onhand_Safety_Factor();
		} else {
			return sApplyOnhandSafetyFactor;
		}
	}

	public void setApplyOnhandSafetyFactor(String applyOnhandSafetyFactor) {
		this.sApplyOnhandSafetyFactor = applyOnhandSafetyFactor;
	}

	public Map getColPromiseShipments() {
		return promiseShipmentMap;
	}

	public void addPromiseShipment(YFSPromiseShipment oShipment) {
		promiseShipmentMap.put(oShipment.getKey(), oShipment);
		// The shipment ID is the map size after the put. With two shipments already present, a
		// third new key gets ID 3. Re-adding an existing key replaces the entry without growing
		// the map, so that shipment gets the current size again, and clearing the map restarts
		// numbering at 1.
		oShipment.setShipmentID(promiseShipmentMap.size());
	}

	public void clearPromiseShipments() {
		promiseShipmentMap.clear();
	}

	public String getBuyerOrganizationCode() {
		// Once a customer resolves, its buyer organization wins over any value passed to
		// setBuyerOrganizationCode.
		if (getCustomer() != null) {
			return getCustomer().getBuyer_Organization_Code();
		}
		return buyerOrganizationCode;
	}

	public void registerOption(YFSPromiseProdLineChoice oChoice) {
		// Choices with no key, lines whose support type is set to anything but replenishment, and
		// summary lines never get a shipment. Choices that share a shipment key are grouped into
		// one YFSPromiseShipment.
		if (YFCCommon.isVoid(oChoice.getKey())) {
			return;
		} else if ((!YFCCommon.isVoid(oChoice.getPromiseLine().getSupportType())) &&
				(!YFCCommon.equals(oChoice.getPromiseLine().getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN))) {
			return;
		} else if (oChoice.getPromiseLine().isSummaryLine()) {
			// Shipment will not be created for Summary Line
			return;
		}
		String sShipmentKey = oChoice.getKeyForShipment();
		if (promiseShipmentMap.containsKey(sShipmentKey)) {
			((YFSPromiseShipment) promiseShipmentMap.get(sShipmentKey)).addOption(oChoice);
		} else {
			YFSPromiseShipment oPromiseShipment = new YFSPromiseShipment(this);
			oPromiseShipment.addOption(oChoice);
			addPromiseShipment(oPromiseShipment);
		}
	}

}
