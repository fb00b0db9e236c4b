/*
 * Checks how YSCQueryBuilder writes conditions into its search index document. A helper builds a
 * repository with one Order_Header entity, XML name Order, that has a search index. It installs
 * this repository globally while the callback builds a query against the order header home, then
 * restores the earlier one. The tests read attributes named after the XML fields, such as
 * OrderNoQryType.
 */
package com.pelmevel.ysc.util;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.tools.entityguru.generator.EntityRepository;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.dbi.IEntityRepository;
import com.pelmevel.yfc.dblayer.dbi.YFCEntityRepositoryImpl;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.function.Function;
import org.junit.jupiter.api.Test;

class YSCQueryBuilderTest {

	/** The index document of the builder made for the order header, with an installation whose order header has a search index. */
	private static YFCElement indexDoc(Function<YFS_Order_HeaderDBHome, YSCQueryBuilder> builder) throws Exception {
		EntityRepository repository = new EntityRepository();
		// The load method is reached by reflection with access checks lifted, so the entity can be
		// defined from an inline XML string.
		Method load = EntityRepository.class.getDeclaredMethod("load", YFCElement.class);
		load.setAccessible(true);
		load.invoke(repository, YFCDocument.getDocumentFor("<Entities><Entity Name=\"Order_Header\" TableName=\"YFS_ORDER_HEADER\" "
				+ "XMLName=\"Order\"><SearchIndices><Index Name=\"Order\"/></SearchIndices></Entity></Entities>").getDocumentElement());
		IEntityRepository installed = YFCEntityRepositoryImpl.getInstance();
		// The callback runs while the test repository is installed, and the finally restores the
		// previous one even if building throws.
		YFCEntityRepositoryImpl.setInstance(repository);
		try {
			return builder.apply(YFS_Order_HeaderDBHome.getInstance()).getSearchIndexDoc().getDocumentElement();
		} finally {
			YFCEntityRepositoryImpl.setInstance(installed);
		}
	}

	@Test
	void aRangeOfAnAppendedPlainBuilderKeepsItsOperator() throws Exception {
		YFCElement doc = indexDoc(home -> {
			PLTQueryBuilder plain = new PLTQueryBuilder(home);
			plain.appendString("ORDER_NO", ">", "A100");
			return new YSCQueryBuilder(null, home, plain);
		});
		// The whole document is passed as the failure message, so a mismatch shows everything that
		// was written.
		assertEquals("GT", doc.getAttribute("OrderNoQryType"), doc.toString());
	}

	@Test
	void aDateConditionOfAJavaDateGoesIntoTheIndexDocument() throws Exception {
		YFCElement doc = indexDoc(home -> {
			YSCQueryBuilder query = new YSCQueryBuilder(null, home);
			query.appendYDate(home, "ORDER_DATE", ">=", new Date(0));
			return query;
		});
		assertEquals("GTE", doc.getAttribute("OrderDateQryType"), doc.toString());
		// Only the presence of the OrderDate attribute is checked, not its value.
		assertNotNull(doc.getDateAttribute("OrderDate"), doc.toString());
	}
}
