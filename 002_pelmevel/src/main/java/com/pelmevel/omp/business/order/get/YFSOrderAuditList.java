/*
 * Answers an order-audit list request whose input root must be an OrderAudit element, reading
 * audit rows from the current tables, the history tables or both, as the ReadFromHistory attribute
 * selects. getOrderAuditList stores the input root and the history choice in fields, then calls
 * processGetOrderAuditList. That method builds the query through getOrderAuditListWhereClause,
 * fetches one row more than the limit, sorts the rows by audit key and has getOrderAuditListXML
 * render an OrderAuditList. For "B" the fetch runs twice, first on current and then on history
 * with a smaller limit, and the two results are merged.
 */
package com.pelmevel.omp.business.order.get;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.customdb.YFS_Order_AuditImpl;
import com.pelmevel.omp.customdb.history.base.YFS_Order_Audit_HBase;
import com.pelmevel.omp.customdb.history.base.YFS_Order_Audit_Level_HBase;
import com.pelmevel.shared.dbclasses.YFS_Order_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Audit_HDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Audit_Level;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.w3c.dom.Node;

public class YFSOrderAuditList implements YFSAPILiterals, YFSConsts, YFSErrors,
		YFSTransactionEvents,YFSRulesDefn,YFSStatusDefns,YFSDatabaseTypes {

    private int maximumNumberOfRecords = 0;
    private boolean totalNumberRequired = false;
    private boolean bReadFromHistory = false;

    /**
     * Input root for the request. It is set by getOrderAuditList and read by every helper, so it
     * must be assigned before processGetOrderAuditList runs; its MaximumRecords and
     * ReadFromHistory attributes are also changed in place.
     */
    YFCElement _rootNode = null;

    /**
     * Returns the rendered audit list. Only YFCException is caught, and it is rethrown tagged with
     * the API name.
     */
    public YFCDocument getOrderAuditList(YFSContext oEnv, YFCDocument inDoc) {
        YFCDocument outDoc = null;

        try {
            //get the root node
            _rootNode = inDoc.getDocumentElement();
            // Rejects any root that is not an element named OrderAudit, reporting both the
            // expected and the received node names.
            if (_rootNode.getNodeType() != Node.ELEMENT_NODE ||
                !YFCUtils.equals(YFSBusinessCommon.getNodeName(_rootNode),"OrderAudit")) {
                YFCException ex = new YFCException("YFS10013");
                ex.setAttribute("Expected Root YFCNode", "OrderAudit");
                ex.setAttribute("Actually received YFCNode", YFSBusinessCommon.getNodeName(_rootNode));
                throw ex;
            }
            
            String sTmpStr = _rootNode.getAttribute("ReadFromHistory");
            if (!YFCUtils.isVoid(sTmpStr)) {
            	 sTmpStr = sTmpStr.trim().toUpperCase();
            	 // "B" means current and then history. "Y" means history only. Any other non-blank
            	 // value is rewritten to "N" and read from the current tables, after trimming and
            	 // upper-casing.
            	 if(YFCUtils.equals(sTmpStr, "B")) {
            		 // The current-table pass must run with bReadFromHistory false, because both
            		 // the table choice and the isHistory flag come from this field.
            		 bReadFromHistory = false;
            		 outDoc = processGetOrderAuditList(oEnv);
            		 
            		 int iOldNumMaxRecords = getMaxRecords(_rootNode);
            		 int iNumCurrentRecords = getNumberOfAuditsFound(outDoc);
            		 // History gets whatever room the current pass left. For example,
            		 // MaximumRecords 100 with 30 current rows gives 70. If the current rows fill
            		 // the limit, the value falls to 1 rather than 0, because 0 would be read as
            		 // the 500 default.
            		 int iMaxHistoryRecords = iOldNumMaxRecords - iNumCurrentRecords > 0 ? iOldNumMaxRecords - iNumCurrentRecords : 1;

            		 // The history pass reads the limit from the root, so the shrunk value is
            		 // written there first and put back after the call.
            		 _rootNode.setAttribute("MaximumRecords",iMaxHistoryRecords);
            		 bReadFromHistory = true;
            		 YFCDocument outHistoryDoc = processGetOrderAuditList(oEnv);
            		 int iNumHistoryRecords = getNumberOfAuditsFound(outHistoryDoc);
            		 
            		 //Restore the caller's MaximumRecords
            		 _rootNode.setAttribute("MaximumRecords",iOldNumMaxRecords);
            		 
            		 // With no current rows the history document is returned whole, and its limit
            		 // was the full one because the computed room equalled the caller's maximum.
            		 if(YFCCommon.equals(0L,iNumCurrentRecords)) {
            			 //Completely from history
            			 return outHistoryDoc;
            		 }
            		 // With no history rows the current document is returned as is, without any
            		 // merging.
            		 if(YFCCommon.equals(0L,iNumHistoryRecords)) {
            			 //Completely from current
            			 return outDoc;
            		 }

            		 //Partially from current & history (So, need to stitch together)
            		 YFCElement outDocElem = outDoc.getDocumentElement();
            		 
            		 // History records are appended after the current ones. The loop stops at the
            		 // room left or at the history count, whichever is smaller. For example, with
            		 // a maximum of 100, 30 current rows and 50 history rows, all 50 are imported.
            		 YFCNodeList historyRecords = outHistoryDoc.getDocumentElement().getElementsByTagName("OrderAudit");
					 for (int i=0; i<iOldNumMaxRecords - iNumCurrentRecords && i<iNumHistoryRecords; i++) { 
						 outDocElem.importNode((YFCElement)historyRecords.item(i));
					}
					 // When present, the combined total keeps the current total if that already
					 // reached the caller's maximum; otherwise it adds the two totals. In the
					 // example above, 30 plus 50 gives 80.
					 if(outDocElem.hasAttribute("TotalOrderAuditList")){
						 int totalList = 0;
						if(outDoc.getDocumentElement().getIntAttribute("TotalOrderAuditList") >= iOldNumMaxRecords)
								totalList = outDoc.getDocumentElement().getIntAttribute("TotalOrderAuditList");
						else
							totalList = outDoc.getDocumentElement().getIntAttribute("TotalOrderAuditList")
											+ outHistoryDoc.getDocumentElement().getIntAttribute("TotalOrderAuditList");
					 outDocElem.setAttribute("TotalOrderAuditList",totalList);
					 }							
					 	
				} else {
					if (YFCUtils.equals(sTmpStr, "Y")) {
	            		bReadFromHistory = true;
					} else {
						_rootNode.setAttribute(
								 "ReadFromHistory",
								 "N");
	            		bReadFromHistory = false;
	            	}
		            outDoc = processGetOrderAuditList(oEnv);
				}
                
            }else {
            	// A missing or blank ReadFromHistory is stored as "N", so the rendered list
            	// reports it to the caller.
            	_rootNode.setAttribute(
            			 "ReadFromHistory",
            			 "N");
        		bReadFromHistory = false;
                outDoc = processGetOrderAuditList(oEnv);
            }
        } catch (YFCException ex) {
            ex.setAttribute("YFS10000", "getOrderAuditList");
            throw ex;
        }

        return outDoc;
    }
    
    /**
     * Counts the records in a result. TotalOrderAuditList is preferred when present. A document
     * built for an empty result has no such attribute, so the OrderAudit elements are counted
     * instead, giving 0. A null document or root also gives 0.
     */
    private int getNumberOfAuditsFound(YFCDocument aDoc) {
    	
    	if(YFCCommon.isVoid(aDoc)) return 0;
    	YFCElement aDocElem = aDoc.getDocumentElement();
    	if(YFCCommon.isVoid(aDocElem)) return 0;
    	
    	return (aDocElem.hasAttribute("TotalOrderAuditList") ?
    			aDocElem.getIntAttribute("TotalOrderAuditList") :
    				aDocElem.getElementsByTagName("OrderAudit").getLength());
    }
    /**
     * Returns the MaximumRecords of the element. A null element, or a value of 0 or absent, yields
     * the default of 500.
     */
    private int getMaxRecords(YFCElement oElem) {
    	
    	if(YFCCommon.isVoid(oElem)) return 500;
    	int iMax = oElem.getIntAttribute("MaximumRecords");
    	return (YFCCommon.equals(iMax, 0L) ? 500 : iMax ); 
    }
    
    /**
     * Queries the current or history audit table, as bReadFromHistory chooses. If _rootNode is
     * null, the document is returned with no root element.
     */
    private YFCDocument processGetOrderAuditList(YFSContext oEnv) {
    	
        //get the query
        PLTQueryBuilder qry = null;
        int iMaxRecords = 500;
        List colOrderAudit = new ArrayList();
        YFCDocument outDoc = YFCDocument.createDocument();
        outDoc.setLocale(oEnv.getYFCLocale());

        if (_rootNode != null) {
        	qry = getOrderAuditListWhereClause(oEnv, true);
            iMaxRecords = _rootNode.getIntAttribute("MaximumRecords");
            // A MaximumRecords of 0 or absent falls back to 500, the same default that
            // getMaxRecords uses.
            if(iMaxRecords==0) iMaxRecords = 500;

    		String sAPIName = "getOrderAuditList";
    		// A template for this API is required and is looked up from the input document. If
    		// none is found, a YFS10379 error is thrown.
    		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getTemplateDocument(oEnv,sAPIName,_rootNode.getOwnerDocument());
    		if (sInTemplateXML == null)
    		{
    			throw new YFCException("YFS10379",sAPIName);
    		}
	
    		YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
    		YFCNodeList templateOrderAuditNodeList = templateRootNode.getElementsByTagName("OrderAudit");
    		YFCElement templateOrderAuditNode = (YFCElement) templateOrderAuditNodeList.item(0);
    		
    		// only query when the template asks for OrderAudit elements
    		if(templateOrderAuditNode != null){

    			if(bReadFromHistory) {
	    		// Asks for one row more than the limit, so getOrderAuditListXML can tell whether
	    		// more records exist beyond this page.
	    		YFS_Order_Audit_HDBHome.getInstance().listWithWhere(oEnv, qry, colOrderAudit, iMaxRecords + 1);
    			}else {
    				YFS_Order_AuditDBHome.getInstance().listWithWhere(oEnv, qry, colOrderAudit, iMaxRecords + 1);
    			}
    		}
            if (colOrderAudit.size() > 0) {
              
                // Rows are ordered by Order_Audit_Key. Together with the LastOrderAuditKey lower
                // bound, this lets a caller page forward by passing back the last key it received.
                Collections.sort(colOrderAudit, new YFSOrderAuditComparator());
                getOrderAuditListXML(oEnv, colOrderAudit, outDoc,
                						iMaxRecords + 1,templateOrderAuditNode);
            } else {
                // An empty result still yields an OrderAuditList root, but it has no
                // TotalOrderAuditList or LastRecordSet attribute.
                YFCElement orderAuditListElement = outDoc.createElement("OrderAuditList");
                outDoc.appendChild(orderAuditListElement);
            }
        }
        return outDoc;
    }
    
    // doubles single quotes so a value can be placed inside a SQL string literal
    private static String escapeSqlLiteral(String sValue) {
        return sValue == null ? null : sValue.replace("'", "''");
    }
    
    /**
     * Builds the query for the table set that bReadFromHistory selects. The bAppendOrderBy
     * argument is not read in this method.
     */
    private PLTQueryBuilder getOrderAuditListWhereClause(YFSContext oEnv,
            boolean bAppendOrderBy) {
    	String sOrderAuditTable = bReadFromHistory ? YFS_Order_Audit_HBase.getTableCode() : 
    				YFS_Order_Audit.getTableCode();
    	String sOrderAuditLevelTable = bReadFromHistory ? YFS_Order_Audit_Level_HBase.getTableCode() :
    				YFS_Order_Audit_Level.getTableCode();

        PLTQueryBuilder qry = new PLTQueryBuilder(false);
        // Key values are quote-escaped here because they are pasted directly into SQL literals
        // below.
        String sOrderLineKey = escapeSqlLiteral(_rootNode.getAttribute("OrderLineKey"));
        String sOrderHeaderKey = escapeSqlLiteral(_rootNode.getAttribute("OrderHeaderKey"));
        String sOrderReleaseKey = escapeSqlLiteral(_rootNode.getAttribute("OrderReleaseKey"));
        String sModificationType = escapeSqlLiteral(_rootNode.getAttribute("ModificationType"));
        
        // 1st get the orderaudit criteria where clause, irrespective of whether
        // order line/ mod type info is provided
        if(bReadFromHistory) {
        	// Starts from the generic where clause that the table's DB home derives from the
        	// root's attributes.
        	qry.appendQueryBuilder(YFS_Order_Audit_HDBHome.getInstance().getWhereClausePS(_rootNode));
        }else {
        	qry.appendQueryBuilder(YFS_Order_AuditDBHome.getInstance().getWhereClausePS(_rootNode));
        }

        // if either order line or modtype is provided add orderauditlevel
        // records to the query 
        if(!YFCUtils.isVoid(qry.getReadableWhereClause()) && 
        		(!YFCUtils.isVoid(sOrderLineKey) || !YFCUtils.isVoid(sOrderReleaseKey) ||
        				!YFCUtils.isVoid(sModificationType))){

        	qry.append(" UNION ");
        		
        		if(bReadFromHistory) {
		            qry.append("SELECT DISTINCT YFS_ORDER_AUDIT_H.* ");
		            qry.append("FROM " + sOrderAuditLevelTable + " YFS_ORDER_AUDIT_LEVEL_H, " 
		            		+ sOrderAuditTable + " YFS_ORDER_AUDIT_H ");
		            qry.append("WHERE YFS_ORDER_AUDIT_LEVEL_H.ORDER_AUDIT_KEY = YFS_ORDER_AUDIT_H.ORDER_AUDIT_KEY ");

        			if (!YFCUtils.isVoid(sOrderLineKey)) {
        	            qry.append(" AND YFS_ORDER_AUDIT_LEVEL_H.ORDER_LINE_KEY = '").append(
        	                    sOrderLineKey).append("' ");
        	        }
        			if (!YFCUtils.isVoid(sOrderReleaseKey)) {
        	            qry.append(" AND YFS_ORDER_AUDIT_LEVEL_H.ORDER_RELEASE_KEY = '").append(
        	                    sOrderReleaseKey).append("' ");
        	        }
        	        if(!YFCUtils.isVoid(sModificationType)){
        	        	// The modification type is matched as a substring, so for example "PRICE"
        	        	// also matches any type that contains it.
        	        	qry.append(" AND YFS_ORDER_AUDIT_LEVEL_H.MODIFICATION_TYPE LIKE '%").append(
        	                    sModificationType).append("%' ");
        	        }
        	        // The header key limits the UNION part to audits of that order, in addition to
        	        // the base clause.
        	        if (!YFCUtils.isVoid(sOrderHeaderKey)) {
        	            qry.append(" AND YFS_ORDER_AUDIT_H.ORDER_HEADER_KEY = '").append(
        	                    sOrderHeaderKey).append("' ");
        	        }
        	    }else {
        	    	qry.append("SELECT DISTINCT YFS_ORDER_AUDIT.* ");
        	        qry.append("FROM " + sOrderAuditLevelTable + " YFS_ORDER_AUDIT_LEVEL, " 
        	        		+ sOrderAuditTable + " YFS_ORDER_AUDIT ");
        	        qry.append("WHERE YFS_ORDER_AUDIT_LEVEL.ORDER_AUDIT_KEY = YFS_ORDER_AUDIT.ORDER_AUDIT_KEY ");
        	        
        	        if (!YFCUtils.isVoid(sOrderLineKey)) {
        	            qry.append(" AND YFS_ORDER_AUDIT_LEVEL.ORDER_LINE_KEY = '").append(
        	                    sOrderLineKey).append("' ");
        	        }
        	        if (!YFCUtils.isVoid(sOrderReleaseKey)) {
        	            qry.append(" AND YFS_ORDER_AUDIT_LEVEL.ORDER_RELEASE_KEY = '").append(
        	                    sOrderReleaseKey).append("' ");
        	        }
        	        if(!YFCUtils.isVoid(sModificationType)){
        	        	qry.append(" AND YFS_ORDER_AUDIT_LEVEL.MODIFICATION_TYPE LIKE '%").append(
        	                    sModificationType).append("%' ");
        	        }
        	        if (!YFCUtils.isVoid(sOrderHeaderKey)) {
        	            qry.append(" AND YFS_ORDER_AUDIT.ORDER_HEADER_KEY = '").append(
        	                    sOrderHeaderKey).append("' ");
        	        }
        	     }
        }

        // Paging bound: only keys greater than the given LastOrderAuditKey are kept. AND is
        // prepended only when some clause already exists.
        if (!YFCUtils.isVoid(_rootNode.getAttribute("LastOrderAuditKey"))) {
            //if there is a where clause, append a AND
            if (!YFCUtils.isVoid(qry.getReadableWhereClause())) {
                qry.appendAND();
            }
            qry.append(" "+sOrderAuditTable+".ORDER_AUDIT_KEY > '").append(
                            escapeSqlLiteral(_rootNode.getAttribute("LastOrderAuditKey"))).
                    append("' ");
        }

        //a where clause has been built, so apply the default WHERE
        if (!YFCUtils.isVoid(qry.getReadableWhereClause())) {
            // The WHERE keyword is added only when a condition exists, so a request with no
            // criteria lists every row, up to the limit.
            qry.appendWhereByDefault();
        }

        return qry;
    }
    
    /**
     * Renders the fetched rows into an OrderAuditList under outDoc. iMaxRcdsPlusOne is the limit
     * plus one, matching the fetch size.
     */
    private void getOrderAuditListXML(YFSContext oEnv, List colOrderAudit,
            YFCDocument outDoc, int iMaxRcdsPlusOne,
            YFCElement templateNode) {

        YFCElement orderAuditListElement = outDoc.createElement("OrderAuditList");

        // Getting exactly the limit plus one rows means more exist. The extra row is dropped and
        // LastRecordSet is set to N. Fewer rows means this is the last page.
        if (iMaxRcdsPlusOne == colOrderAudit.size()) { // MaxRcds+1
            orderAuditListElement.setAttribute("LastRecordSet", "N");
            //remove the last element, cuz we have one extra
            colOrderAudit.remove(colOrderAudit.size() - 1);
        } else {
            orderAuditListElement.setAttribute("LastRecordSet", "Y");
        }

        //pass on the ReadFromHistory flag value provided by caller
        if (_rootNode.hasAttribute("ReadFromHistory")) {
            orderAuditListElement.setAttribute("ReadFromHistory",
                                               _rootNode.getAttribute("ReadFromHistory"));
        }
        // always send this attribute
        orderAuditListElement.setAttribute("TotalOrderAuditList",
                                           String.valueOf(
                                                   colOrderAudit.size()));

        YFCElement orderAudit = null;
        for (int i = 0; i < colOrderAudit.size(); i++) {

            YFS_Order_AuditImpl oOrderAudit = (YFS_Order_AuditImpl) ((
                    YFS_Order_AuditImpl) colOrderAudit.get(i));
            // pass the caller's SelectMethod on to the db object
            oOrderAudit.setSelectMethod(_rootNode.getAttribute("SelectMethod"));

            orderAudit = oOrderAudit.getXML(outDoc,templateNode);
            orderAuditListElement.appendChild(orderAudit);
            
            if(bReadFromHistory) {
            	// Every record carries isHistory, set to Y or N, so merged results show which
            	// table each row came from.
            	orderAudit.setAttribute("isHistory", "Y");
            }else orderAudit.setAttribute("isHistory", "N");
	            
            // The last rendered key is exposed so a caller can send it back as LastOrderAuditKey
            // for the next page.
            if(i == colOrderAudit.size() - 1){
                orderAuditListElement.setAttribute("LastOrderAuditKey",
                        oOrderAudit.getOrder_Audit_Key());
            }
        }

        outDoc.appendChild(orderAuditListElement);
    }
       
    /**
     * Orders audit rows by Order_Audit_Key, using string comparison through
     * YFCCommon.compareStrings, and normalises the result to -1, 0 or 1.
     */
    static class YFSOrderAuditComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			if(!(o1 instanceof YFS_Order_Audit) && 
					(o2 instanceof YFS_Order_Audit)) return -1;
			
	        //cast objects in the right order
	        YFS_Order_Audit oFirstAudit = (YFS_Order_Audit) ((YFS_Order_Audit) o1);
	        YFS_Order_Audit oSecondAudit = (YFS_Order_Audit) ((YFS_Order_Audit) o2);

	        int iValue = 0;
	        String sLineKey1 = oFirstAudit.getOrder_Audit_Key();
	        String sLineKey2 = oSecondAudit.getOrder_Audit_Key();

	        iValue = YFCCommon.compareStrings(sLineKey1, sLineKey2);

	        if (iValue < 0) {
	            return -1; //o1 < o2
	        } else if (iValue > 0) {
	            return 1; // o1 > o2
	        } else {
	            return 0; // o1 == o2
	        }
		}
    }
}
