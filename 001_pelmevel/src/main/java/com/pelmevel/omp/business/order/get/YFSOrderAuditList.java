package com.pelmevel.omp.business.order.get;

import com.pelmevel.omp.business.YFSBusinessCommon;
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

/**
 * This class contains methods that service requests for retrieval of
 * Order Audit records.
 */

public class YFSOrderAuditList implements YFSAPILiterals, YFSConsts,
                                          YFSErrors, YFSTransactionEvents,
                                          YFSRulesDefn, YFSStatusDefns,
                                          YFSDatabaseTypes {

    private int      maximumNumberOfRecords = 0;
    private boolean  totalNumberRequired    = false;
    /**
    * Indicates if the history tables or the current tables should be used.
    */
    private boolean bReadFromHistory = false;
    
    // Node to hold the root XML node.
    YFCElement _rootNode = null;

    /**
     ****************************************************************************
     * This method returns an XML that represents all the order audits matching
     * criterion specified in input XML.
     *
     * @param  oEnv YFSContext object for the call.
     * @param  inDoc  YFC object encapsulating input information.
     *               ReadFromHistory may be "Y", "N" or "B" (both).
     * @return YFC XML object
     ****************************************************************************
     */

    public YFCDocument getOrderAuditList(YFSContext oEnv,
                                    YFCDocument inDoc) {

        YFCDocument outDoc = null;

        try {
            _rootNode = inDoc.getDocumentElement();
            // Node type 1 is an element node. Anything else, or a root that is not named
            // OrderAudit, is rejected before any query runs.
            if ((_rootNode.getNodeType() != 1) ||
                 !YFCUtils.equals(YFSBusinessCommon.getNodeName(_rootNode), "OrderAudit")) {
                YFCException ex = new YFCException("YFS10013");
                ex.setAttribute("Expected Root YFCNode", "OrderAudit");
                ex.setAttribute("Actually received YFCNode",
                                YFSBusinessCommon.getNodeName(_rootNode));
                throw (ex);
            }
          
            String sTmpStr = _rootNode.getAttribute("ReadFromHistory");
		//Default ReadFromHistory to N.
            if (!YFCUtils.isVoid(sTmpStr)) {
                sTmpStr = sTmpStr.trim().toUpperCase();
                if(YFCUtils.equals(sTmpStr, "B")) {
                    //First read from the current tables.
                    bReadFromHistory = false;
                    outDoc = processGetOrderAuditList(oEnv);
                    //Limit the history read to the records still missing.
                    int iOldNumMaxRecords = getMaxRecords(_rootNode);
                    int iNumCurrentRecords = getNumberOfAuditsFound(outDoc);
                    int iMaxHistoryRecords = 
                         (iOldNumMaxRecords - iNumCurrentRecords > 0)
                          ? iOldNumMaxRecords - iNumCurrentRecords : 1;

                    _rootNode.setAttribute("MaximumRecords", 
                                           iMaxHistoryRecords);
                    //Now read from the history tables.
                    bReadFromHistory = true;
                    YFCDocument outHistoryDoc = 
                          processGetOrderAuditList(oEnv);
                    int iNumHistoryRecords = getNumberOfAuditsFound(outHistoryDoc);
                   //Now reset the maximum records attribute on the input document
                   //to the old value called in.
                   _rootNode.setAttribute("MaximumRecords",
                                          iOldNumMaxRecords);
                   //If not records returned from current tables,
                   //return only history records.
                   if (YFCCommon.equals(0L, iNumCurrentRecords)) {
                       return outHistoryDoc;
                   }
                   //If not records returned from history
                   //return only current records.
                   if (YFCCommon.equals(0L, iNumHistoryRecords)) {
                       return outDoc; 
                   }

		   //Now get the output list element from the first doc to append all
		   //audits returned from the next call into it
		   YFCElement outDocElem = outDoc.getDocumentElement();
           YFCNodeList historyRecords = 
                  outHistoryDoc.getDocumentElement().getElementsByTagName(
                                          "OrderAudit");
           //Importing the child nodes into outDoc from outHistoryDoc
           //up to the maximum number of records requested.
           for (int i=0; i < iOldNumMaxRecords - iNumCurrentRecords
                            && i < iNumHistoryRecords; i++) {
               outDocElem.importNode(( YFCElement)historyRecords.item(i));
           }
            if (outDocElem.hasAttribute("TotalOrderAuditList")) {
               // When the current count already reaches the requested maximum, it is kept as is.
               // Otherwise the history count is added. This is the sum of both returned counts,
               // not the number of rows actually merged.
               int totalList = (outDoc.getDocumentElement().getIntAttribute(
                    "TotalOrderAuditList") >= iOldNumMaxRecords) 
                    ? outDoc.getDocumentElement().getIntAttribute(
		     "TotalOrderAuditList") :
                     outDoc.getDocumentElement().getIntAttribute(
                     "TotalOrderAuditList") +
                     outHistoryDoc.getDocumentElement().getIntAttribute(
                     "TotalOrderAuditList");
               outDocElem.setAttribute("TotalOrderAuditList", totalList);
            }
          }
          else if (YFCUtils.equals(sTmpStr, "Y")) {
              bReadFromHistory = true;
              outDoc = processGetOrderAuditList(oEnv);
          } else {
              // An absent or unrecognised ReadFromHistory value is written back as "N" on the
              // input element. This value is later echoed on the output list.
              _rootNode.setAttribute("ReadFromHistory", "N");
              bReadFromHistory = false;
              outDoc = processGetOrderAuditList(oEnv);
          }
        }
        else {
            _rootNode.setAttribute("ReadFromHistory", "N");
            bReadFromHistory = false;
            outDoc = processGetOrderAuditList(oEnv);
        }
    } catch (YFCException ex) {
            // The API name is added to the exception before it is rethrown, so the failure can be
            // traced to this call.
            ex.setAttribute("YFS10000", "getOrderAuditList");
            throw (ex);
     }
      return outDoc;
  }

    /**
     * Prefers the TotalOrderAuditList attribute over counting child elements. A null document or
     * root element counts as 0.
     */
    private int getNumberOfAuditsFound(YFCDocument aDoc) {
       if (YFCCommon.isVoid(aDoc)) return 0;
       YFCElement aDocElem = aDoc.getDocumentElement();
       if (YFCCommon.isVoid(aDocElem)) return 0;
       return (aDocElem.hasAttribute("TotalOrderAuditList"))
                    ? aDocElem.getIntAttribute("TotalOrderAuditList")
                    : aDocElem.getElementsByTagName("OrderAudit").getLength();
    }
/**
* 
* This method obtains the maximum records attribute instance on the 
* input YFCElement object, defaulting to 500.
* 
* @param oElem
* @return:int 
**/
    private int getMaxRecords(YFCElement oElem) {
	// A missing element, or a MaximumRecords value that is absent or 0, falls back to 500. This
	// matches the default in processGetOrderAuditList.
	if (YFCCommon.isVoid(oElem)) return 500;
	int iMax = oElem.getIntAttribute("MaximumRecords");
	return (YFCCommon.equals(iMax, 0L))
		   ? 500 : iMax;		
    }

    /**
     * Reads the table family chosen by bReadFromHistory, so the flag must be set before each call.
     * It always returns a document, and an OrderAuditList root is added when rows are found or the
     * list is empty.
     */
    private YFCDocument processGetOrderAuditList(YFSContext oEnv) {
        PLTQueryBuilder qry = null;
        int iMaxRecords = 500;
        List colOrderAudit = new ArrayList();
        YFCDocument outDoc = YFCDocument.createDocument();
        outDoc.setLocale( oEnv.getYFCLocale() );
        
        if (_rootNode != null) {
            
            qry = getOrderAuditListWhereClause(
                               oEnv, true);
            iMaxRecords =  _rootNode.getIntAttribute(
                                "MaximumRecords");

            if (iMaxRecords == 0 ) {
                iMaxRecords = 500;
            }

            String sAPIName = "getOrderAuditList";
            YFCDocument sInTemplateXML = YCPTemplateManager.getInstance()
                                                              .getTemplateDocument(
                     oEnv, sAPIName, _rootNode.getOwnerDocument());

            // The output is built from the configured template for this API, so a missing template
            // stops the call with YFS10379.
            if (sInTemplateXML == null) {
                throw new YFCException("YFS10379", sAPIName);
            }

            if (bReadFromHistory) {
                YFS_Order_Audit_HDBHome.getInstance().listWithWhere(
                           oEnv, qry, colOrderAudit, iMaxRecords+1);
            }
              else {
                     YFS_Order_AuditDBHome.getInstance().listWithWhere(
                              oEnv, qry, colOrderAudit, iMaxRecords+1);
            }
            // Rows are sorted by ORDER_AUDIT_KEY in ascending order. That makes the last row carry
            // the greatest key, which is what the "greater than LastOrderAuditKey" paging
            // condition relies on.
            Collections.sort(colOrderAudit, new YFSOrderAuditComparator());
            YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
            YFCNodeList templateOrderAuditNodeList = templateRootNode.getElementsByTagName("OrderAudit");
            YFCElement templateOrderAuditNode = (YFCElement)templateOrderAuditNodeList.item(0);
            // With no rows found, an empty OrderAuditList is still added, so callers always get a
            // root element.
            if (colOrderAudit.size() > 0) {
                getOrderAuditListXML(oEnv, colOrderAudit, outDoc, iMaxRecords+1, templateOrderAuditNode);
            } else {
                YFCElement orderAuditListElement = outDoc.createElement("OrderAuditList");
                outDoc.appendChild(orderAuditListElement);
            }
        }

        return outDoc;
    }

    /**
     ************************************************************************
     * This method returns the PLTQueryBuilder instance for the root
     * element for whereclause generation for getOrderAuditList API.
     *
     * @param oEnv
     * @param bAppendOrderBy  Not used.
     * @return PLTQueryBuilder
     ***************************************************************************
     */
    private PLTQueryBuilder getOrderAuditListWhereClause(YFSContext oEnv,
                                                boolean bAppendOrderBy) {
        String sOrderAuditTable =  (bReadFromHistory) ? 
                                  YFS_Order_Audit_HBase.getTableCode() 
                                   :  YFS_Order_Audit.getTableCode();
        String sOrderAuditLevelTable = (bReadFromHistory) ?
                                 YFS_Order_Audit_Level_HBase.getTableCode()
                                     : YFS_Order_Audit_Level.getTableCode();
        PLTQueryBuilder qry = new PLTQueryBuilder(false);
        String sOrderLineKey = _rootNode.getAttribute("OrderLineKey");
        String sOrderReleaseKey = _rootNode.getAttribute("OrderReleaseKey");
        String sModificationType = _rootNode.getAttribute("ModificationType");

        if (bReadFromHistory) {
            qry.appendQueryBuilder(YFS_Order_Audit_HDBHome.getInstance()
                                            .getWhereClausePS(_rootNode));
        }
        else {
            qry.appendQueryBuilder(YFS_Order_AuditDBHome.getInstance()
                                        .getWhereClausePS(_rootNode));
        }

        // If any one of these fields are populated, a UNION is
        // needed here between the audit and audit_level records.
        if (!YFCUtils.isVoid(qry.getReadableWhereClause()) &&
             (!YFCUtils.isVoid(sOrderLineKey) 
              || !YFCUtils.isVoid(sOrderReleaseKey) 
              || !YFCUtils.isVoid(sModificationType))) {
            qry.append(" UNION ");
            qry.append("SELECT DISTINCT YFS_ORDER_AUDIT.* ");
            qry.append("FROM " + sOrderAuditLevelTable + " YFS_ORDER_AUDIT_LEVEL, "
                       + sOrderAuditTable + " YFS_ORDER_AUDIT ");
            // Add the joining condition here.
            qry.append("WHERE YFS_ORDER_AUDIT_LEVEL.ORDER_AUDIT_KEY = YFS_ORDER_AUDIT.ORDER_AUDIT_KEY ");
            

            // Now add the other auditlevel conditions.
            if (!YFCUtils.isVoid(sOrderLineKey)) {
                qry.append(" AND YFS_ORDER_AUDIT_LEVEL.ORDER_LINE_KEY = '");
                qry.append(escapeSqlLiteral(sOrderLineKey));
                qry.append("' ");
            }
            if (!YFCUtils.isVoid(sOrderReleaseKey)) {
                qry.append(" AND YFS_ORDER_AUDIT_LEVEL.ORDER_RELEASE_KEY = '");
                qry.append(escapeSqlLiteral(sOrderReleaseKey));
                qry.append("' ");
            }
            if (!YFCUtils.isVoid(sModificationType)) {
                // ModificationType is matched as a substring, so "A" also matches any value that
                // contains "A".
                qry.append(" AND YFS_ORDER_AUDIT_LEVEL.MODIFICATION_TYPE LIKE '%");
                qry.append(escapeSqlLiteral(sModificationType));
                qry.append("%' ");                
            }
            if (!YFCUtils.isVoid(_rootNode.getAttribute("OrderHeaderKey"))) {
                qry.appendAND().appendString("YFS_ORDER_AUDIT.ORDER_HEADER_KEY", "=",
                        _rootNode.getAttribute("OrderHeaderKey"));
            }
        }

        if (!YFCUtils.isVoid(_rootNode.getAttribute("LastOrderAuditKey"))) {
            if (!YFCUtils.isVoid(qry.getReadableWhereClause())) {
                qry.appendAND();
            }
                       
            // The condition is qualified with the audit table code, not the YFS_ORDER_AUDIT alias
            // used inside the UNION branch.
            qry.append(" " + sOrderAuditTable + ".ORDER_AUDIT_KEY > '");
            qry.append(escapeSqlLiteral(_rootNode.getAttribute("LastOrderAuditKey")));
            qry.append("' ");
        }

       // Let the query builder put the where in front of a non-empty clause.
        if (!YFCUtils.isVoid(qry.getReadableWhereClause())) {
            qry.appendWhereByDefault();
        } 

        return qry;
    }

    // Doubles single quotes so a value cannot end the SQL string literal.
    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     ********************************************************************
     * Generates XML by using order audit objects available in the
     * collection.
     *
     * @param oEnv  Environment object for the call
     * @param colOrderAudit
     * @param outDoc XMLDocument
     ********************************************************************
     */
    private void getOrderAuditListXML(YFSContext oEnv,
        List colOrderAudit, YFCDocument outDoc, int iMaxRcdsPlusOne,
        YFCElement templateNode) {

        YFCElement orderAuditListElement =
            outDoc.createElement("OrderAuditList");
        // Exactly one more row than the maximum was requested, so getting that extra row means
        // more rows exist. It is dropped so the caller receives at most the maximum, and
        // LastRecordSet="N" marks that another page is available.
        if (iMaxRcdsPlusOne == colOrderAudit.size()) {
            orderAuditListElement.setAttribute("LastRecordSet","N");
            //delete the extra record from this list; it was only read to
            // detect that more records exist.
            colOrderAudit.remove(colOrderAudit.size()-1);
        } else orderAuditListElement.setAttribute("LastRecordSet","Y");
        if (_rootNode.hasAttribute("ReadFromHistory")) {
	    orderAuditListElement.setAttribute("ReadFromHistory",
		  _rootNode.getAttribute("ReadFromHistory"));
        }

        // Total number of records.
        orderAuditListElement.setAttribute("TotalOrderAuditList",
                                           String.valueOf(colOrderAudit.size()));


        YFCElement orderAudit = null;
        YFS_Order_Audit oOrderAudit = null;
        for (int i = 0; i < colOrderAudit.size(); i++) {
            oOrderAudit = (YFS_Order_Audit)(
                           YFS_Order_Audit)colOrderAudit.get(i);

                orderAudit = oOrderAudit.getXML(outDoc, templateNode);

                orderAuditListElement.appendChild(orderAudit);
                // The isHistory attribute marks which table family each row came from, so rows
                // merged from both reads can still be told apart.
                if (bReadFromHistory) {
                    orderAudit.setAttribute("isHistory", "Y");
                } else {
                    orderAudit.setAttribute("isHistory", "N");
                }

                // Check if the current audit record is the last one, if so
                // then place the orderAuditKey here, so that user
                // can continue to get the other audit records while doing
                // getOrderAuditList.
                if (i == colOrderAudit.size() - 1) {
                    orderAuditListElement.setAttribute("LastOrderAuditKey",
                         ((YFS_Order_Audit)oOrderAudit).getOrder_Audit_Key());
                }
        }
        outDoc.appendChild(orderAuditListElement);
    }

    static class YFSOrderAuditComparator implements Comparator
    {
         @Override
         public int compare(Object o1, Object o2){

             // Only the case where the first object is not an audit and the second one is gets
             // ordered first. Every other case casts both objects to YFS_Order_Audit.
             if ( !(o1 instanceof YFS_Order_Audit) && (o2 instanceof YFS_Order_Audit))
                 return -1;

            YFS_Order_Audit oFirstAudit = (YFS_Order_Audit)o1;
            YFS_Order_Audit oSecondAudit = (YFS_Order_Audit)o2;

            String sLineKey1 = oFirstAudit.getOrder_Audit_Key();
            String sLineKey2 = oSecondAudit.getOrder_Audit_Key();
            int iValue = YFCCommon.compareStrings(sLineKey1, sLineKey2);
            if ( iValue < 0 ){
                return -1;
            }
            if ( iValue > 0 ){
                return 1;
            } else {
                return 0;
            }
         }
    }
}
