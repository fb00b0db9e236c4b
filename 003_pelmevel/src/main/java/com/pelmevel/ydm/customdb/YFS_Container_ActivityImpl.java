/*
 * Prepares a container-activity XML element before parsing it into the entity. After parsing, it
 * sets the shipment and load keys from the entity's shipment container.
 */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbi.YFS_Container_Activity;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMContainerActivityElementStruct;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

public class YFS_Container_ActivityImpl extends YFS_Container_Activity {

	public YFS_Container_Activity readXML(YFCElement element) {
		// Registered beforeReadXml extensions run first, so they can change the element before it
		// is normalised and parsed.
		validateLocationIdandNodeKey(element);
		// A present IsException other than "Y" becomes "N"; an absent attribute is left absent.
		if (element.hasAttribute("IsException")
				&& !YFCObject.equals(element
						.getAttribute("IsException"), "Y"))
			element.setAttribute("IsException",
					"N");

		YFS_Container_Activity oldCntrActivity = super.readXML(element);
		// Both keys are taken from the shipment container after parsing, replacing any values the
		// element itself supplied.
		setShipment_Key(getShipmentContainer().getShipment_Key());
		setLoad_Key(getShipmentContainer().getLoad_Key());
		return oldCntrActivity;
	}

	protected void validateLocationIdandNodeKey(YFCElement element) {
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		YDMContainerActivityElementStruct struct = new YDMContainerActivityElementStruct();
		struct.setContainerElement(element);
		YFSContext oEnv = (YFSContext) getDBContext();
		epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.YFS_Container_Activity.beforeReadXml", struct);
	}
}
