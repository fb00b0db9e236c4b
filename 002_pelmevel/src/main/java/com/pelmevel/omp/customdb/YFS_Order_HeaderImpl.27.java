package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.business.order.comparator.OMPTransactionalRelationshipOrderHierarchySorter;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Transactional_RelationshipDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Transactional_Relationship;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.SCIndexedEntityList;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFS_Order_HeaderImpl extends YFS_Order_Header implements YFSAPILiterals, YFSConsts, YFSErrors, YFSRulesDefn,  
																		YFSStatusDefns, YFSTransactionEvents, YFCProcessTypes, YCPAttrModHelper, YFSTransitTimeCalculationInterface,
																		YCPWorkFlowConsts, OMPLiterals, OMPConstants, OMPErrors {

	
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Header.class);
	
	static Map<String,String> keyFieldsMap = new HashMap<String,String>();
	static {
		keyFieldsMap.put("OrderHeaderKey","Y");
		keyFieldsMap.put("EnterpriseCode","Y");
		keyFieldsMap.put("OrderNo","Y");
		keyFieldsMap.put("OrderDate","Y");
		keyFieldsMap.put("DraftOrderFlag","Y");
		keyFieldsMap.put("AllocationRuleID","Y");
		keyFieldsMap.put("ShipToKey","Y");
		keyFieldsMap.put("BillToKey","Y");
		keyFieldsMap.put("MarkForKey","Y");
		keyFieldsMap.put("ContactKey","Y");
		keyFieldsMap.put("ReqDeliveryDate","Y");
		keyFieldsMap.put("ReqCancelDate","Y");
		keyFieldsMap.put("ReqShipDate","Y");
		keyFieldsMap.put("SCAC","Y");
		keyFieldsMap.put("CarrierServiceCode","Y");
		keyFieldsMap.put("CustCarrierAccountNo","Y");
		keyFieldsMap.put("HoldFlag","Y");
		keyFieldsMap.put("CustCustPONo","Y");
		keyFieldsMap.put("OrderName","Y");
		keyFieldsMap.put("PaymentType","Y");
		keyFieldsMap.put("CreditCardType","Y");
		keyFieldsMap.put("CreditCardName","Y");
		keyFieldsMap.put("CreditCardNo","Y");
		keyFieldsMap.put("CreditCardExpDate","Y");
		keyFieldsMap.put("PaymentReference1","Y");
		keyFieldsMap.put("PaymentReference2","Y");
		keyFieldsMap.put("PaymentReference3","Y");
		keyFieldsMap.put("PaymentReference3","Y");
		keyFieldsMap.put("CheckNo","Y");
		keyFieldsMap.put("CheckReference","Y");
		keyFieldsMap.put("DeliveryCode","Y");
		keyFieldsMap.put("ShippingCharges","Y");
		keyFieldsMap.put("HandlingCharges","Y");
		keyFieldsMap.put("DiscountAmount","Y");
		keyFieldsMap.put("DiscountPercent","Y");
		keyFieldsMap.put("PersonalizationCharges","Y");
		keyFieldsMap.put("HeaderTax","Y");
		keyFieldsMap.put("TotalAmount","Y");
		keyFieldsMap.put("Original_Total_Amount","Y");
		keyFieldsMap.put("Original_Tax","Y");
		keyFieldsMap.put("TaxPercentage","Y");
		keyFieldsMap.put("Currency","Y");
		keyFieldsMap.put("Currency","Y");
		keyFieldsMap.put("EnterpriseCurrency","Y");
		keyFieldsMap.put("CustomerAccountNo","Y");
		keyFieldsMap.put("PaymentStatus","Y");
		keyFieldsMap.put("CustomerAccountNo","Y");
		keyFieldsMap.put("AuthorizationExpirationDate","Y");
		keyFieldsMap.put("FreightTerms","Y");
		keyFieldsMap.put("Total_Adjustment_Amount","Y");
		keyFieldsMap.put("Requested_Charged_Amount","Y");
		keyFieldsMap.put("FinancialOrganizationType","Y");
		keyFieldsMap.put("FinancialOrganizationCode","Y");
		keyFieldsMap.put("BillToID","Y");
		keyFieldsMap.put("ShipToID","Y");
		keyFieldsMap.put("Other_Charges","Y");
		keyFieldsMap.put("Buyer_Organization_Code","Y");
		keyFieldsMap.put("Seller_Organization_Code","Y");
		keyFieldsMap.put("DocumentType","Y");
		keyFieldsMap.put("TeamCode","Y");
	}

	private static Set<String> setALPColumnsToIndex = new HashSet<String>();
	private static Set<String> setOrderLineColumnsToIndex = new HashSet<String>();
	static {
		setOrderLineColumnsToIndex.add("OrderLineKey");
		setALPColumnsToIndex.add("OrderLineKey");
		setALPColumnsToIndex.add("AdditionalLinePriceKey");
	}
	
	private static Set<String> setPromotionreferenceColumnsToIndex = new HashSet<String>();
	static {
		setPromotionreferenceColumnsToIndex.add("PromotionKey");
	}
	
	private static Set<String> setPromAwardRefMapColumnsToIndex = new HashSet<String>();
	static {
		setPromAwardRefMapColumnsToIndex.add("PromotionAwardKey");
		setPromAwardRefMapColumnsToIndex.add("PromotionReferenceKey");
	}

	private static Set<String> setPromAwardColumnsToIndex = new HashSet<String>();
	static {
		setPromAwardColumnsToIndex.add("OrderLineKey");
		setPromAwardColumnsToIndex.add("AdditionalLinePriceKey");
		setPromAwardColumnsToIndex.add("PromotionKey");
	}

	static Map virtualFieldsMap = new HashMap();
	static {
		virtualFieldsMap.put("Action","Y");
		virtualFieldsMap.put("ReserveInventoryFlag","Y");
		virtualFieldsMap.put("PriceProgramName","Y");
		virtualFieldsMap.put("PriceOrder","Y");
		virtualFieldsMap.put("Override","Y");
		virtualFieldsMap.put("InternalApp","Y");
		virtualFieldsMap.put("PropagateCancellations","Y");
		virtualFieldsMap.put("ResetPendingChanges","Y");
		virtualFieldsMap.put("ApplyPendingChanges","Y");
		virtualFieldsMap.put("RecordPendingChanges","Y");
		virtualFieldsMap.put("IgnorePendingChanges","Y");
	}
	
	/**
	 * The value decides whether a protected field is still modifiable: "Y" keeps it out of
	 * colModifiableAttrs, while "S" (or "DRAFT_ALLOW") puts it back in the static block below.
	 */
	static Map preventedFieldsMap = new HashMap();
	static {
		preventedFieldsMap.put("OrderHeaderKey","Y");
		preventedFieldsMap.put("EnterpriseCode","Y");
		preventedFieldsMap.put("OrderNo","Y");
		preventedFieldsMap.put("DraftOrderFlag","Y");
		preventedFieldsMap.put("TotalAmount","Y");
		preventedFieldsMap.put("OriginalTotalAmount","Y");
		preventedFieldsMap.put("OriginalTax","Y");
		preventedFieldsMap.put("EnterpriseCurrency","Y");
		preventedFieldsMap.put("DocumentType","Y");
		preventedFieldsMap.put("OtherCharges","Y");
		preventedFieldsMap.put("CreatedAtNode","Y");
		preventedFieldsMap.put("ChainType","S");
		preventedFieldsMap.put("OrderPurpose","Y");
		preventedFieldsMap.put("ReturnOrderHeaderKeyForExchange","Y");
		preventedFieldsMap.put("PendingTransferIn", "Y");
	}
	
	/**
	 * Maps an attribute name to its modification type. One type can cover several attributes, for
	 * example ReqShipDate and ReqDeliveryDate both map to REQ_SHIP_DATE, and the three iteration
	 * fields to CHANGE_ITERATION.
	 */
	static Map systemModificationFieldsMap = new HashMap();
	static {
		systemModificationFieldsMap.put("SCAC","CARRIER");
		systemModificationFieldsMap.put("CarrierAccountNo","CARRIER_ACCOUNT_NO");
		systemModificationFieldsMap.put("CarrierServiceCode","CARRIER_SERVICE_CODE");
		systemModificationFieldsMap.put("DeliveryCode","DELIVERY_CODE");
		systemModificationFieldsMap.put("FreightTerms","FREIGHT_TERMS");
		systemModificationFieldsMap.put("OrderName","ORDER_NAME");
		systemModificationFieldsMap.put("PaymentStatus","PAYMENT_STATUS");
		systemModificationFieldsMap.put("PriceProgramKey","PRICE_PROGRAM");
		systemModificationFieldsMap.put("ReqShipDate","REQ_SHIP_DATE");
		systemModificationFieldsMap.put("ReqDeliveryDate","REQ_SHIP_DATE");
		systemModificationFieldsMap.put("AllocationRuleID","RULE_ID");
		systemModificationFieldsMap.put("BillToKey","BILLTO");
		systemModificationFieldsMap.put("ShipToKey","SHIPTO");
		systemModificationFieldsMap.put("MarkForKey","MARKFOR");
		systemModificationFieldsMap.put("ContactKey","CONTACT_INFO");
		systemModificationFieldsMap.put("HoldFlag", "HOLD");
		systemModificationFieldsMap.put("ShipNode","SHIP_NODE");
		systemModificationFieldsMap.put("ReceivingNode","RECEIVING_NODE");
		systemModificationFieldsMap.put("ExchangeType","EXCHANGE_TYPE");
		systemModificationFieldsMap.put("SellerOrganizationCode","CHANGE_SELLER_ORG");
		systemModificationFieldsMap.put("BuyerOrganizationCode","CHANGE_BUYER_ORG");
		systemModificationFieldsMap.put("Currency","CHANGE_CURRENCY");
		systemModificationFieldsMap.put("LevelOfService","LEVEL_OF_SERVICE");
		
		//Iteration date and sequence changes
		systemModificationFieldsMap.put("NextIterationDate","CHANGE_ITERATION");
		systemModificationFieldsMap.put("NextIterationSeqNo","CHANGE_ITERATION");
		systemModificationFieldsMap.put("HoursBeforeNextIteration","CHANGE_ITERATION");
		systemModificationFieldsMap.put("DraftOrderFlag","OTHERS");
		
		//Expiration date changes
		systemModificationFieldsMap.put("ExpirationDate","EXPIRATION_DATE");
		systemModificationFieldsMap.put("IsExpirationDateOverridden","IS_EXP_DATE_OVERRIDDEN");
	}
	
	static Set miscAttributesMap = new HashSet() ;
	static {
		miscAttributesMap.add("HasDerivedParent");
		miscAttributesMap.add("HasDerivedChild");
		miscAttributesMap.add("TotalAdjustmentAmount");
		miscAttributesMap.add("DefaultTemplate");
		miscAttributesMap.add("AuthorizationExpirationDate");
		miscAttributesMap.add("NextAlertTs");
		miscAttributesMap.add("OrderComplete");
		miscAttributesMap.add("InvoiceComplete");
		miscAttributesMap.add("BillToID") ;
		miscAttributesMap.add("ShipToID") ;
		miscAttributesMap.add("HeaderTax") ;
	}
	
	/**
	 * Modified order lines (YFS_Order_Line objects) that may be absent from the pricing results.
	 */
	private Set<YFS_Order_Line> modifiedLinesNotPassedToPricing = null;

	/**
	 * The set is created on first use, so getModifiedLinesNotPassedToPricing returns null until a
	 * line has been added. Adding the same line again returns false and leaves the set unchanged.
	 */
	@Override
	public boolean addModifiedLinePotentiallyAbsentFromPricingResults(YFS_Order_Line orderLine) {
		
		if(null == modifiedLinesNotPassedToPricing){
			modifiedLinesNotPassedToPricing = new HashSet<YFS_Order_Line>();
		}
		
		return modifiedLinesNotPassedToPricing.add(orderLine);
	}
	
	@Override
	public Collection<YFS_Order_Line> getModifiedLinesNotPassedToPricing() {
		return modifiedLinesNotPassedToPricing;
	}
	
	/**
	 * Tells you which attributes are protected from modification.
	 */
	private static Collection colProtectedAttrs;
	
	/**
	 * Tells you what are the attributes modification of which direcly impact
	 * the allowed action of an object
	 * These attributes are to be modified either by a trusted
	 * agent or by the system itself without having
	 * to fire a condition and executing the corresponsing transaction.
	 */
	private static Collection colSystemModificationAttrs;
	
	/**
	 * Tells you which attributes are allowed to to be modified from custom code
	 * but can affect the allowed action of an object 
	 */
	private static Collection colCustomModificationAttrs;
	
	/**
	 * Tells you which attributes are allowed to be modified
	 */
	private static Collection colModifiableAttrs;

	/**
	 * A collection of all attributes that is absent in the XML and in the 
	 * table
	 */
	private static Collection colVirtualAttrs;
	
	/**
	 * A collection of all attributes that is present in the XML and absent in 
	 * the table
	 */
	private static Collection colMiscAttrs;
	
	private static Map oAttrModTypeMap;
	
	
	static {
		// This block must stay after the static blocks that fill preventedFieldsMap,
		// systemModificationFieldsMap, virtualFieldsMap and miscAttributesMap, because static
		// initializers run in source order and these copies would otherwise be taken from empty
		// maps.
		colProtectedAttrs = new ArrayList(preventedFieldsMap.keySet());
		colSystemModificationAttrs = new ArrayList(systemModificationFieldsMap.keySet());
		colCustomModificationAttrs = new ArrayList(YFS_Order_Header.getXMLAttributeNames());
		colModifiableAttrs = new ArrayList(YFS_Order_Header.getXMLAttributeNames());
		colVirtualAttrs = new ArrayList(virtualFieldsMap.keySet());
		colMiscAttrs = new ArrayList(miscAttributesMap);
		oAttrModTypeMap = null;

		// Custom-modifiable attributes are the XML attribute names minus every protected,
		// system-modified, virtual and misc attribute, so an attribute listed in any of those maps
		// can never be changed from custom code.
		colCustomModificationAttrs.removeAll(colProtectedAttrs);
		colCustomModificationAttrs.removeAll(colSystemModificationAttrs);
		colCustomModificationAttrs.removeAll(colVirtualAttrs);
		colCustomModificationAttrs.removeAll(colMiscAttrs);
		
		// Modifiable attributes start as all XML attribute names minus the protected ones; the
		// loop below adds some protected names back.
		colModifiableAttrs.removeAll(colProtectedAttrs);
		
		// A protected field whose value is "DRAFT_ALLOW" or "S" is added back as modifiable. With
		// the entries above, only ChainType ("S") qualifies, so it stays protected yet modifiable,
		// while the "Y" entries stay excluded.
		Iterator i = preventedFieldsMap.keySet().iterator();
		while (i.hasNext()) {
			String sFieldName = (String)i.next();
			String sAllowedVal = (String)preventedFieldsMap.get(sFieldName);
			if (YFCUtils.equals(sAllowedVal, "DRAFT_ALLOW") || YFCUtils.equals(sAllowedVal, "S")) {
				colModifiableAttrs.add(sFieldName);
			}
		}
	}
	
	
	/**
	 * Collection of Pricing Attributes
	 */
	private HashMap<String, String> pricingAttributeMap = new HashMap<String, String>();
	
	/**
	 * One instance shared by all order headers, since it is static and final.
	 */
	private final static YFS_Payment oDefaultPrimaryPayment = YFS_Payment.newInstance();

	private static String CONSIDER_ADJUSTMENT_INVOICE = "CONSIDER_ADJUSTMENT_INVOICE";
	private static boolean bLineChargeConsideredForAdjInv = false;
	private static boolean bTaxAttrChangedForAdjInv = false;

	private static Set<String> setUniqueXMLGroupNames = null;
	
	/**
	 * @param retVal
	 * @param template
	 * 
	 * Flags the charge transaction request list to be copied before the superclass iterates it.
	 */
	@Override
	protected void getChargeTransactionRequestListXML(YFCElement retVal, YFCElement template){
		
		// The flag must be set before the superclass call so that the list it iterates comes back
		// as a copy from getChargeTransactionRequestList.
		setAttribute("UseCTRListCopyForIteration", "Y");
		super.getChargeTransactionRequestListXML(retVal, template);
	}
	
	/**
	 * Returns a copy of the charge transaction request list when a copy for iteration
	 * was requested, so that the list can be iterated safely; otherwise returns the list itself.
	 */
	@Override
	public List getChargeTransactionRequestList(){
		List list = super.getChargeTransactionRequestList();
		// The flag is cleared on the first read, so only the first call after
		// getChargeTransactionRequestListXML gets a new ArrayList. Every later call returns the
		// list from the superclass itself until the flag is set again.
		if("Y".equals(getAttribute("UseCTRListCopyForIteration"))){
			// unset below attribute so that copy of the super list is not created.
			setAttribute("UseCTRListCopyForIteration", null);
			list = new ArrayList(list);
		}
		return list;
	}
	

	/**
	 * 
	 * @param output
	 * @param template
	 *
	 * Appends the hierarchy of all the child orders with respect to this
	 * order.
	 */
	private void appendChildOrderHierarchy(YFCElement output, YFCElement template){
		
		cat.beginTimer("appendChildOrderHierarchy");
	
		// A null template means full output. With a template, the hierarchy is built only when it
		// asks for OrderHierarchy, so eOrderHierarchyTemplate below is non-null whenever template
		// is.
		if(template == null || template.getChildElement("OrderHierarchy") != null) {
			
			YFCElement eOrderHierarchyTemplate = (template == null) ? null 
					: template.getChildElement("OrderHierarchy");
			
			// May be null when the template has OrderHierarchy without an Order child. It is
			// passed as-is to getXML for each order.
			YFCElement childOrderTemplate = (template == null) ? null
					: eOrderHierarchyTemplate.getChildElement("Order");
			
			YFCElement childOrderHierarchyOutput = output.createChild("OrderHierarchy");
			boolean hasOrderHierarchy = false;
			String rootNodeKey = getRootNodeKey();
			
			if(YFCCommon.isVoid(rootNodeKey)) {
				cat.debug("This Order is not a part of Order Hierarchy with RelationshipType as 'PARENT'");
			}else{
				// Fetches every PARENT relationship between order headers that shares this order's
				// root node, so the whole tree is read, not just this order's direct children.
				PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(YFS_Transactional_RelationshipDBHome.getInstance(), true);
				pltQryBuilder.appendString("ROOT_NODE_KEY", "=", rootNodeKey);
				pltQryBuilder.appendAND().appendString("RELATIONSHIP_TYPE", "=", "PARENT");
				pltQryBuilder.appendAND().appendString("TABLE_NAME", "=", "YFS_ORDER_HEADER");
				pltQryBuilder.appendAND().appendString("RELATED_TABLE_NAME", "=", "YFS_ORDER_HEADER");


				HashSet<String> setColumnsToIndex = new HashSet<String>();
				setColumnsToIndex.add("TableKey");

				SCIndexedEntityList<YFS_Transactional_Relationship> listRelationships =
							YFS_Transactional_RelationshipDBHome.getInstance().indexedListWithWhere(getDBContext(), pltQryBuilder, Integer.MAX_VALUE, null, setColumnsToIndex);

				// A set, so an order key that appears in several relationships is queried only
				// once.
				Set<String> orderHeaderKeys = new HashSet<String>();

				for(YFS_Transactional_Relationship relObj : listRelationships) {
					orderHeaderKeys.add(relObj.getTable_Key());
				}

				PLTQueryBuilder pltQryBldr = new PLTQueryBuilder(YFS_Order_HeaderDBHome.getInstance(), true);
				pltQryBldr.appendStringForIN("ORDER_HEADER_KEY", 
											orderHeaderKeys.toArray(new String[(int) listRelationships.size()]));

				List<YFS_Order_Header> colOrder = YFS_Order_HeaderDBHome.getInstance().listWithWhere(getDBContext(), pltQryBldr, Integer.MAX_VALUE);
				Map<String, YFS_Order_Header> orderMap = new HashMap<String, YFS_Order_Header>();
				for(YFS_Order_Header oOrder : colOrder) {
					cat.debug("Trying to add this OrderHeaderKey in Hierarchy: " +oOrder.getOrder_Header_Key());
					orderMap.put(oOrder.getOrder_Header_Key(), oOrder);
				}
				hasOrderHierarchy
					 = prepareChildOrderHierarchy(childOrderHierarchyOutput, childOrderTemplate, 
								listRelationships, orderMap);
			}//end else of if-rootNodeKey = void
			
			// HasOrderHierarchy is written for a null template, or when the template names it. It
			// stays false when the order has no PARENT relationship.
			if(template == null || (eOrderHierarchyTemplate != null 
							&& eOrderHierarchyTemplate.hasAttribute("HasOrderHierarchy"))) {
				childOrderHierarchyOutput.setAttribute("HasOrderHierarchy", hasOrderHierarchy);
			}
		}
		cat.endTimer("appendChildOrderHierarchy");
	}//end of appendChildOrderHierarchy
	
	/**
	 * @return
	 * 
	 * Returns the root node key from the RootNodeKey of the Order_Relationship Table.
	 * As of now we are taking into consideration only 'PARENT' RelationshipType.
	 */
	private String getRootNodeKey() {
		// Only the first PARENT relationship in the list decides the root. The result is null when
		// the list is null or empty, or when no relationship is of type PARENT.
		String rootNodeKey = null;
		List<YFS_Transactional_Relationship> listRelationships = getOrderRelationshipList();
		if(listRelationships != null && listRelationships.size() > 0) {
			for (YFS_Transactional_Relationship oRel : listRelationships) {
				if(YFCCommon.equals(oRel.getRelationship_Type(), "PARENT")){
					rootNodeKey = oRel.getRoot_Node_Key();
					break;
				}
			}
		}
		return rootNodeKey;
	}


	/**
	 * @param childOrderHierarchyOutput
	 * @param childOrderTemplate
	 * @param listRelationships
	 * @param orderMap
	 * @return 
	 * 
	 * This method prepares the order hierarchy.
	 */
	private boolean prepareChildOrderHierarchy(YFCElement childOrderHierarchyOutput, YFCElement childOrderTemplate, SCIndexedEntityList<YFS_Transactional_Relationship> listRelationships, Map orderMap) {

		cat.beginTimer("prepareChildOrderHierarchy");

		// The loop below only finds a parent if that parent was placed in the map earlier, so it
		// relies on this sort putting each relationship after the one it points to. A node sorted
		// ahead of its parent is reported as having a missing parent.
		Collections.sort(listRelationships, new OMPTransactionalRelationshipOrderHierarchySorter());
		
		YFCElement currentElem = null, root = null;
		Map<String, YFCElement> map = new HashMap<String, YFCElement>();
		boolean addToMap = true;
		for(YFS_Transactional_Relationship node : listRelationships) {

			YFCElement child = getChildOrderXML(node.getTable_Key(), orderMap, 
					childOrderHierarchyOutput, childOrderTemplate);

			// A relationship with no related table key is the root order of the hierarchy.
			if(YFCCommon.isVoid(node.getRelated_Table_Key())) {
				root = child;
				currentElem = root;
			}else{
				// A child reached before any root means the root relationship is gone. Building
				// stops here, so nothing after this point appears in the output.
				if(root == null) {
					//Root does not exist means the root order itself is gone. No need
					//to build hierarchy beyond this point.
					childOrderHierarchyOutput.setAttribute("IncompleteHierarchy", "Y");
					cat.debug("Not building ChildOrderList hierarchy because the root relationship node is missing.");
					break;
				}
				if(map.containsKey(node.getRelated_Table_Key())) {
					YFCElement parentElem = map.get(node.getRelated_Table_Key());

					currentElem = (YFCElement)parentElem.getChildElement("ChildOrderList", true)
									.appendChild(child);
					addToMap = true;
				}else{
					cat.debug("Not adding OrderHeaderKey='" + node.getTable_Key() + "' to the OrderHierarchy "
							 	+ "because at least one of its parent relationship nodes is missing.");
					childOrderHierarchyOutput.setAttribute("IncompleteHierarchy", "Y");
					// The node is left out of the map, so its own descendants also find no parent
					// and are dropped, each again marking the hierarchy incomplete.
					addToMap = false;
				}
				
			}

			if(addToMap) {
				map.put(node.getTable_Key(), currentElem);
			}
		}
		if(root != null) {
			childOrderHierarchyOutput.appendChild(root);
		}

		cat.endTimer("prepareChildOrderHierarchy");
		// True only if a root relationship was found and appended, whether or not the hierarchy
		// was complete.
		return root != null;
	}//end of prepareChildOrderHierarchy
	
	
	/**
	 * @param orderHeaderKey
	 * @param orderMap
	 * @param childOrderHierarchyOutput
	 * @param childOrderTemplate
	 * @return
	 * 
	 * This method is used to generate the XML of the child.
	 */
	private YFCElement getChildOrderXML(String orderHeaderKey, Map<String, YFS_Order_Header> orderMap, 
			YFCElement childOrderHierarchyOutput, YFCElement childOrderTemplate) {

		// The key comes from a relationship fetched with the same root, and orderMap holds the
		// headers read for those keys.
		YFS_Order_Header oChildOrder = orderMap.get(orderHeaderKey);
		return oChildOrder.getXML(childOrderHierarchyOutput.getOwnerDocument(), childOrderTemplate);
	}

	/**
	 * Gets the HashMap of Pricing Attributes
	 * @return
	 */
	public HashMap getPricingAttributeMap() {
		// Returns the instance's own map, so changes made by the caller are seen by this order.
		return pricingAttributeMap;
	}

	public void addPricingAttribute(String name, String value) {
		// A second value for the same name replaces the first.
		this.pricingAttributeMap.put(name, value);
	}

	public String getPricingAttributeValue(String name) {
		return pricingAttributeMap.get(name);
	}
}
