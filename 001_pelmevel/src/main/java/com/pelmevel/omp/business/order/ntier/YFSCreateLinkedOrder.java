/*
 * Groups the lines of an existing order into sets whose values agree on every attribute named in a
 * consolidation template, then builds create-order or change-order XML for each set and raises
 * events that carry the original order together with its linked orders. The instance holds shared
 * state: the original order header, the transaction ID, the lines to group and the sorted
 * attribute list. The order header and transaction ID must be set first, then the linkable lines,
 * before consolidateLines runs. consolidateLines stores the attribute list that createHeadElement
 * later reads, so makeCreateOrderXML must run after it. The static methods take the order
 * explicitly and need no instance state.
 */
package com.pelmevel.omp.business.order.ntier;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.status.YFSOrderStatusManager;
import com.pelmevel.shared.dbclasses.YFS_Document_ParamsDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.inv.INVDetermineActualInventoryItemInputStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Node;

public class		YFSCreateLinkedOrder
implements			YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, YFSDatabaseTypes
{	
	/**
	 * Logger used only for debug traces of the consolidation keys.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSCreateLinkedOrder.class);
	
	/**
	 * Header of the order being split; getValidStatusCollection, raiseEvent, getAPITemplate,
	 * getOriginalOrderOutXML, and getDocTemplate when no order is passed all dereference it, so
	 * setOrder or getOrder must run first.
	 */
	public YFS_Order_Header				originalOrder				= null;
	/**
	 * Cached result of the pickup-status lookup, reused until a refresh is requested.
	 */
	List                                colValidStatus              = null;
	/**
	 * Transaction whose derived document type selects the derived templates; it is also put on
	 * YFS10440 errors and used as the event transaction.
	 */
	String                              sTransactionID              = "";
	/**
	 * Lines to be grouped; stays null until setLinkableLineList is called.
	 */
	List                                linkableLineList            = null;
    /**
     * Result of the latest consolidateLines call; each call replaces it with a new map.
     */
    Map 								consolidatedLineSets        = null;
    Map 								consolidationAttributes     = null;
    /**
     * Sorted attribute names saved by consolidateLines; createHeadElement copies these attributes
     * from a set's first line onto the new order header.
     */
    List 								consolidationAttributeList  = null;
	String								linkedOrderType				= "";
	
	//List to hold list of items in input.
	private List<INVDetermineActualInventoryItemInputStruct> invItemList=null;
	
	/**
	 * Creates the list lazily, so the caller always gets a non-null list it can add to.
	 */
	public List<INVDetermineActualInventoryItemInputStruct> getInvItemList() {
		if (invItemList == null){
			invItemList =  new ArrayList<INVDetermineActualInventoryItemInputStruct>();
		}
		return invItemList;
	}
	
	void setInvItemList(List<INVDetermineActualInventoryItemInputStruct> invItemList) {
		this.invItemList = invItemList;
	}

	protected void				setOrder				(YFS_Order_Header oOrder)
	{
		originalOrder		= oOrder;
	}
	
	/**
	 * The lookup runs only while no header is cached; once one is set, later calls return it
	 * whatever arguments they pass.
	 */
	public YFS_Order_Header		getOrder				(YFSContext oEnv, String sOrderHeaderKey, String sOrderNo, String sEnterpriseCode, String sWaitMethod, String sDocumentType)
	{
		if (originalOrder == null)
			originalOrder	= YFSSuperOrderManager.getOrderHeader(oEnv, sEnterpriseCode, sOrderNo, sOrderHeaderKey, sWaitMethod, sDocumentType);
	
		return originalOrder;
	}
	
	public List 			getConsolidationAttributeList		()
    {
        return consolidationAttributeList;
    }
    
    public void 			setConsolidationAttributeList		(List attributeList)
    {
        consolidationAttributeList      = attributeList;
    }
    
    public String 			getTransactionID					()
	{
		return sTransactionID;
	}

	public void				setTransactionID					(String sTranID)
	{
		sTransactionID  = sTranID;
	}
    
    public Map 				getconsolidationAttributes			()
    {
        return consolidationAttributes;
    }
    
    public void 			setconsolidationAttributes			(Map m)
    {
        consolidationAttributes     = m;
    }

	/**
	 * Recomputes only when nothing is cached or bRefresh is true; the query is keyed on the
	 * original order's header key and this object's transaction ID.
	 */
	public List 			getValidStatusCollection			(YFSContext oEnv, boolean bRefresh, List colPipeline)
	{
		if (colValidStatus == null || bRefresh)
		{
			colValidStatus = YFSOrderStatusManager.getPickupStatus(oEnv, originalOrder.getOrder_Header_Key(), "", "", "", "ORDER", null, sTransactionID, colPipeline);
		}
		
		return colValidStatus;
	}
	
	public void setLinkableLineList(List lineList){
		this.linkableLineList = lineList;
	}
	
	/**
	 * Requires setLinkableLineList to have been given a non-null list first.
	 */
	public void clearLinkableLineList(){
		this.linkableLineList.clear();
	}
	
	public String                       getLinkedOrderType          ()
	{
	    return linkedOrderType;
	}
	
	public void                         setLinkedOrderType          (String sOrderType)
	{
	    linkedOrderType     = sOrderType;
	}
	
    /**
     * The two derived template types are read from the document parameters of the transaction's
     * derived document type; every other type comes from the given order, or from the original
     * order when null is passed. If no template is found, YFS10379 is thrown with the template
     * type and document type attached.
     */
    public YFCDocument      getDocTemplate                      (YFSContext oEnv, String sTemplateType, YFS_Order_Header oOrder)
    {
        YFS_Document_Params     oDocParams      = null;
        String                  sDocType        = "";
        YFCDocument              template        = null;
        
        if (YFCUtils.equals(sTemplateType, "DerivedOrderConsolidationTemplate") || YFCUtils.equals(sTemplateType, "DerivedOrderDefaultTemplate"))
        {
            PLTQueryBuilder     qry             = new PLTQueryBuilder();
                                qry.appendString("TRANID", "=", this.getTransactionID());
            
            YFS_Transaction     oTran           = (YFS_Transaction) YFS_TransactionDBHome.getInstance().selectWithWhere(oEnv, qry);
            
            if (oTran != null)
            {
                sDocType                        = oTran.getDerived_Document_Type();
                
                // Cleared so that the second select filters on document type alone, not on TRANID
                // as well.
                qry.clear();
                qry.appendString("DOCUMENT_TYPE", "=", sDocType);
                
                oDocParams                      = (YFS_Document_Params) YFS_Document_ParamsDBHome.getInstance().selectWithWhere(oEnv, qry);
                
                if (oDocParams != null)
                {
                    template                    = (YFCDocument) oDocParams.getTemplate(sTemplateType);
                }
            }
        }
        else
        {
            if (oOrder != null)
            {
                sDocType                        = oOrder.getDocument_Type();
                template                        = (YFCDocument) oOrder.getDocumentTemplate(sTemplateType);
            }
            else
            {
                sDocType                        = originalOrder.getDocument_Type();
                template                        = (YFCDocument) originalOrder.getDocumentTemplate(sTemplateType);
            }
        }
        
        // Also reached when the transaction or document-parameter row is missing; sDocType then
        // holds whatever was resolved before the lookup stopped.
        if (template == null)
        {
            YFCException ex = new YFCException("YFS10379");
                                ex.setAttribute("TemplateType", sTemplateType);
                                ex.setAttribute("DocumentType", sDocType);
            throw ex;
        }
        
        return template;
    }
    
    /**
     * Returns a map from a key to the list of lines sharing it. For example, with attributes
     * [ReceivingNode, ShipNode], a line with ReceivingNode R1 and ShipNode N1 gets key "R1|N1|",
     * and every line with those same values joins that list. A null or empty line list yields an
     * empty map without reading any template.
     */
    public Map              consolidateLines                    (YFSContext oEnv, String sTemplateType)
	{
	    consolidatedLineSets        = new HashMap();
        
        if (linkableLineList != null && linkableLineList.size() > 0)
        {
            YFS_Order_Line          oLine           = null;
            
    		// Passing null makes non-derived template types resolve against the original order.
    		YFCDocument              consolidationTemplate   = getDocTemplate(oEnv, sTemplateType, null);
    		
    		List attributeList   =   getConsolidationAttributes(consolidationTemplate);

    		cat.debug("Consolidation attribute list: " + attributeList);
    		
    		// Saved here because createHeadElement relies on the same attribute list when building
    		// the header.
    		setConsolidationAttributeList(attributeList);
    		
    		// With no attributes, every line falls into one set keyed by the Integer 1 rather than
    		// by a string.
    		if (attributeList.isEmpty())
    		{
    			consolidateLinesForEmptyTemplate(consolidatedLineSets);
    		}
    		else
    		{
    			String				hashKey;
    			
    			List		lineSubSet;
    			
        		for (Iterator i = linkableLineList.iterator(); i.hasNext(); ) 
        		{
        			oLine   = (YFS_Order_Line) i.next();
        			
        			hashKey = getHashKeyValue(oLine, attributeList);
        			cat.debug("OrderLineKey for linkable line: "+ oLine.getOrder_Line_Key());
        			cat.debug("hashKey for linkable line: "+ hashKey);
        			// Within each set, lines keep the order they have in linkableLineList.
        			if (!consolidatedLineSets.containsKey(hashKey)) 
        			{
        				consolidatedLineSets.put(hashKey, new ArrayList());
        			}
        			
        			lineSubSet       = (List) consolidatedLineSets.get(hashKey);
        			
        			lineSubSet.add(oLine);
        		}
        	}
        }
        
        return consolidatedLineSets;
    }
    
	/**
	 * Collects root attribute names, Extn attribute names prefixed with "Extn_", and Item
	 * attribute names unprefixed, then sorts them. Sorting fixes the order in which values are
	 * joined into keys, so equal lines always produce the same key whatever order the attribute
	 * maps iterate in.
	 */
	private List getConsolidationAttributes(YFCDocument consolidationTemplate)
    {
        YFCElement	consolidationLine  	= consolidationTemplate.getDocumentElement();
		Map 		lineAttributes = consolidationLine.getAttributes();
		Set 		lineAttributeList	= lineAttributes.keySet();
		List		sortedList						= new ArrayList();
		if (!lineAttributeList.isEmpty())
			sortedList.addAll(lineAttributeList);
		
		YFCElement	eExtn				= consolidationLine.getChildElement("Extn");
		
		if (eExtn != null)
		{
			Map 		oTmpMap 			= eExtn.getAttributes();
			// The prefix keeps an extension attribute distinct from a root attribute of the same
			// name.
			Map 		oExtnMap			= getExtnMap(oTmpMap);
			Set 		extnAttributeList	= oExtnMap.keySet();
			if (!extnAttributeList.isEmpty())
				sortedList.addAll(extnAttributeList);
		}
		
		YFCElement	eItem				= consolidationLine.getChildElement("Item");
		
		if (eItem != null)
		{
			Set 		itemAttributeList	= eItem.getAttributes().keySet();
			if (!itemAttributeList.isEmpty())
				sortedList.addAll(itemAttributeList);
		}
		
		if (!sortedList.isEmpty())
			Collections.sort(sortedList);
		
		return sortedList;
    }

	/**
	 * Copies each entry under "Extn_" plus its key, so "Color" becomes "Extn_Color"; a null map
	 * yields an empty map.
	 */
	private Map getExtnMap(Map oMap)
    {
		String		key;
		Map			newMap		= new HashMap();
        if (oMap != null) 
        {
        	for (Iterator i = oMap.keySet().iterator();i.hasNext();) 
        	{
        		key			= (String) i.next();
        		newMap.put("Extn_"+key, oMap.get(key));
        	}
        }
        
        return newMap;
    }
    
	/**
	 * Copies the lines into a new list, so clearing linkableLineList later does not empty this
	 * set.
	 */
	private void consolidateLinesForEmptyTemplate(Map consolidatedLineSets)
    {
	    List            lineSubSet      = new ArrayList();
        YFS_Order_Line  oLine           = null;
        
        for (int i = 0; i < linkableLineList.size(); i++) 
		{
			oLine       = (YFS_Order_Line) linkableLineList.get(i);
			
			lineSubSet.add(oLine);
		}
		
		consolidatedLineSets.put(new Integer(1), lineSubSet);
    }
    
	/**
	 * Appends each attribute's value followed by "|", in list order. Values "A" and null give
	 * "A|null|", because string concatenation renders null as "null". The separator keeps
	 * ("AB","C") apart from ("A","BC").
	 */
	private String getHashKeyValue		(YFS_Order_Line oLine, List attributeList)
	{
	    String              hashKey     = "";
	    
        String              attributeName;
	    
	    Iterator            i           = attributeList.iterator();
	    
        while (i.hasNext()) 
        {
            attributeName   = (String) i.next();
            
            hashKey = hashKey + oLine.getValue(attributeName)+"|";
        }

        return hashKey;
	}
	
	/**
	 * The header element is built from headNode before the template is checked. If the template
	 * root is not an OrderLine element, YFS10440 is thrown with the transaction ID attached;
	 * otherwise each line in the set is added with Action CREATE.
	 */
	public YFCDocument		makeChangeOrderXML		(YFSContext oEnv, YFCElement headNode, List lineSet, YFCDocument template)
	{
    	YFCDocument     			inXML			= YFCDocument.createDocument();
		
    	inXML.setLocale(oEnv.getYFCLocale());
    	
		YFCElement              		lineTemplate		= null;
		
		prepareChangeOrderHeaderElement(headNode, inXML);		
		
		if (template != null)
			lineTemplate		= (YFCElement) template.getDocumentElement();
		
		if (lineTemplate != null && lineTemplate.getNodeType() == Node.ELEMENT_NODE && YFCUtils.equals(YFSBusinessCommon.getNodeName(lineTemplate), "OrderLine"))
		{
			createLinesElement(oEnv, inXML, lineSet, lineTemplate);
		}
		else
		{
		    YFCException ex = new YFCException("YFS10440");
		    					ex.setAttribute("TransactionId", sTransactionID); 
		    throw ex;
		}
    		
		return inXML;
	}

	/**
	 * Only the three identifying attributes and the changeOrder flag are copied, so the resulting
	 * document targets the existing order.
	 */
	protected void				prepareChangeOrderHeaderElement		(YFCElement headNode, YFCDocument  inXML)
	{
		YFCElement		orderHeader		= (YFCElement) inXML.createElement("Order");
		
		orderHeader.setAttribute("OrderHeaderKey", headNode.getAttribute("OrderHeaderKey"));
		orderHeader.setAttribute("OrderNo", headNode.getAttribute("OrderNo"));
		orderHeader.setAttribute("EnterpriseCode", headNode.getAttribute("EnterpriseCode"));
		orderHeader.setAttribute("changeOrder", "Y");
		
		inXML.appendChild(orderHeader);
	}
	
	/**
	 * Appends an OrderLines element under the document's root, so the Order element must already
	 * exist. Each line is rendered through lineTemplate, marked for creation and passed to
	 * modifyLineAttributes before it is appended.
	 */
	public void					createLinesElement					(YFSContext oEnv, YFCDocument inXML, List lineSet, YFCElement lineTemplate)
    {
        YFS_Order_Line  oLine               = null;       
		YFCElement		headNode			= (YFCElement) inXML.getDocumentElement();
		YFCElement      orderLinesNode		= (YFCElement) inXML.createElement("OrderLines");
		
		headNode.appendChild(orderLinesNode);
		
		// The template element itself is modified, so these empty attributes stay on it for later
		// calls that use the same template.
		lineTemplate.setAttribute("KitQty", "");
		lineTemplate.setAttribute("KitCode", "");
		
        for (int i = 0; i < lineSet.size(); i++) 
        {
            oLine       		= (YFS_Order_Line) lineSet.get(i);
            
            // Price data is loaded before the line is rendered through the template.
            oLine.getLinePriceData(oEnv, false);
            
            YFCElement      lineNode        = (YFCElement) oLine.getXML(inXML, lineTemplate);
            
            lineNode.setAttribute("Action", "CREATE");
            // Runs after Action is set and before the node is appended, so an override sees and
            // can change the final line attributes.
            modifyLineAttributes(oEnv, lineNode, oLine);
            orderLinesNode.appendChild(lineNode);
        }
    }
    
    /**
     * Empty here; overriding it is the way to adjust each generated line.
     */
    public void					modifyLineAttributes				(YFSContext oEnv, YFCElement lineNode, YFS_Order_Line oLine)
    {
    }


    /**
     * Unlike makeChangeOrderXML, the template is checked before any document is built; on failure
     * YFS10440 is thrown with the transaction ID, and no document is created.
     */
    public YFCDocument		makeCreateOrderXML					(YFSContext oEnv, List lineSet, YFCDocument template)
	{
		YFCDocument 			inXML			= null;
		
		YFCElement              		lineTemplate		= null;
		
		if (template != null)
			lineTemplate		= (YFCElement) template.getDocumentElement();	       
		
		if (lineTemplate != null && lineTemplate.getNodeType() == Node.ELEMENT_NODE && YFCUtils.equals(YFSBusinessCommon.getNodeName(lineTemplate), "OrderLine"))
		{
			inXML = YFCDocument.createDocument();
			
			inXML.setLocale(oEnv.getYFCLocale());
	    	
	    	createHeadElement(oEnv, lineSet, inXML);
			
			createLinesElement(oEnv, inXML, lineSet, lineTemplate);
		}
		else
		{
		    YFCException ex = new YFCException("YFS10440");
		    						ex.setAttribute("TransactionId", sTransactionID); 
		    throw ex;
		}
		
		return inXML;
	}
    
    /**
     * Copies each consolidation attribute from the set's first line onto the new Order element.
     * When the set comes from consolidateLines, every line in it shares these values, so the first
     * line stands for all. A non-empty attribute list requires a non-empty lineSet.
     */
    public void					createHeadElement					(YFSContext oEnv, List lineSet, YFCDocument inXML)
    {
		YFCElement		headNode			= (YFCElement) inXML.createElement("Order");
		
		inXML.appendChild(headNode);
		
		List				attributeList	=	getConsolidationAttributeList();
		
    	if (attributeList != null && attributeList.size() > 0)
    	{
		    YFS_Order_Line  oLine           = (YFS_Order_Line) lineSet.get(0);
		    Object          obj;
		    String          attributeName;
		    
		    Iterator i      = attributeList.iterator();
		     
		    while (i.hasNext()) 
		    {
		    	attributeName   = (String) i.next();
		    	
		    	// Blank attribute names are skipped, not looked up.
		    	if (YFCUtils.isVoid(attributeName))
		    		continue;
		    	
		    	obj	= oLine.getValue(attributeName);
		    	
		    	// Null values are left out, so the header simply lacks that attribute.
		    	if (obj != null)
		    	{
		    		// Dates, ints and doubles use their typed setters; any other type is written
		    		// as its String.valueOf form.
		    		if (obj instanceof YFCDate)
		    			headNode.setDateTimeAttribute(attributeName, (YFCDate) obj);
		    		else if (obj instanceof String)
		    			headNode.setAttribute(attributeName, (String) obj);
		    		else if (obj instanceof Integer)
		    			headNode.setIntAttribute(attributeName, ((Integer) obj).intValue());
		    		else if (obj instanceof Double)
		    			headNode.setDoubleAttribute(attributeName, ((Double) obj).doubleValue());
		    		else 
		    			headNode.setAttribute(attributeName, String.valueOf(obj));
		    	}		    	
	        }
    	}
		
	    // Runs after the consolidated attributes are set, so an override can replace them.
	    modifyHeadAttributes(oEnv, headNode, lineSet);
    }
    
    public void					modifyHeadAttributes				(YFSContext oEnv, YFCElement headNode, List lineSet)
    {
    }
    
    /**
     * Writes the earliest value of sLineDateName across the set onto the header. For line dates
     * 5th, 3rd and 7th, minDate moves to the 3rd and stays there. lineSet must be non-empty and
     * the first line's date non-null.
     */
    public void					setDate								(YFCElement headNode, List lineSet, String sDateName, String sLineDateName)
    {
        YFS_Order_Line  oLine           = (YFS_Order_Line) lineSet.get(0);
        YFCDate      minDate            = (YFCDate) oLine.getValue(sLineDateName);
        YFCDate      t2                 = null;
        
        if (lineSet.size() > 1) 
        {
            for (int i = 1; i < lineSet.size(); i++) 
            {
                oLine                   = (YFS_Order_Line) lineSet.get(i);
    
                t2                      = (YFCDate) oLine.getValue(sLineDateName);
                
                if (minDate.gt(t2, false))
                    minDate = t2;
            }
        }
        
        headNode.setDateAttribute(sDateName, minDate);
    }
	
	//	Raises the event for this object's transaction.
	public void					raiseEvent			(YFSContext oEnv, String sEventName, List linkedOrderList, String sLinkedList)
	{
		raiseEvent(oEnv, getTransactionID(), sEventName, originalOrder, linkedOrderList, sLinkedList);
	}
	
	/**
	 * Does nothing unless the event manager reports that the event is required. The event template
	 * is looked up by the order's enterprise key and document type; a missing template throws
	 * YFS10379 with the transaction and event IDs.
	 */
	public static void				raiseEvent			(YFSContext oEnv, String sTransactionID, String sEventName, YFS_Order_Header originalOrder, List linkedOrderList, String sLinkedList)
	{	
		String							sTranId					= sTransactionID;
        
		YFSEventManager         		oEventManager           = new YFSEventManager();

		boolean		                        bEventRequired          = oEventManager.isRaiseEventReqd(oEnv, sTranId, sEventName);

        if (bEventRequired)
        {   
            Map 		bufParams				= new HashMap();
	        
	        bufParams.put("EnterpriseCode", originalOrder.getEnterprise_Key());
	        bufParams.put("DocumentType", originalOrder.getDocument_Type());
	        
	        YFCDocument 				templateDoc 			= YCPTemplateManager.getInstance().getEventTemplate(oEnv,sTranId, sEventName, bufParams);
	        
            if (templateDoc == null)
            {
                YFCException ex = new YFCException("YFS10379");
                				ex.setAttribute("TransactionId", sTranId);
                				ex.setAttribute("EventId", sEventName);
                throw ex;
            }
    		
    		YFCElement 					templateRootNode 		= (YFCElement) templateDoc.getDocumentElement();
	        YFCDocument 				outDoc  				= createEventXML(oEnv, originalOrder, linkedOrderList, sLinkedList, templateRootNode);

	        oEventManager.raiseEvent(oEnv, originalOrder.getOrderHeaderBuf(oEnv), outDoc, sTranId, sEventName, null);
        }
	}
	
	/**
	 * Renders the original order through the template; if that produces a root element, the
	 * linked-order list element is added and filled. With a null template, linked orders are still
	 * added, each rendered with a null template.
	 */
	public static YFCDocument		createEventXML		(YFSContext oEnv, YFS_Order_Header originalOrder, List linkedOrderList, String sLinkedList, YFCElement templateRootNode)
	{
		YFCDocument 			eventDoc					= YFCDocument.createDocument();
		
		eventDoc.setLocale(oEnv.getYFCLocale());
		
		YFSOrderDetail_New.getOrderDetailXML(oEnv, originalOrder, templateRootNode, eventDoc);
		
		if (eventDoc.getDocumentElement() != null)
		{
		    YFCElement				linkedOrderTemplate			= extractLinkedOrderTemplate(sLinkedList, templateRootNode, eventDoc);
			
			// The template being non-null while no linked-order template was found means the
			// template does not ask for linked orders, so none are added.
			if (templateRootNode == null || linkedOrderTemplate != null)
				addLinkedOrdersToOutXML(oEnv, eventDoc, linkedOrderList, linkedOrderTemplate, sLinkedList);
	    }
		
		return eventDoc;
	}
	
	/**
	 * Returns the Order element under the sLinkedList child of the template. As a side effect, it
	 * appends an empty sLinkedList element to outDoc's root when the template is null or that
	 * Order element exists. That element is what addLinkedOrdersToOutXML later fills.
	 */
	public static YFCElement				extractLinkedOrderTemplate			(String sLinkedList, YFCElement eOrder, YFCDocument outDoc)
	{
		boolean addflag			= false;
		YFCElement				linkedOrderTemplate			= null;
		
		if (eOrder == null)
		    addflag = true;
		else
		{
			YFCElement				eLinkedOrderList			= eOrder.getChildElement(sLinkedList);
			
			if (eLinkedOrderList != null)
			{
				linkedOrderTemplate			= (YFCElement) eLinkedOrderList.getChildElement("Order");
			
				if (linkedOrderTemplate != null)
					addflag = true;
			}
		}
		
		if (addflag && outDoc != null)
		{
			YFCElement			orderNode			= (YFCElement) outDoc.getDocumentElement();
					
			YFCElement			linkedOrderListNode	= (YFCElement) outDoc.createElement(sLinkedList);
					
			orderNode.appendChild(linkedOrderListNode);
		}
		
		return linkedOrderTemplate;
	}
	
	public YFCDocument		getAPITemplate	(YFSContext oEnv, String sAPIName)
	{
		return getAPITemplate(oEnv, originalOrder, sAPIName);
	}
	
	/**
	 * The template is chosen by API name, enterprise key and document type; a missing template
	 * throws YFS10379 carrying the API name.
	 */
	public static YFCDocument		getAPITemplate		(YFSContext oEnv, YFS_Order_Header oOrder, String sAPIName)
	{
		YFCDocument 			template		= null;
		Map			oBuf			= new HashMap();
		
		oBuf.put("EnterpriseCode", oOrder.getEnterprise_Key());
		oBuf.put("DocumentType", oOrder.getDocument_Type());
		
    	template	= YCPTemplateManager.getInstance().getAPITemplate(oEnv, sAPIName, null, oBuf);
    	
    	if (template == null)
        {
            throw new YFCException("YFS10379", sAPIName);
        }
    	
    	return template;
	}
	
	public YFCDocument		getOriginalOrderOutXML	(YFSContext oEnv, YFCDocument apiTemplate)
	{
		return getOriginalOrderOutXML(oEnv, originalOrder, apiTemplate);
	}
	
	/**
	 * Renders only the given order through the API template's root; no linked orders are added.
	 */
	public static YFCDocument		getOriginalOrderOutXML		(YFSContext oEnv, YFS_Order_Header oOrder, YFCDocument apiTemplate)
	{
		YFCDocument				outDoc						= YFCDocument.createDocument();
		
		outDoc.setLocale(oEnv.getYFCLocale());
		
		YFCElement				templateRootNode			= (YFCElement) apiTemplate.getDocumentElement();
		
		YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrder, templateRootNode, outDoc);
		
		return outDoc;
	}

	/**
	 * Each linked order is rendered into its own document and then imported under the sLinkedList
	 * element. Orders whose rendering yields no root element are skipped.
	 */
	public static void				addLinkedOrdersToOutXML		(YFSContext oEnv, YFCDocument outDoc, List linkedOrderList, YFCElement linkedOrderTemplate, String sLinkedList)
	{
		YFCElement				eOriginalOrder				= (YFCElement) outDoc.getDocumentElement();
		
		if (eOriginalOrder != null)
		{
		    // This element must already exist (created by extractLinkedOrderTemplate) before the
		    // loop imports nodes into it.
		    YFCElement				eLinkedList					= eOriginalOrder.getChildElement(sLinkedList);
			YFS_Order_Header		oOrder;
			YFCDocument 			orderDoc;
			YFCElement				eLinkedOrder;
		
			for (Iterator i = linkedOrderList.iterator(); i.hasNext(); ) 
			{
				oOrder		= (YFS_Order_Header) i.next();
				
				orderDoc	= YFCDocument.createDocument();
				
				orderDoc.setLocale(oEnv.getYFCLocale());
				
				YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrder, linkedOrderTemplate, orderDoc);
		
				eLinkedOrder	= (YFCElement) orderDoc.getDocumentElement();
				
				if (eLinkedOrder != null)
					eLinkedList.importNode(eLinkedOrder);
			}
		}
	}

}
