/*
 * Picks the database columns needed to read an order header and its order lines from the columns
 * an API output template asks for, then reads the order using only those columns.
 * getOrderDetailOptimizerInstance loads the template for the API. One of the two process methods
 * then fills OHset and OLset from query groups and from raw template attribute names, and sets the
 * per-table optimization flags. getOrderHeaderObject uses those sets and flags to read the header
 * from the live or history table, then its lines. A process method has to run before the getters
 * so that the sets and flags reflect the template.
 */
package com.pelmevel.omp.business.order.get;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.core.OMPTransactionCacheImpl;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_HDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.omp.OMPOrderDetailOptimizer;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class OMPOrderDetailOptimizerImpl implements OMPOrderDetailOptimizer {
	private static YFCLogCategory _cat = YFCLogCategory.instance(OMPOrderDetailOptimizerImpl.class);
	
	private YFSContext ctx=null;

	private YFCElement root = null;
	
	/**
	 * Column names for the header and line selects. They mix query group columns with template
	 * attribute names copied as they stand, and being sets they drop duplicates added by
	 * overlapping groups.
	 */
	private Set<String> OHset=null;
	private Set<String> OLset=null;
	
	/**
	 * Gates the line-only groups. Each process method assigns it before any load method runs.
	 */
	private boolean hasOrderLine = false;
	
	/**
	 * Both flags start true and are only ever cleared, by setOptimizationEnable or
	 * setOptimizationEnableForOrderLine, never set back to true.
	 */
	private boolean OHOptimizationEnabled = true;
	private boolean OLOptimizationEnabled = true;
	
	private static double OPTIMIZATION_THRESHOLD = 0.75;
	// column counts at or above which a full select is used instead
	private static final double OHLimit=87;
	/**
	 * For example, an OHset of 86 names keeps header optimization on, while 87 turns it off.
	 */
	private static final double OLLimit=135;
	
	/**
	 * Leaves ctx, root and both sets null; only the two-argument constructor prepares them.
	 */
	public OMPOrderDetailOptimizerImpl() {
	
	}
	/**
	 * The document passed in is the template, not the input. The node name of its root decides
	 * which process method does any work.
	 */
	public OMPOrderDetailOptimizerImpl(YFSContext oEnv, YFCDocument inDoc) {	
		super();
		ctx = oEnv;
		root = inDoc.getDocumentElement();
		OHset = new HashSet<String>();
		OLset = new HashSet<String>();
	}
	
	public static OMPOrderDetailOptimizerImpl getOrderDetailOptimizerInstance(YFSContext oEnv, String sAPIName, YFCElement rootNode){
		// Returns null when the input root has isXmlTemplateConversionEnabled="N", or when no
		// template is found for the API below.
		String sFlag = rootNode.getAttribute("isXmlTemplateConversionEnabled");
		if (YFCCommon.equals(sFlag, "N")) {
			return null;
		}
		//get template document
		YFCDocument Doc =null;
		if (rootNode != null) {
			Doc =YCPTemplateManager.getInstance().getAPITemplate(oEnv, sAPIName, rootNode.getOwnerDocument(),null);
		}
		if(YFCCommon.isVoid(Doc)){
			return null;
		}
		
		OMPOrderDetailOptimizerImpl oOpt = new OMPOrderDetailOptimizerImpl(oEnv, Doc);
		
		return oOpt;
	}

	@Override
	public void processTemplateConversionForOrderHeaderDetails(YFCElement inputElm) {
		_cat.beginTimer("processTemplateConversionForOrderHeaderDetails");		
		
		try {
		
		if (YFCCommon.isVoid(root) || !YFCUtils.equals(
				YFSBusinessCommon.getNodeName(root),
				"Order")) {
				return;
		}

		YFS_Order_Header oHdr = YFS_Order_Header.newInstance(ctx);
		YFS_Order_Line oOL = YFS_Order_Line.newInstance(ctx);
		// Must be set before the loads, since most line groups check it.
		hasOrderLine = isOrderLineIncluded();
		
		loadOHCoreColumns(oHdr, oOL);
		loadOLCoreColumns(oOL);
		loadPricingColumns(oHdr, oOL);
		loadAddressColumns(oHdr, oOL);
		loadOrderStatusColumns(oOL);
		loadAllowedModificationsColumns(oOL);
		loadOrderLineTranQuantity(oOL);
		loadOHScacColumns(oHdr);
		loadQuoteColumns(oHdr);
		loadOLDeliveryColumns(oOL);
		loadOrderLineBomXMLColumns(oOL);

		convertOHAttrs();
		convertOLAttrs();
		setOptimizationEnable(inputElm);
		if (_cat.isDebugEnabled()) {
		displayColumnSetForDebug();
		}
		} finally {
			_cat.endTimer("processTemplateConversionForOrderHeaderDetails");
		}
	}

	/**
	 * Acts only when the template root is "OrderLine". Lines are always included here, and the
	 * Scac, quote and delivery groups are not loaded.
	 */
	public void processTemplateConversionForOrderLineDetails(YFCElement inputElm) {
		_cat.beginTimer("processTemplateConversionForOrderLineDetails");		
		
		try {
		
		if (YFCCommon.isVoid(root) || !YFCUtils.equals(
				YFSBusinessCommon.getNodeName(root),
				"OrderLine")) {
				return;
		}

		YFS_Order_Header oHdr = YFS_Order_Header.newInstance(ctx);
		YFS_Order_Line oOL = YFS_Order_Line.newInstance(ctx);
 
		hasOrderLine = true;
		
		loadOHCoreColumns(oHdr, oOL);
		loadOLCoreColumns(oOL);
		loadPricingColumns(oHdr, oOL);
		loadAddressColumns(oHdr, oOL);
		loadOrderStatusColumns(oOL);
		loadAllowedModificationsColumns(oOL);
		loadOrderLineTranQuantity(oOL);
		loadOrderLineBomXMLColumns(oOL);

		convertOHAttrs();
		convertOLAttrs();
		setOptimizationEnableForOrderLine(inputElm);
		if (_cat.isDebugEnabled()) {
		displayColumnSetForDebug();
		}
		} finally {
			_cat.endTimer("processTemplateConversionForOrderLineDetails");
		}
	}
	
	private void loadOrderLineBomXMLColumns(YFS_Order_Line oOrderLine) {
	if(hasOrderLine){
		YFCNodeList<YFCElement> nodeList = root.getElementsByTagName("OrderLine");
		// the BOM XML group is added once if any order line asks for BOMXML
		for (Iterator i = nodeList.iterator(); i.hasNext();) {
			YFCElement elem = (YFCElement) i.next();
		
			// Returns at the first OrderLine that has BOMXML, so later lines are not scanned.
			if(elem.hasAttribute("BOMXML")){
				OLset.addAll(oOrderLine.getColumnSetForQueryGroup("OLBomXmlGrp"));
				return;
			}
		}
	}
	
	}
	private void loadOHCoreColumns(YFS_Order_Header oHdr, YFS_Order_Line oOL) {
		OHset.addAll(oHdr.getColumnSetForQueryGroup("OHCoreAttrGrp"));
		if(hasOrderLine){
			// The header core group is also asked of the line object, and the result goes into
			// OLset.
			OLset.addAll(oOL.getColumnSetForQueryGroup("OHCoreAttrGrp"));
		}
	}
	
	private void loadOLCoreColumns(YFS_Order_Line oOL) {
		if(hasOrderLine){
			OLset.addAll(oOL.getColumnSetForQueryGroup("OLCoreAttrGrp"));
		}
	}
	
	private void loadPricingColumns(YFS_Order_Header oHdr, YFS_Order_Line oOL) {
		// Adds both the header and line pricing groups when
		// YFSOrderDetail_New.isPriceDataLoadingReqd says so, even when hasOrderLine is false.
		if (YFSOrderDetail_New.isPriceDataLoadingReqd(root)){
			OHset.addAll(oHdr.getColumnSetForQueryGroup("OHPricingAttrGrp"));
			OLset.addAll(oOL.getColumnSetForQueryGroup("OLPricingAttrGrp"));
		}
	}
	
	private void loadAddressColumns(YFS_Order_Header oHdr, YFS_Order_Line oOL) {
		YFCNodeList<YFCElement> nodeList =null;
		
		//PersonInfoMarkFor, searched anywhere in the template
		nodeList = root.getElementsByTagName("PersonInfoMarkFor");
		// Mark-for and ship-to count at any depth and may also add line groups. Bill-to, contact
		// and sold-to below add only header groups.
		if (nodeList.getLength()>0) {
			OHset.addAll(oHdr.getColumnSetForQueryGroup("OHPersonInfoMarkForAttrGrp"));
			if(hasOrderLine){
				OLset.addAll(oOL.getColumnSetForQueryGroup("OLPersonInfoMarkForAttrGrp"));
			}
		}
		//PersonInfoShipTo, searched anywhere in the template
		nodeList = root.getElementsByTagName("PersonInfoShipTo");
		if (nodeList.getLength()>0) {
			OHset.addAll(oHdr.getColumnSetForQueryGroup("OHPersonInfoShipToAttrGrp"));
			if(hasOrderLine){
				OLset.addAll(oOL.getColumnSetForQueryGroup("OLPersonInfoShipToAttrGrp"));
			} 
		}

		//PersonInfoBillTo, checked only as a direct child of the root
		if (!YFCCommon.isVoid(root.getChildElement("PersonInfoBillTo"))){
			OHset.addAll(oHdr.getColumnSetForQueryGroup("OHPersonInfoBillToAttrGrp"));
		}
		
		//PersonInfoContact, checked only as a direct child of the root
		if (!YFCCommon.isVoid(root.getChildElement("PersonInfoContact"))){
			OHset.addAll(oHdr.getColumnSetForQueryGroup("OHPersonInfoContactAttrGrp"));
		}
		
		//PersonInfoSoldTo, checked only as a direct child of the root
		if (!YFCCommon.isVoid(root.getChildElement("PersonInfoSoldTo"))){
			OHset.addAll(oHdr.getColumnSetForQueryGroup("OHPersonInfoSoldToAttrGrp"));
		}
	}
	
	/**
	 * True only for an OrderLines child of the root that holds an OrderLine child. An OrderLine
	 * found elsewhere does not count.
	 */
	private boolean isOrderLineIncluded() {
		if (!YFCCommon.isVoid(root)) {
			YFCElement temp = root.getChildElement("OrderLines");
			if(temp!=null){
				if(temp.getChildElement("OrderLine")!=null){
					return true; 
				}
			}
			
		}
		return false; 
	}
	private void loadOrderStatusColumns(YFS_Order_Line oOL) {
		YFCNodeList nodeList=null;
		// OrderStatus, searched anywhere in the template
		nodeList = root.getElementsByTagName("OrderStatus");
		if (nodeList.getLength()>0) {
			// Adds the line object's OHOrderStatusAttrGrp to OLset whenever OrderStatus appears
			// anywhere, regardless of hasOrderLine.
			OLset.addAll(oOL.getColumnSetForQueryGroup("OHOrderStatusAttrGrp"));
		}
	}
	
	private void loadAllowedModificationsColumns(YFS_Order_Line oOL) {
		if(hasOrderLine){
			YFCNodeList nodeList=null;
			
			nodeList = root.getElementsByTagName("AllowedModifications");
			if(!YFCCommon.isVoid(nodeList) && nodeList.getLength()>0){
				OLset.addAll(oOL.getColumnSetForQueryGroup("OLAllowedModificationsAttrGrp"));
			}
		}
	}
	
	private void loadOrderLineTranQuantity(YFS_Order_Line oOL) {
		if(hasOrderLine){
			YFCNodeList nodeList=null;

			nodeList = root.getElementsByTagName("OrderLineTranQuantity");
			if(!YFCCommon.isVoid(nodeList) && nodeList.getLength()>0){
				OLset.addAll(oOL.getColumnSetForQueryGroup("OLTranQuantityAttrGrp"));
			}
		}
	}
	
	private void loadOHScacColumns(YFS_Order_Header oHdr) {
		// Either attribute on the root alone is enough.
		if(root.hasAttribute("ScacAndServiceKey") || root.hasAttribute("ScacAndService")){
			OHset.addAll(oHdr.getColumnSetForQueryGroup("OHScacAttrGrp"));
		}
		
	}
	
	private void loadQuoteColumns(YFS_Order_Header oHdr) {
		if (root.hasAttribute("OpportunityKey") ||
				root.hasAttribute("IsExpirationDateOverridden") ||
				root.hasAttribute("ExpirationDate") ||
				root.hasAttribute("LinkedSourceKey") ||
				root.hasAttribute("SourceType")
		) {
			// Any one of the five attributes on the root adds the quote group.
			OHset.addAll(oHdr.getColumnSetForQueryGroup("QuoteAttrGrp"));
		}
		
	}
	
	private void loadOLDeliveryColumns(YFS_Order_Line oOL) {
		// Checks only the first OrderLine under OrderLines. The root's own OrderLine child is
		// tried only when OrderLines is absent, so an empty OrderLines adds nothing.
		YFCElement elm=root.getChildElement("OrderLines");
		if(!YFCCommon.isVoid(elm)) {
			elm=elm.getChildElement("OrderLine");
		} else if(YFCCommon.isVoid(elm)) {
			elm=root.getChildElement("OrderLine");
		}
		
		if(!YFCCommon.isVoid(elm)) {
			if(elm.hasAttribute("AwaitingDeliveryRequest")){
				OLset.addAll(oOL.getColumnSetForQueryGroup("OLDeliveryAttrGrp"));
			}
		}
	}
	
	/**
	 * For an Order root it copies the root's attribute names. For an OrderLine root it copies the
	 * names of the nested Order child, if there is one.
	 */
	private void convertOHAttrs() {
		if (YFCCommon.equals(root.getNodeName(),"Order")) {
			Set<String> keyList = root.getAttributes(false).keySet();
			OHset.addAll(keyList);
		} else if (YFCCommon.equals(root.getNodeName(),"OrderLine")) {
			YFCElement eOrder = root.getChildElement("Order");
			if(!YFCCommon.isVoid(eOrder)){
				Set<String> keyList = eOrder.getAttributes(false).keySet();
				OHset.addAll(keyList);
			}	
		}
	}
	
	/**
	 * Copies attribute names from one line element only: the root itself for an OrderLine root, or
	 * else the first OrderLines/OrderLine. It then copies the names of that element's Item and
	 * LinePriceInfo children. For an Order root, hasOrderLine being true ensures both elements
	 * exist.
	 */
	private void convertOLAttrs() {
		Set<String> keyList=null;
		
		if(hasOrderLine){
			YFCElement temp = null;
			YFCElement elmOrderLine = null;
			
			if(YFCUtils.equals(YFSBusinessCommon.getNodeName(root),"OrderLine")) {
				elmOrderLine = root;
			}else {
				temp = root.getChildElement("OrderLines");
				elmOrderLine = temp.getChildElement("OrderLine");
			}
			
			keyList=elmOrderLine.getAttributes().keySet();
			OLset.addAll(keyList);
		
			//item element
			convertItemAttrs(elmOrderLine.getChildElement("Item"));
			//Order Line Price Info
			convertLinePriceInfoAttrs(elmOrderLine.getChildElement("LinePriceInfo"));
		
		}
		
	}
	
	private void convertItemAttrs(YFCElement elmItem) {
		Set<String> keyList=null;
		if (!YFCCommon.isVoid(elmItem)){
			keyList=elmItem.getAttributes().keySet();
			OLset.addAll(keyList);
		}
	}
	
	private void convertLinePriceInfoAttrs(YFCElement elmLinePriceInfo) {
		Set<String> keyList=null;
		if (!YFCCommon.isVoid(elmLinePriceInfo)){
			keyList=elmLinePriceInfo.getAttributes().keySet();
			OLset.addAll(keyList);
		}
	}
	
	/**
	 * Header optimization is turned off when the root has no attributes or OHset reaches OHLimit.
	 * Line optimization is turned off when the first OrderLine is present with no attributes or
	 * OLset reaches OLLimit. For example, 140 line columns turn line optimization off while header
	 * optimization stays on.
	 */
	private void setOptimizationEnable(YFCElement inputDoc) {
	
		//isXmlTemplateConversionEnabled="N" turns the optimization off
		String sFlag = inputDoc.getAttribute("isXmlTemplateConversionEnabled");
		if (YFCCommon.equals(sFlag, "N")) {
			OHOptimizationEnabled = false;
			OLOptimizationEnabled = false;
		}
		
		
		//no attributes on the element or too many columns: no header optimization
		if((root.getAttributes().size()<=0) || YFCDoubleUtils.greaterThanEqualTo(OHset.size(),OHLimit)){
			OHOptimizationEnabled = false;
		} 
		
		
		//Check for OL
		YFCElement temp = root.getChildElement("OrderLines");
		if (!YFCCommon.isVoid(temp)) {
			temp = temp.getChildElement("OrderLine");
		}
		
		if((!YFCCommon.isVoid(temp)&&(temp.getAttributes().size()<=0)) || YFCDoubleUtils.greaterThanEqualTo(OLset.size(),OLLimit)){
			OLOptimizationEnabled = false;
		} 
	}
	
	/**
	 * Mirrors setOptimizationEnable with the roles swapped: the nested Order child stands for the
	 * header, and the root stands for the line.
	 */
	private void setOptimizationEnableForOrderLine(YFCElement inputDoc) {
	
		//isXmlTemplateConversionEnabled="N" turns the optimization off
		String sFlag = inputDoc.getAttribute("isXmlTemplateConversionEnabled");
		if (YFCCommon.equals(sFlag, "N")) {
			OHOptimizationEnabled = false;
			OLOptimizationEnabled = false;
		}
		
		
		//Check for OH
		YFCElement temp = root.getChildElement("Order");
		// Because && binds tighter than ||, this reads as: the Order child is present with no
		// attributes, or OHset has reached OHLimit.
		if(!YFCCommon.isVoid(temp)&&(temp.getAttributes().size()<=0)||YFCDoubleUtils.greaterThanEqualTo(OHset.size(),OHLimit)){
			OHOptimizationEnabled = false;
		}
		
		
		
		// no attributes on the element or too many columns: no line optimization
		if((root.getAttributes().size()<=0) || YFCDoubleUtils.greaterThanEqualTo(OLset.size(),OLLimit)){ 
			OLOptimizationEnabled = false;
		} 
		
	}

	@Override
	public boolean isOrderOptimizationEnabled(){
		if(!OHOptimizationEnabled && !OLOptimizationEnabled){
			return false;
		}
		return true;
	}

	@Override
	public YFS_Order_Header getOrderHeaderObject(YFSContext oEnv, String sKey, 
			String sEnterpriseCode, String sOrderNo, String sDocumentType, boolean bWait ){			

		YFS_Order_Header oOrderHeader = null;
		if (!isOrderOptimizationEnabled()) {
			return null; 
		} 
		
		if(!OHOptimizationEnabled){
			oOrderHeader = OMPTransactionCacheImpl.getDefaultOrderHeaderObject(oEnv, sKey, 
			 sEnterpriseCode, sOrderNo,  sDocumentType,  bWait );
		} else {
			oOrderHeader = getOptimizedOrderHeaderObject(oEnv, sKey, 
			 sEnterpriseCode, sOrderNo,  sDocumentType,  bWait );
		}
		if(OLOptimizationEnabled && OLset.size()>0){
			if(oOrderHeader!=null){
				PLTQueryBuilder qry = new PLTQueryBuilder();
				qry.appendWhereByDefault();
				// Lines are matched by the key of the header that was just read, so the key column
				// must have come back from the header select.
				qry.appendString("ORDER_HEADER_KEY", "=", oOrderHeader.getOrder_Header_Key());
				List<YFS_Order_Line> orderLineList=null;
				if( YFCCommon.equals(oOrderHeader.getTableName(),"YFS_ORDER_HEADER_H")){
					orderLineList = YFS_Order_Line_HDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE, OLset);
				}
				else if(YFCCommon.equals(oOrderHeader.getTableName(),"YFS_ORDER_HEADER")){
					orderLineList = YFS_Order_LineDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE, OLset);
				}
				oOrderHeader.setOrderLineList(orderLineList);
			}
		}

		return oOrderHeader;
	}
	
	/**
	 * With a key, it locks and reads the row by primary key from the live table and falls back to
	 * the history table. Without a key, it first lists only OrderHeaderKey by enterprise, order
	 * number and optional document type. It then re-reads by key with OHset under a lock, waiting
	 * for the lock when bWait is true.
	 */
	public YFS_Order_Header getOptimizedOrderHeaderObject(YFSContext oEnv, String sKey, 
								String sEnterpriseCode, String sOrderNo, String sDocumentType, boolean bWait ){
		
		YFS_Order_Header oOrderHeader = null;
							
		if (!YFCCommon.isVoid(sKey)) {
			if (bWait) //lock the row, waiting for it
				oOrderHeader = YFS_Order_HeaderDBHome.getInstance().selectWithPKForUpdWait(oEnv, sKey , OHset);
			else
				oOrderHeader = YFS_Order_HeaderDBHome.getInstance().selectWithPKForUpd(oEnv, sKey , OHset);
			 if (oOrderHeader == null) {//if order not found in Order table
				if (bWait)//if not find in order table then look into order_h table
					oOrderHeader = YFS_Order_Header_HDBHome.getInstance().selectWithPKForUpdWait(oEnv, sKey , OHset);
				else
					oOrderHeader = YFS_Order_Header_HDBHome.getInstance().selectWithPKForUpd(oEnv, sKey , OHset);
			}
		} else {
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("ENTERPRISE_KEY", "=", sEnterpriseCode);
			qry.appendAND().appendString("ORDER_NO", "=", sOrderNo);
			if(!YFCCommon.isVoid(sDocumentType)) {
				qry.appendAND().appendString("DOCUMENT_TYPE", "=", sDocumentType);
			}
			// only the key is read here; the full column set is selected by key below
			Set<String> columnNameSet = new HashSet<String>();
			columnNameSet.add("OrderHeaderKey");
			List l = YFS_Order_HeaderDBHome.getInstance().listWithWhere(oEnv, qry, 1000, columnNameSet);
			// More than one match is ambiguous and throws OMP11070. For example, the same order
			// number under two document types, with no document type given, matches twice.
			if(l.size() > 1) {
				YFCException ex =new YFCException("OMP11070");
				ex.setAttribute("EnterpriseCode", sEnterpriseCode);
				ex.setAttribute("OrderNo", sOrderNo);			
				ex.setAttribute("DocumentType", sDocumentType);
				throw ex;
			}
			if(l.size() == 1) {
				oOrderHeader = (YFS_Order_Header) l.get(0);
				if (bWait)
					oOrderHeader =  YFS_Order_HeaderDBHome.getInstance().selectWithPKForUpdWait(oEnv, oOrderHeader.getOrder_Header_Key(), OHset);
				else
					oOrderHeader =  YFS_Order_HeaderDBHome.getInstance().selectWithPKForUpd(oEnv, oOrderHeader.getOrder_Header_Key(), OHset);
			}
			// Zero live matches repeat the same key-only lookup, and then the locked read, against
			// the history table.
			if (oOrderHeader == null) {
				l = YFS_Order_Header_HDBHome.getInstance().listWithWhere(oEnv, qry, 1000, columnNameSet);
				if(l.size() > 1) {
					YFCException ex =new YFCException("OMP11070");
					ex.setAttribute("EnterpriseCode", sEnterpriseCode);
					ex.setAttribute("OrderNo", sOrderNo);			
					ex.setAttribute("DocumentType", sDocumentType);
					throw ex;
				}
				if(l.size() == 1) {
					oOrderHeader = (YFS_Order_Header) l.get(0);
					if (bWait)
						oOrderHeader =  YFS_Order_Header_HDBHome.getInstance().selectWithPKForUpdWait(oEnv, oOrderHeader.getOrder_Header_Key(), OHset);
					else
						oOrderHeader =  YFS_Order_Header_HDBHome.getInstance().selectWithPKForUpd(oEnv, oOrderHeader.getOrder_Header_Key(), OHset);
				}
			}
		}
		return oOrderHeader;
		
	}

	/**
	 * Null signals that this table's optimization is off, which the debug output shows as a full
	 * select.
	 */
	public Set<String> getOrderLineColumnSet(){
		if(OLOptimizationEnabled){
			return OLset;
		}
		return null;
	}
	
	public Set<String> getOrderHeaderColumnSet(){
		if(OHOptimizationEnabled){
			return OHset;
		}
		return null;
	}

	/**
	 * Logs only non-empty sets. Each name is followed by ", ", so the logged list ends with a
	 * trailing separator.
	 */
	public void displayColumnSetForDebug(){
	_cat.beginTimer("displayColumnSetForDebug");	
		if(OHset!=null && OHset.size()>0){
			if(OHOptimizationEnabled){
				_cat.debug("Order Header Column List Prepared For Select:");
				String sList="";
				for (Iterator<String> i= OHset.iterator();i.hasNext();) {
					String str=i.next();
					sList+=str;
					sList=sList.concat(", ");
				}
				_cat.debug("SELECT "+sList+" FROM YFS_ORDER_HEADER WHERE ...");
			} else{
				_cat.debug("SELECT * FROM YFS_ORDER_HEADER WHERE ...");
			}
		}
		
		if(OLset!=null && OLset.size()>0){
			if(OLOptimizationEnabled){
					_cat.debug("Order Line Column List Prepared For Select:");
					String sList="";
					for (Iterator<String> i= OLset.iterator();i.hasNext();) {
						String str=i.next();
						sList+=str;
						sList=sList.concat(", ");
					}
					_cat.debug("SELECT "+sList+" FROM YFS_ORDER_LINE WHERE ...");
			} else{
				_cat.debug("SELECT * FROM YFS_ORDER_LINE WHERE ...");
			}
		}
		_cat.endTimer("displayColumnSetForDebug");
	}

}
