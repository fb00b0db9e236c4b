/*
 * Checks that the before-insert extension point refuses a second value of an additional attribute
 * whose master attribute disallows multiple values. The test inserts a first value, then builds a
 * second one for the same parent and name, attaches a single-valued TEXT master, and expects error
 * code YSC84_0011.
 */
package com.pelmevel.ysc.business.extensions.impl.ysc;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YFS_Attribute;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.util.YFCException;
import org.junit.jupiter.api.Test;

class YSCSCPlatformBeforeInsertOrUpdateAdditionalAttributeEPTest {

	/**
	 * Builds an unsaved value fixed to one item, name, domain and group, so that two calls differ
	 * only in key and value.
	 */
	private static YFS_Additional_Attribute newValue(YCPContext ctx, String key, String value) {
		YFS_Additional_Attribute addl = YFS_Additional_Attribute.newInstance(ctx);
		addl.setAdditional_Attribute_Key(key);
		addl.setParent_Table("YFS_ITEM");
		addl.setParent_Key("ADDLITEM1");
		addl.setName("COLOR");
		addl.setAttribute_Domain_ID("DOM1");
		addl.setAttribute_Group_ID("GRP1");
		addl.setValue(value);
		return addl;
	}

	@Test
	void aNewSecondValueOfASingleValuedAttributeIsRefused() {
		YCPContext ctx = new YCPContext("tester", "AdditionalAttributeEPTest");
		try {
			newValue(ctx, "ADDL1", "RED").insert();

			YFS_Attribute master = YFS_Attribute.newInstance(ctx);
			master.setData_Type("TEXT");
			master.setAllow_Multiple_Values("N");
			YFS_Additional_Attribute second = newValue(ctx, "ADDL2", "BLUE");
			second.setMasterAttribute(master);

			// The contribution is invoked directly with the before-insert event name, without
			// inserting the second value.
			YFCException ex = assertThrows(YFCException.class, () -> new YSCSCPlatformBeforeInsertOrUpdateAdditionalAttributeEP()
					.contribute(ctx, "dbclasses.YFS_Additional_Attribute.BEFORE_INSERT_NO_KEY_GEN", second));
			assertEquals("YSC84_0011", ex.getLastErrorCode());
		} finally {
			// Rolling back undoes the first insert, so no row is left behind for other tests.
			ctx.rollback();
			ctx.close();
		}
	}
}
