package com.pelmevel.ysc.agent.sync;

import com.pelmevel.shared.dbclasses.YFS_CustomerDBHome;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * This class is responsible for queuing the customer messages to be sent.
 * It wraps a CustomerKey XML document into a list and
 * returns it. The customer keys are selected from YFS_CUSTOMER table
 * based on the OrganizationCode, the CustomerType, whether the MustHaveUserID flag is set,
 * SYNCTS and the max Modifyts columns.
 */
@SuppressWarnings({"unchecked","deprecation","cast"})
public class YSCSendCustomerChangesAgent extends YCPAbstractAgent {
	
	//Logger
    private static YFCLogCategory cat = YFCLogCategory.instance(YSCSendCustomerChangesAgent.class);
    
    //Criteria keys
    private static final String MUST_HAVE_USER_ID = "MustHaveUserID";
    
    /**
     * getJobs method. This method queues the customers whose syncTS is null
     * or whose Max_Modifyts is greater than the SyncTS, ie, the customer record has changed
     * after the last send and hence needs to be synced again.
     */
    public List getJobs(YFSEnvironment oEnv, Document documentCriteria, Document documentLastMessage) throws Exception
    {
		// The criteria document is required; only the last-message document may be null, which
		// happens on the first page of a run.
		YFCDocument docCriteria = YFCDocument.getDocumentFor(documentCriteria);

		String sLastCustomerKey = null;
		// On later pages the previous page's last CustomerKey becomes a lower bound, so each call
		// resumes strictly after it in key order.
		if(documentLastMessage != null)
		{
			YFCElement rootLastMessageElement = YFCDocument.getDocumentFor(documentLastMessage).getDocumentElement();
            sLastCustomerKey = rootLastMessageElement.getAttribute("CustomerKey");
        }

        cat.debug("LastCustomerKey=" + sLastCustomerKey);
        Map mapCriteria = getCriteriaMap(docCriteria.getDocumentElement());
        // Every customer returned becomes exactly one message; an empty result yields an empty
        // list.
        List listCustomers = getListOfValidCustomers(oEnv, mapCriteria, sLastCustomerKey);

        //Creating one page worth of messages
        List listMessages = new ArrayList();
		// Each message carries only the CustomerKey, and executeJob reloads the full record from
		// it.
		Iterator iter = listCustomers.iterator();
		while( iter.hasNext() )
		{
			YFS_Customer oCustomer = (YFS_Customer)(iter.next());
			YFCDocument docMessage = createMessageForCustomer(oCustomer);
            listMessages.add(docMessage.getDocument());
		}
		return listMessages;
    }

    /**
     * Creates criteria map object
     */
    private Map getCriteriaMap(YFCElement elem) {
        // Defaults go in first so that attributes present on the criteria element override them.
        Map mapCriteria = getCriteriaMapWithDefaults();
        if(elem.hasAttribute("OrganizationCode")) {
            mapCriteria.put("OrganizationCode", elem.getAttribute("OrganizationCode"));
        }
        if(elem.hasAttribute("CustomerType")) {
            mapCriteria.put("CustomerType", elem.getAttribute("CustomerType"));
        }
        if(elem.hasAttribute(MUST_HAVE_USER_ID)) {
            mapCriteria.put(MUST_HAVE_USER_ID, elem.getAttribute(MUST_HAVE_USER_ID));
        }

        //Number of Records to Buffer
        int iNumTasksToBuffer = elem.getIntAttribute("NumRecordsToBuffer");
        // A missing or zero NumRecordsToBuffer falls back to 5000 records per page.
        iNumTasksToBuffer = (iNumTasksToBuffer == 0) ? 5000 : iNumTasksToBuffer;
        cat.debug("Number of Tasks to buffer =" + iNumTasksToBuffer);
        mapCriteria.put("NumRecordsToBuffer", new Integer(iNumTasksToBuffer));

        return mapCriteria;
    } 

    private Map getCriteriaMapWithDefaults()
    {
        Map mapCriteria = new HashMap();
        // Unless the criteria say otherwise, only type "02" customers that have a contact with a
        // user ID are picked up.
        mapCriteria.put("MustHaveUserID", "Y");
        mapCriteria.put("CustomerType", "02");

        return mapCriteria;
    }

    /**
     * getListOfValidCustomers method. Builds the query from the criteria Map and
     * lists the matching customers through the DB Wrapper class of YFS_Customer.
     */
	private List getListOfValidCustomers(YFSEnvironment oEnv, Map mapCriteria, String sLastCustomerKey)
	{
        PLTQueryBuilder oPLT = new PLTQueryBuilder();
        oPLT.appendQueryBuilder(getCustomerWhereClause(mapCriteria, sLastCustomerKey));
		// Ordering by CUSTOMER_KEY is what lets the last key of a page serve as the resume point;
		// without it, paging could skip or repeat customers.
		oPLT.appendOrderBy("CUSTOMER_KEY");
        Integer oNumRecords = (Integer)(mapCriteria.get("NumRecordsToBuffer"));
		// The buffer count caps the rows returned, so one call covers at most NumRecordsToBuffer
		// customers.
		return YFS_CustomerDBHome.getInstance().listWithWhere((YFCDBContext)oEnv, oPLT, oNumRecords.intValue());
	}

    /**
     * Creates a where clause template for selecting the customers
     */ 
    private PLTQueryBuilder getCustomerWhereClause(Map mapCriteria, String sLastCustomerKey)
    {
        PLTQueryBuilder oPLT = new PLTQueryBuilder(false);
        // Picks customers never synced (null SYNCTS) or changed since the last sync; a null
        // MAX_MODIFYTS with a set SYNCTS is never selected.
        oPLT.append("WHERE (SYNCTS IS NULL OR (MAX_MODIFYTS IS NOT NULL AND MAX_MODIFYTS>SYNCTS)) ");

        //Last CustomerKey
        if(!YFCCommon.isVoid(sLastCustomerKey))
        {
            // The greater-than comparison is strict, so the customer that ended the previous page
            // is not selected again.
            oPLT.appendAND().appendString("CUSTOMER_KEY",">",sLastCustomerKey);
        }
 
        //OrganizationCode
        String sOrgCode = (String)(mapCriteria.get("OrganizationCode"));
        if(!YFCCommon.isVoid(sOrgCode))
        {
            oPLT.appendAND().appendString("ORGANIZATION_CODE","=",sOrgCode);
        }

        //CustomerType
        String sCustomerType = (String)(mapCriteria.get("CustomerType"));
        // Because the defaults always supply "02", this filter applies unless the criteria set
        // CustomerType to an empty value.
        if(!YFCCommon.isVoid(sCustomerType))
        {
            oPLT.appendAND().appendString("CUSTOMER_TYPE","=",sCustomerType);
        }

        //MustHaveUserID
        boolean bMustHaveUserID = YFCCommon.equals(mapCriteria.get(MUST_HAVE_USER_ID),"Y");
        if(bMustHaveUserID)
        {
        // Correlated subquery: a customer qualifies only if at least one contact row has a USER_ID
        // that is not a single blank.
        String sQuery = "AND EXISTS (SELECT 1 FROM YFS_CUSTOMER_CONTACT WHERE CUSTOMER_KEY = YFS_CUSTOMER.CUSTOMER_KEY AND USER_ID <> ' ' ) ";
        oPLT.append(sQuery);
        }

        return oPLT;
    }

    /**
     * Method to create message xml for the customer
     */
    private YFCDocument createMessageForCustomer(YFS_Customer oCustomer)
    {
		YFCDocument docMessage = YFCDocument.createDocument("Customer");
		YFCElement elemMessage = docMessage.getDocumentElement();
		elemMessage.setAttribute("CustomerKey", oCustomer.getCustomer_Key());
        return docMessage;
    }
    
    public void executeJob(YFSEnvironment env, Document documentExecute) throws Exception
    {
        YFSEventManager mngr = new YFSEventManager();
		
        // If no listener or action is set up for SEND_CUSTOMER_CHANGES ON_SUCCESS, the job does
        // nothing, not even the customer lookup.
        boolean bRaiseEvent = mngr.isRaiseEventReqd((YFSContext)env,"SEND_CUSTOMER_CHANGES","ON_SUCCESS");
		if(bRaiseEvent)
		{
            YFCElement elemExec = YFCDocument.getDocumentFor(documentExecute).getDocumentElement();
            YFS_Customer oCustomer = YFS_CustomerDBHome.getInstance().selectWithKey((YFCDBContext)env, elemExec);
			YFCDocument docEventTemplate = YCPTemplateManager.getInstance().getEventTemplate((YFSContext)env,"SEND_CUSTOMER_CHANGES","ON_SUCCESS",oCustomer.getCustomerBuf());
			YFCElement elemEventTemplate = docEventTemplate.getDocumentElement();
			YFCDocument docEvent = YFCDocument.createDocument();
			YFCElement elemCustomer = oCustomer.getXML(docEvent,elemEventTemplate);
			
			//Operation Code
			if(elemEventTemplate.getAttributes().size() == 0 || elemEventTemplate.hasAttribute("Operation"))
			{
                com.pelmevel.yfc.date.YTimestamp sSyncTS = oCustomer.getSyncts();
			    // No SYNCTS means the customer was never sent, so it is reported as a create.
			    if(YFCCommon.isVoid(sSyncTS))
				{
					elemCustomer.setAttribute("Operation","Create");
				}
				else if(YFCDateUtils.GT(oCustomer.getMax_Modifyts(),sSyncTS,true))
				{
					elemCustomer.setAttribute("Operation","Modify");
				}
				else
				{
					elemCustomer.setAttribute("Operation","");
				}
			}

			//IsSyncRequired should always be Y coming from the synch api
			if(elemEventTemplate.getAttributes().size() == 0 || elemEventTemplate.hasAttribute("IsSyncRequired"))
			{
				elemCustomer.setAttribute("IsSyncRequired","Y");
			}

			docEvent.appendChild(elemCustomer);
			mngr.raiseEvent((YFSContext)env,oCustomer.getCustomerBuf(),docEvent,"SEND_CUSTOMER_CHANGES","ON_SUCCESS",null);
        }
    }

    /**
     * getPendingJobCount method. Returns count of customers whose 
     * (SYNCTS IS NULL OR (MAX_MODIFYTS IS NOT NULL AND MAX_MODIFYTS>SYNCTS))
     * with the additional criteria of OrganizationCode, CustomerType and whether it has a USERID.
     */
    public long getPendingJobCount(YFSContext ctx, YFCElement elemCriteria)
    {
        Map mapCriteria = getCriteriaMap(elemCriteria);
        PLTQueryBuilder oPLT = new PLTQueryBuilder();
        // A null last key counts every pending customer, not just those after a paging point; the
        // builder created just above is replaced here.
        oPLT = getCustomerWhereClause(mapCriteria,null);
        long lCount = YFS_CustomerDBHome.getInstance().countWithWhere(ctx, oPLT);
        return lCount;
    }
}
