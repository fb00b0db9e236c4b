package com.pelmevel.ysc.business.extensions.impl.ysc;

import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEPReadXMLContent;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * This class is invoked before the ship node XML is read. If the Value for the IsFulfillmentNode and IsYard attributes is not specified
 * when a ship node is created, the default is passed in by this EP.
 */
public class YSCSCPlatformBeforeReadXmlShipNodeEP implements
		YCPExtension {

	public YSCSCPlatformBeforeReadXmlShipNodeEP() {
	}

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		// The context object is expected to be a read-XML content holder carrying both the entity
		// and its input element.
		beforeReadXmlShipNode( oEnv, (YFCEPReadXMLContent) context);
	}

	/**
	 * This function is called before reading the inXML. It checks whether ShipNode is being
	 * created. If *both* IsFulfillmentNode and IsYard are not passed in, IsFulfillmentNode defaults to Y and IsYard to N.
	 * If only IsFulfillmentNode is missing it defaults to N; if only IsYard is missing it defaults to N.
	 * @param oEnv
	 * @param content
	 */
	private void beforeReadXmlShipNode(YFSContext oEnv, YFCEPReadXMLContent content) {
		
		 // The cast assumes this extension is registered only for ship node reads; any other
		 // entity type would fail here with a ClassCastException.
		 YFS_Ship_Node oNode = (YFS_Ship_Node)content.entity;
		 YFCElement shipNodeElement = (YFCElement)content.element;
		 // Defaults are applied only on create, so updates that omit these flags keep their stored
		 // values.
		 if (oNode.isNewRecord()) {
			 if(YFCObject.isVoid(shipNodeElement.getAttribute("IsFulfillmentNode")) 
					 && YFCObject.isVoid(shipNodeElement.getAttribute("IsYard"))){
				 shipNodeElement.setAttribute("IsFulfillmentNode","Y");
				 shipNodeElement.setAttribute("IsYard","N");
			 } else if(YFCObject.isVoid(shipNodeElement.getAttribute("IsFulfillmentNode"))){
				 shipNodeElement.setAttribute("IsFulfillmentNode","N");
			 } else if(YFCObject.isVoid(shipNodeElement.getAttribute("IsYard"))){
				 shipNodeElement.setAttribute("IsYard","N");
			 }
		 }
	}
}
