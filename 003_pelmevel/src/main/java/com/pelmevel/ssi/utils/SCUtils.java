package com.pelmevel.ssi.utils;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

/**
 * Place for common customization of SC Libraries.
 */
public class SCUtils {

	private static final YFCLogCategory logger = YFCLogCategory.instance(SCUtils.class);

	/**
	 * The entity's XML name is used as both the root element name and the template key.
	 */
	public static YFCElement getXML(YFCEntity entity) {
		return getXML(Utils.getIndexName(entity), entity);
	}
	
	/**
	 * Given an entity, this method would construct and return the document reflecting the state of the same.  
	 */
	public static YFCElement getXML(String indexName, YFCEntity entity) {
		YFCDocument doc = YFCDocument.createDocument(indexName);
		YFCElement elem = entity.getXML(doc, Utils.getIndexTemplate(indexName).getDocumentElement());

		// now add the ColonyId
		String colonyId = entity.getDBContext().getPoolResolver().getColonyId();
		// ColonyId is added after template extraction, so it is present even though the template
		// does not list it. getReturnableFields exposes the same field.
		elem.setAttribute("ColonyId", colonyId);
		return elem;
	}

	public static String[] getReturnableFields() {
		return new String[] { "ColonyId" };
	}

	/**
	 * This never returns false. Any entity other than an order header or a shipment throws
	 * UnsupportedOperationException, even though the message names only the order header.
	 */
	public static boolean canEntityBeIndexed(YFCEntity entity) {
		boolean bIndex = false;
		
		if(entity instanceof YFS_Order_Header) {
			bIndex = true;
		} else if(entity instanceof YFS_Shipment) {
			bIndex = true;
		} else {
			throw new UnsupportedOperationException("Entity passed is not " + YFS_Order_Header.class.getSimpleName());
		}
		return bIndex;
	}

	public static boolean canApiSearchOnIndex(String indexName, YFCDocument indexDoc) {
		// some indices would not be able to support APIs to search on them,
		// Example will be the History tables, as only current data is
		// available to perform an API search against.
		String readFromHistory = indexDoc.getDocumentElement().getAttribute("ReadFromHistory");
		if(!YFCCommon.isStringVoid(readFromHistory)) {
			readFromHistory = readFromHistory.trim().toUpperCase();
			// ReadFromHistory values of B or Y turn off API search on the index. The value is
			// trimmed and compared without regard to case, and a missing or blank value allows
			// search.
			if ( YFCCommon.equals(readFromHistory, "B", false) || YFCCommon.equals(readFromHistory, "Y", false)) {
				return false;
			}
		}
		return true;
	}
	
	public static boolean insistNoLockReadMode(YFCEntity entity) {
		// Only the index named "Shipment" demands no-lock reads.
		if(YFCCommon.equals("Shipment", Utils.getIndexName(entity))) {
			return true;
		}
		return false;
	}
}
