/*
 * Builds a sales order and a return (document type 0003) whose lines point back at the sales lines
 * through their derived-from keys. It then turns SendMessageToDerivedParent on in the return's
 * document params by SQL. Next it hands the derived-order-to-order mediator a message of two
 * return lines and checks which lines it groups under the sales order's key. The params are
 * written back without the attribute in finally, so the next tests run with it off.
 */
package com.pelmevel.omp.business.order.wf;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.wf.server.YFSMessageMediator;
import com.pelmevel.yfc.dom.YFCElement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** The status messages a return derived from a sales order passes up to that order. */
class DerivedOrderToParentMediatorTest {

	/**
	 * %s adds attributes to ORDER_FULFILLMENT. The update replaces the whole DOCUMENT_PARAMS value
	 * of key '0003', both when the flag is set and when it is reset.
	 */
	private static final String PARAMS = "UPDATE YFS_DOCUMENT_PARAMS SET DOCUMENT_PARAMS = '<DocumentParams><ORDER_FULFILLMENT "
			+ "DocumentClassification=\"ReturnOrder\"%s/></DocumentParams>' WHERE DOCUMENT_PARAMS_KEY = '0003'";

	/**
	 * Every order here gets the same DEFAULT organizations and bill-to person; sLines is inserted
	 * as raw XML between OrderLines tags.
	 */
	private static YFCElement order(String sDocumentType, String sNo, String sLines) throws Exception {
		return ApiStart.run("createOrder", "<Order EnterpriseCode=\"DEFAULT\" SellerOrganizationCode=\"DEFAULT\" BuyerOrganizationCode=\"DEFAULT\" "
				+ "DocumentType=\"" + sDocumentType + "\" OrderNo=\"" + sNo + "\"><PersonInfoBillTo FirstName=\"Ann\" LastName=\"Lee\" "
				+ "AddressLine1=\"1 Main St\" City=\"Boston\" State=\"MA\" ZipCode=\"02110\" Country=\"US\"/><OrderLines>"
				+ sLines + "</OrderLines></Order>");
	}

	@Test
	void aLineThatKeepsItsStatusDoesNotStopTheLinesAfterIt() throws Exception {
		ApiStart.runFileOnce("createItem", "003_pelmevel/src/main/resources/examples/api/createItem.xml");
		// %d is the prime line number; %s takes extra attributes, empty for the sales lines.
		String sLine = "<OrderLine PrimeLineNo=\"%d\" SubLineNo=\"1\" OrderedQty=\"2\" ShipNode=\"NODE1\"%s><Item ItemID=\"WIDGET-1\" "
				+ "UnitOfMeasure=\"EACH\"/></OrderLine>";
		YFCElement sales = order("0001", "DOTP-S", String.format(sLine, 1, "") + String.format(sLine, 2, ""));
		String sSalesKey = sales.getAttribute("OrderHeaderKey");
		String sReturnLines = "";
		// Return line i+1 is derived from sales line i, so both return lines point at the one
		// sales order.
		for (int i = 0; i < 2; i++) {
			sReturnLines += String.format(sLine, i + 1, " DerivedFromOrderHeaderKey=\"" + sSalesKey + "\" DerivedFromOrderLineKey=\""
					+ sales.getChildElement("OrderLines").getElementsByTagName("OrderLine").item(i).getAttribute("OrderLineKey") + "\"");
		}
		YFCElement ret = order("0003", "DOTP-R", sReturnLines);
		ApiStart.sql(String.format(PARAMS, " SendMessageToDerivedParent=\"Y\""));
		YCPContext ctx = new YCPContext("tester", "DerivedOrderToParentMediatorTest");
		try {
			// the first line keeps its status (a schedule change), the second is received
			List colLines = new ArrayList();
			List colOrderLines = YFSSuperOrderManager.getOrderHeader(ctx, "", "", ret.getAttribute("OrderHeaderKey"), "", null).getOrderLineList();
			// Both lines carry quantity 2. The first goes from 1100 to 1100, keeping its status;
			// the second goes from 1100 to 3900.
			colLines.add(YFSMoveStatusManager.getWorkFlowMessageLine(ctx, (YFS_Order_Line) colOrderLines.get(0), null, "1100", "1100", 2, null, null));
			colLines.add(YFSMoveStatusManager.getWorkFlowMessageLine(ctx, (YFS_Order_Line) colOrderLines.get(1), null, "1100", "3900", 2, null, null));
			YFSWorkFlowMessageData oData = new YFSWorkFlowMessageData();
			oData.setMessageLineList(colLines);
			// The mediator is looked up by listener type and cast, so getMessageLines can be
			// called on it directly.
			Map mapLines = ((YFSOrderMessageMediator) YFSMessageMediator.getMediator(YFSMessageMediator.YFS_DERIVED_ORDER_TO_ORDER_LISTENER_TYPE))
					.getMessageLines(ctx, oData);
			assertNotNull(mapLines.get(sSalesKey), mapLines.toString());
			// Only the line that moved is passed to the sales order, and the unchanged first line
			// does not keep it out.
			assertEquals(1, ((List) mapLines.get(sSalesKey)).size());
		} finally {
			ctx.close();
			ApiStart.sql(String.format(PARAMS, ""));
		}
	}
}
