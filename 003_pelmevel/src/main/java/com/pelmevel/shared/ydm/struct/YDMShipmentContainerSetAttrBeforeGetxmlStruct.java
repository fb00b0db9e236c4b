package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * <h3>Class Description </h3> <br>
 * <br>
 * This class is an inferface class which holds the value of Shipment Container and YFCElement.
 * <br>
 *
 */
public class YDMShipmentContainerSetAttrBeforeGetxmlStruct {
    YFS_Shipment_Container container;
    /**
     * Package-private rather than private, so classes in this package can read or write retval and
     * template without the accessors.
     */
    YFCElement retval;

	YFCElement template;

    
	/** Retrieve the container.
	 *
	 * @return The container as a YFS_Shipment_Container.
	 */
    public YFS_Shipment_Container getContainer() {
        return container;
    }


	/** Sets the container.
	 *
	 * @param container
	 *            The container.
	 */
    public void setContainer(final YFS_Shipment_Container container) {
        this.container = container;
    }


	/** Retrieve the retval.
	 *
	 * @return The retval as a YFCElement.
	 */
    public YFCElement getRetval() {
        return retval;
    }

	/** Sets the retval.
	 *
	 * @param retval
	 *            The retval.
	 */
    public void setRetval(final YFCElement retval) {
        this.retval = retval;
    }


	/** Retrieve the template.
	 *
	 * @return The template as a YFCElement.
	 */
    public YFCElement getTemplate() {
        return template;
    }

	/** Sets the template.
	 *
	 * @param template
	 *            The template.
	 */
    public void setTemplate(final YFCElement template) {
        this.template = template;
    }

}
