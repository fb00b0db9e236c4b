package com.pelmevel.omp.api;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The order APIs through the API start, on the example inputs the README names. */
class OrderApiTest {
	private static final String EXAMPLES = "003_pelmevel/src/main/resources/examples/api/";

	@BeforeAll
	static void createTheItem() throws Exception {
		ApiStart.runFile("createItem", EXAMPLES + "createItem.xml");
	}

	/** The example order under another order number. */
	private static String order(String orderNo) throws Exception {
		return Files.readString(Path.of(EXAMPLES + "createOrder.xml")).replace("OrderNo=\"ORD1\"", "OrderNo=\"" + orderNo + "\"");
	}

	private static YFCElement line(YFCElement order, int index) {
		return (YFCElement) order.getChildElement("OrderLines").getElementsByTagName("OrderLine").item(index);
	}

	@Test
	void anOrderWithTwoLinesIsCreatedAndReadBack() throws Exception {
		YFCElement created = ApiStart.runFile("createOrder", EXAMPLES + "createOrder.xml");
		assertEquals("Created", created.getAttribute("Status"));
		YFCElement read = ApiStart.runFile("getOrderDetails", EXAMPLES + "getOrderDetails.xml");
		assertEquals(created.getAttribute("OrderHeaderKey"), read.getAttribute("OrderHeaderKey"));
		assertEquals("2.0", line(read, 0).getAttribute("OrderedQty"));
		assertEquals("3.0", line(read, 1).getAttribute("OrderedQty"));
		YFCElement list = ApiStart.runFile("getOrderList", EXAMPLES + "getOrderList.xml");
		assertTrue(list.getString().contains("OrderNo=\"ORD1\""), list.getString());
	}

	@Test
	void aLineQuantityIsChanged() throws Exception {
		ApiStart.run("createOrder", order("ORD2"));
		YFCElement changed = ApiStart.run("changeOrder", Files.readString(Path.of(EXAMPLES + "changeOrder.xml"))
				.replace("OrderNo=\"ORD1\"", "OrderNo=\"ORD2\""));
		assertEquals("5.0", line(changed, 0).getAttribute("OrderedQty"));
		assertEquals("3.0", line(changed, 1).getAttribute("OrderedQty"));
	}

	@Test
	void anOrderWithoutABillToAddressIsRefused() throws Exception {
		String noBillTo = order("ORD3").replaceAll("<PersonInfoBillTo[^>]*/>", "");
		YFSException ex = assertThrows(YFSException.class, () -> ApiStart.run("createOrder", noBillTo));
		assertEquals("YFS10210", ex.getErrorCode());
	}
}
