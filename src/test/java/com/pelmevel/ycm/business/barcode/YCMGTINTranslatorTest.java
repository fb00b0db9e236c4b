/*
 * Checks that translating a barcode equal to one item's GlobalItemID, with only ContextualInfo
 * given, returns a single translation for that item. The second item has no GlobalItemID and must
 * not match.
 */
package com.pelmevel.ycm.business.barcode;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogRegistry;
import org.junit.jupiter.api.Test;

class YCMGTINTranslatorTest {

	@Test
	void aBarcodeWithoutATranslationSourceFindsOnlyTheItemOfItsGtin() throws Exception {
		ApiStart.run("createItem", "<ItemList><Item ItemID=\"GTIN-88A\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\" ItemGroupCode=\"PROD\" GlobalItemID=\"00088000000001\">"
				+ "<PrimaryInformation Status=\"3000\"/></Item><Item ItemID=\"GTIN-88B\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\" ItemGroupCode=\"PROD\"><PrimaryInformation Status=\"3000\"/></Item></ItemList>");
		// Turns on API logging for translateBarCode during this test; the finally block removes it
		// again after the context is closed.
		YFCLogRegistry.add("API", "translateBarCode");
		YCPContext ctx = new YCPContext("tester", "YCMGTINTranslatorTest");
		try {
			YFCElement translations = new YCMGTINTranslator().translateBarcode(ctx, YFCDocument.parse("<BarCode BarCodeData=\"00088000000001\">"
					+ "<ContextualInfo OrganizationCode=\"DEFAULT\"/></BarCode>")).getDocumentElement().getChildElement("Translations");
			// The whole Translations element is the failure message, so an extra match shows which
			// items came back.
			assertEquals("1", translations.getAttribute("TotalNumberOfRecords"), translations.toString());
			assertEquals("GTIN-88A", translations.getChildElement("Translation").getChildElement("ItemContextualInfo").getAttribute("ItemID"));
		} finally {
			ctx.close();
			YFCLogRegistry.remove("API", "translateBarCode");
		}
	}
}
