/*
 * Exercises the item-association APIs end to end through ApiStart. One test links two created
 * items and lists the link. The other attaches a query association and then tries to remove one by
 * an unknown query key. IDs carry an ASSOC prefix, which the final query filters on.
 */
package com.pelmevel.ycm.api;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSException;
import java.util.List;
import org.junit.jupiter.api.Test;

/** An item's associations, saved with modifyItemAssociations and listed through getItemAssociations' template. */
class ItemAssociationTest {

	@Test
	void anItemListsTheItemsAssociatedWithIt() throws Exception {
		// The shared tail of both Item elements, including a PrimaryInformation Status of 3000 and
		// the Item close tag, so each item is its ID prefix followed by this text.
		String published = " OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\" ItemGroupCode=\"PROD\"><PrimaryInformation Status=\"3000\"/></Item>";
		ApiStart.run("createItem", "<ItemList><Item ItemID=\"ASSOC-A\"" + published + "<Item ItemID=\"ASSOC-B\"" + published + "</ItemList>");
		String item = "ItemID=\"ASSOC-A\" UnitOfMeasure=\"EACH\" OrganizationCode=\"DEFAULT\"";
		ApiStart.run("modifyItemAssociations", "<AssociationList " + item + "><Association AssociationType=\"CrossSell\" "
				+ "EffectiveFrom=\"2020-01-01\" EffectiveTo=\"2099-12-31\"><Item ItemID=\"ASSOC-B\" UnitOfMeasure=\"EACH\" "
				+ "OrganizationCode=\"DEFAULT\"/></Association></AssociationList>");
		YFCElement list = ApiStart.run("getItemAssociations", "<AssociationList " + item + "/>");
		YFCElement association = list.getChildElement("Association");
		assertEquals("CrossSell", association.getAttribute("AssociationType"));
		assertEquals("ASSOC-B", association.getChildElement("Item").getAttribute("ItemID"));
		// the input names its root AssociationList
		assertEquals("YCM0039", assertThrows(YFSException.class, () -> ApiStart.run("getItemAssociations", "<Item " + item + "/>"))
				.getErrorCode());
	}

	@Test
	void removingAQueryAssociationByAKeyThatIsNoQueryRemovesNothing() throws Exception {
		ApiStart.run("createItem", "<ItemList><Item ItemID=\"ASSOC-Q\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\" "
				+ "ItemGroupCode=\"PROD\"><PrimaryInformation Status=\"3000\"/></Item></ItemList>");
		// The query row is inserted by SQL so the association can refer to an existing QueryKey.
		ApiStart.sql("INSERT INTO YFS_QUERY (QUERY_KEY, QUERY_DEFINITION) VALUES ('ASSOC-Q1', '<Query/>')");
		String list = "<AssociationList ItemID=\"ASSOC-Q\" UnitOfMeasure=\"EACH\" OrganizationCode=\"DEFAULT\">";
		ApiStart.run("modifyItemAssociations", list + "<Association AssociationType=\"CrossSell\" EffectiveFrom=\"2020-01-01\" "
				+ "EffectiveTo=\"2099-12-31\"><Query QueryKey=\"ASSOC-Q1\"/></Association></AssociationList>");
		// Removing by the unknown key NO-SUCH-QUERY is expected to fail with YCM711_001 instead of
		// returning normally.
		YFSException ex = assertThrows(YFSException.class, () -> ApiStart.run("modifyItemAssociations", list
				+ "<Remove><Association AssociationType=\"CrossSell\"><Query QueryKey=\"NO-SUCH-QUERY\"/></Association></Remove></AssociationList>"));
		assertEquals("YCM711_001", ex.getErrorCode());
		// The one existing association, pointing at ASSOC-Q1, must still be there after the failed
		// remove.
		assertEquals(List.of("ASSOC-Q1"), ApiStart.column("SELECT ASSOCIATED_KEY FROM YFS_ASSOCIATION WHERE ASSOCIATED_KEY LIKE 'ASSOC-Q%'"));
	}
}
