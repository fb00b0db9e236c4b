package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * <h3>Class Description </h3> <br>
 * <br>
 * This class is an inferface class which holds root, shipment and template.
 * <br>
 *
 */
public class YDMShipmentDontMixAttributesStruct {
	/**
	 * All three fields start null; the holder itself enforces no relation between root, template
	 * and shipment.
	 */
	private YFS_Shipment shipment;
	private YFCElement root;
	private YFCElement template;

	/** Retrieve the root.
	 *
	 * @return root as YFCElement
	 */
	public YFCElement getRoot() {
		return root;
	}

	/** Sets the root.
	 *
	 * @param root
	 *            root
	 */
	public void setRoot(YFCElement root) {
		this.root = root;
	}

	/** Retrieve the shipment.
	 *
	 * @return shipment as YFS_Shipment
	 */
	public YFS_Shipment getShipment() {
		return shipment;
	}

	/** Sets the shipment.
	 *
	 * @param shipment
	 *            shipment
	 */
	public void setShipment(YFS_Shipment shipment) {
		this.shipment = shipment;
	}

	/** Retrieve the template.
	 *
	 * @return template as YFCElement
	 */
	public YFCElement getTemplate() {
		return template;
	}

	/** Sets the template.
	 *
	 * @param template
	 *            template
	 */
	public void setTemplate(YFCElement template) {
		this.template = template;
	}

}
