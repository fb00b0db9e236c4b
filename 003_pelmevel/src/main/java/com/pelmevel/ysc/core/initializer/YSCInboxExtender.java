package com.pelmevel.ysc.core.initializer;

import com.pelmevel.shared.dbclasses.YFS_LoadDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.ycp.customdb.YFS_InboxImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Within this class, we massage the inbox xml, by adding
 * document type to it. In the xml template, if a tag called OrderDocumentType is present,
 * then we get the documentType held against it and set it as attribute. The same holds for 
 * ShipmentDocumentType and LoadDocumentType tags within the template.
 */
public class YSCInboxExtender implements YFS_InboxImpl.InboxXMLMassager{
	
	/**
	 * A public no-argument constructor is kept so the massager can be created by reflection.
	 */
	public YSCInboxExtender(){}
	
	/**
	 * This method is used to massage the inbox xml root elem.
	 * For each document type attribute present in the template, the matching
	 * order, shipment or load is looked up and its document type is set on the root element.
	 *     
	 * @param ctx - YFCDBContext object.
	 * @param root - Input xml root element.
	 * @param template - Template element.
	 */
	public void massageXML(YFCDBContext ctx ,YFCElement root, YFCElement template){
		//If the template contains order document type tag then try retrieve the document type and set it as attribute.
		if ( (template != null) && template.hasAttribute("OrderDocumentType") ) {
			// The order lookup runs only when the template asks for OrderDocumentType and the root
			// carries a non-empty OrderHeaderKey.
			String docTypeSelectKey = root.getAttribute("OrderHeaderKey");
			if (!YFCObject.isVoid(docTypeSelectKey)) {
				PLTQueryBuilder oPLT = new PLTQueryBuilder();
				oPLT.appendWHERE().appendString("ORDER_HEADER_KEY", "=", docTypeSelectKey);

				YFS_Order_Header oOrderHdr = YFS_Order_HeaderDBHome
						.getInstance().selectWithWhere(ctx, oPLT);
				// When no order matches, the attribute is left unset rather than written as empty.
				if (oOrderHdr != null) {
					root.setAttribute("OrderDocumentType", oOrderHdr
							.getDocument_Type());
	  			}
			}
		}//End of processing for order document type.
		
		//If the template contains shipment document type tag then try retrieve the
		//document type and set it as attribute.
		if ( (template != null) && template.hasAttribute("ShipmentDocumentType") ) {
			// Shipments are matched by ShipmentNo alone. If more than one row matches, the result
			// depends on how selectWithWhere picks a row.
			String docTypeSelectKey = root.getAttribute("ShipmentNo");
			if (!YFCObject.isVoid(docTypeSelectKey)) {
				PLTQueryBuilder oPLT = new PLTQueryBuilder();
				
				//Filter out using the shipment number.
				oPLT.appendWHERE().appendString("SHIPMENT_NO", "=", docTypeSelectKey);
			    
				YFS_Shipment oShipment = YFS_ShipmentDBHome.getInstance().selectWithWhere(ctx,oPLT);
				if (oShipment != null) {
					root.setAttribute("ShipmentDocumentType", oShipment.getDocument_Type());
	  			}
			}
		}//End of processing for shipment document type.

		//If the template contains load document type tag then try retrieve the
		//document type and set it as attribute.
		if ( (template != null) && template.hasAttribute("LoadDocumentType") ) {
			// Loads are likewise matched only by LoadNo, with the same single-row lookup.
			String docTypeSelectKey = root.getAttribute("LoadNo");
			if (!YFCObject.isVoid(docTypeSelectKey)) {
				PLTQueryBuilder oPLT = new PLTQueryBuilder();
				
				//Filter out based on the load number.
				oPLT.appendWHERE().appendString("LOAD_NO", "=", docTypeSelectKey);
			    
				YFS_Load oLoad = YFS_LoadDBHome.getInstance().selectWithWhere(ctx ,oPLT);
				if (oLoad != null) {
					root.setAttribute("LoadDocumentType", oLoad.getDocument_Type());
	  			}
			}
		}//End of processing for load document type.
		
	}//End of massageXml method.

}
