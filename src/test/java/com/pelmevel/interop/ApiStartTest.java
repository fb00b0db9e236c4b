/*
 * Checks the named-API path twice: once through ApiStart and the example files, and once by
 * calling the local API directly with a name that is not registered.
 */
package com.pelmevel.interop;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSException;
import org.junit.jupiter.api.Test;

class ApiStartTest {
	private static final String EXAMPLES = "003_pelmevel/src/main/resources/examples/api/";

	@Test
	void anApiInvokedByNameReturnsItsOutputAndCommits() throws Exception {
		// The key from the create output must then appear inside the list output, which is also
		// passed as the failure message.
		YFCElement region = ApiStart.runFile("createRegion", EXAMPLES + "createRegion.xml");
		String key = region.getAttribute("RegionKey");
		assertFalse(key.isEmpty());
		assertEquals("SALES", region.getAttribute("RegionSchemaKey"));
		YFCElement list = ApiStart.runFile("getRegionList", EXAMPLES + "getRegionList.xml");
		assertTrue(list.getString().contains("RegionKey=\"" + key + "\""), list.getString());
	}


	@Test
	void anUnknownApiNameIsRefusedWithTheRegistrysError() throws Exception {
		// The local API is invoked directly, not through ApiMain; the context is rolled back
		// before closing so nothing from the call is kept.
		YCPContext ctx = new YCPContext("admin", "ApiStartTest");
		try {
			YFSException ex = assertThrows(YFSException.class, () -> YIFClientFactory.getInstance().getLocalApi()
					.invoke(ctx, "noSuchApi", YFCDocument.createDocument("Input").getDocument()));
			assertEquals("YCP0229", ex.getErrorCode());
		} finally {
			ctx.rollback();
			ctx.close();
		}
	}
}
