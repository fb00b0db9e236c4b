/*
 * Invokes createQuery on the configurator back end through YFSServlet.invoke twice, filling one
 * query template by String.format. With a plain column name it must return an ExecutableQuery
 * whose SQL attribute is the built where clause; with a blank in the name it must throw
 * YFCException.
 */
package com.pelmevel.yfs;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.util.YFSServlet;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.util.YFCException;
import org.junit.jupiter.api.Test;

/** A query saved through the configurator's back end (YSCPMasterData.createQuery) keeps the SQL it is run by. */
class SavedQueryTest {

	private static final String BACK_END = "com.pelmevel.ycp.ui.backend.YSCPMasterData";

	@Test
	void aColumnNameWithABlankIsRefusedRatherThanStoredIntoTheQuerysSQL() {
		// The %s slot takes the column name; table YFS_ITEM, prefix NOT, an EQ test and value W1
		// become NOT (YFS_ITEM.ITEM_ID = 'W1').
		String query = "<Query><QueryDefinition><ConditionList><Condition TableName=\"YFS_ITEM\"><Statement ColumnName=\"%s\" "
				+ "Prefix=\"NOT\" QryTypeId=\"EQ\" ValueFrom=\"W1\"/></Condition></ConditionList></QueryDefinition></Query>";
		assertEquals("WHERE (NOT (YFS_ITEM.ITEM_ID = 'W1'))", YFSServlet.invoke(BACK_END, "createQuery",
				YFCDocument.getDocumentFor(String.format(query, "ITEM_ID"))).getDocumentElement()
				.getChildElement("QueryDefinition").getChildElement("ExecutableQuery").getAttribute("SQL"));
		assertThrows(YFCException.class, () -> YFSServlet.invoke(BACK_END, "createQuery",
				YFCDocument.getDocumentFor(String.format(query, "ITEM ID"))));
	}
}
