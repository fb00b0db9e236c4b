/*
 * Carries an input element and a template element together as one argument. Both fields are final
 * and are assigned only in the constructor.
 */
package com.pelmevel.shared.ypm.ep;

import com.pelmevel.yfc.dom.YFCElement;

public class YPMEPGetXmlPricableItemStruct {
	public final YFCElement inDoc;
	public final YFCElement templateDoc;
	
	public YPMEPGetXmlPricableItemStruct(YFCElement inDoc, YFCElement templateDoc) {
		this.inDoc = inDoc;
		this.templateDoc = templateDoc;
	}
}
