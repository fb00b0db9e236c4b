package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.customdbhelper.YFSOrderDateOptimizationHelper;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbclasses.YFS_Instruction_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Instruction_Detail_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_NotesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Notes_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_Line_ScheduleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_Line_Schedule_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ExtensionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Extension_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Prod_Ser_AssocDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Prod_Ser_Assoc_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Reference_TableDBHome;
import com.pelmevel.shared.dbclasses.YFS_Reference_Table_HDBHome;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Document_Template;
import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Line_Relationship;
import com.pelmevel.shared.dbi.YFS_Order_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.omp.OMPTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.SCIndexedEntityList;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFS_Order_HeaderImpl extends YFS_Order_Header implements YFSAPILiterals, YFSConsts
	, YFSErrors, YFSRulesDefn, YFSStatusDefns , YFSTransactionEvents
,YFCProcessTypes,YCPAttrModHelper,YFSTransitTimeCalculationInterface,YCPWorkFlowConsts,OMPLiterals,OMPConstants,OMPErrors
{

    // Collections
    private SCIndexedEntityList<YFS_Entity_Address> colLineAdditionalAddress       = null;
    private SCIndexedEntityList<YFS_Reference_Table> colLineReferences       	   = null;
    private SCIndexedEntityList<YFS_Instruction_Detail> colLineInstructions        = null;
    private SCIndexedEntityList<YFS_Order_Line_Option> colLineOptions              = null;
    private List colLineProdServAssoc                          					   = null;
    private List colOrderLineRelationshipList                      				   = null;
    private SCIndexedEntityList<YFS_Order_Line_Schedule> colSchedules                       = null;
    private List colKitLineSchedules                           					   = null;
    private SCIndexedEntityList<YFS_Order_Date> colOrderDates                          = null;
    private SCIndexedEntityList<YFS_Order_Line_Req_Tag> colReqTags                         = null;
    private List colCustomAttributes                           					   = null;
    private List colDeletedOrderLines                          					   = null;
    private List colRemovedOrderLines                          					   = null;
    private long iNextPrimeLineNo													   = 0l;
    private SCIndexedEntityList<YFS_Notes> colLineNotes = null;
    static Map virtualFieldsMap;

	private void loadOrderLineReferenceTable(YFSContext oEnv){

		Set<String> columnsToIndex = new HashSet<String>();
		columnsToIndex.add("TableKey");

		YFS_Order_LineDBHome oLineDBHome = YFS_Order_LineDBHome.getInstance();
		YFS_Reference_TableDBHome oReferenceDBHome = YFS_Reference_TableDBHome.getInstance();

		// The line home and the reference home must switch to history together, so the subquery
		// and the outer query read the same table set.
		if(isHistory()){
			oLineDBHome = YFS_Order_Line_HDBHome.getInstance();
			oReferenceDBHome = YFS_Reference_Table_HDBHome.getInstance();
		}

		// The subquery limits references to lines of this order, and all of them are read in one
		// query. Results are indexed by TableKey so each line's references can be looked up by its
		// line key.
		PLTQueryBuilder qryInner = new PLTQueryBuilder(oLineDBHome,false);
		qryInner.append("SELECT ORDER_LINE_KEY FROM ").append(oLineDBHome.getTableName()).append(" WHERE ").
			appendString("ORDER_HEADER_KEY","=",getOrder_Header_Key());

		PLTQueryBuilder qryActual = new PLTQueryBuilder(oReferenceDBHome,true);
		qryActual.appendString("TABLE_NAME","=","YFS_ORDER_LINE").appendAND().append("TABLE_KEY IN ")
		.appendOpenParenthesis().appendQueryBuilder(qryInner).appendCloseParenthesis();

		colLineReferences = oReferenceDBHome.indexedListWithWhere(oEnv, qryActual, Integer.MAX_VALUE, null, columnsToIndex);

	}

	@Override
	public List getOrderDates(YFSContext oEnv, boolean bRefresh ) {
		// A refresh always rereads the dates. The two branches differ only in how the shared
		// YFSOrderDateOptimizationHelper is invalidated. With no related orders its transaction
		// singleton is dropped; otherwise it is kept and marked not loaded.
		if (colOrderDates == null || bRefresh ){
			if (!hasChildOrdersForOrderDates(oEnv) && !hasParentOrders(oEnv)
					)
			{
				OMPTransactionCache cache = OMPFactory.getCache(oEnv);
				cache.removeTransactionSingleton(YFSOrderDateOptimizationHelper.class);
				readOrderDates(oEnv);
			}
			else
			{
				YFSOrderDateOptimizationHelper dateHelper = YFSOrderDateOptimizationHelper.getInstance(oEnv);
				if(dateHelper != null){
					dateHelper.setLoaded(false);
				}
				readOrderDates(oEnv);
			}
		}
		return colOrderDates;
	}


	private void readOrderDates(YFSContext oEnv) {
		Set<String> columnsToIndex = new HashSet<String>();
		columnsToIndex.add("OrderLineKey");
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("ORDER_HEADER_KEY", "=", getOrder_Header_Key());
		colOrderDates = getEntityDBHome(YFS_Order_Date.getTableCode()).indexedListWithWhere(oEnv, qry, Integer.MAX_VALUE, null, columnsToIndex);
	}

	@Override
	public void addToOrderDatesList(YFS_Order_Date oDate) {
		// Loads the stored dates first if needed, so the new date joins the loaded list. A later
		// lazy load cannot then replace the list and lose it.
		getOrderDates((YFSContext) getDBContext(), false).add(oDate);
	}

	@Override
	public List getDeletedOrderLines()
	{
		// Created on first use, so callers never get null and may add to the returned list.
		if (colDeletedOrderLines == null)
			colDeletedOrderLines = new ArrayList();
		return colDeletedOrderLines;
	}

	@Override
	public void addToDeletedOrderLines(YFS_Order_Line oLine)
	{
		if (colDeletedOrderLines == null)
			colDeletedOrderLines = new ArrayList();
		colDeletedOrderLines.add(oLine);
	}

	@Override
	public List getRemovedOrderLines()
	{
		if (colRemovedOrderLines == null)
			colRemovedOrderLines = new ArrayList();
		return colRemovedOrderLines;
	}

	@Override
	public void addToRemovedOrderLines(YFS_Order_Line oLine)
	{
		if (colRemovedOrderLines == null)
			colRemovedOrderLines = new ArrayList();
		colRemovedOrderLines.add(oLine);
	}

	/**
	 * set removed order lines null.
	 */
	@Override
	public void resetRemovedOrderLinesList()
	{
		// Only the removed-lines list is cleared; the deleted-lines list keeps its entries.
		colRemovedOrderLines = null;
	}

	private List getLineNotes(YFSContext oEnv)
	{
		if (colLineNotes == null)
			loadOrderLineNotes(oEnv);
		return colLineNotes;
	}

	private void loadOrderLineNotes(YFSContext oEnv)
	{
		Set<String> columnsToIndex = new HashSet<String>();
		columnsToIndex.add("TableKey");

		YFS_Order_LineDBHome oLineDBHome = YFS_Order_LineDBHome.getInstance();
		YFS_NotesDBHome oNotesDBHome = YFS_NotesDBHome.getInstance();

		if(isHistory()){
			oLineDBHome = YFS_Order_Line_HDBHome.getInstance();
			oNotesDBHome = YFS_Notes_HDBHome.getInstance();
		}

		PLTQueryBuilder qryInner = new PLTQueryBuilder(oLineDBHome,false);
		qryInner.append("SELECT ORDER_LINE_KEY FROM ").append(oLineDBHome.getTableName()).append(" WHERE ").
			appendString("ORDER_HEADER_KEY","=",getOrder_Header_Key());

		// Same pattern as the line references: notes of every line of this order in one query,
		// indexed by TableKey.
		PLTQueryBuilder qryActual = new PLTQueryBuilder(oNotesDBHome,true);
		qryActual.appendString("TABLE_NAME","=","YFS_ORDER_LINE").appendAND().
			append(" TABLE_KEY IN ").appendOpenParenthesis().appendQueryBuilder(qryInner).appendCloseParenthesis();
		colLineNotes = oNotesDBHome.indexedListWithWhere(oEnv, qryActual,
				Integer.MAX_VALUE, null, columnsToIndex);
	}

	private List getLineInstructions(YFSContext oEnv) {
		if (colLineInstructions == null)
			loadOrderLineInstructions(oEnv);
		return colLineInstructions;
	}

	private void loadOrderLineInstructions(YFSContext oEnv) {
		Set<String> columnsToIndex = new HashSet<String>();
		columnsToIndex.add("ReferenceKey");

		YFS_Order_LineDBHome oLineDBHome = YFS_Order_LineDBHome.getInstance();
		YFS_Instruction_DetailDBHome oInstructionsDBHome = YFS_Instruction_DetailDBHome.getInstance();

		if(isHistory()){
			oLineDBHome = YFS_Order_Line_HDBHome.getInstance();
			oInstructionsDBHome = YFS_Instruction_Detail_HDBHome.getInstance();
		}

		PLTQueryBuilder qryInner = new PLTQueryBuilder(oLineDBHome,false);
		qryInner.append("SELECT ORDER_LINE_KEY FROM ").append(oLineDBHome.getTableName()).append(" WHERE ").
			appendString("ORDER_HEADER_KEY","=",getOrder_Header_Key());

		// Instructions point to their line through REFERENCE_KEY, so the index here is on
		// ReferenceKey rather than TableKey.
		PLTQueryBuilder qryActual = new PLTQueryBuilder(oInstructionsDBHome,true);
		qryActual.appendString("TABLE_NAME","=","YFS_ORDER_LINE").appendAND().
			append(" REFERENCE_KEY IN ").appendOpenParenthesis().appendQueryBuilder(qryInner).appendCloseParenthesis();
		colLineInstructions = oInstructionsDBHome.indexedListWithWhere(oEnv, qryActual,
				Integer.MAX_VALUE, null, columnsToIndex);

	}

	@Override
	public List getLineOptions(YFSContext oEnv)
	{
		if (colLineOptions == null)
			readLineOptions(oEnv);

		return colLineOptions;
	}

	private void readLineOptions(YFSContext oEnv)
	{
		Set<String> columnsToIndex = new HashSet<String>();
		columnsToIndex.add("OrderLineKey");

		// Get the line options of ALL the lines in the order
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("ORDER_HEADER_KEY", "=", getOrder_Header_Key());
		colLineOptions = getEntityDBHome(YFS_Order_Line_Option.getTableCode()).indexedListWithWhere(oEnv, qry, Integer.MAX_VALUE, null, columnsToIndex);
	}

	public List getOrderLineRelationshipList(YFSContext oEnv)
	{
		if (colOrderLineRelationshipList == null)
      readOrderLineRelationship(oEnv);

		return colOrderLineRelationshipList;
	}

	private void readOrderLineRelationship(YFSContext oEnv)
	{
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("ORDER_HEADER_KEY", "=", getOrder_Header_Key());
		colOrderLineRelationshipList = getEntityDBHome(YFS_Order_Line_Relationship.getTableCode()).listWithWhere(oEnv, qry, Integer.MAX_VALUE);
	}

	public List getLineProdServAssocList(YFSContext oEnv)
	{
		if (colLineProdServAssoc == null)
			readLineProdServAssoc(oEnv);
		return colLineProdServAssoc;
	}

	private void readLineProdServAssoc(YFSContext oEnv)
	{
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("ORDER_HEADER_KEY", "=", getOrder_Header_Key());
	    // Associations are read from the history table when this header is a history record.
	    if (isHistory())
	    {
	    	colLineProdServAssoc = YFS_Order_Prod_Ser_Assoc_HDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
	    } else
	      colLineProdServAssoc = YFS_Order_Prod_Ser_AssocDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);

	}

	@Override
	public List getSchedules(YFSContext oEnv)
	{
		if (colSchedules == null)
			readSchedules(oEnv);
		return colSchedules;
	}

	private void readSchedules(YFSContext oEnv)
	{
		Set<String> columnsToIndex = new HashSet<String>();
		columnsToIndex.add("OrderLineKey");

		PLTQueryBuilder qry = new PLTQueryBuilder();
		// Ordering by line key keeps each line's schedules next to each other in the list.
		String orderBy = " ORDER BY ORDER_LINE_KEY ";
		qry.appendString("ORDER_HEADER_KEY", "=", getOrder_Header_Key());
		qry.appendOrderBy(orderBy);
		colSchedules = getEntityDBHome(YFS_Order_Line_Schedule.getTableCode()).indexedListWithWhere(oEnv, qry, Integer.MAX_VALUE, null, columnsToIndex);
	}
	private List getKitLineSchedules(YFSContext oEnv)
	{
		if (colKitLineSchedules == null)
			loadOrderKitLineScheduleList(oEnv);
		return colKitLineSchedules;
	}

	private void loadOrderKitLineScheduleList(YFSContext oEnv)
	{
		YFS_Order_LineDBHome oLineDBHome = YFS_Order_LineDBHome.getInstance();
		YFS_Order_Kit_Line_ScheduleDBHome oKitLineScheduleDBHome = YFS_Order_Kit_Line_ScheduleDBHome.getInstance();

		if(isHistory()){
			oLineDBHome = YFS_Order_Line_HDBHome.getInstance();
			oKitLineScheduleDBHome = YFS_Order_Kit_Line_Schedule_HDBHome.getInstance();
		}

		PLTQueryBuilder qryInner = new PLTQueryBuilder(oLineDBHome,false);
		qryInner.append("SELECT ORDER_LINE_KEY FROM ").append(oLineDBHome.getTableName()).append(" WHERE ").
			appendString("ORDER_HEADER_KEY","=",getOrder_Header_Key());

		// Kit line schedules are filtered through the line subquery and returned as a plain list
		// with no index.
		PLTQueryBuilder qry = new PLTQueryBuilder(oKitLineScheduleDBHome, true);
		qry.append("ORDER_LINE_KEY IN ").appendOpenParenthesis().appendQueryBuilder(qryInner).appendCloseParenthesis();
		colKitLineSchedules = oKitLineScheduleDBHome.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
	}

	private List getLineAdditionalAddress(YFSContext oEnv)
	{
		if (colLineAdditionalAddress == null)
			readLineAdditionalAddress(oEnv);
		return colLineAdditionalAddress;
	}

	private void readLineAdditionalAddress(YFSContext oEnv)
	{
		Set<String> columnsToIndex = new HashSet<String>();
		columnsToIndex.add("EntityKey");

		PLTQueryBuilder qry = new PLTQueryBuilder();
		// Line addresses are matched on the parent header key directly, so no line subquery is
		// needed.
		qry.appendString("ENTITY_TYPE", "=", "YFS_ORDER_LINE");
		qry.appendAND().appendString("ENTITY_PARENT_KEY", "=", getOrder_Header_Key());
		colLineAdditionalAddress = getEntityDBHome(YFS_Entity_Address.getTableCode()).indexedListWithWhere(oEnv, qry, Integer.MAX_VALUE, null, columnsToIndex);

	}

	@Override
	public List getLineCustomAttributes(YFSContext oEnv, boolean bRefresh)
	{
		// Passing bRefresh rereads the extension rows even when they are already loaded.
		if (colCustomAttributes == null || bRefresh)
			readCustomAttributes(oEnv);
		return colCustomAttributes;
	}

	private void readCustomAttributes(YFSContext oEnv)
	{
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("ORDER_HEADER_KEY", "=", getOrder_Header_Key());

		if (isHistory())
		{
			colCustomAttributes = YFS_Order_Line_Extension_HDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		} else
			colCustomAttributes = YFS_Order_Line_ExtensionDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);

	}
	private List getInvAttRequestedTags(YFSContext oEnv)
	{
		if (colReqTags == null)
			readInvAttRequestedTags(oEnv);
		return colReqTags;
	}

	private void readInvAttRequestedTags(YFSContext oEnv)
	{
		Set<String> columnsToIndex = new HashSet<String>();
		columnsToIndex.add("OrderLineKey");

		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("ORDER_HEADER_KEY", "=", getOrder_Header_Key());
		colReqTags = getEntityDBHome(YFS_Order_Line_Req_Tag.getTableCode()).indexedListWithWhere(oEnv, qry, Integer.MAX_VALUE, null, columnsToIndex);
	}

	/**
    * Get the 'Override' flag as a Java boolean type.
	 */
	@Override
	public boolean getBooleanOverrideFlag()
	{
		// Accepts "Y" or "true" in any case; null or any other value gives false.
		String value = getOverride();
		return "Y".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value);
	}

	@Override
	public boolean isVirtualAttribute(String sXMLAttrName)
	{
		return isVirtual(sXMLAttrName);
	}

    public static boolean isVirtual(String sXMLAttrName)
    {
        // Only a map value of "Y" marks an attribute as virtual. virtualFieldsMap must be
        // populated before the first call; a null map throws NullPointerException.
        String val = (String) virtualFieldsMap.get(sXMLAttrName);
        if ( YFCUtils.equals(val,"Y") ) return true;
        return false;
    }

	@Override
	public YFS_Order_Header copyObject()
	{
		YFS_Order_Header obj = YFS_Order_Header.newInstance((YFSContext)this.getDBContext());
		// Copies every field, then clears the key, order number and dates so the copy is saved as
		// a new order rather than clashing with this one.
		obj.copyFrom( this );
		obj.setOrder_Header_Key(null);
		obj.setOrder_No(null);
		obj.setOrder_Date(null);
		obj.setReq_Delivery_Date(null);
		obj.setReq_Ship_Date(null);
		obj.setFlags(true);
		return obj;
	}

    @Override
    public YFCDocument getDocumentTemplate(String sTemplateName)
    {
		YFCDocument templateDoc = null;
    	YFS_Document_Params doc = getDocument();
    	List templateList = doc.getDocumentTemplateList();
    	// Returns the first template whose type matches. If there is no match, or the template XML
    	// has no root element, the result is null.
    	if(templateList.size() > 0)
    	{
    		for (int i = 0; i < templateList.size(); i++)
    		{
    			YFS_Document_Template obj =(YFS_Document_Template) templateList.get(i);
    			if(YFCUtils.equals(sTemplateName,obj.getTemplate_Type()) ){
    				templateDoc = YFCDocument.getDocumentFor( obj.getTemplate_XML());
    	    		if(templateDoc.getDocumentElement() == null)
    	    		{
    	    			templateDoc = null;
    	    		}
    				return templateDoc;
    			}
			}
    		return templateDoc;
    	}
    	return templateDoc;
	}

    /**
     * Returns 0 when the order has no lines, so numbering then starts at the configured starting
     * value.
     */
    private long getMaxPrimeLineNo()
    {
    	long iMaxPrimeLineNo = 0l;
    	List colLine = this.getOrderLineList();
    	Iterator i = colLine.iterator();
    	while (i.hasNext())
    	{
    		YFS_Order_Line o = (YFS_Order_Line) i.next();
    		long iPrimeLineNo = o.getPrime_Line_No();
    		if (iPrimeLineNo > iMaxPrimeLineNo)
    			iMaxPrimeLineNo = iPrimeLineNo;
    	}
    	return iMaxPrimeLineNo;
    }

    /**
     * Returns a fresh prime line number on each call and advances the cached counter, even if the
     * caller never adds the line. A counter of 0 means it is not yet seeded, so the first call
     * starts from the highest prime line number already on the order. For example, with lines 1 to
     * 3 and a starting value of 1, calls return 4, 5, 6. With no lines and a starting value of 10,
     * the first call returns 10.
     */
    @Override
    public long getNextPrimeLineNo()
    {
    	// The rule is read on every call. A value that is null or not numeric makes
    	// Integer.parseInt throw NumberFormatException before the counter changes.
    	String sStartLineNo = getOrderRule((YFSContext)getDBContext(),"LINE_NO_STARTING_VALUE");
    	int iStartLineNo = Integer.parseInt(sStartLineNo);

    	if (iNextPrimeLineNo == 0l)
    		iNextPrimeLineNo = this.getMaxPrimeLineNo();

    	//increment last line no
    	iNextPrimeLineNo += 1;

    	// The configured starting value is a floor applied after the increment. It only has an
    	// effect while the counter is still below it.
    	if (iNextPrimeLineNo < iStartLineNo)
    		iNextPrimeLineNo = iStartLineNo;

    	return iNextPrimeLineNo;
    }

    public boolean requiresReleasePropogation(YFSContext oEnv)
	{
		// Always false for this header.
		return false;
	}

    @Override
    public boolean isIncompletePaymentStatus(YFSContext oEnv)
    {
		// An order is "incomplete" if the order has a payment method with incomplete payment status
		List colPaymentMethods = getPaymentMethodList();
		for (int i = 0; i < colPaymentMethods.size(); i++)
		{
			YFS_Payment oPayment = (YFS_Payment)colPaymentMethods.get(i);
			// An order is incomplete only when a payment method both still accepts charges
			// (suspend flag "N") and has an incomplete payment type "Y". Both checks ignore case.
			if ("N".equalsIgnoreCase(oPayment.getSuspend_Any_More_Charges())
				&& "Y".equalsIgnoreCase(oPayment.getIncomplete_Payment_Type()) )
			{
				return true;
			}
		}
		return false;
	}
    private Set modTypeSet = null ;


    private static Collection colProtectedAttrs;
	private static Collection colSystemModificationAttrs;
	private static Collection colCustomModificationAttrs ;
	private static Collection colModifiableAttrs ;
	private static Collection colVirtualAttrs ;
	private static Collection colMiscAttrs ;
	private static Map oAttrModTypeMap  ;


}
