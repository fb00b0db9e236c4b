/*
 * Inserts an order header and two lines straight through the database objects, both shipping with
 * carrier UPSN. It reads the header back by key and expects OMPPricingOrderShippingInfoImpl to
 * report that one carrier. The finally rolls the context back and closes it.
 */
package com.pelmevel.omp.business.pricing.impl;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.ycp.core.YCPContext;
import org.junit.jupiter.api.Test;

class OMPPricingOrderShippingInfoImplTest {

	@Test
	void anOrderShippedByOneCarrierGivesThatCarrier() throws Exception {
		YCPContext ctx = new YCPContext("tester", "OMPPricingOrderShippingInfoImplTest");
		try {
			YFS_Order_Header header = YFS_Order_Header.newInstance(ctx);
			header.setOrder_Header_Key("PSI1");
			header.setOrder_No("PSIORD1");
			header.setEnterprise_Key("DEFAULT");
			header.setDocument_Type("0001");
			header.insert();
			// Both lines use the same SCAC and delivery method SHP, so the order is shipped by a
			// single carrier.
			for (int i = 1; i <= 2; i++) {
				YFS_Order_Line line = YFS_Order_Line.newInstance(ctx);
				line.setOrder_Line_Key("PSIL" + i);
				line.setOrder_Header_Key("PSI1");
				line.setPrime_Line_No(i);
				line.setSub_Line_No(1);
				line.setItem_Group_Code("PROD");
				line.setDelivery_Method("SHP");
				line.setScac("UPSN");
				line.setOrdered_Qty(1);
				line.insert();
			}
			// The header is read back by primary key, and the read object is what the pricing info
			// is built from.
			YFS_Order_Header read = YFS_Order_HeaderDBHome.getInstance().selectWithPK(ctx, "PSI1");
			assertEquals("UPSN", new OMPPricingOrderShippingInfoImpl(read).getCarrier());
		} finally {
			ctx.rollback();
			ctx.close();
		}
	}
}
