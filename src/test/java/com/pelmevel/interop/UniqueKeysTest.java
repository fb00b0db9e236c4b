package com.pelmevel.interop;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSException;
import org.junit.jupiter.api.Test;

/** A record that repeats another's unique key is refused by the database (YFC0001). */
class UniqueKeysTest {

	@Test
	void aRepeatedItemIsRefusedAndTheFirstIsKept() throws Exception {
		String item = "<ItemList><Item ItemID=\"UK-ITEM\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\" ItemGroupCode=\"PROD\"/></ItemList>";
		ApiStart.run("createItem", item);
		String key = ApiStart.run("getItemDetails", "<Item ItemID=\"UK-ITEM\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\"/>").getAttribute("ItemKey");
		YFSException ex = assertThrows(YFSException.class, () -> ApiStart.run("createItem", item));
		assertEquals("YFC0001", firstErrorCode(ex));
		YFCElement read = ApiStart.run("getItemDetails", "<Item ItemID=\"UK-ITEM\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\"/>");
		assertEquals(key, read.getAttribute("ItemKey"));
	}

	@Test
	void aRepeatedWorkOrderNumberIsRefused() throws Exception {
		ApiStart.runFileOnce("createItem", "003_pelmevel/src/main/resources/examples/api/createItem.xml");
		String workOrder = "<WorkOrder EnterpriseCode=\"DEFAULT\" DocumentType=\"7001\" NodeKey=\"DEFAULT\" WorkOrderNo=\"UK-WO1\" ServiceItemGroupCode=\"KIT\""
				+ " ServiceItemID=\"KITTING\" ServiceUOM=\"EACH\" ItemID=\"WIDGET-1\" UOM=\"EACH\" QuantityRequested=\"1\"/>";
		assertEquals("UK-WO1", ApiStart.run("createWorkOrder", workOrder).getAttribute("WorkOrderNo"));
		YFSException ex = assertThrows(YFSException.class, () -> ApiStart.run("createWorkOrder", workOrder));
		assertEquals("YFC0001", firstErrorCode(ex));
	}

	private static String firstErrorCode(YFSException ex) {
		return ex.getXML().getDocumentElement().getChildElement("Error").getAttribute("ErrorCode");
	}
}
