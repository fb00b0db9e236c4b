package com.pelmevel.ycp.customdb;

import com.pelmevel.shared.dbi.YFS_Inbox;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.ysc.customutil.YSCInboxCustomDBUtilImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An inbox (alert) record. The modules add to its output XML through the massagers they register.
 */
public class YFS_InboxImpl extends YFS_Inbox {

	/**
	 * Adds to the output XML of an inbox record what the template asks for.
	 */
	public interface InboxXMLMassager {
		public void massageXML(YFCDBContext ctx, YFCElement root, YFCElement template);
	}

	/**
	 * Shared by every inbox record; each massager added runs on every record's output.
	 */
	private static final List<InboxXMLMassager> massagers = new ArrayList<InboxXMLMassager>();

	public static synchronized void addInboxXMLMassager(InboxXMLMassager oMassager) {
		massagers.add(oMassager);
	}

	/**
	 * The base XML is built first, then each massager works on that same root in the order added;
	 * none can replace the root, only add to it or change it.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		YFCElement root = super.getXML(doc, template, elementName);
		for (Iterator<InboxXMLMassager> i = massagers.iterator(); i.hasNext();) {
			i.next().massageXML(getDBContext(), root, template);
		}
		return root;
	}

	/**
	 * The bill-to customer of the alert as XML, or null when it has none.
	 */
	public YFCElement getBillToCustomerXML(YFSContext ctx, YFCDocument doc, YFCElement template) {
		// A new util is made on each call.
		return new YSCInboxCustomDBUtilImpl().getBillToCustomerXML(this, ctx, doc, template);
	}
}
