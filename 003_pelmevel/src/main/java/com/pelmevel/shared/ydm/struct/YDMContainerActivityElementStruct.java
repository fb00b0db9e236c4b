package com.pelmevel.shared.ydm.struct;

import com.pelmevel.yfc.dom.YFCElement;

public class YDMContainerActivityElementStruct {

    /**
	 * @return the containerElement
	 */
	public YFCElement getContainerElement() {
		return containerElement;
	}

	/**
	 * @param containerElement the containerElement to set
	 */
	public void setContainerElement(YFCElement containerElement) {
		this.containerElement = containerElement;
	}

	/**
	 * Null until setContainerElement is called; the struct adds nothing beyond this one element.
	 */
	private YFCElement containerElement;


}
