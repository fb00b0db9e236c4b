package com.pelmevel.shared.ycp.struct;

import com.pelmevel.yfc.dom.YFCElement;

/**
 * Data passed to the extension points that see the template before an output element is built
 * from it.
 */
public class YCPGenericTemplateStruct {

	private YFCElement templateElement;

	public YCPGenericTemplateStruct() {}

	/**
	 * The element is kept, not copied, so changes made to it alter the template the output is
	 * built from.
	 */
	public void setTemplateElement(YFCElement templateElement) {
		this.templateElement = templateElement;
	}

	public YFCElement getTemplateElement() {
		return templateElement;
	}
}
