package com.pelmevel.shared.ysc.struct;

import com.pelmevel.yfc.dom.YFCElement;

/**
 * Wraps one root element. It stays null until setRootElement is called.
 */
public class YSCValidateInputBeforeBatchStruct {

	private YFCElement eRootElement;

	public YSCValidateInputBeforeBatchStruct () {

	}

	/**
	 * @param eRootElement the rootElement to set
	 */
	public void setRootElement (YFCElement eRootElement) {
		this.eRootElement = eRootElement;
	}

	/**
	 * @return the rootElement
	 */
	public YFCElement getRootElement () {
		return eRootElement;
	}
	
}
