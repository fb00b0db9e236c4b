/*
 * Builds the XML detail output for one sales order from an input Order element and an API output
 * template. The static entry point validates the input and finds the order header, either from its
 * keys or from the first usable line key under SpecificOrderLines. It then resolves the template
 * and hands a new instance to process. processXML detaches the template's list sections, renders
 * the header, and renders each section in a fixed order before reattaching it. Line rendering runs
 * first and fills per-instance key sets and maps. The later header-level Shipments, ReturnOrders,
 * Containers and WorkOrders sections reuse that data instead of querying by order, so an instance
 * serves one call and section order matters.
 */
package com.pelmevel.omp.business.order.get;

import com.pelmevel.omp.business.order.YFSPushFromHeader;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.ntier.YFSNTierUtils;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Container_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_OrderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_Order_HDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSGetSalesOrderDetails
{

    /**
     * Logger used for debug messages and named timers; every beginTimer in this class has a
     * matching endTimer with the same name.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSGetSalesOrderDetails.class);


    /**
     * Base directory that the standalone main method uses to load the template XML file.
     */
    static final String sXMLDir = "C:/yantra/usr/share/xml/danubesp2/";

    
    /**
     * API name that main registers the template under, that getSalesOrderDetails passes to the
     * template lookup, and that is reported when no template is found.
     */
    public static final String SALES_ORDER_DETAILS_API_NAME = "getSalesOrderDetails";

    /**
     * Taken from the input's GetFundsAvailable attribute, defaulting to true. It is applied to
     * every order header rendered here, the main order and each child order, before that header is
     * turned into XML.
     */
    private boolean                          _invokeGetFundsAvailable;
    /**
     * Header of the order being rendered, set once in process; every query in this class is keyed
     * by its header key or its lines.
     */
    private YFS_Order_Header                 _oOrder;
    /**
     * Output document that owns every element created here; elements are always created from it so
     * they can be appended to the returned Order element.
     */
    private YFCDocument                      _outDoc;



	/**
	 * Standalone driver: builds a context and an Order input with an order number and enterprise
	 * code, loads a template file from sXMLDir, registers it, runs the API and prints the
	 * resulting XML. It needs the template file to exist under sXMLDir.
	 */
	public static void main(String[] args) throws Exception {
		YFSContext oEnv = new YCPContext("al", SALES_ORDER_DETAILS_API_NAME);
		YFCDocument input = YFCDocument.createDocument("Order");
		input.getDocumentElement().setAttribute("OrderNo", "gwo.06");
		input.getDocumentElement().setAttribute("EnterpriseCode",
				"CAPENT");

		YFCDocument template = YFCDocument.getDocumentForXMLFile(sXMLDir
				+ "design/getSalesOrderDetails_template.xml");
		// Registers the loaded template on the context under the same API name that
		// getSalesOrderDetails passes to the template lookup.
		oEnv.setApiTemplate(SALES_ORDER_DETAILS_API_NAME, template.getDocument());
		YFCDocument out = YFSGetSalesOrderDetails.getSalesOrderDetails(oEnv, input);
		

		System.out.println("\n\n\n\n\n");
		System.out.println(out.getString());

	}

	/**
	 * Private so instances are created only by the static entry points, each of which makes a
	 * fresh instance because the fields below hold per-call state.
	 */
	private YFSGetSalesOrderDetails() {

	}

    /**
     * Rows of three strings {derived-from line key, return order header key, return line key},
     * loaded by fillReturnOrderList; null means not loaded yet, so loading happens at most once
     * per instance.
     */
    private List                          _colReturnOrderData          = null;
    /**
     * Stays true unless the paged query in getLinesMatchingCriteria returns more rows than
     * MaximumRecords; echoed as LastRecordSet.
     */
    private boolean                       _isLastRecordSet             = true;
    /**
     * Key of the last line in the current page; only the paged branch of getLinesMatchingCriteria
     * sets it, so it stays null otherwise.
     */
    private String                        _sLastOrderLineKey           = null;

    /**
     * Null unless the OrderLine template has a Containers child. When set, it is keyed by
     * container key, so a container shared by several lines appears once in the header-level
     * Containers list, and processContainers uses it instead of querying.
     */
    private Map                           _mapContainersForLines       = null;
    /**
     * Shipment keys gathered from the rendered shipment lines. Null makes processShipmentList
     * query by order; an empty set makes it return no shipments.
     */
    private Set                           _shipmentKeys                = null;
    /**
     * Header keys of return orders found while rendering the ReturnOrderLines of each line; when
     * non-null, processReturnOrders reads only these orders.
     */
    private Set                           _returnOrderKeys             = null;
    /**
     * Work orders gathered from the lines, keyed by work order key, so duplicates collapse; when
     * non-null, processWorkOrders renders these instead of querying.
     */
    private Map                           _workOrders                  = null;
    /**
     * Item cache keyed by item id, unit of measure and product class concatenated, so each
     * distinct item is fetched once per call.
     */
    private Map                           _items                       = null;

    /**
     * Main method for getSalesOrderDetails API.
     * Input Scenarios.
     *  - Order document with OrderHeaderKey
     *  - Order document with SpecificOLs which will oparate just like OHK
     *  - Order document with DocumentType, EnterpriseCode and OrderNo.
     */
    public static YFCDocument getSalesOrderDetails(
                                                YFSContext oEnv, 
                                                YFCDocument doc)
    {
        YFCDocument outDoc;

        // A null document or a document without a root element is rejected before any lookup.
        if (doc == null || doc.getDocumentElement() == null)
        {
            throw new YFCException("YFS10013");
        }
        
        YFCElement root = doc.getDocumentElement();
        
        // The root must be named Order; the exception carries both the expected and the received
        // tag name.
        if (!YFCCommon.equals(root.getTagName(),  "Order"))
        {
            YFCException ex = new YFCException("YFS10013");
            ex.setAttribute("Expected Root YFCNode ", "Order");
            ex.setAttribute("Actually received YFCNode ", root.getTagName());
            throw ex;
        }

        // findOrder throws when nothing matches, so oOrder is never null below.
        YFS_Order_Header oOrder =  findOrder(oEnv, root);

        /*
        * Set the sortingType attribute on the oOrder.
        * This shall be used to sort the orderline list obtained from the order.
        */

        if(root.hasAttribute("SortingType"))
        {
            // ITEM is the only sorting value acted on here. It is stored on the header so
            // processChildOrder can copy it onto return and exchange orders.
            if(YFCCommon.equals(root.getAttribute("SortingType"),  "ITEM"))
            {
                oOrder.setAttribute("SortingType", "ITEM");
            }
        }

        // The order's document type and enterprise key are passed along with the input document to
        // the template lookup; the enterprise key goes in under the EnterpriseCode label.
        YFCDataBuf tmplBuf = new YFCDataBuf();
        tmplBuf.put("DocumentType",      oOrder.getDocument_Type());
        tmplBuf.put("EnterpriseCode",    oOrder.getEnterprise_Key());
        YFCDocument tmplDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv, SALES_ORDER_DETAILS_API_NAME, doc, tmplBuf);
        // A missing or empty template is an error, not an empty output.
        if(tmplDoc==null || tmplDoc.getDocumentElement() == null)
        {
            throw new YFCException("YFS10379", SALES_ORDER_DETAILS_API_NAME);
        }

        outDoc = YFCDocument.createDocument();
        // A new instance per call keeps the caches and paging fields from leaking between calls.
        YFSGetSalesOrderDetails oDtl = new YFSGetSalesOrderDetails();
        YFCElement output = oDtl.process(oEnv, oOrder, tmplDoc.getDocumentElement(), outDoc, root);
        outDoc.appendChild(output);

        return outDoc;
    }

    public static YFS_Order_Header findOrder(YFSContext     oEnv,
                                             YFCElement input)
    {
       // All of header key, enterprise code, order number, document type and SelectMethod are
       // passed through, so the factory can find the order by whichever combination the caller
       // supplied.
       YFS_Order_Header oOrder = OMPFactory.getInstance().getOrderHeader(oEnv,
                                                                   input.getAttribute("OrderHeaderKey"),
                                                                   input.getAttribute("EnterpriseCode"),
                                                                   input.getAttribute("OrderNo"),
                                                                   input.getAttribute("DocumentType"),
                                                                   input.getAttribute("SelectMethod"));
        /*
         * If the Order was not found
         * 1. Determine if this is a call for Order Number in which case
         *    we might benefit by looking at specific order lines
         * 2. Else return void
         */
        if (oOrder == null)
        {
            // Fallback when no header matched: the loop stops at the first child whose
            // OrderLineKey is not void. With children holding "", "" and K3 it picks K3, and the
            // order is then read from that line.
            YFCElement eSpecificOrderLines = input.getChildElement("SpecificOrderLines");
            if (eSpecificOrderLines != null)
            {
                String sOrderLineKey = null;
                Iterator i = eSpecificOrderLines.getChildren();
                while (i.hasNext() && YFCCommon.isVoid(sOrderLineKey))
                {
                    YFCElement eOrderLine = (YFCElement) i.next();
                    sOrderLineKey = eOrderLine.getAttribute("OrderLineKey");
                }
                if (!YFCCommon.isVoid(sOrderLineKey))
                {
                    YFS_Order_Line oLine = YFSSuperOrderManager.getOrderLine(oEnv,
                                                                        null,
                                                                        null,
                                                                        null,
                                                                        sOrderLineKey,
                                                                        input.getAttribute("SelectMethod"));
                    oOrder = oLine.getOrder();
                }
            }
        }
       // Still no order after the fallback, so the exception reports every identifying attribute
       // from the input.
       if (oOrder == null)
        {
            YFCException ex = new YFCException("YFS10003");
            ex.setAttribute("OrderHeaderKey", input.getAttribute("OrderHeaderKey"));
            ex.setAttribute("EnterpriseCode", input.getAttribute("EnterpriseCode"));
            ex.setAttribute("OrderNo", input.getAttribute("OrderNo"));
            ex.setAttribute("DocumentType", input.getAttribute("DocumentType"));
            throw ex;
        }
        return oOrder;
    }

    /**
     * Entry for callers that already hold an order header and a template element; it skips input
     * validation and the template lookup but still uses a fresh instance.
     */
    public static YFCElement getSalesOrderDetail(YFSContext  oEnv,
                                                 YFS_Order_Header oOrder,
                                                 YFCElement  eTemplate,
                                                 YFCDocument outDoc,
                                                 YFCElement  input)
    {
        YFSGetSalesOrderDetails oDtl = new YFSGetSalesOrderDetails();
        return oDtl.process(oEnv, oOrder, eTemplate, outDoc, input);
    }

    /**
     * Stores the order and output document for the helper methods, then delegates; the timer is
     * closed in finally so it ends even when rendering throws.
     */
    private YFCElement process(YFSContext    oEnv,
                              YFS_Order_Header   oOrder, 
                              YFCElement    eTemplate,
                              YFCDocument outDoc,
                              YFCElement  input)
    {
        cat.beginTimer("YFSGetSalesOrderDetails.process");
        try
        {
            _oOrder = oOrder;
            _outDoc = outDoc;
    
            _invokeGetFundsAvailable = input.getBooleanAttribute("GetFundsAvailable", true);
    
            cat.debug("Calling processXML for API output");
            YFCElement ordXML = processXML(oEnv, eTemplate, input);
            return ordXML;
        }
        finally
        {
            cat.endTimer("YFSGetSalesOrderDetails.process");
        }
    }

    private YFCElement processXML(YFSContext oEnv, YFCElement eTemplate, YFCElement input)
    {
        cat.beginTimer("processXML");
        /*
         * Detach Lower level children
         * The element will be added later after we set the properties at the
         * header level. This helps in providing the elements in same order as
         * specified by the template.
         */
        YFCElement eTmplOrderLines      = eTemplate.getChildElement("OrderLines");
        if (eTmplOrderLines != null)
        {
            eTemplate.removeChild(eTmplOrderLines);
        }
        YFCElement eTmplShipmentList    = eTemplate.getChildElement("Shipments");
        if (eTmplShipmentList != null)
        {
            eTemplate.removeChild(eTmplShipmentList);
        }
        YFCElement eTmplReturnOrders    = eTemplate.getChildElement("ReturnOrders");
        if (eTmplReturnOrders != null)
        {
            eTemplate.removeChild(eTmplReturnOrders);
        }
        YFCElement eTmplContainers      = eTemplate.getChildElement("Containers");
        if (eTmplContainers != null)
        {
            eTemplate.removeChild(eTmplContainers);
        }
        YFCElement eTmplExchangeOrders      = eTemplate.getChildElement("ExchangeOrders");
        if (eTmplExchangeOrders != null)
        {
            eTemplate.removeChild(eTmplExchangeOrders);
        }
        YFCElement eTmplReturnOrdersForExchange      = eTemplate.getChildElement("ReturnOrdersForExchange");
        if (eTmplReturnOrdersForExchange != null)
        {
            eTemplate.removeChild(eTmplReturnOrdersForExchange);
        }
        YFCElement eTmplWorkOrders      = eTemplate.getChildElement("WorkOrders");
        if (eTmplWorkOrders != null)
        {
            eTemplate.removeChild(eTmplWorkOrders);
        }


        // Must be set before getOrderDetailElement renders the header, since that call receives
        // the header object carrying the flag.
        _oOrder.setCanInvokeGetFundsAvailableUE(_invokeGetFundsAvailable);

        YFCElement eOutOrder = YFSOrderDetail_New.getOrderDetailElement(oEnv, _oOrder, eTemplate, _outDoc, "Order");


        // OrderLines is put back into the template before the push step, because
        // checkTemplateAndPushToLines looks at the whole template including the line part.
        if (eTmplOrderLines != null)
        {
            eTemplate.appendChild(eTmplOrderLines);
            checkTemplateAndPushToLines(oEnv,_oOrder, eTemplate, eTmplOrderLines);

            // Lines are processed before every other section. Rendering them fills _shipmentKeys,
            // _returnOrderKeys, _mapContainersForLines and _workOrders, which the sections below
            // then use instead of their own queries.
            YFCElement eOutOrderLines = processLines(oEnv,
                                                  eTmplOrderLines,
                                                  input);
            eOutOrder.appendChild(eOutOrderLines);


        }

        // Shipments come from keys collected on the lines when the line template asked for
        // ShipmentLines, otherwise from a query by order.
        if (eTmplShipmentList != null)
        {
            YFCElement eOutShipmentList = processShipmentList(oEnv,
                                                           eTmplShipmentList);
            eOutOrder.appendChild(eOutShipmentList);
            eTemplate.appendChild(eTmplShipmentList);
        }

        // Return orders come from the keys seen on the lines when the line template had
        // ReturnOrderLines, otherwise from all lines derived from this order.
        if (eTmplReturnOrders != null)
        {
            YFCElement eOutReturnOrders = processReturnOrders(oEnv,
                                                           eTmplReturnOrders);
            eOutOrder.appendChild(eOutReturnOrders);
            eTemplate.appendChild(eTmplReturnOrders);
        }

        // Containers reuse the map filled while rendering line containers, or are queried by order
        // and chained lines.
        if (eTmplContainers != null)
        {
            YFCElement eOutContainers = processContainers(oEnv,
                                                       eTmplContainers);
            eOutOrder.appendChild(eOutContainers);
            eTemplate.appendChild(eTmplContainers);
        }

        // At most one exchange order is rendered, taken from the header.
        if (eTmplExchangeOrders != null)
        {
            YFCElement eOutExchangeOrders = processExchangeOrders(oEnv,
                                                       eTmplExchangeOrders);
            eOutOrder.appendChild(eOutExchangeOrders);
            eTemplate.appendChild(eTmplExchangeOrders);
        }

        if (eTmplReturnOrdersForExchange != null)
        {
            YFCElement eOutReturnOrdersForExchange = processReturnOrdersForExchange(oEnv,
                                                       eTmplReturnOrdersForExchange);
            eOutOrder.appendChild(eOutReturnOrdersForExchange);
            eTemplate.appendChild(eTmplReturnOrdersForExchange);
        }

        // Work orders come from the line work order lists when the line template asked for them,
        // otherwise from a query on the order header key.
        if (eTmplWorkOrders != null)
        {
            YFCElement eOutWorkOrders = processWorkOrders(oEnv,
                                                       eTmplWorkOrders);
            eOutOrder.appendChild(eOutWorkOrders);
            eTemplate.appendChild(eTmplWorkOrders);
        }


        cat.endTimer("processXML");
        return eOutOrder;

    }

    /**
     * Lets YFSPushFromHeader push header data to the lines according to the template. It then
     * pushes schedules to the lines only when the first OrderStatus under the OrderLines template
     * asks for ShipNode, ReceivingNode, ProcureFromNode or MergeNode.
     */
    private void checkTemplateAndPushToLines(YFSContext oEnv,YFS_Order_Header _oOrder,
			YFCElement eTemplate, YFCElement eTmplOrderLines) {
		
		YFSPushFromHeader oPush  = new YFSPushFromHeader();
		oPush.checkTemplateAndPushToLines(oEnv, _oOrder, eTemplate);
		boolean isOneOf = false;
		YFCElement oTemplateOrderLineStatus = null;
		
		YFCNodeList oList = eTmplOrderLines.getElementsByTagName("OrderStatus");
		if (oList != null) {
			// only the first OrderStatus element of the template is considered
			for (int jj = 0; jj < oList.getLength(); jj++) {

				oTemplateOrderLineStatus = (YFCElement) oList.item(jj);
				break;
			}
		}
		
		// Schedules are pushed only if one of the four node attributes is requested, so templates
		// without them skip that work.
		if (oTemplateOrderLineStatus != null) {

			if (oTemplateOrderLineStatus.hasAttribute("ShipNode") || oTemplateOrderLineStatus.hasAttribute("ReceivingNode") ||
					oTemplateOrderLineStatus.hasAttribute("ProcureFromNode") || oTemplateOrderLineStatus.hasAttribute("MergeNode")) {
				isOneOf = true;
			
			}}
		if(isOneOf)
			_oOrder.pushSchedulesToOrderLine(oEnv);
	
	}

	private YFCElement processShipmentList(YFSContext  oEnv, 
                                        YFCElement eTmplShipmentList)
    {
        // With no Shipment child in the template, an empty Shipments element is returned and no
        // query runs.
        YFCElement eOutShipmentList = _outDoc.createElement("Shipments");

        YFCElement eTmplShipment = eTmplShipmentList.getChildElement("Shipment");
        if (eTmplShipment == null)
        {
            return eOutShipmentList;
        }
        List colShipments;
        /*
         * If shipments are obtained from lines we just have to get these
         * shipments back out from the database. The query does not change in
         * this case (as opposed to when shipments are fetched directly)
         * What changes is the columns on which we search and make up the
         * IN list (Shipment Key v/s Order Line Key)
         */
        if (_shipmentKeys != null)
        {         
            cat.debug("Using shipment information from lines");
            
            PLTQueryBuilder qry = new PLTQueryBuilder(false);
            // An empty key set, meaning lines were rendered but had no shipment lines, gives an
            // empty list without building an empty IN list.
            if (_shipmentKeys.size() > 0)
            {
                qry.append(" WHERE SHIPMENT_KEY IN ( ").
                    appendQueryBuilder(getWhereClauseForSet(_shipmentKeys)).
                    append(" ) ");
                colShipments = YFS_ShipmentDBHome.getInstance().listWithWhere(oEnv,
                                                                       qry,
                                                                       Integer.MAX_VALUE);                
            }
            else
            {
                colShipments = new ArrayList();
            }
        }
        else
        {
            cat.debug("Using shipment information from db query");

            /*
             * Initialize the set to appopriate where clause and query tables
             */
            PLTQueryBuilder qry = new PLTQueryBuilder(false);
	    // Shipments are found through shipment lines that belong to this order's header or to any
	    // line chained to it.
	    Collection colChainedLines = YFSNTierUtils.getChainedLineKeySet(oEnv, _oOrder);
            qry = getWhereClauseForShipment(oEnv, colChainedLines,false);
            colShipments = YFS_ShipmentDBHome.getInstance().listWithWhere(oEnv,
                                                                       qry,
                                                                       Integer.MAX_VALUE);
            // The same criteria are run against the history tables and the results are appended,
            // so the output lists live shipments first and then history shipments.
            qry = getWhereClauseForShipment(oEnv, colChainedLines,true);
            colShipments.addAll(YFS_Shipment_HDBHome.getInstance().listWithWhere(oEnv,
                                                                       qry,
                                                                       Integer.MAX_VALUE));
            
        }
        // Each shipment is rendered with the Shipment template in the order the queries returned
        // them.
        Iterator itrShipments = colShipments.iterator();
        while (itrShipments.hasNext())
        {
            YFS_Shipment oShipment = (YFS_Shipment)itrShipments.next();
            YFCElement eOutShipment = oShipment.getXML(_outDoc,
                                                      eTmplShipment);
            eOutShipmentList.appendChild(eOutShipment);
        }
        
        return eOutShipmentList;
    }

    /**
     * Returns the where clause for shipments that will use either the order
     * header key or the colChainedOrders collection as the criteria
     */
    private PLTQueryBuilder getWhereClauseForShipment(YFSContext oEnv,
                                                   Collection colChainedOrders,
                						  boolean isHistory)
    {
        // The subquery matches shipment lines by this order's header key or by any chained line
        // key. For the live table with chained keys A and B it reads: WHERE SHIPMENT_KEY IN
        // (SELECT SHIPMENT_KEY FROM YFS_SHIPMENT_LINE YFS_SHIPMENT_LINE WHERE
        // YFS_SHIPMENT_LINE.ORDER_HEADER_KEY='hk' OR YFS_SHIPMENT_LINE.ORDER_LINE_KEY IN ( 'A' ,
        // 'B' ) ). The table is aliased to its own name.
        PLTQueryBuilder qry = new PLTQueryBuilder(false);
        String sTablename;
        if(isHistory)
      	   sTablename ="YFS_SHIPMENT_LINE_H";
        else
      	   sTablename ="YFS_SHIPMENT_LINE";
           
          
        qry.append(" WHERE SHIPMENT_KEY IN (SELECT SHIPMENT_KEY FROM ");
        qry.append(sTablename+" "+sTablename).
        append(" WHERE " + sTablename +".ORDER_HEADER_KEY='").
        append(_oOrder.getOrder_Header_Key()).
        append("'");
        if (colChainedOrders != null && colChainedOrders.size() > 0)
        {
            qry.append(" OR " + sTablename +".ORDER_LINE_KEY IN ( ").appendQueryBuilder(getWhereClauseForSet(colChainedOrders)).append(" ) ");
        }
        qry.append(" ) ");
        return qry;
    }

    private YFCElement processReturnOrders(YFSContext  oEnv, 
                                        YFCElement eTmplReturnOrders)
    {
        YFCElement eOutReturnOrders = _outDoc.createElement("ReturnOrders");

        YFCElement eTmplReturnOrder = eTmplReturnOrders.getChildElement("ReturnOrder");
        if (eTmplReturnOrder == null)
        {
            return eOutReturnOrders;
        }

        // Both sources below give a list of return order headers that may repeat; repeats are
        // removed when rendering.
        List colReturnOrders = new ArrayList();
        if (_returnOrderKeys != null)
        {         
            cat.debug("Using return order information from lines");
            
            Iterator i = _returnOrderKeys.iterator();
            while (i.hasNext())
            {
                String sOrderHeaderKey = (String)i.next();
                // Each collected return order header key is read back as a full header.
                YFS_Order_Header oReturnOrder = YFSSuperOrderManager.getOrderHeader(oEnv, null, null, sOrderHeaderKey, null,null);
                colReturnOrders.add(oReturnOrder);
            }
        }
        else
        {
            cat.debug("Using return order information from database");

            // Loaded here only if processLines did not already load it for ReturnOrderLines.
            if (_colReturnOrderData == null)
            {
                fillReturnOrderList(oEnv);
            }

            Iterator i = _colReturnOrderData.iterator();
            while (i.hasNext())
            {
                String data[] = (String[])i.next();
                // data[1] is the return order's header key; several rows for lines of the same
                // return order give the same header repeatedly.
                YFS_Order_Header oReturnOrder = YFSSuperOrderManager.getOrderHeader(oEnv, null, null, data[1], null,null);
                colReturnOrders.add(oReturnOrder);
            }
        }

        // Renders each return order once. Rows {L1,R1,X1} and {L2,R1,X2} produce a single R1
        // element, in first-seen order.
        Set returnOrdersProcessed = new HashSet();
        Iterator i = colReturnOrders.iterator();
        while (i.hasNext())
        {
            YFS_Order_Header oReturnOrder = (YFS_Order_Header)i.next();
            
            if (!returnOrdersProcessed.contains(oReturnOrder.getOrder_Header_Key()))
            {
                YFCElement eOutReturnOrder = processChildOrder(oEnv, eTmplReturnOrder, oReturnOrder);
                eOutReturnOrders.appendChild(eOutReturnOrder);
                returnOrdersProcessed.add(oReturnOrder.getOrder_Header_Key());
            }
        }
        
        return eOutReturnOrders;
    }

    /**
     * Renders a related order, such as a return or exchange order, under the element name taken
     * from its template. It adds its lines and, recursively, its exchange order, then puts the
     * detached template children back.
     */
    private YFCElement processChildOrder(YFSContext        oEnv, 
                                      YFCElement    eTmplOrder,
                                      YFS_Order_Header oOrder)
    {
        String sOrdElemName = eTmplOrder.getNodeName();

        // Lines and exchange orders are detached so the header render does not include them; both
        // are appended back after being processed separately.
        YFCElement eTmplOrderLines = eTmplOrder.getChildElement("OrderLines");
        if (eTmplOrderLines != null)
        {
            eTmplOrder.removeChild(eTmplOrderLines);
        }
        
        // Copies the main order's sorting choice onto the child so its lines sort the same way; it
        // is reset again at the end.
        if(_oOrder.getAttribute("SortingType") !=null)
            oOrder.setAttribute("SortingType", _oOrder.getAttribute("SortingType"));
        
        YFCElement eTmplExchangeOrders = eTmplOrder.getChildElement("ExchangeOrders");
        if (eTmplExchangeOrders != null)
        {
            eTmplOrder.removeChild(eTmplExchangeOrders);
        }

        oOrder.setCanInvokeGetFundsAvailableUE(_invokeGetFundsAvailable);
        YFCElement eOutOrder = YFSOrderDetail_New.getOrderDetailElement(oEnv, oOrder, eTmplOrder, _outDoc, sOrdElemName);

        if (eTmplOrderLines != null)
        {
            YFCElement eOutOrderLines = eOutOrder.createChild("OrderLines");
            YFCElement eTmplOrderLine = eTmplOrderLines.getChildElement("OrderLine");
            YFCElement eTmplItemDetails = eTmplOrderLine.getChildElement("ItemDetails");

            List colOrderLineList = new ArrayList(); 

            // Sorting happens only when the child has lines, the template has an OrderLine child
            // and the sort type is ITEM; the sorted list replaces the header's line list.
            if(oOrder.getOrderLineList().size() > 0 && eTmplOrderLine!=null ){
                if(YFCCommon.equals(oOrder.getAttribute("SortingType"),  "ITEM"))
                {
                    List oSortedList = new YFSSortOrderLines().sortOrderLines(oOrder.getOrderLineList(), oOrder);
                    oOrder.setOrderLineList(oSortedList);
                }
            }
            colOrderLineList = oOrder.getOrderLineList();
            if(colOrderLineList.size() != 0){
            	Iterator j = colOrderLineList.iterator();
            	while (j.hasNext())
            	{
            		YFS_Order_Line oOrderLine = (YFS_Order_Line)j.next();
                    
                    YFCElement eOutOrderLine = oOrderLine.getXML(_outDoc, eTmplOrderLine);
                    
                    // The item cache is created here if needed, since this path can run without
                    // processLineList having created it.
                    if(eTmplItemDetails!=null){
                        if(_items==null){
                            _items = new HashMap();
                        }
                        processLineItemDetails(oEnv, oOrderLine, eTmplItemDetails, eOutOrderLine);
                    }
                    eOutOrderLines.appendChild(eOutOrderLine);
            	}
            }
            // Reattaches the lines template so the caller's template is unchanged for the next
            // child order rendered with it.
            eTmplOrder.appendChild(eTmplOrderLines);
        }

        if (eTmplExchangeOrders != null)
        {
            YFCElement eOutExchangeOrders = eOutOrder.createChild("ExchangeOrders");
            YFCElement eTmplExchangeOrder = eTmplExchangeOrders.getChildElement("ExchangeOrder");
            if(eTmplExchangeOrder!=null) {
            	// Recurses with the ExchangeOrder template, so an exchange order's own exchange
            	// order is rendered too if that template nests one.
            	if(oOrder.getExchangeOrder() != null){
            		YFCElement eOutExchangeOrder = processChildOrder(oEnv, eTmplExchangeOrder, 
            				oOrder.getExchangeOrder());
            		eOutExchangeOrders.appendChild(eOutExchangeOrder);            	
            	}
            }
            eTmplOrder.appendChild(eTmplExchangeOrders);
        }
        // Overwrites the child's SortingType with a single space once it is rendered, so later
        // checks for ITEM on this header no longer match.
        if(_oOrder.getAttribute("SortingType") !=null)
        	oOrder.setAttribute("SortingType", " ");
        
        return eOutOrder;
        
    }

    private YFCElement processContainers(YFSContext  oEnv, 
                                      YFCElement eTmplContainers)
    {
        YFCElement eOutContainers = _outDoc.createElement("Containers");

        YFCElement eTmplContainer = eTmplContainers.getChildElement("Container");
        if (eTmplContainer == null)
        {
            return eOutContainers;
        }
        // The map holds each container found for the rendered lines once, by key; values come out
        // in HashMap order, not query order.
        if (_mapContainersForLines != null)
        {         
            cat.debug("Using container information from lines");
            Iterator i = _mapContainersForLines.values().iterator();
            while (i.hasNext())
            {
                YFS_Shipment_Container oContainer = (YFS_Shipment_Container)i.next();
                YFCElement eOutContainer = oContainer.getXML(_outDoc, eTmplContainer);
                eOutContainers.appendChild(eOutContainer);
            }
        }
        else
        {
            cat.debug("Using contianer information from db query");

            // Without line data, containers are found through container details that belong to
            // this order's header or to any chained line, first in the live tables and then in the
            // history tables.
            Collection colChainedLineKeys = YFSNTierUtils.getChainedLineKeySet(oEnv, _oOrder);
            PLTQueryBuilder qry = getWhereClauseForContainers(oEnv, colChainedLineKeys, false);
            List colContainers = YFS_Shipment_ContainerDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
            qry              = getWhereClauseForContainers(oEnv, colChainedLineKeys, true);
            colContainers.addAll(YFS_Shipment_Container_HDBHome.getInstance().listWithWhere(oEnv,
                                                               qry,
                                                               Integer.MAX_VALUE));
            
            Iterator i = colContainers.iterator();
            while (i.hasNext())
            {
                YFS_Shipment_Container oContainer = (YFS_Shipment_Container)i.next();
                YFCElement eOutContainer = oContainer.getXML(_outDoc, eTmplContainer);
                eOutContainers.appendChild(eOutContainer);
            }
        }

        return eOutContainers;
    }
    /**
     * Builds an EXISTS test on the container details table, correlated to the container table by
     * SHIPMENT_CONTAINER_KEY and filtered by this header key, or by chained line keys when there
     * are any. With key A it ends: AND ( YFS_CONTAINER_DETAILS.ORDER_HEADER_KEY='hk' OR
     * YFS_CONTAINER_DETAILS.ORDER_LINE_KEY IN ( 'A' ) ) ). The bHistory flag switches both table
     * names to their history forms.
     */
    private PLTQueryBuilder getWhereClauseForContainers(YFSContext    oEnv, 
                                   Collection colChainedKeys,
                                   boolean    bHistory)
    {
        String sContainerTableName = bHistory?"YFS_SHIPMENT_CONTAINER_H": "YFS_SHIPMENT_CONTAINER";
        String sDetailTableName = bHistory?"YFS_CONTAINER_DETAILS_H":"YFS_CONTAINER_DETAILS";
        PLTQueryBuilder qry = new PLTQueryBuilder();
        qry.append(" EXISTS ( SELECT 1 FROM " + sDetailTableName);
        qry.appendWHERE().appendSpace().append(sDetailTableName+".SHIPMENT_CONTAINER_KEY=" +sContainerTableName+".SHIPMENT_CONTAINER_KEY");
        qry.append(" AND ( " + sDetailTableName+".ORDER_HEADER_KEY='").append(_oOrder.getOrder_Header_Key()).append("'");
        if (colChainedKeys.size() > 0)
        {
            qry.append(" OR " + sDetailTableName+".ORDER_LINE_KEY IN ( ").appendQueryBuilder(getWhereClauseForSet(colChainedKeys)).append(" ) ");
        }
        qry.append(" ) )");
        
        return qry;
    }

    private YFCElement processExchangeOrders(YFSContext  oEnv, 
                                        YFCElement eTmplExchangeOrders)
	    {
	        // Empty ExchangeOrders is returned when the template has no ExchangeOrder child or the
	        // order has no exchange order.
	        YFCElement eTmplExchangeOrder = eTmplExchangeOrders.getChildElement("ExchangeOrder");
	
	        YFCElement eOutExchangeOrders = _outDoc.createElement("ExchangeOrders");
	        if (eTmplExchangeOrder == null)
	        {
	            return eOutExchangeOrders;
	        }
	        
	        YFS_Order_Header oExchangeOrder = _oOrder.getExchangeOrder();
	        if (oExchangeOrder == null)
	        {
	            return eOutExchangeOrders;
	        }
	        
	        YFCElement eOutExchangeOrder = processChildOrder(oEnv, eTmplExchangeOrder, oExchangeOrder);
	        eOutExchangeOrders.appendChild(eOutExchangeOrder);
	        return eOutExchangeOrders;
	    }

    private YFCElement processReturnOrdersForExchange(YFSContext  oEnv, 
                                        YFCElement eTmplReturnOrdersForExchange)
	    {
		// Only one order is rendered; an empty element results when the template lacks the child
		// element or the header has no return order for exchange.
		YFCElement eTmplReturnOrderForExchange = eTmplReturnOrdersForExchange.getChildElement("ReturnOrderForExchange");
	        YFCElement eOutReturnOrdersForExchange = _outDoc.createElement("ReturnOrdersForExchange");
	        if (eTmplReturnOrderForExchange != null)
	        {
	            YFS_Order_Header oReturnOrderForExchange = _oOrder.getReturnOrderForExchange();
	            if (oReturnOrderForExchange == null)
	            {
	                return eOutReturnOrdersForExchange;
	            }
	            YFCElement eOutReturnOrderForExchange = processChildOrder(oEnv, eTmplReturnOrderForExchange, oReturnOrderForExchange);
	            eOutReturnOrdersForExchange.appendChild(eOutReturnOrderForExchange);
	        }
	        return eOutReturnOrdersForExchange;
	    }

    private YFCElement processWorkOrders(YFSContext  oEnv, 
                                      YFCElement eTmplWorkOrders)
    {
        YFCElement eTmplWorkOrder = eTmplWorkOrders.getChildElement("WorkOrder");
        YFCElement eOutWorkOrders = _outDoc.createElement("WorkOrders");

        if (eTmplWorkOrder != null)
        {
            // Non-null only when the line template had WorkOrders; then it holds the work orders
            // of the rendered lines, keyed by work order key.
            if (_workOrders != null)
            {         
                cat.debug("Using work order information from lines");
                Iterator i = _workOrders.values().iterator();
                while (i.hasNext())
                {
                    YFS_Work_Order oWorkOrder = (YFS_Work_Order)i.next();
                    YFCElement eOutWorkOrder = oWorkOrder.getXML(_outDoc, eTmplWorkOrder);
                    eOutWorkOrders.appendChild(eOutWorkOrder);
                }
            }
            else
            {
                cat.debug("Using work order information from db query");
                List colWorkOrders;
                // Only one table is read, chosen by whether the order itself is in history.
                if (_oOrder.isHistory())
                {
                    colWorkOrders = YFS_Work_Order_HDBHome.getInstance().listWithWhere(oEnv,
                                                                         new PLTQueryBuilder().appendString("ORDER_HEADER_KEY", "=", _oOrder.getOrder_Header_Key()),
                                                                         Integer.MAX_VALUE);
                }
                else
                {
                    colWorkOrders = YFS_Work_OrderDBHome.getInstance().listWithWhere(oEnv,
                                                                         new PLTQueryBuilder().appendString("ORDER_HEADER_KEY", "=", _oOrder.getOrder_Header_Key()),
                                                                         Integer.MAX_VALUE);
                }
                Iterator i = colWorkOrders.iterator();
                while (i.hasNext())
                {
                    YFS_Work_Order oWorkOrder = (YFS_Work_Order)i.next();
                    YFCElement eOutWorkOrder = oWorkOrder.getXML(_outDoc, eTmplWorkOrder);
                    eOutWorkOrders.appendChild(eOutWorkOrder);
                }
            }
        }

        return eOutWorkOrders;
    }

    private YFCElement processLines(YFSContext  oEnv, 
                                   YFCElement eTmplOrderLines, 
                                   YFCElement input)
    {
        // Stays null only if no template is passed in; processXML always passes one.
        YFCElement eOutOrderLines = null;
        if (eTmplOrderLines != null)
        {
            eOutOrderLines = _outDoc.createElement("OrderLines");
            YFCElement eTmplOrderLine = eTmplOrderLines.getChildElement("OrderLine");
            if (eTmplOrderLine == null)
            {
                return eOutOrderLines;
            }

            // Chooses between specific lines, a page of lines or all lines; paging also sets
            // _sLastOrderLineKey and _isLastRecordSet, which are read below.
            List colLines = getLinesMatchingCriteria(oEnv, input);


            // Sorting here uses the input's SortingType directly and is applied after paging, so
            // only the lines of the current page are reordered.
            if(input.hasAttribute("SortingType"))
            {
                if(YFCCommon.equals(input.getAttribute("SortingType"),  "ITEM"))
                {
                    colLines = new YFSSortOrderLines().sortOrderLines(colLines, _oOrder);
                }
            }
            
            // Summary attributes are written only when the template asks for them. For a 10-line
            // order with MaximumRecords 4 and no LastOrderLineKey, TotalNumberOfRecords is 10,
            // TotalLineList is 4, LastRecordSet is false and LastOrderLineKey is the fourth key.
            if (eTmplOrderLines.hasAttribute("LastOrderLineKey"))
            {
                eOutOrderLines.setAttribute("LastOrderLineKey", _sLastOrderLineKey);
            }
            if (eTmplOrderLines.hasAttribute("TotalNumberOfRecords"))
            {
                eOutOrderLines.setAttribute("TotalNumberOfRecords", _oOrder.getOrderLineList().size());
            }
            if (eTmplOrderLines.hasAttribute("TotalLineList"))
            {
                eOutOrderLines.setAttribute("TotalLineList", colLines.size());
            }
            if (eTmplOrderLines.hasAttribute("LastRecordSet"))
            {
                eOutOrderLines.setAttribute("LastRecordSet", _isLastRecordSet);
            }
            /*
            * Fetch the list of return orders for the order in one call
            * only if we need to return in the output document
            */
            if (eTmplOrderLine.getChildElement("ReturnOrderLines") !=null && _colReturnOrderData == null)
            {
                // Loaded before the lines are rendered because processLineReturnLines skips its
                // work while this data is null.
                fillReturnOrderList(oEnv);
            }

            processLineList(oEnv, colLines, eTmplOrderLine, eOutOrderLines);
        }

        return eOutOrderLines;
    }

    private void processLineList(YFSContext  oEnv, 
                              List   colLines, 
                              YFCElement eTmplOrderLine,
                              YFCElement eOutOrderLines)
    {
        cat.beginTimer("processLineList");
        // Each optional sub-template below is detached before rendering and the matching collector
        // is created. A non-null collector later tells the header-level section to use line data.
        YFCElement eTmplReturnLines = eTmplOrderLine.getChildElement("ReturnOrderLines");
        if (eTmplReturnLines != null)
        {
            if (_returnOrderKeys == null)
            {
                _returnOrderKeys = new HashSet();
            }
            /*
             * The get method will automatically insert the children before
             * the return orderline element which is not what we want. So
             * we remove it explicitly and we will insert it later at the
             * end of all the line level attributes
             */
            eTmplOrderLine.removeChild(eTmplReturnLines);
        }
        // Same detach-and-collect step as for ReturnOrderLines, here for containers; the
        // sub-template is rendered per line by processLineContainers.
        YFCElement eTmplContainers      = eTmplOrderLine.getChildElement("Containers");
        if (eTmplContainers != null)
        {
            if (_mapContainersForLines == null)
            {
                _mapContainersForLines = new HashMap();
            }
            /*
             * The get method will automatically insert the children before
             * the return orderline element which is not what we want. So
             * we remove it explicitly and we will insert it later at the
             * end of all the line level attributes
             */
            eTmplOrderLine.removeChild(eTmplContainers);
        }
        YFCElement eTmplShipmentLines      = eTmplOrderLine.getChildElement("ShipmentLines");
        if (eTmplShipmentLines != null)
        {
            if (_shipmentKeys == null)
            {
                _shipmentKeys = new HashSet();
            }
            /*
             * The get method will automatically insert the children before
             * the return orderline element which is not what we want. So
             * we remove it explicitly and we will insert it later at the
             * end of all the line level attributes
             */
            eTmplOrderLine.removeChild(eTmplShipmentLines);
        }
        YFCElement eTmplWorkOrders   = eTmplOrderLine.getChildElement("WorkOrders");
        if (eTmplWorkOrders != null)
        {
            if (_workOrders == null)
            {
                _workOrders = new HashMap();
            }
            /*
             * The get method will automatically insert the children before
             * the return orderline element which is not what we want. So
             * we remove it explicitly and we will insert it later at the
             * end of all the line level attributes
             */
            eTmplOrderLine.removeChild(eTmplWorkOrders);
        }
        YFCElement eTmplItemDetails   = eTmplOrderLine.getChildElement("ItemDetails");
        if (eTmplItemDetails != null)
        {
            if (_items == null)
            {
                _items = new HashMap();
            }
            /*
             * The get method will automatically insert the children before
             * the return orderline element which is not what we want. So
             * we remove it explicitly and we will insert it later at the
             * end of all the line level attributes
             */
            eTmplOrderLine.removeChild(eTmplItemDetails);
        }


        // Each line is rendered without the detached sub-templates, then each requested section is
        // appended after its own attributes and children.
        Iterator itrLines = colLines.iterator();
        while (itrLines.hasNext())
        {
            cat.beginTimer("processLineList - Single Line");
            YFS_Order_Line oLine = (YFS_Order_Line)itrLines.next();
            YFCElement eOutOrderLine = oLine.getXML(_outDoc, eTmplOrderLine);
            // ReshippedQty is set separately from the line getXML call, as a quantity attribute
            // read from the line.
            if (eTmplOrderLine.hasAttribute("ReshippedQty"))
            {
                eOutOrderLine.setQtyAttribute("ReshippedQty", oLine.getReshippedQuantity());
            }

            if (eTmplReturnLines != null)
            {
                processLineReturnLines(oEnv, oLine, eTmplReturnLines, eOutOrderLine);
            }

            if (eTmplContainers != null)
            {
                processLineContainers(oEnv, oLine, eTmplContainers, eOutOrderLine);
            }

            if (eTmplShipmentLines != null)
            {
                processLineShipmentLines(oEnv, oLine, eTmplShipmentLines, eOutOrderLine);
            }

            if (eTmplWorkOrders != null)
            {
                processLineWorkOrders(oEnv, oLine, eTmplWorkOrders, eOutOrderLine);
            }

            if (eTmplItemDetails != null)
            {
                processLineItemDetails(oEnv, oLine, eTmplItemDetails, eOutOrderLine);
            }

            eOutOrderLines.appendChild(eOutOrderLine);
            cat.endTimer("processLineList - Single Line");
        }

        /*
         * Add the various elements
         */
        if (eTmplReturnLines != null)
        {
            eTmplOrderLine.appendChild(eTmplReturnLines);
        }
        if (eTmplContainers != null)
        {
            eTmplOrderLine.appendChild(eTmplContainers);
        }
        if (eTmplShipmentLines != null)
        {
            eTmplOrderLine.appendChild(eTmplShipmentLines);
        }
        if (eTmplWorkOrders != null)
        {
            eTmplOrderLine.appendChild(eTmplWorkOrders);
        }
        if (eTmplItemDetails != null)
        {
            eTmplOrderLine.appendChild(eTmplItemDetails);
        }
        cat.endTimer("processLineList");
    }
    private void processLineReturnLines(YFSContext  oEnv, 
                                     YFS_Order_Line oLine, 
                                     YFCElement eTmplReturnLines,
                                     YFCElement eOutOrderLine)
    {
        YFCElement eOutReturnLines = eOutOrderLine.createChild("ReturnOrderLines");
        YFCElement eTmplReturnLine = eTmplReturnLines.getChildElement("OrderLine");
        // Nothing is listed when the template has no OrderLine child or the return data was not
        // loaded; the ReturnOrderLines element is still created.
        if (eTmplReturnLine != null && _colReturnOrderData != null)
        {
            // Scans every return row for this line, so the cost grows with lines times return
            // rows. A row {L1,R1,X1} matches line L1, records R1 for processReturnOrders, and
            // outputs OrderHeaderKey R1 and OrderLineKey X1 when the template asks for them.
            Iterator itrData = _colReturnOrderData.iterator();
            while (itrData.hasNext())
            {
                String data[] = (String[])itrData.next();
                if (YFCCommon.equals(data[0], oLine.getOrder_Line_Key()))
                {
                    _returnOrderKeys.add(data[1]);
                    YFCElement eOutReturnLine = eOutReturnLines.createChild("OrderLine");
                    if (eTmplReturnLine.hasAttribute("OrderHeaderKey"))
                    {
                        eOutReturnLine.setAttribute("OrderHeaderKey", data[1]);
                    }
                    if (eTmplReturnLine.hasAttribute("OrderLineKey"))
                    {
                        eOutReturnLine.setAttribute("OrderLineKey", data[2]);
                    }

                    eOutReturnLines.appendChild(eOutReturnLine); 
                }
            }
        }
    }
    private void processLineContainers(YFSContext oEnv, YFS_Order_Line oLine, YFCElement eTmplContainers, YFCElement eOutOrderLine)
    {
        YFCElement eOutContainers = eOutOrderLine.createChild("Containers");
        
        YFCElement eTmplContainer = eTmplContainers.getChildElement("Container");

        // Direct containers are read first and marked IsChainedLine false; containers of chained
        // lines follow, marked true. Only the live tables are queried on this path.
        if (eTmplContainer != null)
        {
            // Open EXISTS subquery shared by both queries; each caller adds its own line filter
            // and the closing parenthesis.
            PLTQueryBuilder baseqry = new PLTQueryBuilder(false);
            baseqry.append(" WHERE EXISTS ( SELECT SHIPMENT_CONTAINER_KEY FROM YFS_CONTAINER_DETAILS WHERE YFS_CONTAINER_DETAILS.SHIPMENT_CONTAINER_KEY=YFS_SHIPMENT_CONTAINER.SHIPMENT_CONTAINER_KEY ");
            PLTQueryBuilder subqry = new PLTQueryBuilder(false);
            subqry.appendQueryBuilder(baseqry).appendAND().appendString("YFS_CONTAINER_DETAILS.ORDER_LINE_KEY", "=", oLine.getOrder_Line_Key()).appendCloseParenthesis();
            List colContainers = YFS_Shipment_ContainerDBHome.getInstance().listWithWhere(oEnv, subqry, Integer.MAX_VALUE);
            
            processLineContainersForOutput(oEnv, colContainers, eOutContainers, eTmplContainer, false);

            Collection colChainedLineKeys = YFSNTierUtils.getChainedLineKeySet(oEnv, oLine);
            if (colChainedLineKeys.size() > 0)
            {
                // The builder is reused: the chained filter is added to the same base, and the ")
                // )" closes the IN list and the EXISTS. With key A the tail reads AND
                // ORDER_LINE_KEY IN ( 'A' ) ).
                subqry.clear();
                subqry.appendQueryBuilder(baseqry).append(" AND ORDER_LINE_KEY IN (");
                subqry.appendQueryBuilder(getWhereClauseForSet(colChainedLineKeys)).append(") )");
                List colChainedContainers = YFS_Shipment_ContainerDBHome.getInstance().listWithWhere(oEnv, subqry, Integer.MAX_VALUE);
                processLineContainersForOutput(oEnv, colChainedContainers, eOutContainers, eTmplContainer, true);
            }
        }
    }
    /**
     * Records each container by key for the header-level Containers section, renders it, and sets
     * IsChainedLine only when the template lists that attribute.
     */
    private void processLineContainersForOutput(YFSContext  oEnv, 
                                             List   colContainers, 
                                             YFCElement eOutContainers,
                                             YFCElement eTmplContainer,
                                             boolean    bIsChained)
    {
        Iterator itrContainers = colContainers.iterator();
        while (itrContainers.hasNext())
        {
            YFS_Shipment_Container oContainer = (YFS_Shipment_Container)itrContainers.next();
            _mapContainersForLines.put(oContainer.getShipment_Container_Key(), oContainer);
            YFCElement eOutContainer = oContainer.getXML(_outDoc, eTmplContainer);
            if (eTmplContainer.hasAttribute("IsChainedLine"))
            {
                eOutContainer.setAttribute("IsChainedLine", bIsChained);
            }
            eOutContainers.appendChild(eOutContainer);
        }
    }
    private void processLineShipmentLines(YFSContext oEnv, YFS_Order_Line oLine, YFCElement eTmplShipmentLines, YFCElement eOutOrderLine)
    {
        YFCElement eOutShipmentLines = eOutOrderLine.createChild("ShipmentLines");
        YFCElement eTmplShipmentLine = eTmplShipmentLines.getChildElement("ShipmentLine");

        // Shipment lines of this line are read first and marked IsChainedLine false, then those of
        // chained lines, marked true; every shipment key seen is kept for processShipmentList.
        if (eTmplShipmentLine != null)
        {
            PLTQueryBuilder qry = new PLTQueryBuilder();
            qry.appendString("ORDER_LINE_KEY", "=", oLine.getOrder_Line_Key());

            List colShipmentLines = YFS_Shipment_LineDBHome.getInstance().listWithWhere(oEnv,
                                                                                  qry,
                                                                                  Integer.MAX_VALUE);
            processLineShipmentLinesForOutput(oEnv, colShipmentLines, eOutShipmentLines, eTmplShipmentLine, false);
            Collection colChainedLineKeys = YFSNTierUtils.getChainedLineKeySet(oEnv, oLine);
            if (colChainedLineKeys.size() > 0)
            {
                PLTQueryBuilder sChainedWhereClause = new PLTQueryBuilder(false);
                sChainedWhereClause.append(" WHERE ORDER_LINE_KEY IN (").appendQueryBuilder(getWhereClauseForSet(colChainedLineKeys)).append(") ");
                List colChainedShipmentLines = YFS_Shipment_LineDBHome.getInstance().listWithWhere(oEnv,
                                                                                  sChainedWhereClause,
                                                                                  Integer.MAX_VALUE);
                processLineShipmentLinesForOutput(oEnv, colChainedShipmentLines, eOutShipmentLines, eTmplShipmentLine, true);
            }
        }
    }
    /**
     * Adds each shipment key to _shipmentKeys; processLineList created that set before any line
     * was rendered.
     */
    private void processLineShipmentLinesForOutput(YFSContext  oEnv, 
                                                List   colShipmentLines, 
                                                YFCElement eOutShipmentLines, 
                                                YFCElement eTmplShipmentLine,
                                                boolean    bIsChained)
    {
        Iterator itrShipmentLines = colShipmentLines.iterator();
        while (itrShipmentLines.hasNext())
        {
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)itrShipmentLines.next();
            _shipmentKeys.add(oShipmentLine.getShipment_Key());
            YFCElement eOutShipmentLine = oShipmentLine.getXML(_outDoc, eTmplShipmentLine);
            if (eTmplShipmentLine.hasAttribute("IsChainedLine"))
            {
                eOutShipmentLine.setAttribute("IsChainedLine", bIsChained);
            }
            eOutShipmentLines.appendChild(eOutShipmentLine);
        }
    }
    private void processLineWorkOrders(YFSContext oEnv, YFS_Order_Line oLine, YFCElement eTmplWorkOrders, YFCElement eOutOrderLine)
    {
        YFCElement eOutWorkOrders = eOutOrderLine.createChild("WorkOrders");

        YFCElement eTmplWorkOrder = eTmplWorkOrders.getChildElement("WorkOrder");
        List colWorkOrders = oLine.getWorkOrderList();

        // NumberOfWorkOrders counts every work order on the line and is written even when the
        // template has no WorkOrder child.
        if (eTmplWorkOrders.hasAttribute("NumberOfWorkOrders"))
        {
            eOutWorkOrders.setAttribute("NumberOfWorkOrders", colWorkOrders.size());
        }

        if (eTmplWorkOrder != null)
        {
            Iterator itrWorkOrders = colWorkOrders.iterator();
            while (itrWorkOrders.hasNext())
            {
                YFS_Work_Order oWorkOrder = (YFS_Work_Order)itrWorkOrders.next();
                // Keyed by work order key so a work order reached from several lines is rendered
                // once at header level.
                _workOrders.put(oWorkOrder.getWork_Order_Key(), oWorkOrder);
                YFCElement eOutWorkOrder = oWorkOrder.getXML(_outDoc, eTmplWorkOrder);
                eOutWorkOrders.appendChild(eOutWorkOrder);
            }
        }
    }

    private void processLineItemDetails(YFSContext oEnv, YFS_Order_Line oLine, YFCElement eTmplItemDetails, YFCElement eOutOrderLine)
    {
        // Cache key built by plain concatenation; for item ITM1, unit EACH and class GOOD it is
        // ITM1EACHGOOD.
        String keyAttribs = oLine.getItem_Id()+oLine.getUom()+oLine.getProduct_Class();
        YFS_Item oItem =(YFS_Item) _items.get(keyAttribs);
        if (oItem==null)
        {
            oItem = oLine.getItemDetails(false);
        }
        // An item is output and cached only if it was found with an id; otherwise the line gets no
        // ItemDetails element and the lookup repeats for the next line with the same key.
        if (oItem != null && oItem.getItem_Id() != null)
        {
            if (!_items.containsKey(keyAttribs))
            {
                _items.put(keyAttribs,oItem);
            }
            YFCElement eOutItemDetails = oItem.getXML(_outDoc, eTmplItemDetails, "ItemDetails");
            eOutOrderLine.appendChild(eOutItemDetails);
        }
    }


    /**
     * Builds a quoted, comma-separated list for an IN clause; keys A and B give ' A' , 'B' ' with
     * a leading space. Callers check that the collection is not empty before using it.
     */
    private static PLTQueryBuilder getWhereClauseForSet(Collection col)
    {
        PLTQueryBuilder qry = new PLTQueryBuilder(false);
        
        boolean first = true;
        Iterator i = col.iterator();
        while (i.hasNext())
        {
            String sKey = (String)i.next();
            if (!first)
            {
                qry.append("' , '");
            }
            else
            {
                qry.append(" '");
            }
            qry.append(sKey);

            first = false;
        }
        qry.append("' ");

        return qry;
    }

    private List getLinesMatchingCriteria(YFSContext         oEnv, 
                                         YFCElement     input)
    {
        cat.beginTimer("getLinesMatchingCriteria");
        String sLastOrderLineKey        = input.getAttribute("LastOrderLineKey");
        YFCElement eSpecificOrderLines     = input.getChildElement("SpecificOrderLines");
        long      lMaxRecords           = input.getLongAttribute("MaximumRecords");
       
        List colOutput;
        
        // Specific lines take priority. Each child is looked up by OrderLineKey or by PrimeLineNo
        // and SubLineNo, and lines not found are skipped silently.
        if (eSpecificOrderLines != null && eSpecificOrderLines.getChildElement("OrderLine") != null)
        {
            colOutput = new ArrayList();
            Iterator i = eSpecificOrderLines.getChildren();
            while (i.hasNext())
            {
                YFCElement eOrderLine = (YFCElement)i.next();

                YFS_Order_Line oLine = _oOrder.getOrderLine( oEnv,
                                                           eOrderLine.getAttribute("OrderLineKey"),
                                                           eOrderLine.getLongAttribute("PrimeLineNo"),
                                                           eOrderLine.getLongAttribute("SubLineNo"));
                if (oLine != null)
                {
                    colOutput.add(oLine);
                }
            }
        }
        else if (YFCUtils.isVoid(sLastOrderLineKey) && lMaxRecords <= 0)
        {
            colOutput = _oOrder.getOrderLineList();
        }
        else
        {
            // Paging reads only the OrderLineKey column, ordered by key and after LastOrderLineKey
            // when given. It fetches one row more than MaximumRecords to learn whether another
            // page exists.
            Set cols = new HashSet(2);
            cols.add("OrderLineKey");
            List colRows = new ArrayList();
            colOutput = new ArrayList();
            PLTQueryBuilder qry = new PLTQueryBuilder();
            qry.appendString("ORDER_HEADER_KEY", "=",_oOrder.getOrder_Header_Key());

            if (!YFCUtils.isVoid(sLastOrderLineKey))
            {
                qry.appendAND().appendString("ORDER_LINE_KEY", ">", sLastOrderLineKey);
            }
            // The history line table is used when the order header itself is in history.
            YFS_Order_LineDBHome dbh = _oOrder.isHistory() ? YFS_Order_Line_HDBHome.getInstance() : YFS_Order_LineDBHome.getInstance();
            dbh.listWithWhere(oEnv, qry, "ORDER BY ORDER_LINE_KEY", colRows, (int)lMaxRecords+1, cols);

            // With MaximumRecords 4 and rows K1 to K5 returned, more rows remain, so LastRecordSet
            // becomes false.
            if (colRows.size() > lMaxRecords)
            {
                _isLastRecordSet = false;
            }

            Iterator i = colRows.iterator();
            long lRecCount = 1;
            // Takes at most MaximumRecords keys and loads each full line from the header. For rows
            // K1 to K5 and a maximum of 4 it returns K1 to K4 and remembers K4, so the next call
            // with LastOrderLineKey K4 starts at K5. With fewer rows than the maximum, the last
            // key stays null.
            while (i.hasNext() && lRecCount <= lMaxRecords)
            {
                String sOrderLineKey = ((YFS_Order_Line)i.next()).getOrder_Line_Key();
                YFS_Order_Line oLine = _oOrder.getOrderLine(oEnv, sOrderLineKey, 0, 0);
                if (oLine != null)
                {
                    colOutput.add(oLine);
                }
                /*
                 * Set the lastOrderLine *after* you add the line to the 
                 * output list. If there are two SOL with the same record value
                 * in that column, the second one will become the lastOL
                 */

                if (lRecCount==lMaxRecords)
                {
                    _sLastOrderLineKey = sOrderLineKey;
                }
						lRecCount++;
            }
        }

        cat.endTimer("getLinesMatchingCriteria");
        return colOutput;
    }

    /**
     * Loads, in one query, every line whose derived-from header is this order, reading only three
     * key columns from the live or history table to match the order. It stores each as
     * {derived-from line key, header key, line key} and replaces any earlier data.
     */
    private void fillReturnOrderList(YFSContext oEnv)
    {
        List output = null;
        Set cols = new HashSet(4);
        cols.add("OrderLineKey");
        cols.add("OrderHeaderKey");
        cols.add("DerivedFromOrderLineKey");
        PLTQueryBuilder qry = new PLTQueryBuilder();
        qry.appendString("DERIVED_FROM_ORDER_HEADER_KEY", "=",_oOrder.getOrder_Header_Key());

        List colLines;
        if (!_oOrder.isHistory())
        {
            colLines = YFS_Order_LineDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE, cols);
        }
        else
        {
            colLines = YFS_Order_Line_HDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE, cols);
        }
        output = new ArrayList(colLines.size());

        Iterator itrLines = colLines.iterator();
        while (itrLines.hasNext())
        {
            YFS_Order_Line oLine = (YFS_Order_Line)itrLines.next();
            String data2[] = new String[3];
            data2[0] = oLine.getDerived_From_Order_Line_Key();
            data2[1] = oLine.getOrder_Header_Key();
            data2[2] = oLine.getOrder_Line_Key();
            output.add(data2);
        }
        _colReturnOrderData = output;
    }

}
