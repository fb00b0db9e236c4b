/*
 * Abstract order header extension entity whose subclasses must build an audit XML element from a
 * document, an audit record key and type, and a detailed tracing flag.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Order_Header_ExtensionBase;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public abstract class YFS_Order_Header_Extension extends
        YFS_Order_Header_ExtensionBase {
	public abstract YFCElement getAuditXML(YFCDocument doc, String auditRecordKeyID, String auditRecordType, boolean bDetailedTracing);
	
}
