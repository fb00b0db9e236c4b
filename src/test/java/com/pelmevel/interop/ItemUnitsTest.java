/*
 * Creates an item whose primary information has a unit weight of 12 in LBS, lists it back with a
 * template, and checks that the weight unit survives the round trip.
 */
package com.pelmevel.interop;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.yfc.dom.YFCElement;
import org.junit.jupiter.api.Test;

/** An item weighed in the shipped weight unit. */
class ItemUnitsTest {
	@Test
	void anItemIsWeighedInPounds() throws Exception {
		ApiStart.run("createItem", "<ItemList><Item ItemID=\"IUS-CRATE\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\"><PrimaryInformation"
				+ " Description=\"Crate\" IsSoldSeparately=\"Y\" Status=\"3000\" UnitWeight=\"12\" UnitWeightUOM=\"LBS\"/></Item></ItemList>");
		// The template asks only for ItemID and the PrimaryInformation's UnitWeightUOM, and the
		// first Item child of the returned list is the one checked.
		YFCElement listed = ApiStart.run("getItemList", "<Item ItemID=\"IUS-CRATE\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\"><Template>"
				+ "<ItemList><Item ItemID=\"\"><PrimaryInformation UnitWeightUOM=\"\"/></Item></ItemList></Template></Item>").getChildElement("Item");
		assertEquals("LBS", listed.getChildElement("PrimaryInformation").getAttribute("UnitWeightUOM"));
	}
}
