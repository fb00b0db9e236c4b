/*
 * Lists inbox exceptions for orders. getExceptionListForOrder checks that the input root is Inbox
 * and takes the exception where clause built from that input. It narrows that clause by any Order
 * criteria, and by OrderLine criteria nested in them, by adding the order header and order line
 * tables joined on ORDER_HEADER_KEY. It then adds the requested sort and fetches the output
 * document. When the API template has an Inbox/Order node, each returned Inbox element gets its
 * order rendered under it; apart from the shared log category the class holds no state.
 */
package com.pelmevel.omp.business.order.get;

import com.pelmevel.shared.dbclasses.YFS_InboxDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Inbox;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.em.YCPInboxUtilManager;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.Iterator;

public class YFSExceptionListForOrder {
	
	/**
	 * Shared log category used for the method timer, the verbose parameter dump and the debug
	 * output of the built where clauses.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSExceptionListForOrder.class.getName());

	/**
	 * Manual run that builds the smallest accepted input, an Inbox root with an empty Order child,
	 * and prints the result; because that Order has no attributes or children, no order join is
	 * added.
	 */
	public static void main(String[] args) throws Exception {

		YFSContext oEnv = new YCPContext("sas", "sdsd");
		
		YFCDocument doc = YFCDocument.createDocument();
		YFCElement lEl1 = doc.createElement("Inbox");
		YFCElement lEl2 = doc.createElement("Order");
		lEl1.appendChild(lEl2);
		doc.appendChild(lEl1);
		YFCDocument out = YFSExceptionListForOrder.getExceptionListForOrder(
				oEnv, doc);
		System.out.println(out.getDocumentElement().toString());
	}

	/**
	 * Gets a list of Exceptions for order
	 */
	public static YFCDocument getExceptionListForOrder(YFSContext oEnv,
			YFCDocument inDoc) {

		// The matching endTimer sits in the finally block, so the timer is closed even when
		// validation or the query throws.
		cat.beginTimer("getExceptionListForOrder");

		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(inDoc));
		}
		try {
			// Must run before anything else: a missing document, a missing root or a root other
			// than Inbox raises YFS10363 before any query is built.
			YFSExceptionListForOrder.validate(inDoc);
			
			YFCElement input = inDoc.getDocumentElement();
			YCPInboxUtilManager oInboxUtilManager = YCPFactory.getInstance()
					.getInboxUtilManagerImpl();
			
			// The clause returned here may hold no conditions yet; appendOrderClause checks
			// hasQueryAdded to decide whether the order conditions start the WHERE or are joined
			// with AND.
			PLTQueryBuilder whereClause = oInboxUtilManager
					.getExceptionWhereClausePS(oEnv, input);
//          Modify the whereclause so that, it should have order clause
            whereClause = YFSExceptionListForOrder.appendOrderClause(input,
                    whereClause);
            // The ORDER BY is built from the same input and appended after the order join text, so
            // it closes the statement.
            String sOrderBy = YFS_InboxDBHome.getInstance()
            .getOrderByClause(input);
            if (!YFCCommon.isVoid(sOrderBy))
            	whereClause.appendOrderBy(sOrderBy);
            
            if (cat.isDebugEnabled()) {
                cat.debug(whereClause.getReadableWhereClause());
            }
			
            // The API name passed here is the same key under which appendOrderToOutput later looks
            // up the output template.
            YFCDocument oDoc = oInboxUtilManager.getExceptionOutputDoc(oEnv,
 
                "getExceptionListForOrder", inDoc, whereClause,null);
            
            // Enrichment runs after the list is fetched and performs one order lookup for each
            // exception row.
            YFSExceptionListForOrder.appendOrderToOutput(oEnv, inDoc,
                    oDoc);
            return oDoc;

		} finally {
			cat.endTimer("getExceptionListForOrder");
		}
	}

	/**
	 * Appends the order details to each exception, if the template asks for them.
	 */
	private static void appendOrderToOutput(YFSContext oEnv,
			YFCDocument inpDoc, YFCDocument oDoc) {
		// The output shape comes from the template merged into the input document. The code reads
		// Template, takes its first child element and then that child's Inbox element, and orders
		// are fetched only if that Inbox has an Order element.
		YFCElement input = inpDoc.getDocumentElement();
	    // Merges the API template into the input document; the Template element read on the
	    // following lines exists only because of this call.
	    YCPTemplateManager.getInstance().appendTemplate(oEnv,
 
                "getExceptionListForOrder", (YFCDocument) inpDoc);
	    
	    YFCElement templateList = input.getChildElement("Template");
	    YFCElement template = null;
	    if(templateList != null)
	    {
	        Iterator i = templateList.getChildren();
	        template = (i == null)?null:(YFCElement) i.next();
	        if(template != null)
	        {
	            templateList = template;
	            template = templateList.getChildElement("Inbox");
	        }
	    }
	    if (template != null)
	    {
	    	YFCElement templateOrderNode = template.getChildElement("Order");

		    // Without an Order node in the template, oDoc is left exactly as the query returned
		    // it.
		    if (!YFCCommon.isVoid(templateOrderNode)) {

		        YFCNodeList lExceptions = oDoc.getDocumentElement()
		.getElementsByTagName("Inbox");
		        
		        for (int i = 0; i < lExceptions.getLength(); i++) {
		            YFCElement thisException = (YFCElement) lExceptions.item(i);

		            // An exception without an OrderHeaderKey, or whose key finds no order, is left
		            // without an Order child.
		            String inboxOrderHeaderKey = thisException
		.getAttribute("OrderHeaderKey");
		            boolean bOrderFound = false;
		            YFS_Order_Header oOrder = null;

                    if(!YFCCommon.isVoid(inboxOrderHeaderKey)) {

                        // Looks the header up by its key alone, passing NO_WAIT as the last
                        // argument.
                        oOrder = OMPFactory.getInstance().getOrderManager()
 
                                            .getOrderHeader(oEnv, null, null,
 
                                                            null, inboxOrderHeaderKey,
 
                                                            "NO_WAIT");
		                bOrderFound  = !YFCCommon.isVoid(oOrder);		                
                    }
		            
		            if (bOrderFound) {
		                YFCElement orderElement = oDoc.createElement("Order");		                
		                // The order XML is shaped by the template's Order node, so only the
		                // attributes and children that node names are rendered.
		                orderElement = oOrder.getXML(oDoc, templateOrderNode);
		                thisException.appendChild(orderElement);
		            }
		        }
		    }
	    }
	}

	/**
	 * Checks that the input has an Inbox root node.
	 */
	private static void validate(YFCDocument inDoc) {
		// The nested checks avoid a null dereference; only a non-null document whose root tag
		// equals Inbox exactly returns normally.
		if (inDoc != null) {
			if (inDoc.getDocumentElement() != null) {
				if (inDoc.getDocumentElement().getTagName().equals("Inbox")) {
					return;
				}
			}
		}

		YFCException ex = new YFCException("YFS10363");
		ex.setAttribute("Expected Root Node", "Inbox");
		// The given-root attribute is empty when there is no document or root; otherwise it
		// carries the actual tag, e.g. "Order" for an Order root.
		String givenRoot = (inDoc == null || inDoc.getDocumentElement() == null)
				? "" : inDoc.getDocumentElement().getTagName();
		ex.setAttribute("Given root Node", givenRoot);

		throw ex;

	}

	/**
	 * Both return candidates start as clones of the incoming clause, so without order criteria the
	 * caller gets an unchanged copy. Otherwise the result begins with ", <table> <table>", adding
	 * the order header table (and possibly the order line table) to the FROM list, followed by the
	 * combined conditions and the join to the inbox's ORDER_HEADER_KEY.
	 */
	private static PLTQueryBuilder appendOrderClause(YFCElement input,
			PLTQueryBuilder whereClause) {
		YFCElement orderNode = input.getChildElement("Order");
		PLTQueryBuilder retVal = whereClause.clone();
		PLTQueryBuilder tmpVal = whereClause.clone();
		
		boolean bBuildQuery = false;
		// An Order element counts as a filter if it has any attribute or any child other than
		// DataSecurity; for example, an Order holding only a DataSecurity child adds no join.
		if (!YFCCommon.isVoid(orderNode)) {
			if (orderNode.getAttributes().size() > 0) {
				bBuildQuery = true;
			}
			// The loop stops at the first child that is not DataSecurity, because bBuildQuery is
			// then true.
			Iterator i = orderNode.getChildren();
			
			// Now loop through all the children to see if there is anything
			// other than Data Security
			while (i.hasNext() && bBuildQuery == false) {
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();

				if (!YFCCommon.equals(tagName, "DataSecurity")) {
					bBuildQuery = true;
				}
			}
		} 
		   if (bBuildQuery) {
		        PLTQueryBuilder orderHeaderWhereClause = YFS_Order_HeaderDBHome
		.getInstance().getWhereClausePS(orderNode);

		        // If the header criteria yield no conditions, tmpVal stays a clone of the original
		        // clause and no header table is added.
		        if (orderHeaderWhereClause.hasQueryAdded()) {

		            // An empty incoming clause means the header conditions open the WHERE;
		            // otherwise they are ANDed onto the exception conditions.
		            if(!whereClause.hasQueryAdded()) {
		                whereClause = orderHeaderWhereClause.appendWhereByDefault();
		            } else {
		                whereClause = whereClause.appendAND()
		.appendQueryBuilder(orderHeaderWhereClause);
		            }

		            // The table code is written twice, as the table name followed by the same code
		            // as its alias, so the conditions built by the DB home objects can refer to
		            // it.
		            tmpVal = new PLTQueryBuilder(false).append(',')
 
                            .appendSpace().append(
 
                                                  YFS_Order_Header
 
                                                                  .getTableCode())
                                                                  
		.appendSpace().append(
		                                      YFS_Order_Header.getTableCode());
		            
		            tmpVal
		            	.appendQueryBuilder(whereClause)
		.appendAND()
 
                        .append(
 
                                YFS_Order_Header.getTableCode()
 
                                                + ".ORDER_HEADER_KEY = "
 
                                                + YFS_Inbox.getTableCode()
 
                                                + ".ORDER_HEADER_KEY ");
		        }
		        /*
		         * If there is an orderline node in  OrderNode, then from with ORDERLINE with a
		         * query generated from it.
		         */
		        retVal = tmpVal.clone();
		        // OrderLine criteria are read only from inside the Order node, and only when that
		        // node counted as a filter.
		        YFCElement orderlineNode = orderNode.getChildElement("OrderLine");
		        if (!YFCCommon.isVoid(orderlineNode)) {
                    PLTQueryBuilder orderLineWhereClause = YFS_Order_LineDBHome
                    
                                .getInstance()
                                        .getWhereClausePS(orderlineNode);
                    if (orderLineWhereClause.hasQueryAdded()) {
                        
                        // Same rule as for the header: the line conditions open the WHERE if
                        // nothing precedes them, otherwise they are ANDed on.
                        if(!tmpVal.hasQueryAdded()) {
                            tmpVal = orderLineWhereClause.appendWhereByDefault();
                        } else {
                            tmpVal = tmpVal.clone().appendAND()
                            
                            .appendQueryBuilder(orderLineWhereClause);
                        }
                        
                        // The line table is placed ahead of the header join text held in tmpVal
                        // and is joined on ORDER_HEADER_KEY to the inbox table, so both order
                        // tables link to the inbox row.
                        retVal = new PLTQueryBuilder(false).append(',')
                        
                            .appendSpace()
                            
                            .append(
                                    YFS_Order_Line.getTableCode() + " " +  
                                    YFS_Order_Line.getTableCode())
                            .appendQueryBuilder(tmpVal)
                            
                            .appendAND();
                        retVal.append(
                                YFS_Order_Line.getTableCode() + ".ORDER_HEADER_KEY = "
                                + YFS_Inbox.getTableCode()
                                + ".ORDER_HEADER_KEY ");
                        
                        if (cat.isDebugEnabled()) {
                            cat.debug(retVal.getReadableWhereClause());
                        }
                    }
                }
                if (cat.isDebugEnabled()) {
					cat.debug(retVal.getReadableWhereClause());
				}
			}

		return retVal;
	}

	/**
	 * Returns the environment cast to YFSContext when it is one, otherwise null.
	 */
	private static YFSContext getContext(YFSEnvironment env) {
		if (env instanceof YFSContext) {
			return (YFSContext) env;
		}
		return null;
	}
}
