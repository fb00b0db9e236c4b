package com.pelmevel.ycm.api;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSException;
import org.junit.jupiter.api.Test;

/** An item's associations, saved with modifyItemAssociations and listed through getItemAssociations' template. */
class ItemAssociationTest {

	@Test
	void anItemListsTheItemsAssociatedWithIt() throws Exception {
		// The shared tail closes each Item element, so the two items differ only in ItemID.
		String published = " OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\" ItemGroupCode=\"PROD\"><PrimaryInformation Status=\"3000\"/></Item>";
		// Both items are created in one call and must exist before they can be associated.
		ApiStart.run("createItem", "<ItemList><Item ItemID=\"ASSOC-A\"" + published + "<Item ItemID=\"ASSOC-B\"" + published + "</ItemList>");
		String item = "ItemID=\"ASSOC-A\" UnitOfMeasure=\"EACH\" OrganizationCode=\"DEFAULT\"";
		// ASSOC-B is saved as a CrossSell association of ASSOC-A.
		ApiStart.run("modifyItemAssociations", "<AssociationList " + item + "><Association AssociationType=\"CrossSell\" "
				+ "EffectiveFrom=\"2020-01-01\" EffectiveTo=\"2099-12-31\"><Item ItemID=\"ASSOC-B\" UnitOfMeasure=\"EACH\" "
				+ "OrganizationCode=\"DEFAULT\"/></Association></AssociationList>");
		// The lookup uses the same item attributes as the save, so it must find the association
		// just saved.
		YFCElement list = ApiStart.run("getItemAssociations", "<AssociationList " + item + "/>");
		YFCElement association = list.getChildElement("Association");
		assertEquals("CrossSell", association.getAttribute("AssociationType"));
		assertEquals("ASSOC-B", association.getChildElement("Item").getAttribute("ItemID"));
		// the input names its root AssociationList
		assertEquals("YCM0039", assertThrows(YFSException.class, () -> ApiStart.run("getItemAssociations", "<Item " + item + "/>"))
				.getErrorCode());
	}
}
