/*
 * Rewrites a shipment element in place into the 5.5 layout. For each container under Containers,
 * and for each detail under that container's ContainerDetails, it copies the ItemID, UnitOfMeasure
 * and ProductClass attributes of the detail's ShipmentLine child onto the detail element itself.
 * Nothing is removed, so the ShipmentLine child stays in the tree.
 */
package com.pelmevel.ydm.compatibility.ver55.userexits;

import com.pelmevel.yfc.dom.YFCElement;

import java.util.Iterator;

public class YDMUEUtil {
	
	public void convertShipmentElementTo55Form(YFCElement oShipmentElement)
	{
		
		// A null element is ignored and nothing is changed.
		if(oShipmentElement==null)
			return;
		if(oShipmentElement.getChildElement("Containers")!=null)
		{
			Iterator containersIter = (Iterator) oShipmentElement.getChildElement("Containers").getChildren();
			while(containersIter.hasNext())
			{
				YFCElement oContainerElement = (YFCElement)containersIter.next();
				// Containers without ContainerDetails, and details without a ShipmentLine child,
				// are skipped and left untouched.
				if(oContainerElement.getChildElement("ContainerDetails")!=null)
				{
					Iterator containerDetsIter = (Iterator) oContainerElement.getChildElement("ContainerDetails").getChildren();
					while(containerDetsIter.hasNext())
					{
						YFCElement oContainerDetailElement = (YFCElement)containerDetsIter.next();
						if(oContainerDetailElement.getChildElement("ShipmentLine")!=null)
						{
							YFCElement oShipmentLineElement = oContainerDetailElement.getChildElement("ShipmentLine");
							// now set the ItemID, UOM and ProductClass to new 5.5 layer xml model 
							oContainerDetailElement.setAttribute("ItemID", oShipmentLineElement.getAttribute("ItemID"));
							oContainerDetailElement.setAttribute("UnitOfMeasure", oShipmentLineElement.getAttribute("UnitOfMeasure"));
							oContainerDetailElement.setAttribute("ProductClass", oShipmentLineElement.getAttribute("ProductClass"));
						}
					}
				}
			}
		}
	}
}
