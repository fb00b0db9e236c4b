/*
 * Tests the order entity classes through a YCPContext: header and line insert, read by key,
 * listing with a where clause, update with lock id, and delete. It also covers a line's requested
 * ship date, header charge flags, seller defaulting from a vendor and the release line struct of a
 * bundle. Each test rolls back and closes its own context in finally. The first test commits, so
 * it deletes its own rows at the end, while the other tests never commit and leave their inserts
 * to that rollback.
 */
package com.pelmevel.omp.customdb;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Order_Validation;
import com.pelmevel.shared.dbi.YFS_Vendor;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCDate;
import java.util.List;
import org.junit.jupiter.api.Test;

class OrderEntityTest {

	@Test
	void anOrderHeaderWithTwoLinesGoesInReadsBackUpdatesAndDeletes() throws Exception {
		YCPContext ctx = new YCPContext("tester", "OrderEntityTest");
		try {
			YFS_Order_Header header = YFS_Order_Header.newInstance(ctx);
			// newInstance on the shared interface must give this package's implementation, which
			// is what these tests exercise.
			assertTrue(header instanceof YFS_Order_HeaderImpl);
			header.setOrder_Header_Key("OET1");
			header.setOrder_No("OETORD1");
			header.setEnterprise_Key("DEFAULT");
			header.setDocument_Type("0001");
			// The header goes in before the lines, which carry its key OET1.
			header.insert();
			for (int i = 1; i <= 2; i++) {
				YFS_Order_Line line = YFS_Order_Line.newInstance(ctx);
				line.setOrder_Line_Key("OETL" + i);
				line.setOrder_Header_Key("OET1");
				line.setPrime_Line_No(i);
				line.setSub_Line_No(1);
				line.setItem_Id("ITEM" + i);
				line.setOrdered_Qty(i * 2.0);
				line.insert();
			}
			// Commits the header and both lines before they are read back.
			ctx.commit();

			YFS_Order_Header read = YFS_Order_HeaderDBHome.getInstance().selectWithPK(ctx, "OET1");
			assertEquals("OETORD1", read.getOrder_No());
			// The header loads its lines by its key, which gives the two inserted above.
			List lines = read.getOrderLineList();
			assertEquals(2, lines.size());
			// listWithWhere takes a raw WHERE clause and a row limit of 10; one header has this
			// order number and two lines have this header key.
			assertEquals(1, YFS_Order_HeaderDBHome.getInstance().listWithWhere(ctx, "WHERE ORDER_NO = 'OETORD1'", 10).size());
			assertEquals(2, YFS_Order_LineDBHome.getInstance().listWithWhere(ctx, "WHERE ORDER_HEADER_KEY = 'OET1'", 10).size());

			// The lock id is read before the update so the check below can expect exactly one more
			// after one committed update.
			long lockid = read.getLockid();
			read.setCustomer_Emailid("a@b.c");
			read.update();
			ctx.commit();
			YFS_Order_Header updated = YFS_Order_HeaderDBHome.getInstance().selectWithPK(ctx, "OET1");
			assertEquals("a@b.c", updated.getCustomer_Emailid());
			assertEquals(lockid + 1, updated.getLockid());

			// The lines are deleted before the header they point to, and all of the deletes are
			// committed together.
			for (Object line : updated.getOrderLineList())
				((YFS_Order_Line) line).delete();
			updated.delete();
			ctx.commit();
			// A key with no row gives null from selectWithPK.
			assertNull(YFS_Order_HeaderDBHome.getInstance().selectWithPK(ctx, "OET1"));
			assertTrue(YFS_Order_LineDBHome.getInstance().listWithWhere(ctx, "WHERE ORDER_HEADER_KEY = 'OET1'", 10).isEmpty());
		} finally {
			// Undoes anything still uncommitted if an assertion fails partway, before the context
			// is closed.
			ctx.rollback();
			ctx.close();
		}
	}

	@Test
	void aNewLineTakesItsFirstRequestedShipDate() throws Exception {
		YCPContext ctx = new YCPContext("tester", "OrderEntityTest");
		try {
			YFS_Order_Line line = YFS_Order_Line.newInstance(ctx);
			YFCDate shipDate = YTimestamp.newTimestamp("2024-03-01T10:00:00");
			line.setReq_Ship_Date(shipDate);
			// Checks only that the line keeps a date, not its value.
			assertNotNull(line.getReq_Ship_Date());
		} finally {
			ctx.rollback();
			ctx.close();
		}
	}

	@Test
	void aHeaderChargeWithoutCategoryAndNameIsNeitherBillableNorADiscount() throws Exception {
		YCPContext ctx = new YCPContext("tester", "OrderEntityTest");
		try {
			YFS_Order_Header header = YFS_Order_Header.newInstance(ctx);
			header.setOrder_Header_Key("OET2");
			header.setEnterprise_Key("DEFAULT");
			header.setDocument_Type("0001");
			YFS_Header_Charges charge = YFS_Header_Charges.newInstance(ctx);
			// The charge is attached to a header that is never inserted, and with no category or
			// name set both flags must be false.
			charge.setOrderHeader(header);
			assertFalse(charge.isBillable());
			assertFalse(charge.isDiscount());
		} finally {
			ctx.rollback();
			ctx.close();
		}
	}

	@Test
	void anOrderWithoutSellerTakesTheSellerOfItsVendor() throws Exception {
		YCPContext ctx = new YCPContext("tester", "OrderEntityTest");
		try {
			YFS_Vendor vendor = YFS_Vendor.newInstance(ctx);
			vendor.setVendor_Key("OETV1");
			vendor.setOrganization_Code("DEFAULT");
			vendor.setVendor_ID("V1");
			// Vendor V1 of DEFAULT carries seller SELLER1, which the order should take.
			vendor.setSeller_Organization_Code("SELLER1");
			vendor.insert();
			YFS_Order_Validation validation = YFS_Order_Validation.newInstance(ctx);
			// Seller validation "02" is the setting under which the vendor's seller is expected to
			// be filled in.
			validation.setSeller_Validation("02");
			validation.setBuyer_Validation("00");
			// The order gives a VendorID but no SellerOrganizationCode.
			YFCElement order = YFCDocument.parse("<Order EnterpriseCode=\"DEFAULT\" BuyerOrganizationCode=\"BUYER1\" VendorID=\"V1\"/>").getDocumentElement();
			// The method writes the defaults into the passed element, so the assertion reads the
			// same element.
			validation.defaultSellerBuyerCustomerVendorValuesForOrder(ctx, order);
			assertEquals("SELLER1", order.getAttribute("SellerOrganizationCode"));
		} finally {
			ctx.rollback();
			ctx.close();
		}
	}

	@Test
	void aBundleParentWithItsOwnStatusIsOneReleaseLine() throws Exception {
		YCPContext ctx = new YCPContext("tester", "OrderEntityTest");
		try {
			YFS_Order_Header header = YFS_Order_Header.newInstance(ctx);
			header.setOrder_Header_Key("OET3");
			header.setOrder_No("OETORD3");
			header.setEnterprise_Key("DEFAULT");
			header.setDocument_Type("0001");
			header.insert();
			// Each row holds a line key and its bundle parent key: OETP has an empty parent and
			// OETC points to OETP.
			String[][] lines = { { "OETP", "" }, { "OETC", "OETP" } };
			for (int i = 0; i < lines.length; i++) {
				YFS_Order_Line line = YFS_Order_Line.newInstance(ctx);
				line.setOrder_Line_Key(lines[i][0]);
				line.setOrder_Header_Key("OET3");
				line.setPrime_Line_No(i + 1);
				line.setSub_Line_No(1);
				line.setBundle_Parent_Order_Line_Key(lines[i][1]);
				line.setOrdered_Qty(1);
				line.insert();
				YFS_Order_Release_Status status = YFS_Order_Release_Status.newInstance(ctx);
				status.setOrder_Release_Status_Key("OETS" + i);
				status.setOrder_Header_Key("OET3");
				status.setOrder_Line_Key(lines[i][0]);
				// Both lines get a status row on the same release OETR, at 3200 with quantity 1.
				status.setOrder_Release_Key("OETR");
				status.setStatus("3200");
				status.setStatus_Quantity(1);
				status.insert();
			}
			// The release is never inserted and is only built in memory from the header.
			YFS_Order_Release release = YFS_Order_Release.newInstance(ctx);
			release.setOrder_Release_Key("OETR");
			release.setOrder_Header_Key("OET3");
			// The header is read back by key and serves both as the release's header and as the
			// source for buildReleaseLineStruct.
			YFS_Order_Header read = YFS_Order_HeaderDBHome.getInstance().selectWithPK(ctx, "OET3");
			release.setOrderHeader(read);
			release.buildReleaseLineStruct(read);
			// The parent and the child each give one release line, 2 in all.
			assertEquals(2, release.getReleaseLineStruct().size());
		} finally {
			ctx.rollback();
			ctx.close();
		}
	}
}
