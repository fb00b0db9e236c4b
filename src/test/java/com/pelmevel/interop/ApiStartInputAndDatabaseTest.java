/*
 * Runs APIs through ApiStart, which hands an input to the command-line API start and parses what
 * it prints. It checks three things: a Template child in the input shapes the output, rows written
 * straight to the database are read by a list API, and a change committed to an H2 file database
 * outlasts a separate JVM started on the same URL.
 */
package com.pelmevel.interop;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.client.ApiMain;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCElement;
import java.nio.file.Path;
import java.sql.ResultSet;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** What the API start hands the API, and what it leaves of a database it opens again. */
class ApiStartInputAndDatabaseTest {

	@Test
	void aTemplateChildIsTheCallsTemplateNotData() throws Exception {
		// The Template element is read as the output template, so the expected string carries only
		// the ServiceSkillId it asks for and no Description.
		YFCElement skills = ApiStart.run("manageServiceSkill", "<ServiceSkills>"
				+ "<ServiceSkill Operation=\"Create\" OrganizationCode=\"DEFAULT\" ServiceSkillId=\"INSTALL\" Description=\"Installs\"/>"
				+ "<Template><ServiceSkills><ServiceSkill ServiceSkillId=\"\"/></ServiceSkills></Template></ServiceSkills>");
		// The regex removes whitespace between tags, so "<A>\n  <B/>" becomes "<A><B/>" and
		// indentation in the printed output cannot fail the comparison.
		assertEquals("<ServiceSkills><ServiceSkill ServiceSkillId=\"INSTALL\"/></ServiceSkills>", skills.getString().replaceAll(">\\s+<", "><").trim());
	}

	@Test
	void theHoldTypesOfAnOrderAreListed() throws Exception {
		YCPContext ctx = new YCPContext("tester", "ApiStartInputAndDatabaseTest");
		try {
			// The hold row is written with plain SQL and committed before the API runs, so it is
			// no longer part of this context's open transaction.
			ctx.getConnectionForTable("YFS_ORDER_HOLD_TYPE").createStatement().execute("INSERT INTO YFS_ORDER_HOLD_TYPE"
					+ " (ORDER_HOLD_TYPE_KEY, ORDER_HEADER_KEY, HOLD_TYPE, STATUS, LOCKID) VALUES ('HOLD1', 'HELDORDER', 'CREDIT', '1100', 0)");
			ctx.commit();
		} finally {
			ctx.close();
		}
		YFCElement holds = ApiStart.run("getOrderHoldTypeList", "<OrderHoldType OrderHeaderKey=\"HELDORDER\"/>");
		assertEquals("CREDIT", holds.getChildElement("OrderHoldType").getAttribute("HoldType"));
	}

	@Test
	void aRowChangedOnAFileDatabaseSurvivesANewJvm(@TempDir Path dir) throws Exception {
		// H2 keeps this database in a file under the JUnit temp directory; NON_KEYWORDS=VALUE lets
		// VALUE be used as a column name.
		String url = "jdbc:h2:" + dir.resolve("db") + ";MODE=Oracle;NON_KEYWORDS=VALUE";
		String sql = "SELECT DESCRIPTION FROM YFS_STATUS WHERE STATUS_KEY = 'ORDER_FULFILLMENT_1500'";
		// The same property goes to the child JVM with -D below, and the finally clears it so
		// later tests in this JVM do not open this file database.
		System.setProperty("pelmevel.db.url", url);
		try {
			YCPContext ctx = new YCPContext("tester", "ApiStartInputAndDatabaseTest");
			try {
				ctx.getConnectionForTable("YFS_STATUS").createStatement().executeUpdate("UPDATE YFS_STATUS SET DESCRIPTION = 'Planned' WHERE STATUS_KEY = 'ORDER_FULFILLMENT_1500'");
				ctx.commit();
			} finally {
				ctx.close();
			}
			// A second JVM, with this JVM's java and class path, runs ApiMain once on the same
			// URL; inheritIO sends its output to the test console.
			Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"),
					"-Dpelmevel.db.url=" + url, ApiMain.class.getName(), "getRegionList", "003_pelmevel/src/main/resources/examples/api/getRegionList.xml")
					.inheritIO().start();
			assertEquals(0, p.waitFor());
			// Read back only after the child exits with code 0: "Planned" shows that its start on
			// the database left the updated row alone.
			ctx = new YCPContext("tester", "ApiStartInputAndDatabaseTest");
			try {
				ResultSet rs = ctx.getConnectionForTable("YFS_STATUS").createStatement().executeQuery(sql);
				assertTrue(rs.next());
				assertEquals("Planned", rs.getString(1));
			} finally {
				ctx.close();
			}
		} finally {
			System.clearProperty("pelmevel.db.url");
		}
	}
}
