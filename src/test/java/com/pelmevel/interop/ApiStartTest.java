package com.pelmevel.interop;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfs.japi.YFSException;
import org.junit.jupiter.api.Test;

class ApiStartTest {

	@Test
	void anUnknownApiNameIsRefusedWithTheRegistrysError() throws Exception {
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
