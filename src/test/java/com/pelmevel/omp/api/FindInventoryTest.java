package com.pelmevel.omp.api;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.yfc.dom.YFCElement;
import org.junit.jupiter.api.Test;

/** findInventory through the API start, with no output template configured. */
class FindInventoryTest {

	@Test
	void withoutATemplateTheSuggestedOptionIsWritten() throws Exception {
		ApiStart.runFileOnce("createItem", "003_pelmevel/src/main/resources/examples/api/createItem.xml");
		YFCElement promise = ApiStart.run("findInventory", "<Promise OrganizationCode=\"DEFAULT\"><PromiseLines><PromiseLine LineId=\"1\" "
				+ "ItemID=\"WIDGET-1\" UnitOfMeasure=\"EACH\" RequiredQty=\"2\"/></PromiseLines></Promise>");
		YFCElement option = promise.getChildElement("SuggestedOption");
		assertNotNull(option, promise.getString());
		assertNotNull(option.getChildElement("Option"), promise.getString());
	}
}
