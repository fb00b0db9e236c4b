/*
 * Both methods put a pricelist search inside a priceable item and let the pricing pricelist search
 * select the headers. The first takes a prepared search header and returns the records. The second
 * reads the search from an XML element and writes the headers it finds back out as an XML list
 * document.
 */
package com.pelmevel.ypm.business.price;

import com.pelmevel.shared.dbclasses.YPM_Pricelist_HeaderDBHome;
import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMPricelistSearcher;
import com.pelmevel.shared.ypm.pricing.plsearch.YPMSearchPricelistHeader;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.ypm.business.price.item.priceable.YPMPriceableItem;
import com.pelmevel.ypm.business.price.plsearch.pricing.YPMPricelistSearch;
import com.pelmevel.ypm.business.pricingMgr.apps.pmComergent.bizAPI.PriceListSearch;

import java.util.List;

/**
 * Finds the pricelist headers assigned to an organization or customer, with the same selection
 * that pricing uses.
 */
public class YPMPricelistSearcherImpl implements YPMPricelistSearcher {

	public List<YPM_Pricelist_Header> getAssignedPricelistHeaderList(YFSContext oCtx, YPMSearchPricelistHeader searchHeader) {
		YPMPricelistSearch search = new YPMPricelistSearch(oCtx, searchHeader);
		return new PriceListSearch(oCtx, new YPMPriceableItem(oCtx, search)).selectPricelistHeaderList();
	}

	/**
	 * The input element is read as a pricelist search; the output lists the headers found through
	 * the getAssignedPricelistHeaderList template.
	 */
	public YFCDocument getAssignedPricelistHeaderList(YFSContext oCtx, YFCElement inElem) {
		// The search starts empty and readXML fills it from the input, so readXML has to run
		// before the search is handed on.
		YPMPricelistSearch search = new YPMPricelistSearch(oCtx);
		search.readXML(inElem);
		List<YPM_Pricelist_Header> headers = new PriceListSearch(oCtx, new YPMPriceableItem(oCtx, search))
				.selectPricelistHeaderList();

		YPM_Pricelist_HeaderDBHome home = YPM_Pricelist_HeaderDBHome.getInstance();
		YFCDocument outDoc = YFCDocument.createDocument(home.getListXMLName());
		YFCDocument templateDoc = YCPTemplateManager.getInstance().getAPITemplate(oCtx, "getAssignedPricelistHeaderList",
				null, null);
		// When no template is found for the API, template stays null and getXML is called with a
		// null template.
		YFCElement template = templateDoc == null ? null : templateDoc.getDocumentElement().getChildElement(home.getXMLName());
		for (YPM_Pricelist_Header header : headers) {
			// Each header's element is built against outDoc and imported under its root, in the
			// order the search returned the headers.
			outDoc.getDocumentElement().importNode(header.getXML(outDoc, template, home.getXMLName()));
		}
		return outDoc;
	}
}
