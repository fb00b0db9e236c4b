/*
 * Models one release of an order on top of the generated release record. It takes its status
 * records from the owning order header and builds one release-line structure per order line that
 * has status in this release. It then computes each line's released quantity, rolling bundle
 * components up to their parents through the order graph. readXML drives the change path: it
 * records action and transaction, resolves carrier details, reads the base record, then computes
 * release quantities before applying create, add, cancel or backorder requests to the lines.
 * Pricing, XML and buffer output, and audit reuse the same cached status list and release-line
 * structures. Static maps built at class load sort attribute names into key, prevented,
 * system-modification, miscellaneous and virtual groups for the modification-rule interface.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.YFSOrderReleaseLineStruct;
import com.pelmevel.omp.business.order.YFSQtyUomConversion;
import com.pelmevel.omp.business.order.audit.YFSOrderAudit;
import com.pelmevel.omp.business.order.graph.YFSOrderGraph;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphEdge;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphNode;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphUtil;
import com.pelmevel.omp.business.order.invoice.YFSInvoicePricing;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.order.manage.YFSOrderReleaseValidator;
import com.pelmevel.omp.business.order.ntier.YFSIncludeInDerivedOrder;
import com.pelmevel.omp.business.order.status.YFSOrderStatusManager;
import com.pelmevel.omp.customdbhelper.YFSGetXMLHelper;
import com.pelmevel.shared.dbclasses.YFS_Carrier_ServiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Document_ParamsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCACDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Carrier_Service;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_SCAC;
import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.omp.YFSOrderAuditStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.business.YFSPersonInfoAudit;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.omg.CORBA.StringHolder;

public class YFS_Order_ReleaseImpl extends YFS_Order_Release implements
		YFSAPILiterals, YFSConsts, YFSErrors, YFSRulesDefn, YFSStatusDefns,
		YFSTransactionEvents, YFCProcessTypes, YCPAttrModHelper, OMPLiterals{
	/**
	 * The log category is keyed on the generated base class rather than this subclass, so debug
	 * output from here appears under that category.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Release.class);
	
	/**
	 * Maps XML attribute names to "Y" and is filled in the static block at the end of the class.
	 * isKeyField treats only entries whose value is exactly "Y" as key fields.
	 */
	static Map keyFieldsMap = new HashMap();
	 /**
	  * Document parameters for the order's document type, cached by readDocument and read by
	  * getReleaseModifyTransactionId.
	  */
	 public YFS_Document_Params  oDocument;
	 /**
	  * Header cache filled by readOrderHeader, which getOrderReleaseBuf, paymentUpdateRequired and
	  * getFulfillmentProcessType read directly after calling it.
	  */
	 public YFS_Order_Header oOrderHeader=null;
	 /**
	  * In-memory invoice built by calculatePricing; packListInvoiceGenerated makes getPriceInfo
	  * build it only once per object.
	  */
	 private YFS_Order_Invoice  oOrderInvoice=null;
	 private boolean packListInvoiceGenerated = false;
	/**
	 * Reference list cached by readReferences; a refresh or a null value triggers a reload.
	 */
	public List colReference=null;
	/**
	 * Order lines that have status records in this release, loaded by readOrderLines(YFSContext)
	 * or set from outside through setOrderLineList.
	 */
	public List colOrderLine=null;
	/**
	 * When true, readOrderLines loads lines through the history-table home instead of the live
	 * order line table.
	 */
	private boolean bReadFromHistory = false;
	/**
	 * This release's subset of the header's status records, built lazily by
	 * getReleaseStatusCollection and shared by quantity, status and audit logic.
	 */
	private List colReleaseStatus = null;
	private List colReleaseLine=null;
	/**
	 * Ship node, ship-to and mark-for caches; each read method falls back to a new empty instance,
	 * so callers can dereference them without a null check.
	 */
	private YFS_Ship_Node oShipNode = null;
	private YFS_Person_Info oShipTo = null;
	private YFS_Person_Info oMarkFor = null;
	
	/**
	 * Both values come from the Action and TransactionId attributes in readXML; processLines
	 * branches on the action, and reset sets it to a single space.
	 */
	private String action =null;
	private String transactionID=null;
	
	public String getTransactionID()
	{
		return transactionID;
	}
	public void setTransactionID( String s) 
	{
		transactionID = s;
	}
	public String getAction()  
	{
		return action;
	}
	public void setAction(String s) 
	{
		action = s;
	}
	
	 /**
	  * Rebuilds when asked to refresh, when nothing is cached, or when the cached list is empty. A
	  * release with no status rows therefore repeats the header scan on every call. Each record
	  * found is given a back-reference to this release, so status code can reach its release.
	  */
	 public List getReleaseStatusCollection(boolean bRefresh){
		 if(bRefresh || colReleaseStatus == null || colReleaseStatus.size()==0) {

		    YFSContext oEnv = (YFSContext)getDBContext();		    
            colReleaseStatus = new ArrayList();
            // The list passed in is new and empty, so populateStatusRecordFromHeader always copies
            // the header records whose release key equals this release's key.
            populateStatusRecordFromHeader(oEnv, colReleaseStatus, getOrderHeader().getStatusCollection(),bRefresh );
            cat.debug("*****************Size OF Header Status:" + getOrderHeader().getStatusCollection().size());
		    if (colReleaseStatus!=null) {
		        YFS_Order_Release_Status oSts=null;
		        for(int i=0;i<colReleaseStatus.size();i++) {
		            oSts = (YFS_Order_Release_Status)colReleaseStatus.get(i);
	                oSts.setOrderRelease(this);
		        }
		    }   
		 	}
		 return colReleaseStatus;

	}
	 
	 /**
	  * Same cached list as getReleaseStatusCollection without forcing a refresh; most readers in
	  * this class go through here.
	  */
	 public List getStatusCollection() {
        return getReleaseStatusCollection(false);
	 }	 
	 
	 /**
	  * The record is kept only when the status list is already loaded; otherwise it is not stored
	  * here, and a later load reads the header's collection instead.
	  */
	 public void addNewStatusRec(YFS_Order_Release_Status oStatus) {
	    if (colReleaseStatus==null) return ;
	    if (colReleaseStatus!=null) {
           colReleaseStatus.add(oStatus);
	    }
	 }
	 
	 /**
	  * Filters this release's status records down to one order line by key, loading the status
	  * collection first if needed. It returns a new list, which is empty when the line has no
	  * status in this release.
	  */
	 public List getReleaseLineStatusList(String sOrderLineKey) {
	     List releaseLineStatusList = new ArrayList();
         if (colReleaseStatus == null) {
             getStatusCollection();
         }
         if (colReleaseStatus != null & colReleaseStatus.size() > 0) {
                for (int i = 0; i < colReleaseStatus.size(); i++) {
                    YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) colReleaseStatus
                            .get(i);
                    if (YFCUtils.equals(sOrderLineKey, oStatus
                            .getOrder_Line_Key())) {
                        releaseLineStatusList.add(oStatus);
                    }
                }
            }
         return releaseLineStatusList;
	 }
	 /**
	  * Returns the cached release-line structures and rebuilds them from the header when absent or
	  * on refresh. Rebuilding replaces the structures, so any quantities set on the old ones are
	  * lost.
	  */
	 public List getOrderReleaseLineList(YFSContext oEnv,boolean bRefresh) {
	 
		 if (getReleaseLineStruct()== null || bRefresh) {buildReleaseLineStruct(getOrderHeader());}
		return getReleaseLineStruct(); 
	}
	
	 /**
	  * Builds one structure per header order line that has at least one status record in this
	  * release, in the header's line order. Bundle components note their parent lines so that
	  * parents without status records of their own still appear. Depends on getOrderHeader
	  * returning a loaded header with its line list.
	  */
	 public void buildReleaseLineStruct(YFS_Order_Header oOrder) {
	    List orderLineList = oOrder.getOrderLineList();
	    List aStatus = getStatusCollection();
	    // Starts from a new list, so calling this again discards earlier structures along with
	    // their release and change quantities.
	    setReleaseLineStruct(new ArrayList());
	    List oBundleOrderLineList = new ArrayList();
	    Map oAddedLineKeyMap = new HashMap();
	   for (int i=0;i<orderLineList.size();i++) {
	       YFS_Order_Line oOrderLine = (YFS_Order_Line)orderLineList.get(i);
	       for(int j=0;j<aStatus.size();j++) {
	           YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)aStatus.get(j);
	           if (YFCUtils.equals(oOrderLine.getOrder_Line_Key(),oStatus.getOrder_Line_Key())) {
	               YFSOrderReleaseLineStruct addlnStruct = new YFSOrderReleaseLineStruct();
	               addlnStruct.orderReleaseLine = oOrderLine;
	               addlnStruct.oOrderRelease = this;
	               getReleaseLineStruct().add(addlnStruct);
	               // Records the key so that pullBundleParents will not add this line a second
	               // time when it is also some other component's parent.
	               oAddedLineKeyMap.put(oOrderLine.getOrder_Line_Key(), "");
                    if (oOrderLine.isBundleComponent()) {
                         YFS_Order_Line oBundleOrderLine = oOrderLine.getBundleParentLine();
                         // Collects each parent only once even when several of its components are
                         // in the release.
                         if (!oBundleOrderLineList.contains(oBundleOrderLine))
                          oBundleOrderLineList.add(oOrderLine.getBundleParentLine());
                    }
	               // Stops at the first matching status so a line with several status records in
	               // this release is added only once.
	               break;
	           }
	       }
	   }   
		//****Bundle parents without status records of their own are pulled in through their components.
	    pullBundleParents(oBundleOrderLineList, oAddedLineKeyMap);
	 }
	 //********Pulls each bundle parent and its ancestors into the release lines
	 private void pullBundleParents(List oBundleOrderLineList, Map oPulledLineKeyMap
	         ) {
	     //pull the parent lines
	     Iterator oIter = oBundleOrderLineList.iterator();
	     // Parents already present, either because they have status records or because an earlier
	     // recursion pulled them, are skipped.
	     while (oIter.hasNext() != false) {
	         YFS_Order_Line oBundleOrderLine = (YFS_Order_Line)oIter.next();
	         if (oPulledLineKeyMap.containsKey(oBundleOrderLine.getOrder_Line_Key())) continue;
	         pullBundleParentRecursivelyUpTheHierarchy(oBundleOrderLine,
	                 oPulledLineKeyMap
	                 );
	     }
	 }
    /**
     * Adds the given parent and then walks up through getBundleParentLine while the line is itself
     * a component. It stops at the first ancestor already recorded. For example, component C under
     * parent P under grandparent G, with only C in status, ends with structures for C, P and G,
     * each added once.
     */
    private void pullBundleParentRecursivelyUpTheHierarchy(
            YFS_Order_Line oBundleOrderLine, Map oPulledLineKeyMap
            ) {
        if (oPulledLineKeyMap.containsKey(oBundleOrderLine.getOrder_Line_Key())) return;
        YFSOrderReleaseLineStruct addlnStruct = new YFSOrderReleaseLineStruct();
        addlnStruct.orderReleaseLine = oBundleOrderLine;
        addlnStruct.oOrderRelease = this;
        getReleaseLineStruct().add(addlnStruct);
        oPulledLineKeyMap.put(oBundleOrderLine.getOrder_Line_Key(), "");
        if (oBundleOrderLine.isBundleComponent()) {
            pullBundleParentRecursivelyUpTheHierarchy(oBundleOrderLine.getBundleParentLine(),
                    oPulledLineKeyMap
                    );
        }
    }
	 
	 /**
	  * Set all lines and Release Qty
	  *
	  */
	 public void loadAllReleaseLinesAndSetQty() {
	     // Delegates entirely to setReleaseQty, which builds the line structures itself when they
	     // are missing.
	     setReleaseQty();
	 }
	/** 
	 * Computes the release quantity of every release line.
	 */
	 public void setReleaseQty() {	 
	     // Builds the structures only when none exist or the list is empty; otherwise existing
	     // structures are reused as they are.
	     if (getReleaseLineStruct() == null || getReleaseLineStruct().size()==0) {
	         buildReleaseLineStruct(getOrderHeader());
	     }
	     double dStatusQuantity;
	     
	     // Root bundle lines are parents that are not themselves components; the second list keeps
	     // every bundle-parent structure so each can be refreshed after the rollup.
	     List oBundleRootOrderLineList = new ArrayList();
	     List oBundleRlsLineStructList = new ArrayList();
	     for (int j=0;j <getReleaseLineStruct().size(); j++) {
		     YFSOrderReleaseLineStruct addlnStruct = (YFSOrderReleaseLineStruct)getReleaseLineStruct().get(j);
		     YFS_Order_Line oLine = addlnStruct.orderReleaseLine;
         
	         // Bundle parents are skipped in this pass because their quantity is derived from the
	         // components' ReleasedQty attributes, which are only set further down in this loop.
	         if (oLine.isBundleParent()) {
	             //Bundle Parent, keep it but set released qty after the component lines are done
	             oBundleRlsLineStructList.add(addlnStruct);
	             if (!oLine.isBundleComponent()) {
	                 oBundleRootOrderLineList.add(oLine);
	             }
	             continue;
	         }
             List aStatus = getReleaseLineStatusList(oLine.getOrder_Line_Key());
             
	         // Sums every status quantity of the line except statuses "1400" and "9000". For
	         // example, records 3200 qty 4, 1400 qty 2 and 9000 qty 1 give a release quantity of
	         // 4.
	         dStatusQuantity = 0.0;
		     for (int i=0;i< aStatus.size();i++) { 					
		         YFS_Order_Release_Status oOrdStat = (YFS_Order_Release_Status)aStatus.get(i); 
		         //****SKIP Cancelled and Backordered quantity when computing release quantity
		         if (
		                 ! YFCUtils.equals(oOrdStat.getStatus(),"1400")
		                   && !YFCUtils.equals(oOrdStat.getStatus(),"9000")) {
		             dStatusQuantity = dStatusQuantity + oOrdStat.getStatus_Quantity();
                    }
		     }
		     addlnStruct.releaseQty =  dStatusQuantity;
	         
	        // Stores the result on the order line under ReleasedQty so the bundle rollup can read
	        // component quantities from the lines themselves.
	        oLine.setAttribute(RELEASED_QTY, new Double(addlnStruct.releaseQty));
         }
	     // Runs only after every component has its ReleasedQty attribute, since the rollup reads
	     // those attributes.
	     setBundleLineReleaseQty(oBundleRootOrderLineList,oBundleRlsLineStructList);

     }
	 private void setBundleLineReleaseQty(List oBundleRootOrderLineList, List oBundleRlsLineStructList) {
         // With no root bundle lines the graph is not built, and bundle-parent structures keep
         // whatever release quantity they already had.
         if (oBundleRootOrderLineList.size() <= 0) return;
         YFSContext oEnv = (YFSContext)getDBContext();
         // The graph covers all header order lines, so components outside this release still
         // appear as child nodes; their ReleasedQty attribute is read as zero when it was never
         // set.
         YFSOrderGraph oOrderGraph = YFSOrderGraphUtil.getOrderGraph(oEnv, getOrderHeader().getOrderLineList(), 
                 getOrderHeader(), new YFSOrderGraph(),null,  false);
         Iterator oIter = oBundleRootOrderLineList.iterator();
         while (oIter.hasNext() != false) {
             YFSOrderGraphNode oRootNode = (YFSOrderGraphNode)oOrderGraph.getNode(((YFS_Order_Line)oIter.next()).getOrder_Line_Key());
             propagateComponentReleasedQtyToBundleParent(oEnv, oRootNode);
         }
         Iterator oIter1 = oBundleRlsLineStructList.iterator();
         while (oIter1.hasNext() != false) {
             YFSOrderReleaseLineStruct addlnStruct = (YFSOrderReleaseLineStruct)oIter1.next();
             // Copies the rolled-up attribute back into each parent structure, including nested
             // parents set during recursion from their root.
             addlnStruct.releaseQty =  ((Double)addlnStruct.orderReleaseLine.getAttribute(RELEASED_QTY)).doubleValue();
             cat.verbose("****Bundle line release qty with item " + addlnStruct.orderReleaseLine.getItem_Id() +  " is : " + addlnStruct.releaseQty);
         }
     }
     /**
      * Depth-first rollup over child edges of type 5. A child whose kit code is BUNDLE is
      * processed first so its own ReleasedQty exists before being read. The parent's value is the
      * largest quantity implied by any component, and it is written even when no such edge exists,
      * giving zero.
      */
     private void propagateComponentReleasedQtyToBundleParent(YFSContext oEnv, YFSOrderGraphNode oNode) {
         YFS_Order_Line oLine = oNode.getOrderLine();
         Collection oChildEdges = oNode.getChildEdges();
         double dLineReleasedQty = 0;
         Iterator itr = oChildEdges.iterator();
         while (itr.hasNext() != false) {
             YFSOrderGraphEdge oGraphEdge = (YFSOrderGraphEdge)itr.next();
             // edge type 5 links a bundle parent to its components
             if (YFCCommon.equals(oGraphEdge.getEdgeType(), 5L)) {
                 YFSOrderGraphNode oChildNode = (YFSOrderGraphNode)oGraphEdge.getChildNode();
                 YFS_Order_Line oCompLine = oChildNode.getOrderLine();
                 if (YFCCommon.equals(oCompLine.getKit_Code(), "BUNDLE")) {
                     propagateComponentReleasedQtyToBundleParent(oEnv, oChildNode);
                 }
                double dParentCalcQty = 0;
                Double dRlsdQty = (Double)oCompLine.getAttribute(RELEASED_QTY);
                double dCompReleasedQty = (dRlsdQty == null) ? 0 : dRlsdQty.doubleValue();
                // With no kit quantity or a zero one, the component counts as one parent unit only
                // when fully released. For example, a component ordered 5 and released 5 gives 1,
                // and released 4 gives 0.
                if (oCompLine.getKit_Qty() == null || YFCDoubleUtils.equals(oCompLine.getKit_Qty().doubleValue(), 0)) {
                    if (YFCDoubleUtils.greaterThanEqualTo(dCompReleasedQty, oCompLine.getOrdered_Qty())) {
                        dParentCalcQty =  1;
                    }
                } else {
                    double dKitQty = oCompLine.getKit_Qty().doubleValue();
                    if (YFCDoubleUtils.greaterThan(dCompReleasedQty, 0)) {
                        // Rounds up so a partly released kit counts as a whole unit. With kit
                        // quantity 2 and component released 3, this gives ceil(1.5) = 2 parent
                        // units.
                        dParentCalcQty = Math.ceil(dCompReleasedQty/dKitQty);
                    }
                    
                }
                // Keeps the maximum across components. Components implying 2 and 1 parent units
                // give the parent a released quantity of 2.
                dLineReleasedQty = YFCDoubleUtils.max(dParentCalcQty, dLineReleasedQty);
             }
         }
         oLine.setAttribute(RELEASED_QTY, new Double(dLineReleasedQty));
     }
	public void setReadFromHistory(boolean bbReadFromHistory){
		bReadFromHistory = bbReadFromHistory;
	}
	
	/**
	 * Set from the IsInternalApp attribute in readXML and cleared by reset.
	 */
	boolean bInternalApp = false;
	/**
	 * Base order line for release consolidation, only stored and returned by its setter and getter
	 * here.
	 */
	private YFS_Order_Line oReleaseOrderLine;
	
	public void setInternalAppFlag(YFCElement eOrder){
		bInternalApp = eOrder.getBooleanAttribute("IsInternalApp");
	}
	
	/**
	*  This method returns the InternalApp attribute. This attribute indicates if the call to the class
	*  is through Internal Apps API or normal API.
	*/
	public boolean getInternalApp(){
		return bInternalApp;
	}
	
	
	/**
	 * Sets the Ship To ID from the ship to person info.
	 */
	public void setShip_To_Id() {
		// The release's Ship To ID is left unchanged when no ship-to person info is attached.
		YFS_Person_Info obj =  getPersonInfoShipTo();
		if (obj != null) {
		    String ship_To_Id = obj.getPerson_Id();
			setShip_To_Id(ship_To_Id);		
		}
	}
	
	/**
	 * The order of steps matters. Action and transaction come first because readOrderLines
	 * branches on the action. The transaction ID must exist in the transaction table, or YCP0063
	 * is raised. SCAC resolution writes SCAC and CarrierServiceCode onto the element before
	 * super.readXML reads it. The override is pushed to the header before any line is processed.
	 */
	public YFS_Order_Release readXML(YFCElement element)
	{
		setAction(element.getAttribute("Action"));
		setTransactionID(element.getAttribute("TransactionId"));
		// With no TransactionId no lookup is done, and getReleaseModifyTransactionId later falls
		// back to the document parameters.
		if ( ! YFCUtils.isVoid(getTransactionID()) ) {
			 YFS_Transaction oTxn = YFS_TransactionDBHome.getInstance().selectWithTranID((YFSContext)getDBContext(), getTransactionID());
			if ( oTxn == null ) {
				YFCException ex = new YFCException("YCP0063");
				ex.setAttribute("TransactionId", getTransactionID());
				throw ex;
			}
			 
			
		}
		setInternalAppFlag(element);
		// Must run before super.readXML, because it adds the resolved SCAC and CarrierServiceCode
		// attributes to the same element that the base read consumes.
		setSCACAndService(element);
		YFS_Order_Release o = super.readXML(element);
		YFS_Order_Header oOrder = getOrderHeader();
		if(!YFCObject.isVoid(oOrder))
		{
			// The header receives the release's override value only when a header is attached.
			oOrder.setOverride( getOverride() );
		}
		readOrderLines(element);		
		return o;
	}
	
	/**
	 * Sets the order line used as the base for release consolidation.
	 * @param ol
	 */
	
	public void setBaseOrderLineForReleaseConsolidation(YFS_Order_Line ol) {
		oReleaseOrderLine = ol;
	}
	
	/**
	 * Returns the order line set as the base for release consolidation.
	 */
	public YFS_Order_Line getBaseOrderLineForReleaseConsolidation() {
		return oReleaseOrderLine;
	}
	
	/**
	 * Lets derived-order processing adjust the input line elements before anything reads them, and
	 * copies an explicit SuppressDerivedFromOrderUpdate of "N" onto the header. Line processing
	 * then runs when line elements were found or the release-level action is cancel or backorder.
	 */
	private void readOrderLines(YFCElement element)
	{ 
		YFCElement eOrderLines = element.getChildElement("OrderLines");		
		YFCNodeList eOrderLineList = null;
		
		//****Let derived order processing adjust the input lines.
		if(eOrderLines!=null) {
			eOrderLineList = eOrderLines.getElementsByTagName("OrderLine");   
			if(eOrderLineList!=null && eOrderLineList.getLength()>0) {
				YFSContext oEnv = (YFSContext)getDBContext();
				String derivedDocType = getOrderHeader().getDocument_Type();
				YFSIncludeInDerivedOrder obj = new YFSIncludeInDerivedOrder();
					obj.modifyCreateOrderXML(oEnv, element, eOrderLineList, derivedDocType);
				String sSuppress = element.getAttribute("SuppressDerivedFromOrderUpdate");
				if (YFCUtils.equals(sSuppress, "N")) {
				    getOrderHeader().setAttribute("SuppressDerivedFromOrderUpdate", "N");
				}
			}
		}

		// setReleaseQty must run before processLines, since every requested change is measured
		// against each line's current release quantity.
		if(eOrderLineList!=null  || 
		   YFCUtils.equals(getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL) ||
		   YFCUtils.equals(getAction(), YFSManageOrderUtils.YFS_ACTION_BACKORDER)) {
		    //****Reading lines if even a single  or entire order is cancelled or backordered...			
		    setReleaseQty();
		    processLines(element, eOrderLineList);
		}	
	}
	/**
	 * A release-level cancel or backorder is first applied to every release line. Then each line
	 * element with action Create still creates a new line, while other line elements are skipped
	 * under those two release actions because their lines were already handled. With any other
	 * release action, each remaining element is applied according to its own line action.
	 */
	private void processLines(YFCElement element, YFCNodeList eOrderLineList) {
		String sAction = getAction();
		if ( YFCUtils.equals(sAction, YFSManageOrderUtils.YFS_ACTION_CANCEL) ) {
			processLinesForCancellation();
		}
		else if ( YFCUtils.equals(sAction, YFSManageOrderUtils.YFS_ACTION_BACKORDER) ) {
			processLinesForBackOrder();
		}
	 
		if ( eOrderLineList == null || eOrderLineList.getLength() <= 0 ) { return; }
        for ( int i=0; i<eOrderLineList.getLength(); i++ ) {
			YFCElement eLine = (YFCElement)eOrderLineList.item(i);
			String lineAction = eLine.getAttribute("Action");
			YFSContext oEnv = (YFSContext)getDBContext();
			if ( YFCUtils.equals(lineAction, YFSManageOrderUtils.YFS_ACTION_CREATE) ) {
				processLineForCreation (oEnv, eLine);
			}
			else if ( YFCUtils.equals(sAction, YFSManageOrderUtils.YFS_ACTION_CANCEL) || 
					  YFCUtils.equals(sAction, YFSManageOrderUtils.YFS_ACTION_BACKORDER)) {
                continue;
            }
			else {
			    processLineForAddCancelBackOrder (oEnv, eLine, lineAction);
			}			
		}
	}
	/**
	 * Finds the line's structure, or raises an error when the line is not in this release. It then
	 * derives the new release quantity from exactly one source: StatusQuantity as an absolute
	 * value, ChangeInQuantity as a delta, or zero when neither is given. A positive change adds
	 * quantity, a negative one cancels or backorders it, and a zero change does nothing.
	 */
	private void processLineForAddCancelBackOrder(YFSContext oEnv, YFCElement lineElement, String lineAction) {
		YFSOrderReleaseLineStruct lineStruct = findLineInRelease(oEnv, lineElement);
		YFCElement eLineTranQty = lineElement.getChildElement("OrderLineTranQuantity");
		if ( eLineTranQty != null ) {
			YFSQtyUomConversion oConv = new YFSQtyUomConversion();
			// Inventory quantities are converted from the line element only when a
			// transactional-quantity child is present.
			oConv.setOrderReleaseLineInvQtys(oEnv, lineStruct.orderReleaseLine, lineElement);
		}
		if(!YFCUtils.isVoid(lineElement.getAttribute("StatusQuantity"))){
			double newLineQty = lineElement.getDoubleAttribute("StatusQuantity");
			// A negative absolute quantity is rejected with YFS10322 before any structure is
			// changed.
			if(newLineQty < 0) {
				YFCException ex = new YFCException("YFS10322");
				ex.setAttribute("OrderedQty", String.valueOf(newLineQty));
				throw ex;				
			}
				
			lineStruct.newReleaseQty = newLineQty ;
			// For example, with release quantity 10, StatusQuantity 6 gives a new quantity of 6
			// and a change of -4.
			lineStruct.changeQty = lineStruct.newReleaseQty - lineStruct.releaseQty;
		}
		else if ( lineElement.hasAttribute("ChangeInQuantity") ) {
			double changeInQty = lineElement.getDoubleAttribute("ChangeInQuantity");
			lineStruct.changeQty = changeInQty;
			// For example, with release quantity 10, ChangeInQuantity 3 gives a new quantity of 13
			// and a change of 3.
			lineStruct.newReleaseQty = lineStruct.releaseQty + lineStruct.changeQty;
		}
		else {
			// Neither attribute given means the whole release quantity is removed; release
			// quantity 10 gives a change of -10.
			lineStruct.newReleaseQty = 0d;
			lineStruct.changeQty = lineStruct.newReleaseQty - lineStruct.releaseQty;
		}		
		cat.debug("&&&& chng qty = " + lineStruct.changeQty);
		String sStatus = null;
		// FromStatus takes precedence over ToStatus when both are present.
		if ( ! YFCUtils.isVoid( lineElement.getAttribute("FromStatus")) ) {
			sStatus = lineElement.getAttribute("FromStatus");
		}
		else if ( ! YFCUtils.isVoid( lineElement.getAttribute("ToStatus")) ) {
			sStatus = lineElement.getAttribute("ToStatus");
		}		
		lineStruct.sStatus = sStatus;
		if ( YFCDoubleUtils.greaterThan(lineStruct.changeQty , 0) ) {
			processLineForAddQty (oEnv, lineStruct);			
		}
		else if ( ! YFCDoubleUtils.equals(lineStruct.changeQty , 0) ) {
			// Flips the sign so the cancel and backorder handlers receive a positive quantity to
			// remove, for example -4 becomes 4.
			lineStruct.changeQty = -lineStruct.changeQty ;
			// Only an explicit line action of Cancel cancels; any other line action, including
			// none, leads to a backorder.
			if ( YFCUtils.equals(lineAction, YFSManageOrderUtils.YFS_ACTION_CANCEL) ) {
                processLineForCancellation (oEnv, lineStruct);
            }
            else {
            	
                // Availability details are copied only when FirstAvailableDate is present on the
                // element.
                if( lineElement.getDateAttribute("FirstAvailableDate") != null ) {
                	lineStruct.firstAvailableDate = lineElement.getDateAttribute("FirstAvailableDate");
                	lineStruct.dAvailableQty = lineElement.getDoubleAttribute("AvailableQty");
                	lineStruct.sAvailableReference = lineElement.getAttribute("AvailableReference");
                }
                processLineForBackOrder (oEnv, lineStruct);
            }            
        }        		
	}

	/**
	 * Marks every release line as backordered for its full release quantity, with no specific
	 * status.
	 */
	private void processLinesForBackOrder () {
		YFSContext oEnv = (YFSContext)getDBContext();
		List releaseLines = getOrderReleaseLineList(oEnv, false);
		if ( releaseLines != null && releaseLines.size() > 0 ) {
			for ( int i=0; i<releaseLines.size(); i++ ) {
				YFSOrderReleaseLineStruct lineStruct = (YFSOrderReleaseLineStruct)releaseLines.get(i);
				lineStruct.changeQty = lineStruct.releaseQty;
				lineStruct.sStatus = null;
				processLineForBackOrder (oEnv, lineStruct);
			}
		}
	}
	
	/**
	 * Unlike cancellation, this only sets flags on the structure and the line and leaves the
	 * ordered quantity unchanged. BackOrderedForRelease is set to "Y" on the line.
	 */
	public void processLineForBackOrder(YFSContext oEnv, YFSOrderReleaseLineStruct lineStruct) {
        lineStruct.action = YFSManageOrderUtils.YFS_ACTION_BACKORDER;
        lineStruct.sModificationType = "BACK_ORDER" ;
        lineStruct.bReleaseQtyChanged = true;
        
        lineStruct.orderReleaseLine.setAction(YFSManageOrderUtils.YFS_ACTION_BACKORDER);
        // set a flag to identify backordered lines
        lineStruct.orderReleaseLine.setAttribute("BackOrderedForRelease", "Y");
    }	
	
	
	/**
	 * Cancels every release line for its full release quantity, with no specific status.
	 */
	private void processLinesForCancellation()
	{
		YFSContext oEnv = (YFSContext)getDBContext();
		List releaseLines = getOrderReleaseLineList(oEnv, false);
		if ( releaseLines != null && releaseLines.size() > 0 ) {
			for ( int i=0; i<releaseLines.size(); i++ ) {
				YFSOrderReleaseLineStruct lineStruct = (YFSOrderReleaseLineStruct)releaseLines.get(i);
				lineStruct.changeQty = lineStruct.releaseQty;
				lineStruct.sStatus = null;
				processLineForCancellation (oEnv, lineStruct);
			}
		}		
	}
	
	/**
	 * Lowers the line's ordered quantity by the change quantity, for example ordered 10 with
	 * change 4 leaves 6. FromStatus is set only when a status was supplied, and the line is tagged
	 * with this release's key.
	 */
	public void processLineForCancellation(YFSContext oEnv, YFSOrderReleaseLineStruct lineStruct) {
        lineStruct.action = YFSManageOrderUtils.YFS_ACTION_CANCEL;
        lineStruct.bReleaseQtyChanged = true;
        lineStruct.sModificationType = "CANCEL" ;
        
        YFS_Order_Line oLine = lineStruct.orderReleaseLine;
        oLine.setAction(YFSManageOrderUtils.YFS_ACTION_CANCEL);
        if ( ! YFCUtils.isVoid(lineStruct.sStatus) ) {
            oLine.setAttribute("FromStatus", lineStruct.sStatus);
        }
    
        double newOrderedQty =  oLine.getOrdered_Qty() - lineStruct.changeQty ;
        oLine.setOrdered_Qty(newOrderedQty);
		oLine.setAttribute("OrderReleaseKey", getOrder_Release_Key());
	}
	
	/**
	 * Raises the line's ordered quantity by the change quantity, for example ordered 10 plus
	 * change 3 gives 13. It tags the line with a target status and this release's key, computing
	 * the status from the status trail when none was supplied.
	 */
	private void processLineForAddQty(YFSContext oEnv, YFSOrderReleaseLineStruct lineStruct) {
		lineStruct.action = "ADD";
		lineStruct.bReleaseQtyChanged = true;	
		lineStruct.sModificationType = "ADD_QUANTITY" ;
		
		YFS_Order_Line oLine = lineStruct.orderReleaseLine;
		String sStatus  = lineStruct.sStatus ;
		if ( YFCUtils.isVoid(sStatus) ) { //this status needs to be computed
			lineStruct.sStatus = getStatusToAddQty (oEnv, oLine);
		}
		double newOrderedQty = oLine.getOrdered_Qty() + lineStruct.changeQty ;
		oLine.setOrdered_Qty(newOrderedQty);
		oLine.setAttribute("ToStatus", lineStruct.sStatus);
		oLine.setAdd_To_Order_Release_Key(getOrder_Release_Key());
		
		cat.debug("orderline key , new qty = " + oLine.getOrder_Line_Key() + "   " + oLine.getOrdered_Qty());
	}
	/**
	 * Reads the line-level status trail for this release and picks a target status through
	 * getStatusRecordForLine. YFS10137 is raised when no usable status comes back.
	 */
	private String getStatusToAddQty(YFSContext oEnv, YFS_Order_Line oLine) {		
		String sToStatus = null;
		List colStatusTrail = YFSOrderStatusManager.getStatusTrail(oEnv, 
														  getOrder_Header_Key(),
														  oLine.getOrder_Line_Key(),
														  getOrder_Release_Key(),
														  sToStatus, 
														  false,
														  "ORDER_RELEASE_LINE",null);
		
		YFS_Order_Release_Status oStatus = getStatusRecordForLine(oEnv,colStatusTrail);
		if(oStatus!=null) sToStatus = oStatus.getStatus();

		if ( oStatus==null || YFCUtils.isVoid(sToStatus) ) {
			YFCException ex = new YFCException("YFS10137");
			ex.setAttribute("OrderReleaseKey",  getOrder_Release_Key());
			ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
			ex.setAttribute("Action", "QtyToBeAdded");
			throw ex;
		}
		return sToStatus;
	}
	/**
	 * Without an OrderLineKey, the line must be identified by a non-zero PrimeLineNo and
	 * SubLineNo; YFS10280 or YFS10281 is raised otherwise. The header key defaults to this
	 * release's order, so a line from another order has to name its header explicitly.
	 */
	private YFSOrderReleaseLineStruct findLineInRelease(YFSContext oEnv, YFCElement lineElement) {		
		String sOrderLineKey  = lineElement.getAttribute("OrderLineKey");
		int iOrderPrimeLine = lineElement.getIntAttribute("PrimeLineNo");
		int iOrderSubLine = lineElement.getIntAttribute("SubLineNo");
		
		if(YFCUtils.isVoid(sOrderLineKey) ) {			
			if ( iOrderPrimeLine==0 ) {
				YFCException ex = new YFCException("YFS10280");
				ex.setAttribute("OrderReleaseKey",  getOrder_Release_Key());
				throw ex;
			}
			else if ( iOrderSubLine == 0 ) {
				YFCException ex = new YFCException("YFS10281");
				ex.setAttribute("OrderReleaseKey",  getOrder_Release_Key());
				throw ex;
			}
		}

		String sOrderHeaderKey = lineElement.getAttribute("OrderHeaderKey");
		if ( YFCUtils.isVoid(sOrderHeaderKey) ) {
			sOrderHeaderKey = getOrder_Header_Key();
		}	
		
		YFSOrderReleaseLineStruct lineStruct = getLine(sOrderLineKey, iOrderPrimeLine,iOrderSubLine, sOrderHeaderKey,  lineElement);
		return lineStruct;
		}

	/**
	 * Relies on the release-line structures already being built, which readOrderLines ensures by
	 * calling setReleaseQty first. Each structure is tested by order line key and, failing that,
	 * by prime line, sub line and header key. The first match returns, after the element's
	 * schedules are recorded on the line; no match raises YFS10424.
	 */
	YFSOrderReleaseLineStruct getLine(String sOrderLineKey, int iOrderPrimeLine,
			int iOrderSubLine, String sOrderHeaderKey, YFCElement lineElement) {
		YFSContext oEnv = (YFSContext)getDBContext();
		List releaseLines = getReleaseLineStruct();
		boolean blineFound = false;
		for ( int i=0; i<releaseLines.size(); i++ ) {
			YFSOrderReleaseLineStruct addlnStruct = (YFSOrderReleaseLineStruct)releaseLines.get(i);
			YFS_Order_Line oOrderLine = addlnStruct.orderReleaseLine;
			if ( (! YFCUtils.isVoid(sOrderLineKey)) && YFCUtils.equals(sOrderLineKey, oOrderLine.getOrder_Line_Key()))  {
				blineFound = true;
				oOrderLine.setModifiedScheduleList(lineElement);
				return addlnStruct;
			}
			else if ( iOrderPrimeLine == oOrderLine.getPrime_Line_No() &&
					  iOrderSubLine == oOrderLine.getSub_Line_No() && (YFCUtils.equals(sOrderHeaderKey, oOrderLine.getOrder_Header_Key())))  {
				blineFound = true;
				oOrderLine.setModifiedScheduleList(lineElement);
				return addlnStruct;
			}
		}
		//The given line is not part of this release.
		if ( !blineFound )
		{
			YFCException ex = new YFCException("YFS10424");
			ex.setAttribute("OrderReleaseKey",  getOrder_Release_Key());
			ex.setAttribute("OrderLineKey", sOrderLineKey);
			ex.setAttribute("PrimeLineNo", String.valueOf(iOrderPrimeLine));
			ex.setAttribute("SubLineNo", String.valueOf(iOrderSubLine));
			throw ex;		   	
		}
		return null;
	}


	/**
	 * The validator may rewrite the element against this release before it is read. ToStatus and
	 * AddToOrderReleaseKey are set on the element before the new line reads it, so the line
	 * carries them. The new line is added to the header and to the release structures with its
	 * ordered quantity as release quantity.
	 */
	private void processLineForCreation (YFSContext oEnv, YFCElement eLine) {		
		YFSOrderReleaseValidator.getInstance().compareLineWithReleaseAndModifyLine (oEnv, eLine, this);

		YFSOrderReleaseLineStruct addlnStruct = new YFSOrderReleaseLineStruct();
		addlnStruct.action = YFSManageOrderUtils.YFS_ACTION_CREATE;
		String sToStatus = eLine.getAttribute("ToStatus");
		if ( YFCUtils.isVoid(sToStatus) ) {
			sToStatus = getStatusToAddLineTo (oEnv);
			eLine.setAttribute("ToStatus", sToStatus);
		}
		addlnStruct.sStatus = sToStatus;
		eLine.setAttribute("AddToOrderReleaseKey", getOrder_Release_Key());
		YFS_Order_Line oLine =  YFS_Order_Line.newInstance(oEnv);
		YFS_Order_Header oOrder = getOrderHeader();
		oLine.setOrder(oOrder);
		oLine.readXML(eLine);			
		oOrder.addOrderLine(oLine);
		addlnStruct.orderReleaseLine = oLine;
		addlnStruct.oOrderRelease = this;
		addlnStruct.releaseQty = oLine.getOrdered_Qty();
		if (getReleaseLineStruct() ==null) {
		    setReleaseLineStruct(new ArrayList());
		}
		getReleaseLineStruct().add(addlnStruct);
	}
	
	/**
	 * Same selection as getStatusToAddQty but at release level over all lines; YFS10462 is raised
	 * when the trail yields no status.
	 */
	public String getStatusToAddLineTo(YFSContext oEnv) {
		String sToStatus = "";
		List colStatusTrail = YFSOrderStatusManager.getStatusTrail(oEnv, 
														  getOrder_Header_Key(),
														  "",
														  getOrder_Release_Key(),
														  "", 
														  false,
														  "ORDER_RELEASE",null);		
		YFS_Order_Release_Status oStatus = getStatusRecordForLine(oEnv, colStatusTrail);
		if(oStatus!=null)sToStatus = oStatus.getStatus();		
		if ( oStatus==null ) {
			YFCException ex = new YFCException("YFS10462");
			ex.setAttribute("OrderReleaseKey",  getOrder_Release_Key());
			throw ex;			
		}
		return sToStatus;
	}
	
	/**
	 * Scans the trail from the end for the last status that sorts below "3350" as a string, takes
	 * its first four characters as a base, and returns the earliest trail entry with that base.
	 * For trail 1100, 3200, 3200.01, 3700, the backward scan stops at 3200.01, the base is "3200",
	 * and 3200 is returned. With no such status, the placeholder instance has a void status and
	 * null is returned.
	 */
	private YFS_Order_Release_Status getStatusRecordForLine(YFSContext oEnv, List colStatusTrail)
	{
		YFS_Order_Release_Status oStatus = YFS_Order_Release_Status.newInstance(oEnv);		
		for(int i=colStatusTrail.size()-1; i>=0; i--){
			YFS_Order_Release_Status tmpOrderRelStatus =  (YFS_Order_Release_Status)colStatusTrail.get(i);
			if("3350".compareTo(tmpOrderRelStatus.getStatus())>0){
				oStatus = tmpOrderRelStatus;
				break;
			}
		}
		

		if (YFCUtils.isVoid(oStatus.getStatus())) return null;
		String sBaseStatus = oStatus.getStatus().substring(0,4);			
		//Take the first status in the trail that shares the base status.
		for(int i=0; i<colStatusTrail.size(); i++){
			YFS_Order_Release_Status tmpOrderRelStatus = (YFS_Order_Release_Status)colStatusTrail.get(i);
			if( tmpOrderRelStatus.getStatus().startsWith(sBaseStatus) ){
				oStatus = tmpOrderRelStatus;
				break;
			}				
		}
		
		return oStatus;
	}	

	/**
	 * Returns whether the given order line is in this release.
	 * @param sOrderLineKey
	 * @return
	 * @throws YFCException
	 */
	
	public boolean isOrderLineInRelease(String sOrderLineKey) throws YFCException
	{
		// Checks only the already-loaded order line list and never loads it, so the result is
		// false until getOrderLineList or readOrderLines has run.
		boolean found= false;
		if (colOrderLine != null && colOrderLine.size() > 0)
		{
			for(int i = 0; i < colOrderLine.size(); i++)
			{
				YFS_Order_Line oOrderLine = (YFS_Order_Line)colOrderLine.get(i);
				if((YFCUtils.equals(sOrderLineKey,oOrderLine.getOrder_Line_Key())))
				{
					found = true;
					return found;
				}
			}
			return found;
		}
		else
		{
			return found;
		}
	}
	/**
	 * Reads the order lines present in this release.
	 * @param oEnv
	 * @throws YFCException
	 */
	public void readOrderLines(YFSContext oEnv) throws YFCException
	{	
		getOrder_Release_Key();
		getOrder_Header_Key();
		// Loads one order line each time the status records' line key changes, plus the last key
		// after the loop. Records of one line are therefore expected to be adjacent; keys A, A, B,
		// A would load A, B and A again. An empty status list leaves colOrderLine as it was.
		List orderReleaseStatusList = getStatusCollection();		
		String sPrevOrderLineKey = "";
		String sCurrOrderLineKey = "";
		
		if (orderReleaseStatusList != null && orderReleaseStatusList.size()>0) {
		    colOrderLine = new ArrayList();

		    for (int i=0; i<orderReleaseStatusList.size();  i++) 
		    {
		        YFS_Order_Release_Status oOrdStat = (YFS_Order_Release_Status) orderReleaseStatusList.get(i);
		        sCurrOrderLineKey = oOrdStat.getOrder_Line_Key();
		        if (i==0){
		            sPrevOrderLineKey = sCurrOrderLineKey;                    
		        }                
		        else {
                    if(!YFCUtils.equals(sCurrOrderLineKey, sPrevOrderLineKey)){
                        YFS_Order_Line oOrderLine = null;
                        if(bReadFromHistory){
                            oOrderLine = YFS_Order_Line_HDBHome.getInstance().selectWithPK(oEnv, sPrevOrderLineKey);
                        }
                        else{
                            oOrderLine = YFS_Order_LineDBHome.getInstance().selectWithPK(oEnv, sPrevOrderLineKey);
                        }
					    colOrderLine.add(oOrderLine);                        
                        sPrevOrderLineKey = sCurrOrderLineKey;                        
                    }
		        }
			}
		    YFS_Order_Line oOrderLine = null;
            if(bReadFromHistory){
                oOrderLine = YFS_Order_Line_HDBHome.getInstance().selectWithPK(oEnv, sPrevOrderLineKey);
            }
            else{
                oOrderLine = YFS_Order_LineDBHome.getInstance().selectWithPK(oEnv, sPrevOrderLineKey);
            }
		    colOrderLine.add(oOrderLine);                        			
		}
	}


		/**
	     * Returns the List of Order Lines, for the release
		 * @return colOrderLines
	     */
	public List getOrderLineList()throws YFCException
	{
		// Loads lazily only while the field is null; an empty list set through setOrderLineList is
		// returned as it is.
		if (colOrderLine == null)
		{
			YFSContext oEnv = (YFSContext)getDBContext();
			readOrderLines(oEnv);
		}
		return colOrderLine;
	}

   /**
	 * To set user elected order lines for the release
	 */
	public void setOrderLineList(List orderLines){
		colOrderLine= orderLines;
	}

	public void readReferences(YFSContext oEnv,	boolean bRefresh)
		throws YFCException {
		// Cached references come from the generated reference list getter and are reloaded only on
		// refresh or when absent.
		if(bRefresh || colReference == null)
		{
			colReference = getOrderReleaseReferenceList();
		}
	}
	
	public List getReferences(YFSContext oEnv,	boolean bRefresh)
		throws YFCException {			
		readReferences( oEnv, bRefresh);
		return colReference;
	}
	
	public void readOrderHeader(YFSContext oEnv,  boolean bRefresh)
		throws YFCException{
	    
        // The bRefresh argument has no effect here; the public header field is reassigned from
        // getOrderHeader on every call.
        oOrderHeader = getOrderHeader();
 	}

	public YFS_Order_Header getOrderHeader(YFSContext oEnv, boolean bRefresh) throws YFCException{
	    return getOrderHeader();
	}
	
	/**
	 * Loads price data on the header, then builds an unsaved invoice marked as being for a
	 * release. The invoice gets one detail per release line with a positive release quantity,
	 * priced at that quantity. After the invoice pricing runs, each release line is linked to its
	 * detail. Requires the release-line structures to exist, since it iterates them directly.
	 */
	public void calculatePricing(YFSContext oEnv) throws YFCException{
		YFS_Order_Header oOrderHeader = getOrderHeader(oEnv, false);
		
		oOrderHeader.getPriceDataForOrderAndLines(oEnv, false, null);
		oOrderInvoice  = YFS_Order_Invoice.newInstance(oEnv);        
		oOrderInvoice.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
		oOrderInvoice.setOrder_No(oOrderHeader.getOrder_No());
		oOrderInvoice.setCurrency(oOrderHeader.getCurrency());
		oOrderInvoice.setOrderHeader(oOrderHeader);
		oOrderInvoice.setOrderRelease(this);
        oOrderInvoice.setIsForRelease(true);
        // A null line key makes the first-shippable check consider statuses of every line, giving
        // the release-level flag; each detail below gets its own per-line flag.
        boolean isFirstShippableRelease = isFirstShippableRelease (oEnv, null);
        oOrderInvoice.setIsFirstShippableRelease(isFirstShippableRelease);
		YFS_Order_Release_Status oOrderReleaseStatus = null;
		
		 Iterator i = getReleaseLineStruct().iterator();
        
		while(i.hasNext()){

		   YFSOrderReleaseLineStruct oOrderReleaseLineStruct=(YFSOrderReleaseLineStruct)i.next();
       	   double dQty = oOrderReleaseLineStruct.releaseQty ;
           if (dQty > 0.0) {
             YFS_Order_Line oOrderLine =  oOrderReleaseLineStruct.orderReleaseLine;
             YFS_Order_Invoice_Detail  oInvoiceLine = YFS_Order_Invoice_Detail.newInstance(oEnv);
             oInvoiceLine.setOrderInvoice( oOrderInvoice);
             oInvoiceLine.setOrderLine(oOrderLine);
             oInvoiceLine.setOrder_Line_Key( oOrderLine.getOrder_Line_Key());
             oInvoiceLine.setPrime_Line_No( oOrderLine.getPrime_Line_No());
             oInvoiceLine.setSub_Line_No( oOrderLine.getSub_Line_No());
             oInvoiceLine.setUnit_Price(oOrderLine.getUnit_Price());
             oInvoiceLine.setQuantity_Shipped( dQty);
             double dPricingQty = computeInvoicedPricingQty (oEnv, oOrderLine, dQty);
             oInvoiceLine.setPricing_Quantity(dPricingQty);
             oInvoiceLine.setIsFirstShippableRelease(isFirstShippableRelease(oEnv, oInvoiceLine.getOrder_Line_Key()));
             oOrderInvoice.addLineDetail(oInvoiceLine);             
          }
        }
		YFSInvoicePricing.calculatePricingForInvoice(oEnv,  oOrderInvoice);
  		setPricingForLines(oEnv,oOrderInvoice);
	}
	
   /**
    * Returns false as soon as one other release with a lower release number holds a counted
    * status. Statuses without a release key, statuses of this release, statuses of other lines
    * when a line key is given, zero quantities, and statuses "9000" and "1400" are ignored. For
    * example, if this is release 3 and release 2 holds status 3200 with quantity 5, the result is
    * false.
    */
   public boolean isFirstShippableRelease(YFSContext oEnv ,String lineKey) {
      
       //This method determines if this is the first shippable release.
       //In order to do this it needs to make sure that no other release which has this order line 
       //have a shippable status and is lower than the release number than this one.
       YFS_Order_Header oOrder = getOrderHeader();
       YFS_Order_Release_Status oStatus = null;
       boolean isFirst = true;
       List colHeaderStatus = oOrder.getStatusCollection();             
      Iterator i = colHeaderStatus.iterator();
       while(isFirst && i.hasNext()) {
           oStatus = (YFS_Order_Release_Status)i.next();
           
           //****Skipping statuses with empty order release key..
           if (YFCUtils.isVoid(oStatus.getOrder_Release_Key())) continue;
           
           //Status belongs to same order release , skip it..
           if (YFCUtils.equals(getOrder_Release_Key(),oStatus.getOrder_Release_Key())) continue;
           //if the status is for some other line , skip it
           if (lineKey != null && !YFCUtils.equals(lineKey,oStatus.getOrder_Line_Key())) continue;
           if ( oStatus.getStatus_Quantity() <= 0 ) continue;
           if ( YFCUtils.equals("9000",oStatus.getStatus())) continue;
           if ( YFCUtils.equals("1400",oStatus.getStatus())) continue;

           
           YFS_Order_Release oOtherRelease = oOrder.getOrderRelease(oEnv, oStatus.getOrder_Release_Key(),0L);
           // Only a strictly lower release number counts; a release with the same number does not
           // clear the flag.
           if ( oOtherRelease.getRelease_No() < getRelease_No() ) {
               isFirst = false;
           }
            
       }
       return isFirst; 
   }
  /**
   * Links each release line to the invoice detail with the same order line key. Lines without a
   * detail, such as those skipped for zero release quantity, all share one empty detail instance.
   */
  private void setPricingForLines( YFSContext oEnv,  YFS_Order_Invoice oOrderInvoice)
		throws YFCException {
	
		List colInvoiceDetails = oOrderInvoice.getLines(oEnv, false);
		YFS_Order_Invoice_Detail oInvoiceLine=null;
		YFS_Order_Invoice_Detail oDummyInvoiceLine=YFS_Order_Invoice_Detail.newInstance(oEnv);
		YFSOrderReleaseLineStruct oOrderReleaseLine = null;
		boolean bInvoiceLineFound= false;

		for(int i = 0; i < getReleaseLineStruct().size(); i++){
			oOrderReleaseLine = (YFSOrderReleaseLineStruct)getReleaseLineStruct().get(i);
			bInvoiceLineFound= false;

			for(int j=0; j<colInvoiceDetails.size(); j++){
				oInvoiceLine = (YFS_Order_Invoice_Detail)colInvoiceDetails.get(j);
				if (YFCUtils.equals(oInvoiceLine.getOrder_Line_Key(), 
				                    oOrderReleaseLine.orderReleaseLine.getOrder_Line_Key())) {
					bInvoiceLineFound= true;
	                break;
				}
			}
			if (bInvoiceLineFound) {
				oOrderReleaseLine.setInvoiceLine(oInvoiceLine);
			}
			else {
				oOrderReleaseLine.setInvoiceLine(oDummyInvoiceLine);
			}
		    
		}
	}
	
	/**
	 * Returns the price information for this object.
	 * @param oEnv YFSEnv object.
	 * @return YFS_Order_Invoice object for all products in the release
	 */
	public YFS_Order_Invoice getPriceInfo(YFSContext oEnv,boolean bRefresh) throws YFCException {
		// Pricing runs once per object; later calls return the same invoice whatever bRefresh is.
		if (!packListInvoiceGenerated){
			calculatePricing(oEnv);
			packListInvoiceGenerated=true;
		}
		return oOrderInvoice;
	}


	public void readShipNode(YFCDBContext oEnv, boolean bRefresh) throws YFCException {
		// The empty fallback instance lets getOrderReleaseBuf and isShipNodeOwner read ship node
		// fields without a null check.
		if((bRefresh || oShipNode == null) ) {
		    oShipNode = getShipnode();
		    if (oShipNode == null)
		       oShipNode = YFS_Ship_Node.newInstance(oEnv);
		}
	}

	public YFS_Ship_Node getShipNode( YFSContext oEnv, boolean bRefresh) throws YFCException {
		readShipNode(oEnv, bRefresh);
		return oShipNode;
	}

	public void setShipNode( YFS_Ship_Node oTmpShipNode) {
		oShipNode = oTmpShipNode;
	}
	
	/**
	 * Writes identifying, organization, ship node and reference fields into the caller's buffer.
	 * Header and ship node are loaded through their read methods first because the fields are read
	 * directly afterwards.
	 */
	public void getOrderReleaseBuf(YFSContext oEnv, YFCDataBuf bufOrderRelease)
	throws YFCException {
		bufOrderRelease.append("EnterpriseKey", getEnterprise_Key());
		readOrderHeader(oEnv, false);
		bufOrderRelease.append("BuyerOrganizationCode", oOrderHeader.getBuyer_Organization_Code());
		bufOrderRelease.append("SellerOrganizationCode", oOrderHeader.getSeller_Organization_Code());
		bufOrderRelease.append("OrderReleaseKey", getOrder_Release_Key());
		bufOrderRelease.append("OrderReleaseNo", String.valueOf(getRelease_No()));
		bufOrderRelease.append("SupplierCode", getSupplier_Code());
		bufOrderRelease.append("DeliveryMethod", getDelivery_Method());
		bufOrderRelease.append("BillToID", oOrderHeader.getBill_To_Id());
		bufOrderRelease.append("TeamCode", oOrderHeader.getTeam_Code());
		readShipNode(oEnv, false);
		bufOrderRelease.append("ShipNode", oShipNode.getShip_Node());
		bufOrderRelease.append("ShipNodeType", oShipNode.getShipnode_Type());
		bufOrderRelease.append("ShipNodeInterfaceType", oShipNode.getInterface_Type());

		if(!YFCUtils.isVoid(getReceiving_Node())){
			bufOrderRelease.append("ReceivingNode",  getReceiving_Node());
		}
		
		// References are read only when not yet cached and formatted only when at least one
		// exists.
		if (colReference == null) { readReferences(oEnv, false); }
		if (colReference != null && colReference.size() > 0) {
	       YFSBusinessCommon.formatReferences(oEnv, colReference, bufOrderRelease);
		}				
	}
	
	public YFCDataBuf getOrderReleaseBuf(YFSContext oEnv) throws YFCException {
		YFCDataBuf bufOrderRelease = new YFCDataBuf();
		getOrderReleaseBuf(oEnv,bufOrderRelease);
		return bufOrderRelease;
	}
	
	
	public boolean paymentUpdateRequired(YFSContext oEnv)
		throws YFCException {

		readOrderHeader(oEnv,false);
		// Delegates the decision entirely to the order header.
		if (oOrderHeader.paymentUpdateRequired(oEnv))
			return true;
		else
			return false;
	}
	
	public boolean isKeyField(String sXMLAttrName) {
		// Any name not in the map, or mapped to something other than "Y", is not a key field.
		String val = (String)keyFieldsMap.get(sXMLAttrName);
		if ( YFCUtils.equals(val,"Y") )  return true;
		return false;
	}

	public String getFulfillmentProcessType(YFSContext oEnv)
		throws YFCException {

		readOrderHeader(oEnv,false);
		// oOrderHeader was just reassigned by readOrderHeader, so a null here means the release
		// has no header.
		if (oOrderHeader != null){
			return oOrderHeader.getFulfillmentProcessType(oEnv);
		}
		return null;
	}
	
	public boolean isShipNodeOwner()  {
	    // Compares the seller organization of the order with the ship node's owner key, which
	    // requires the seller organization code to be non-null.
	    YFS_Ship_Node sn =  getShipNode((YFSContext)getDBContext(),false);
	    YFS_Order_Header oOrd = getOrderHeader();
	    return (oOrd.getSeller_Organization_Code().equals(sn.getOwner_Key()));
	}
	
	//root will always be returned.
	public YFCElement massageStandardGetXML(YFCDocument doc,
			YFCElement root, YFCElement template) {
		//load and append modifications applicable ..
		if(template  != null && template.getChildElement("AllowedModifications") != null
			&& !isHistory()) {
			// Allowed modifications are added only when the template asks for them and the release
			// is not a history record.
			YFCElement aElm = getModificationsElement(doc);
		    if (aElm != null) {
		        root.appendChild(aElm);
		    }
		}
		//append all the derived attributes if requested
		YFSContext oEnv = (YFSContext)getDBContext();
		// With no template, carrier and status attributes are always added; with a template, only
		// on request. Status attributes appear only when the status list was already loaded,
		// because the cached field is passed without being loaded.
		if (  template == null ||
				template.hasAttribute("ScacAndServiceKey") ||
				template.hasAttribute("ScacAndService")
		   ) {
			 appendScacAndService(oEnv, root, template);
		}
		appendReleaseStatus(oEnv, root, template, colReleaseStatus);
		//append notes--count
	    setNotes(root);
		return root;
	}
	
	public void setNotes(YFCElement orderReleaseNode) {
	    // Counts the Note children under Notes and records the count on Notes; nothing is set when
	    // the element has no Notes child.
	    YFCElement oNotes = orderReleaseNode.getChildElement("Notes") ;
	    if (oNotes != null) {
	        int len = oNotes.getElementsByTagName("Note").getLength();
	        oNotes.setAttribute("NumberOfNotes",len);
	    }
	}
    /**
     * Builds the base XML first, then adds derived attributes such as carrier, status summary and
     * note count.
     */
    public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		//First get xml without derived attributes
        YFCElement root = super.getXML(doc, template, elementName);
		//perform massaging if necessary
		return massageStandardGetXML(doc, root,template);
    }
	

	/**
	 * append scac & service information based upon template 
	 * @param oEnv
	 * @param root
	 * @param template
	 */
	public void appendScacAndService(YFSContext oEnv,	YFCElement root, YFCElement template){
		// Looks up the combined carrier-and-service record from the release's SCAC and service
		// code; when no record is found, neither attribute is added.
		String sScac = getScac();
		String sServiceName = getCarrier_Service_Code();

		YFS_SCAC_And_Service obj = YFSBusinessCommon.getScacAndServiceRecord(oEnv, sScac, sServiceName);
		if (obj != null)
		{				
			if(template == null || template.hasAttribute("ScacAndServiceKey"))
			{
				root.setAttribute("ScacAndServiceKey", obj.getScac_And_Service_Key());
			}
			if(template == null || template.hasAttribute("ScacAndService"))
			{
				root.setAttribute("ScacAndService", obj.getScac_And_Service());
			}
		}
	}
	
	/**
	 * append release status attributes based upon template
	 * @param oEnv
	 * @param releaseNode
	 * @param templateReleaseNode
	 * @param orderReleaseStatusList
	 * @throws YFCException
	 */
	public void appendReleaseStatus( YFSContext oEnv,
	        YFCElement releaseNode,
	        YFCElement templateReleaseNode, List orderReleaseStatusList)
			throws YFCException {
	    
        // Status attributes are produced when there is no template or the template asks for Status
        // or one of the min/max attributes; MultipleStatusesExist alone does not trigger them. The
        // gate checks the cached status field, while the summary is computed from the list
        // argument.
        boolean append = false;
        if (templateReleaseNode !=null) {
            if (
                    templateReleaseNode.hasAttribute("Status") ||
                    templateReleaseNode.hasAttribute("MaxOrderReleaseStatus") ||
					templateReleaseNode.hasAttribute("MaxOrderReleaseStatusDesc") ||
					templateReleaseNode.hasAttribute("MinOrderReleaseStatusDesc") ||
					templateReleaseNode.hasAttribute("MinOrderReleaseStatus") 
            	) {
                append = true;
            }
        }
        else append = true;
		
		if (append && colReleaseStatus !=null && colReleaseStatus.size()>0) {
			StringHolder sStatusPreFix = new StringHolder();
			StringHolder sMinStatus = new StringHolder();
			StringHolder sMaxStatus = new StringHolder();
			
			YFS_Order_Header oOrderHeader = getOrderHeader();
			
			getMinMaxStatus( sMinStatus, sMaxStatus, sStatusPreFix, orderReleaseStatusList);
		    // Descriptions for the min and max codes are looked up within the order's fulfillment
		    // process type.
		    String sProcessType = oOrderHeader.getFulfillmentProcessType(oEnv);
		    
		    StringHolder sMaxStatusDesc = new StringHolder();
			YFSBusinessCommon.getStatusDescFromStatus(oEnv, sMaxStatus.value, sProcessType, sMaxStatusDesc);

			StringHolder sMinStatusDesc = new StringHolder();
			YFSBusinessCommon.getStatusDescFromStatus(oEnv, sMinStatus.value, sProcessType, sMinStatusDesc);
			
		    if (templateReleaseNode == null || templateReleaseNode.hasAttribute("Status"))  {
	        	String sStatus = sMaxStatusDesc.value;
	        	if (!YFCCommon.isVoid(sStatusPreFix.value))
	        	    sStatus = YFSBusinessCommon.getPartialStatus(oEnv, sMaxStatusDesc);
	        	releaseNode.setAttribute("Status",sStatus);	                
	        }
			if (templateReleaseNode == null ||templateReleaseNode.hasAttribute("MultipleStatusesExist"))  {
				if (!YFCCommon.isVoid(sStatusPreFix.value)) releaseNode.setAttribute("MultipleStatusesExist","Y"); else releaseNode.setAttribute("MultipleStatusesExist","N");
			}
	        if (templateReleaseNode == null || templateReleaseNode.hasAttribute("MaxOrderReleaseStatus")) {	            
                releaseNode.setAttribute("MaxOrderReleaseStatus", sMaxStatus.value);
            } 
	        if (templateReleaseNode == null || templateReleaseNode.hasAttribute("MaxOrderReleaseStatusDesc")){
                releaseNode.setAttribute("MaxOrderReleaseStatusDesc", sMaxStatusDesc.value);
            }
	        if (templateReleaseNode == null  || templateReleaseNode.hasAttribute("MinOrderReleaseStatus")){
                releaseNode.setAttribute("MinOrderReleaseStatus", sMinStatus.value);
            }
	        if (templateReleaseNode == null || templateReleaseNode.hasAttribute("MinOrderReleaseStatusDesc")){
                releaseNode.setAttribute("MinOrderReleaseStatusDesc", sMinStatusDesc.value);
            }
		}			    
	}
	/*
	 * Default values..Max = 0 and stsprefix = " " and min = 99999999999
	 * Backordered, cancelled and 9100 statuses are not considered for min and max
	 * For max, 3700.01 and 3700.02 take precedence over 3700.7777
	 * For min, 3700.7777 takes precedence over 3700.01 and 3700.02
	 */
	public void getMinMaxStatus ( StringHolder sMinStatus, StringHolder sMaxStatus, StringHolder sStatusPreFix, List colStatus)
		throws YFCException {

		// Status codes are compared as strings. The prefix becomes "Partially " when any counted
		// status differs from the first counted one. For statuses 3200, 3700.7777 and 3700.01, max
		// moves to 3700.7777 and then to 3700.01 through the precedence branch, min stays 3200,
		// and the prefix is set. An empty or null list leaves the defaults in place.
		sStatusPreFix.value = " ";
		sMaxStatus.value = "0";
		sMinStatus.value = "99999999999";
		
		if (colStatus != null) {	
		    List aOrderSts = colStatus;
			if (aOrderSts.size() > 0) {
				
			    String sInitialStatus = "";
				boolean bCancelledOrder = false;
				boolean bOtherThanCancelledOrder = false;
				boolean bBackOrderedOrder = false;
				
				for (int i=0;i<aOrderSts.size();i++) {
					YFS_Order_Release_Status oOrdStat = (YFS_Order_Release_Status)aOrderSts.get(i);
					if (YFCUtils.equals(oOrdStat.getStatus(),"1400")) {
					    
					    bBackOrderedOrder = true;
					}
					else if (!YFCUtils.equals(oOrdStat.getStatus(),"9000") && !YFCUtils.equals(oOrdStat.getStatus(),"9100") )
					{
							if ( ! bOtherThanCancelledOrder ) {							
								sInitialStatus = oOrdStat.getStatus();
							}
						bOtherThanCancelledOrder = true;
						if ( !YFCUtils.equals(oOrdStat.getStatus(), sInitialStatus) ) sStatusPreFix.value = "Partially ";
						
				        if (YFCUtils.compareStrings(oOrdStat.getStatus(),sMaxStatus.value) > 0) {
				            if ( !( oOrdStat.getStatus().startsWith("3700.7777") && 
				            		( sMaxStatus.value.startsWith("3700.01") || sMaxStatus.value.startsWith("3700.02") )
				                )  
								) {
				                    sMaxStatus.value = oOrdStat.getStatus();
				                }
					    }
				        else if ( (oOrdStat.getStatus().startsWith("3700.01") || oOrdStat.getStatus().startsWith("3700.02") ) &&
				        			   sMaxStatus.value.startsWith("3700.7777")) {
				        			 sMaxStatus.value = oOrdStat.getStatus();
				        }
				        if (YFCUtils.compareStrings(oOrdStat.getStatus(),sMinStatus.value) <0) {	
				                    if ( !( (oOrdStat.getStatus().startsWith("3700.01") || 
				            					oOrdStat.getStatus().startsWith("3700.02") ) && 
				                            sMinStatus.value.startsWith("3700.7777")
				                        )
				                	) {
				                        sMinStatus.value = oOrdStat.getStatus();
				                    }
					    }
				        else if ( oOrdStat.getStatus().startsWith("3700.7777") && 
					  			  				   (sMinStatus.value.startsWith("3700.01") || 
					  			  						sMinStatus.value.startsWith("3700.02")) ){
					  			  				   sMinStatus.value = oOrdStat.getStatus();
					    }
					} 
					else if ( YFCUtils.equals( oOrdStat.getStatus(), "9000") ) {
					    bCancelledOrder = true;
					}
				}
				// Only cancelled records, with nothing else counted, give a max of "9000"; min
				// then copies it below.
				if ( bCancelledOrder && ! bOtherThanCancelledOrder ) {
					sMaxStatus.value = "9000";
				}
				
				//****IF the original value of minstatus is unchanged after processing all statuses
				//then set both min and max to backordered or max status
				if (YFCUtils.equals(sMinStatus.value,"99999999999")) {
				    //****If only backorder status exists then set both min and max
				    if (bBackOrderedOrder && YFCUtils.equals(sMaxStatus.value,"0")) {
				        // Only backordered records give "1400" for both; backordered mixed with
				        // cancelled falls to the else branch and gives "9000" for both.
				        sMinStatus.value  = "1400";
				        sMaxStatus.value = "1400";
				    }
				    else {
				        sMinStatus.value  = sMaxStatus.value;
				    }
				}
		    }    
		}

	}
	public YFCElement getModificationsElement(YFCDocument aDoc) {
	    // Allowed modifications are evaluated at release level for the order's document type using
	    // this release's current status list.
	    YFSContext oEnv = (YFSContext)getDBContext();
		List ordStsList = getStatusCollection();
		YFCElement modElm = YFSGetXMLHelper.getAllowedModificationTypesElement(oEnv, getOrderHeader(), null, aDoc, 
	            "ORDER_RELEASE", getEnterprise_Key(), getOrderHeader().getDocument_Type(),
	            "ORDER_FULFILLMENT", ordStsList);
		return modElm;
	}

	/**
	 * Writes only this release record; lines, statuses and audits are saved elsewhere.
	 */
	public void updateAllObjects(YFSContext oEnv) throws YFCException {
		//****Update only me
		YFS_Order_ReleaseDBHome.getInstance().update(oEnv, this);
	}
	public void readDocument(YFSContext oEnv, boolean bRefresh)
		throws YFCException {
		// Document parameters are selected by the header's document type and cached; a missing row
		// raises YFS10367 with that type.
		if(bRefresh || oDocument == null)
		{	
			YFS_Order_Header oOrderHeader = getOrderHeader(oEnv, bRefresh);
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("DOCUMENT_TYPE","=",oOrderHeader.getDocument_Type());
			oDocument = YFS_Document_ParamsDBHome.getInstance().selectWithWhere(oEnv,qry);
			if (oDocument == null) {
				throw new YFCException("YFS10367",oOrderHeader.getDocument_Type());
				}
		}
	}	

	public String getReleaseModifyTransactionId(YFSContext oEnv) throws YFCException {
		// A TransactionId from the input takes precedence over the document type's default
		// release-modify transaction.
		String stranID = getTransactionID();
		if (  YFCUtils.isVoid( stranID ) ) {
			readDocument(oEnv, false);
			stranID = oDocument.getOrderReleaseModifyTransactionId();
		}
		return stranID;
	}
	
	/**
	 * Turns a ScacAndService value or key on the element into SCAC and CarrierServiceCode
	 * attributes on the same element. The service is looked up only when the combined record has a
	 * SCAC key. Nothing is written when the combined record is not found.
	 */
	public void setSCACAndService(YFCElement root) {
        String scacAndService = root.getAttribute("ScacAndService");
        String scacAndServiceKey = root.getAttribute("ScacAndServiceKey");
        YFS_SCAC_And_Service obj = YFSBusinessCommon.getSCACandService((YFSContext)getDBContext(),scacAndService, scacAndServiceKey);
        if (obj != null) {
        	String scacKey = obj.getScac_Key();
        	if (scacKey != null) {
        		YFS_SCAC oScac = YFS_SCACDBHome.getInstance().selectWithPK(getDBContext(), scacKey);
                if (oScac != null)
                    root.setAttribute("SCAC", oScac.getScac());
                String serviceKey = obj.getCarrier_Service_Key();
                if (serviceKey != null) {
    	            YFS_Carrier_Service oService = YFS_Carrier_ServiceDBHome.getInstance().selectWithPK(getDBContext(),serviceKey);
    	            if (oService != null)
		                root.setAttribute("CarrierServiceCode", oService.getCarrier_Service_Code());
                }
        	}
        }	    
	}

	
	public void logAudit(YFSContext oEnv, YFSOrderAuditStruct oOrderAuditStruct) {
	    // The header decides whether release audits are logged at all; when it refuses, neither
	    // the release nor its lines are audited.
	    if (!getOrderHeader().getLogReleaseAudit()) {
	         cat.debug("******************* NOT ALLOWED to LOG AUDIT ****************:" + System.identityHashCode(oOrderAuditStruct));
	        return;
	    }
	    
		YFCDocument auditReleaseDoc = YFCDocument.createDocument();
		YFCElement auditReleaseDetails = getAuditXML(oEnv, auditReleaseDoc, "OrderRelease");
		// An audit row is inserted only when at least one OrderAuditDetail was produced; the line
		// key is empty because this audit is at release level.
		if (doesAuditDetailExist(auditReleaseDetails)) {
			YFSOrderAudit.insertAudits(oEnv,
								oOrderAuditStruct,
								auditReleaseDetails,
								getOrder_Header_Key(),		//Order Header Key
								"",						//Order Line Key
								getOrder_Release_Key(),	//Order Release Key
								"ORDER_RELEASE", 				//LevelType
								getModificationTypes(oEnv)
								);	
		}

		// Line audits run only when the release-line structures exist, and getOrderReleaseLineList
		// with no refresh returns them without rebuilding.
		if ( getReleaseLineStruct() != null) {
			Collection colOrderLine = getOrderReleaseLineList(oEnv,false);
			Iterator i = colOrderLine.iterator();
			while(i.hasNext()){
				YFSOrderReleaseLineStruct oOrderReleaseLineStruct=(YFSOrderReleaseLineStruct)i.next();
				oOrderReleaseLineStruct.logAudit(oEnv, oOrderAuditStruct);
			}
		}
	}
	
	/**
	 * Combines the release's own changed attributes with ship-to, mark-for, note and order-date
	 * audits. Each of those is included only when the related data was loaded and its modification
	 * type requires auditing.
	 */
	public YFCElement getAuditXML(YFSContext oEnv, YFCDocument auditDoc, String sAuditType) {
		YFCElement auditDetails = auditDoc.createElement("OrderAuditDetails");			
		getMyAuditXML(auditDetails, sAuditType);		
			//Add the audit for person info shipto if its changed
		if (isPersonInfoShipToLoaded() && isModTypeAuditRequired("SHIPTO") )
			getPersonInfoShipToAuditXML(oEnv, auditDetails);
			//Add the audit for person info markfor if its changed
		if (isPersonInfoMarkForLoaded() && isModTypeAuditRequired("MARKFOR") )
			getPersonInfoMarkForAuditXML(oEnv, auditDetails);
			//Add audit for Notes
		if (isNoteListLoaded() && isModTypeAuditRequired("ADD_NOTE") )
			getNoteAuditXML(auditDetails);
			//Add audit for OrderDate list
		if (isOrderDateListLoaded() && isModTypeAuditRequired("CHANGE_ORDER_DATE") )
			getOrderDateAuditXML(auditDetails);

		return auditDetails;
	}
	
	private void getMyAuditXML(YFCElement retVal, String sAuditType)
	{
		YFCDocument doc = retVal.getOwnerDocument();	
		YFCElement orderAuditDetail = doc.createElement("OrderAuditDetail");
		boolean bAudited = false;
		if ( getChangedAttributes().length > 0 ){
			String[] changedAttrs = getChangedAttributes();
			// Returns before the hang-off table audit as well, so no detail is produced when no
			// audited attribute changed.
			if ( ! isThereAnyChangedAttributeForAuditTypePassed (changedAttrs, sAuditType) ) {
				return; 
			}
			orderAuditDetail.setAttribute("Action", (String)getAttribute("Action"));
			orderAuditDetail.setAttribute("AuditType", sAuditType);
			YFCElement attributes = orderAuditDetail.createChild("Attributes");
			for(int i=0;i<changedAttrs.length; i++){
				String propName = changedAttrs[i];
				if ( YFSOrderAudit.getHouseKeepingFieldsNotToAudit().contains(propName)){ continue; }
        
				//****Skip direct audit of derived attributes
				if (isVirtual(propName)) {continue;}
		        Object oldVal = null;
				
				// An attribute whose old value is null counts as changed even when the new value
				// is null too; unchanged attributes and those whose modification type needs no
				// audit are skipped.
				if (getOldValue(propName) == null || ! YFCCommon.equals(getOldValue(propName), getValue(propName)) ) {
					if ( ! isPropertyNameAuditRequired(propName) )  continue;
					oldVal = getOldValue(propName);
					String modTypeName = getModTypeName (propName);	
			        Object newVal = getValue (propName);	
					YFCElement attribute = attributes.createChild("Attribute");
					attribute.setAttribute("DataType", getAttributeType(propName).toString());
					attribute.setAttribute("OldValue", YFCUtils.getStringValue(oldVal));
					attribute.setAttribute("NewValue", YFCUtils.getStringValue(newVal));
					if(!YFCCommon.isVoid(modTypeName)){
					    attribute.setAttribute("ModificationType", modTypeName);
					}
					// Extension attributes are flagged Extended and lose their "Extn_" prefix, so
					// "Extn_GiftNote" is recorded under the name "GiftNote".
					if(propName.startsWith("Extn_")){
						attribute.setAttribute("Extended","Y");
						propName = propName.substring(5);
					}
					attribute.setAttribute("Name", propName);
					bAudited = true;				
				}
			}
		}
		// Hang-off table changes alone are enough to append the detail, even when no attribute was
		// audited.
		bAudited = (getAuditForHangoffTables( orderAuditDetail, "OrderAuditDetail", false)) || bAudited;	
		if(bAudited){
			retVal.appendChild(orderAuditDetail);
		}
	}

	/**
	 * Ship-to audit compares the old and new ShipToKey values and appends a detail only when the
	 * helper returns one; mark-for works the same way.
	 */
	private void getPersonInfoShipToAuditXML(YFSContext oEnv, YFCElement auditDetails){
		YFCElement orderAuditDetail = 
			YFSPersonInfoAudit.getPersonInfoAuditXML(oEnv, auditDetails.getOwnerDocument(), 
									null,"PersonInfoShipTo", (String)getOldValue("ShipToKey"),  
									(String)getValue("ShipToKey"), getPersonInfoShipTo());
		if(orderAuditDetail != null){
			auditDetails.appendChild(orderAuditDetail);
		}
	}
	
	private void getPersonInfoMarkForAuditXML(YFSContext oEnv, YFCElement auditDetails) {
		YFCElement orderAuditDetail = 
			YFSPersonInfoAudit.getPersonInfoAuditXML(oEnv, auditDetails.getOwnerDocument(), 
									null, "PersonInfoMarkFor", (String)getOldValue("MarkForKey"), 
									(String)getValue("MarkForKey"), getPersonInfoMarkFor());
		if(orderAuditDetail != null){
			auditDetails.appendChild(orderAuditDetail);
		}
	}
	
	private boolean doesAuditDetailExist(YFCElement auditDetails) {
		// True when at least one OrderAuditDetail element exists anywhere under the given element.
		YFCNodeList orderAuditList = auditDetails.getElementsByTagName("OrderAuditDetail");
		if (orderAuditList.getLength() > 0) {
			return true;
		}
		return false;
	}
	protected void getNoteAuditXML(YFCElement auditDetails) {
		// Each note writes its own audit detail into the same parent element.
		Collection colNotes = getNoteList();
		Iterator i = colNotes.iterator();
		while(i.hasNext()){
			YFS_Notes oNote = (YFS_Notes)i.next();
			oNote.getAuditXML(auditDetails,"Notes");							
		}
		
	}

	protected void getOrderDateAuditXML(YFCElement auditDetails) {
		// Each order date writes its own audit detail under the OrderDates type.
		Collection colOrderDate = getOrderDateList();
		Iterator i = colOrderDate.iterator();
		while(i.hasNext()){
			YFS_Order_Date oOrderDate = (YFS_Order_Date)i.next();
			oOrderDate.getAuditXML(auditDetails,"OrderDates");
		}
		
	}
	
	/**
	 * Joins the recorded modification types that require auditing with " || ". For example, SHIPTO
	 * and CARRIER give "SHIPTO || CARRIER", in whatever order the hash set iterates.
	 */
	private String getModificationTypes(YFSContext oEnv) {
	    StringBuffer sModificationTypes = new StringBuffer();
	    String sSeparator = " || ";
	    boolean bFirst = true;
	    
		Iterator oIter = getModTypeSet().iterator();
		while (oIter.hasNext()!= false) {
		    String sModType = (String)oIter.next();
		    if (!isModTypeAuditRequired(sModType)) continue;
		    if (bFirst) {
		        sModificationTypes.append(sModType);
		        bFirst = false;
		    }
		    else sModificationTypes.append(sSeparator + sModType);
		}
	    return sModificationTypes.toString();
	}
	
	
	/**
	 * Specialized method which returns if override is Y | y | true
	 */
	public boolean getBooleanOverrideFlag()
	{
		// Comparison ignores case, so "TRUE" and "y" also count; a null override gives false.
		String value = getOverride();
		if ("Y".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value)) {
			return true;
		}
		return false;
	}	
	
	public boolean isVirtualAttribute(String sXMLAttrName)
	{
		return isVirtual(sXMLAttrName);
	}
	
	public static boolean isVirtual(String sXMLAttrName) {
		// Only Override is registered as virtual, in the static block below, so it is skipped in
		// audits.
		String val = (String)virtualFieldsMap.get(sXMLAttrName);
		if ( YFCUtils.equals(val,"Y") )  return true;
		return false;
	}

	/**
	 * Copies every field into a new release, then clears keys, numbering, order identity and
	 * requested dates, so the copy must receive its own before it is saved.
	 */
	public YFS_Order_Release copyObject() {
		YFS_Order_Release obj = YFS_Order_Release.newInstance((YFSContext)getDBContext());
		obj.copyFrom(this);
		obj.setOrder_Release_Key(null);
		obj.setOrder_Header_Key(null);
		obj.setRelease_No(0L);
		obj.setSales_Order_No(null);
		obj.setOrder_Name(null);
		obj.setOrder_Date(null);
		obj.setReq_Delivery_Date(null);
		obj.setReq_Ship_Date(null);
		obj.setReq_Cancel_Date(null);
		obj.setRelease_Seq_No(0L);
		obj.setFlags(true);
		return obj;
	}
	
	static Map virtualFieldsMap;
	static 	{
		virtualFieldsMap = new HashMap();		
		virtualFieldsMap.put("Override","Y");	//Override is stored in map for implicit override processing
		}
	
	/**
	 * Copies header records whose release key equals this release's key. It does nothing when the
	 * target already has entries and no refresh is asked for; with a refresh it appends without
	 * clearing, so callers pass an empty list.
	 */
	public void populateStatusRecordFromHeader(YFSContext oEnv, List colTemp, List colHeaderRecord,boolean bRefresh){
         if (bRefresh || colTemp.size()==0){
	        for(int i=0; i<colHeaderRecord.size(); i++){
	            YFS_Order_Release_Status oHeaderRecord =  (YFS_Order_Release_Status)colHeaderRecord.get(i);
		        if( YFCUtils.equals(getOrder_Release_Key(), oHeaderRecord.getOrder_Release_Key())){
	                colTemp.add(oHeaderRecord);
	            }
	        }
         }
    }
	
	public void readShipTo(YFSContext oEnv, boolean bRefresh)
	 throws YFCException {
    	if(bRefresh || oShipTo == null) {
    	    // Ship-to and mark-for fall back to new empty person records when none is attached, so
    	    // callers always get an object.
    	    oShipTo = getPersonInfoShipTo();
    	    if (oShipTo == null)
    	       oShipTo = YFS_Person_Info.newInstance(oEnv);
    	}
    }
	
	public YFS_Person_Info getShipTo( YFSContext oEnv,  boolean bRefresh)
	throws YFCException {
		readShipTo(oEnv, bRefresh);
		return oShipTo;
	}
	
	public void readMarkFor(YFSContext oEnv, boolean bRefresh)
	 throws YFCException {
    	if(bRefresh || oMarkFor == null) {
    	    oMarkFor = getPersonInfoMarkFor();
    	    if (oMarkFor == null)
    	       oMarkFor = YFS_Person_Info.newInstance(oEnv);
    	}
    }
	public YFS_Person_Info getMarkFor( YFSContext oEnv,  boolean bRefresh) 
	throws YFCException {
		readMarkFor(oEnv, bRefresh);
		return oMarkFor;
	}	
	/**
	 * Zero-quantity status records for this release, taken from the header's zero-quantity
	 * collection and loaded only once.
	 */
	private List colZeroQtyStatus = null;
	
	/**
	 * Unlike the main status list, this loads once and keeps an empty result instead of rescanning
	 * the header on every call.
	 */
	public List getZeroQtyStatusCollection(){
		if ( colZeroQtyStatus==null ) {	  
		    YFSContext oEnv = (YFSContext)getDBContext();
		    colZeroQtyStatus = new ArrayList();
            populateStatusRecordFromHeader(oEnv, colZeroQtyStatus, getOrderHeader().getZeroQtyStatusCollection(), false);
            if (colZeroQtyStatus!=null) {
                YFS_Order_Release_Status oSts=null;
                for(int i=0;i<colZeroQtyStatus.size();i++) {
                    oSts = (YFS_Order_Release_Status)colZeroQtyStatus.get(i);
                    oSts.setOrderRelease(this);
                }
            }		    

		}
		cat.debug(">>>>>>>>>>>getStatusCollection.colZeroQtyStatus.size(): "+colZeroQtyStatus.size());
		return colZeroQtyStatus;
	}

	
	public void moveToZeroStatusQty(YFS_Order_Release_Status o) {
		// Records with a positive quantity are left in place; nothing happens either when the
		// active status list is not loaded.
		if ( YFCDoubleUtils.greaterThan(o.getStatus_Quantity(), 0) ) {
		    return;
		}
		if (colReleaseStatus !=null) {
			if (colReleaseStatus.contains(o)) {
			    colReleaseStatus.remove(o);
			}
			if ( colZeroQtyStatus == null ) {
			    getZeroQtyStatusCollection();
			    if (colZeroQtyStatus == null) {
			        colZeroQtyStatus  = new ArrayList();
			    }
			    if (!colZeroQtyStatus.contains(o)) {
			        colZeroQtyStatus.add(o);
			    }
			}
		}		
	}
	
	public void removeFromZeroQtyCollection(YFS_Order_Release_Status o) {
	  	// Loads the zero-quantity list first so the removal works on the header-derived contents.
	  	getZeroQtyStatusCollection();
	  	if (colZeroQtyStatus != null && colZeroQtyStatus.contains(o)) {
	  		colZeroQtyStatus.remove(o);
	  	}
	}
	/**
	 * Modification types recorded through addModType during processing; getModificationTypes and
	 * isModificationDoneForModType read it, and reset clears it.
	 */
	private Set modTypeSet = null;

	public boolean isPreventedField(String sXMLAttrName) {
		// Prevented fields are those mapped to "Y" in the static block, such as keys, numbering,
		// ship node and housekeeping columns.
		String val = (String)preventedFieldsMap.get(sXMLAttrName);
		if ( YFCUtils.equals(val,"Y") )  return true;
		return false;
	}		
/*
 * YCPAttrModHelper Implementation
 */	
	static Map preventedFieldsMap;
	/**
	 * These static collections are filled once at class load and returned by the modification-rule
	 * interface methods below.
	 */
	static  Map systemModificationFieldsMap ;
	static Set miscAttrSet;
	private static Collection colProtectedAttrs;
	private static Collection colSystemModificationAttrs;
	private static Collection colCustomModificationAttrs;
	private static Collection colMiscAttrs;
	private static Collection colVirtualAttrs;
	private static Collection colModifiableAttrs;
	private static Map oAttrModTypeMap;
	

	public Set getModTypeSet() {
		if (modTypeSet == null)
			modTypeSet = new HashSet();
		return modTypeSet;
	}

	public void setModTypeSet (Set x){
	    modTypeSet = x;
	}
	
	public void addModType(String sModType){
		 if ( modTypeSet == null ) 
            modTypeSet = new HashSet();
		modTypeSet.add(sModType);
	}
		
	/**
	 * Resolves an attribute's modification type at release level for the header's document type,
	 * within the order fulfillment process.
	 */
	public String getModTypeName(String sName) {
	    String sModType = YCPStatusModification.getModTypeForAttrName((YFSContext)getDBContext(), sName, "ORDER_RELEASE",getOrderHeader().getDocument_Type(), "ORDER_FULFILLMENT");
		cat.debug("&&&&&&&&&&&&&&&&&Changed ATTR:" + sName + ">>>>>>>>ModType:" + sModType + ":NEW:" + getValue(sName) + ":Old:" + getOldValue(sName));
		return sModType;
	}		

	public boolean isModificationDoneForModType(String sModificationType){
		// False when nothing was recorded; otherwise true only when the type is in the set.
		if (modTypeSet == null || modTypeSet.size() <= 0) return false;
		if (modTypeSet.contains(sModificationType))
			return true;

		return false;
	}
	

	public Collection getCustomModificationFieldSet (){
	    return colCustomModificationAttrs;
	}

	public Map getSystemModTypeAttrMap (){
	    return systemModificationFieldsMap;
	}
	
	
	public Collection getModifiableAttrSet(){
	    return colModifiableAttrs;
	}
	
	
	/**
	 * The cached map is static, so every instance shares it and it is built once with the first
	 * caller's process type key.
	 */
	public Map getAttrModTypeMap (YFSContext oEnv, String sProcessTypeKey) {
	    if (oAttrModTypeMap == null) {

	        oAttrModTypeMap  = YCPStatusModification.getAttrModTypeMap(oEnv,"ORDER_RELEASE", this,sProcessTypeKey);
	    }
	    return oAttrModTypeMap;
	}

	/**
	 * Same filter as setReleaseQty but summed over every status record of the release; statuses
	 * "1400" and "9000" are left out.
	 */
	public double getReleasedQty() {
	    double dQty=0.0d;
	    List colStatus = getStatusCollection();
	    for (int i=0;i<colStatus.size();i++) {
	        YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)colStatus.get(i);
 	        if (!YFCUtils.equals(oStatus.getStatus(),"1400")
	                && !YFCUtils.equals(oStatus.getStatus(),"9000")) {
	            dQty = dQty + oStatus.getStatus_Quantity();
	        }
	    }
	    return dQty;
	}

	/**
	 * The driver date code is read from the header's document parameters on first use and then
	 * cached for this object.
	 */
	private String driverDateString = null;
	/**
	 * These flags become true as soon as the matching setter runs, even with null or the same
	 * value. bDateAttrChanged becomes true only when a non-null date replaces a different non-null
	 * date.
	 */
	private boolean bShipDateWasSet = false;
	private boolean bDeliveryDateWasSet = false;
	private boolean bDateAttrChanged = false;
	/**
	 * True until the delivery date setter is called on this object; setDeliveryDate and
	 * setDependentDate both call setters and so clear it.
	 */
	public boolean isCalculateDeliveryDate() {
      return ! bDeliveryDateWasSet;
	}
	public boolean isCalculateShipDate() {
	    return ! bShipDateWasSet;
	}
	/**
	 * Returns the date which is given by the driver date in document params.
	 */
	public YFCDate getDriverDate() {
	    // With driver code "02" the requested delivery date drives and the ship date depends on
	    // it; any other code, including none, makes the ship date the driver.
	    YFCDate tDriverDate = null;
	    if (driverDateString == null) driverDateString = getOrderHeader().getDriverDateFromDocParams();
	    if (YFCUtils.equals(driverDateString,"02")) {
	        tDriverDate = getReq_Delivery_Date();
	    }
	    else tDriverDate = getReq_Ship_Date();
	    return tDriverDate;
	}
	/**
	 * Returns the date which needs to be calculated from the driver date
	 * given in document params.
	 */
	public YFCDate getDependentDate() {
		// Always the opposite date of getDriverDate under the same driver code.
		YFCDate tDate = null;
	    if (driverDateString == null) driverDateString = getOrderHeader().getDriverDateFromDocParams();
        if (YFCUtils.equals(driverDateString,"02")) {
            tDate = getReq_Ship_Date();
        }
	    else tDate = getReq_Delivery_Date();
	    return tDate;
	}
	
	/**
	 * Sets the ship date, taking the order's ship date if the release has none of its own
	 *
	 */
    public void setShipDate() {
	    // Takes the header's ship date when the release has none, or when the release still equals
	    // the header's previous value. For example, header changing from day 5 to day 8 with the
	    // release at day 5 moves the release to day 8. A release at day 6 keeps day 6.
	    YTimestamp tReqShipDate = getReq_Ship_Date();
        //****If the release ship date has never been set by user
        //then take the order's ship date. Else the order's ship date has
        //to be ignored
         YTimestamp tOrderOldReqShipDate = (YTimestamp)getOrderHeader().getOldValue("ReqShipDate");
        
        if ((tReqShipDate == null) || (tReqShipDate !=null && tOrderOldReqShipDate !=null &&  tOrderOldReqShipDate.equals(tReqShipDate))) {
            tReqShipDate = getOrderHeader().getReq_Ship_Date();
        }           
	    // Calling the overriding setter marks the ship date as set, so isCalculateShipDate returns
	    // false afterwards.
	    setReq_Ship_Date(tReqShipDate);
		          
	}
    
    /**
     * Sets the delivery date, taking the order's delivery date if the release has none of its own
     *
     */
	public void setDeliveryDate() {
	    // Same rule as setShipDate for the delivery date, using the header's previous
	    // ReqDeliveryDate.
	    YTimestamp tReqDeliveryDate = getReq_Delivery_Date();
		YTimestamp tOrderOldDeliveryDate = (YTimestamp)getOrderHeader().getOldValue("ReqDeliveryDate");
		if( (tReqDeliveryDate==null) || (tReqDeliveryDate !=null && tOrderOldDeliveryDate !=null && tOrderOldDeliveryDate.equals(tReqDeliveryDate))) {
            tReqDeliveryDate = getOrderHeader().getReq_Delivery_Date();
		}
        setReq_Delivery_Date(tReqDeliveryDate); 
	}
	

	/**
	 * If driver date has been changed , get the old value.
	 * @return
	 */
	public YFCDate getOldDriverDate() {
	    // Returns the previous driver date only when that attribute changed; otherwise null, which
	    // makes setDependentDate use a zero lead time.
	    YFCDate tOldDriverDate = null;
	    if (driverDateString == null) driverDateString = getOrderHeader().getDriverDateFromDocParams();
	    if (YFCUtils.equals(driverDateString,"02")) {
	        if (hasAttributeChanged("","ReqDeliveryDate"))
	        tOldDriverDate = (YFCDate)getOldValue("ReqDeliveryDate");
	    }
	    else {
	        if (hasAttributeChanged("","ReqShipDate"))
	            tOldDriverDate = (YFCDate)getOldValue("ReqShipDate");
	        }
	    return tOldDriverDate;
	}
	/**
	 * If dependentdate has been changed , get the old value
	 * @return
	 */
	public YFCDate getOldDependentDate() {
		// Returns the previous dependent date only when that attribute changed; otherwise null.
		YFCDate tOldDate = null;
	    if (driverDateString == null) driverDateString = getOrderHeader().getDriverDateFromDocParams();
	    if (YFCUtils.equals(driverDateString,"02")) {
	        if (hasAttributeChanged("","ReqShipDate")) {
	            tOldDate = (YFCDate)getOldValue("ReqShipDate");
	        }
	    }
	    else {
	        if(hasAttributeChanged("","ReqDeliveryDate"))
	            tOldDate = (YFCDate)getOldValue("ReqDeliveryDate");
	        }
	    return tOldDate;		
	}
	
	public boolean isCalculateDependentDate() {
	    if (driverDateString == null) driverDateString = getOrderHeader().getDriverDateFromDocParams();
	    cat.debug("**************DRIVER DATE:" + driverDateString);
	    // The dependent date needs calculating only while its setter has not been called on this
	    // object.
	    if (YFCUtils.equals(driverDateString,"02")) return isCalculateShipDate();
	    else return isCalculateDeliveryDate();
	}
	public boolean isCalculateDriverDate() {
	    if (driverDateString == null) driverDateString = getOrderHeader().getDriverDateFromDocParams();
	    if (YFCUtils.equals(driverDateString,"02")) return isCalculateDeliveryDate();
	    else return isCalculateShipDate();
	}
	/**
	 * Computes and sets the dependent date from the driver date, keeping the previous lead time.
	 *
	 */
	public void setDependentDate() {
	    // The lead time is diffDays from the old driver date to the current dependent date. It is
	    // zero when either date is missing, and it is then applied to the current driver date. If
	    // the driver moves and diffDays gave 3, the dependent date becomes getNewDate of the new
	    // driver date and 3.
	    cat.debug("&&&&&&&&&&&&&&&&&&&&&&&DRIVER DATE:" + driverDateString + "@@@@@@@@@@@@@@");

	    YFCDate tDependentDate = getDependentDate();
		int iLeadTime = 0;
		if (tDependentDate != null) {
		   	YFCDate tOldDriverDate = getOldDriverDate();
		    if (tOldDriverDate !=null) {
		        cat.debug(">>>>>>>>>>>>>>>>>>>>>>>OLD DRIVER DATE:" + tOldDriverDate);
                iLeadTime = tOldDriverDate.diffDays(tDependentDate);
		    }
		}
		cat.debug("*********************LEAD TIME:" + iLeadTime);
	    //*****Apply this lead time to the driver date
		tDependentDate = YFCDateUtils.getNewDate(getDriverDate(), iLeadTime);
		cat.debug(">>>>>>>>>>>>>>>>>>>>>>>COMPUTED DEPENDE DATE:" + tDependentDate);
	    // Sets through the overriding setters, which mark the dependent date as set and may raise
	    // the date-changed flags.
	    if (YFCUtils.equals(driverDateString,"02")) {
	        setReq_Ship_Date(tDependentDate);
	    }
	    else setReq_Delivery_Date(tDependentDate);
	    
	}
	/**
	 * This method captures if the value of the date has changed.
	 * If previous value and new value are different .
	 * Then dependent dates have to be changed.
	 */
		public void setReq_Delivery_Date(YTimestamp aValue) {
	    // Marks the delivery date as set on every call. Setting from null, or to null, does not
	    // count as a change; only two differing non-null dates raise the date and inventory change
	    // flags.
	    cat.debug("*************INSIDE date Set: OLD:" + getReq_Delivery_Date() + ":New:" + aValue + "::::::::::");

		bDeliveryDateWasSet = true;
		if (aValue != null &&  getReq_Delivery_Date() != null) {
		    if (  !YFCDateUtils.EQ(aValue, getReq_Delivery_Date(), true) ) {
			    bDateAttrChanged = true;
			    bInvAttrChanged = true;
				cat.debug("((((((((((((((((((((((((DATE ATTR CHANGED))))))))))))))");
		    }
		    else {cat.debug("&&&&&&&&&&&&&&&&&&SAME DATE NO SYNCH******************");}
		}
				super.setReq_Delivery_Date(aValue);


	}
	public void setReq_Ship_Date(YTimestamp aValue) {
	    
		// Same rule as the delivery date setter for the ship date.
		bShipDateWasSet = true;

		if (aValue != null &&  ( getReq_Ship_Date() != null) && (!YFCDateUtils.EQ(aValue, getReq_Ship_Date(), true) )) {
			    bDateAttrChanged = true;
			    bInvAttrChanged = true;
		}
				super.setReq_Ship_Date(aValue);
				
	}

	public boolean datesRequireSynch() {
	    cat.debug("**************INSIDE datesRequireSynch****************");

	    // True once a requested date changed between two non-null values; never cleared in this
	    // class.
	    return bDateAttrChanged;
	}

 	   /**
 	    * Raised together with the date-changed flag by the two date setters.
 	    */
 	   private boolean bInvAttrChanged = false;
 
 		public boolean isInventorySynchRequired() {
 		    return bInvAttrChanged;

 		}		
	
	public String getOrderReleaseKeyGenerateIfReq() {
		// A key is generated from the table code only when none is set, so repeated calls return
		// the same key.
		if ( YFCUtils.isVoid(getOrder_Release_Key())  ) {
			String sKey = YFS_Order_ReleaseDBHome.getInstance().getUniqueKey((YFSContext)getDBContext(), YFS_Order_Release.getTableCode());
			setOrder_Release_Key(sKey);
		}
		
		return getOrder_Release_Key();
	}
	
	/**
	 * Clears the modification types, internal-app flag and release-line structures, sets the
	 * action to a space and the override to "N", and re-enables events before the base reset.
	 * Status, zero-quantity, header and ship node caches held in this class keep their contents.
	 */
	public  void reset() {
	    setModTypeSet(null);
	    setAction(" ");
	    bInternalApp = false;

	    setOverride("N");
	    setRaiseEventFlag(true);
	    setReleaseLineStruct(null);
	    
	    super.reset();	    
	}
	
	public YFS_Order_Header getOrderHeader() {
		YFS_Order_Header oObj = null;
		// Loads the header through the factory only when none is attached and a header key is set;
		// otherwise whatever the base holds is returned, possibly null.
		if ( ! isOrderHeaderLoaded() && ! YFCUtils.isVoid(getOrder_Header_Key())) {
			YFSContext oEnv = (YFSContext)getDBContext();
			oObj = OMPFactory.getInstance().getOrderHeader(oEnv, getOrder_Header_Key(), null ,  null, null, null);
			setOrderHeader(oObj);
		}
		return super.getOrderHeader();
	}
	
	/**
	 * Read by callers through getRaiseEventFlag; reset turns it back on.
	 */
	private boolean bRaiseEvent = true; //*****bRaiseEvent = false will stop raising of any events

	public void setRaiseEventFlag(boolean bValue){
	    bRaiseEvent = bValue;
	}
	
	public boolean getRaiseEventFlag(){
	    return bRaiseEvent;
	}
	/**
	 * Same filter as getMyAuditXML, skipping virtual attributes and unchanged values, but it stops
	 * at the first audited change and does not consult the housekeeping list.
	 */
	private boolean isThereAnyChangedAttributeForAuditTypePassed ( String[] changedAttrs, String sAuditType ) {
		for ( int i=0; i<changedAttrs.length; i++ ) {
			String propName = changedAttrs[i];

			if (isVirtual(propName)) {continue;}
	    
			if (isPropertyNameAuditRequired(propName) && 
					(getOldValue(propName) == null || ! YFCCommon.equals(getOldValue(propName), getValue(propName)) ) ) {
				return true;
			}
		}
		return false;
	}

	private double computeInvoicedPricingQty(YFSContext oEnv, YFS_Order_Line oOrderLine, double dInvPricingQty)
	{
		// Pricing quantity derivation is delegated entirely to the invoice pricing helper.
		return YFSInvoicePricing.computeInvoicedPricingQty(oOrderLine, dInvPricingQty);
	}
	/**
	 * Release-line structures shared by quantity computation, change processing, pricing and
	 * audit; null until built, and reset sets it back to null.
	 */
	private List colReleaseLineStruct =  null;
	
	public List getReleaseLineStruct() {
	    return colReleaseLineStruct;
	}
	public void setReleaseLineStruct(List col) {
	    colReleaseLineStruct=col;
	}
	
	public boolean isModTypeAuditRequired (String sModType) {
		// Uses this release's own document type, whereas getModTypeName resolves the type using
		// the header's document type.
		return YCPStatusModification.isModTypeAuditRequired((YFSContext)getDBContext(), sModType, "ORDER_RELEASE",getDocument_Type(),"ORDER_FULFILLMENT");
	}
	
	public boolean isPropertyNameAuditRequired (String sPropertyName) {
		// An attribute needs auditing when its resolved modification type does.
		return isModTypeAuditRequired(getModTypeName (sPropertyName));
	}
	/**
	 * Attribute name under which each order line carries its released quantity for this release.
	 */
	private static String RELEASED_QTY = "ReleasedQty";	
	
	static{ 

			// This block runs after the earlier static initializers in source order, so
			// keyFieldsMap and virtualFieldsMap already exist when it reads them.
			keyFieldsMap.put("OrderHeaderKey" ,"Y");
			keyFieldsMap.put("EnterpriseCode" ,"Y");		
			keyFieldsMap.put("OrderNo" ,"Y");		
			keyFieldsMap.put("OrderDate" ,"Y");		
			keyFieldsMap.put("AllocationRuleID" ,"Y");	
			keyFieldsMap.put("ShipToKey" ,"Y");
			keyFieldsMap.put("BillToKey" ,"Y");
			keyFieldsMap.put("MarkForKey" ,"Y");
			keyFieldsMap.put("ContactKey" ,"Y");
			keyFieldsMap.put("ReqDeliveryDate" ,"Y");
			keyFieldsMap.put("ReqCancelDate" ,"Y");
			keyFieldsMap.put("ReqShipDate" ,"Y");
			keyFieldsMap.put("SCAC" ,"Y");
			keyFieldsMap.put("CarrierServiceCode" ,"Y");
			keyFieldsMap.put("CustCarrierAccountNo" ,"Y");
			keyFieldsMap.put("HoldFlag" ,"Y");
			keyFieldsMap.put("CustCustPONo" ,"Y");
			keyFieldsMap.put("OrderName" ,"Y");
			keyFieldsMap.put("PaymentType" ,"Y");
			keyFieldsMap.put("CreditCardType" ,"Y");
			keyFieldsMap.put("CreditCardName" ,"Y");
			keyFieldsMap.put("CreditCardNo" ,"Y");
			keyFieldsMap.put("CreditCardExpDate" ,"Y");
			keyFieldsMap.put("PaymentReference1" ,"Y");
			keyFieldsMap.put("PaymentReference2" ,"Y");
			keyFieldsMap.put("PaymentReference3" ,"Y");
			keyFieldsMap.put("PaymentReference3" ,"Y");
			keyFieldsMap.put("CheckNo" ,"Y");
			keyFieldsMap.put("CheckReference" ,"Y");
			keyFieldsMap.put("DeliveryCode" ,"Y");
			keyFieldsMap.put("ShippingCharges" ,"Y");
			keyFieldsMap.put("HandlingCharges" ,"Y");
			keyFieldsMap.put("DiscountAmount" ,"Y");
			keyFieldsMap.put("DiscountPercent" ,"Y");
			keyFieldsMap.put("PersonalizationCharges" ,"Y");
			keyFieldsMap.put("HeaderTax" ,"Y");
			keyFieldsMap.put("TotalAmount" ,"Y");
			keyFieldsMap.put("Original_Total_Amount" ,"Y");
			keyFieldsMap.put("Original_Tax" ,"Y");
			keyFieldsMap.put("TaxPercentage" ,"Y");
			keyFieldsMap.put("Currency" ,"Y");
			keyFieldsMap.put("Currency" ,"Y");
			keyFieldsMap.put("EnterpriseCurrency" ,"Y");
			keyFieldsMap.put("CustomerAccountNo" ,"Y");
			keyFieldsMap.put("PaymentStatus" ,"Y");
			keyFieldsMap.put("CustomerAccountNo" ,"Y");
			keyFieldsMap.put("AuthorizationExpirationDate" ,"Y");
			keyFieldsMap.put("FreightTerms" ,"Y");
			keyFieldsMap.put("Total_Adjustment_Amount" ,"Y");
			keyFieldsMap.put("Requested_Charged_Amount" ,"Y");
			keyFieldsMap.put("FinancialOrganizationType" ,"Y");
			keyFieldsMap.put("FinancialOrganizationCode" ,"Y");
			keyFieldsMap.put("BillToID" ,"Y");
			keyFieldsMap.put("ShipToID" ,"Y");
			keyFieldsMap.put("Other_Charges" ,"Y");
			keyFieldsMap.put("Price_Program_Key" ,"Y");
			keyFieldsMap.put("Buyer_Organization_Code" ,"Y");
			keyFieldsMap.put("Seller_Organization_Code" ,"Y");
			keyFieldsMap.put("DocumentType" ,"Y");
			keyFieldsMap.put("ShipNode" ,"Y");
			keyFieldsMap.put("ReceivingNode" ,"Y");

			// Attributes that may not be modified on a release, including keys, numbering, ship
			// node, ship-to, mark-for and housekeeping columns.
			preventedFieldsMap = new HashMap();
			preventedFieldsMap.put("OrderReleaseKey" ,"Y");
			preventedFieldsMap.put("OrderHeaderKey" ,"Y");
			preventedFieldsMap.put("ReleaseNo" ,"Y");
			preventedFieldsMap.put("SalesOrderNo" ,"Y");
			preventedFieldsMap.put("EnterpriseCode" ,"Y");
			preventedFieldsMap.put("PickListNo" ,"Y");
			preventedFieldsMap.put("ShipNode" ,"Y");
			preventedFieldsMap.put("ShipAdviceNo" ,"Y");
			preventedFieldsMap.put("ShipNodeClass" ,"Y");
			preventedFieldsMap.put("SupplierCode" ,"Y");
			preventedFieldsMap.put("SupplierName" ,"Y");
			preventedFieldsMap.put("ReleaseSeqNo" ,"Y");
			preventedFieldsMap.put("OtherCharges" ,"Y");
			preventedFieldsMap.put("ReceivingNode" ,"Y");
			preventedFieldsMap.put("ShipToKey" ,"Y");
			preventedFieldsMap.put("MarkForKey" ,"Y");
			preventedFieldsMap.put("Createts" ,"Y");
			preventedFieldsMap.put("Modifyts" ,"Y");
			preventedFieldsMap.put("Createuserid" ,"Y");
			preventedFieldsMap.put("Modifyuserid" ,"Y");
			preventedFieldsMap.put("Createprogid" ,"Y");
			preventedFieldsMap.put("Modifyprogid" ,"Y");
			preventedFieldsMap.put("Lockid" ,"Y");

			// Maps attributes to system modification types; both requested dates share the same
			// type.
			systemModificationFieldsMap = new HashMap();
			systemModificationFieldsMap.put("SCAC" ,"CARRIER");
			systemModificationFieldsMap.put("CarrierServiceCode" ,"CARRIER_SERVICE_CODE");
			systemModificationFieldsMap.put("CarrierAccountNo" ,"CARRIER_ACCOUNT_NO");
			systemModificationFieldsMap.put("DeliveryCode" ,"DELIVERY_CODE");
			systemModificationFieldsMap.put("FOB" ,"FREIGHT_TERMS");
			systemModificationFieldsMap.put("ReqShipDate" ,"REQ_SHIP_DATE");
			systemModificationFieldsMap.put("ReqDeliveryDate" ,"REQ_SHIP_DATE");
			systemModificationFieldsMap.put("ShipToKey" ,"SHIPTO");
			systemModificationFieldsMap.put("MarkForKey" ,"MARKFOR");
			systemModificationFieldsMap.put("GiftFlag" ,"CHANGE_GIFT_FLAG");
			systemModificationFieldsMap.put("LevelOfService" ,"LEVEL_OF_SERVICE");

			miscAttrSet = new HashSet();
			miscAttrSet.add("AorFlag");
			miscAttrSet.add("Division");
			miscAttrSet.add("OrderDate");
			miscAttrSet.add("OrderType");
			miscAttrSet.add("CustomerPoNo");
			miscAttrSet.add("OrderName");

			// Custom attributes are all XML attributes minus protected, system, virtual and
			// miscellaneous ones. Modifiable attributes are all minus protected, so SCAC is
			// modifiable but not custom.
			colProtectedAttrs = new ArrayList(preventedFieldsMap.keySet());
			colSystemModificationAttrs = new ArrayList(systemModificationFieldsMap.keySet());
			// Wrapping the names in new lists lets removeAll below change these collections
			// without touching the list returned by getXMLAttributeNames.
			colCustomModificationAttrs = new ArrayList(getXMLAttributeNames());
			colMiscAttrs = new ArrayList(miscAttrSet);
			colVirtualAttrs = new ArrayList(virtualFieldsMap.keySet());
			colModifiableAttrs = new ArrayList(getXMLAttributeNames());
			// Left null so the first getAttrModTypeMap call builds the shared map.
			oAttrModTypeMap = null;
			colCustomModificationAttrs.removeAll(colProtectedAttrs);
			colCustomModificationAttrs.removeAll(colSystemModificationAttrs);
			colCustomModificationAttrs.removeAll(colVirtualAttrs);
			colCustomModificationAttrs.removeAll(colMiscAttrs);
			colModifiableAttrs.removeAll(colProtectedAttrs);
	}
}
