/*
 * Exercises several platform entity APIs through ApiStart.run, which takes an API name and an XML
 * input and returns the output's root element. Some tests save an entity through one API and read
 * it back through a list or detail API. Others write a row straight into a table with a YCPContext
 * connection, commit, close the context, and then read the row through an API. Every test names
 * its rows with a PEA prefix.
 */
package com.pelmevel.ycp.api;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSException;
import org.junit.jupiter.api.Test;

/** The platform's entity APIs and its lookups by code, through the API start. */
class PlatformEntityApiTest {

	@Test
	void aCommonCodeIsSavedAndListedByItsType() throws Exception {
		// getCommonCodeList is filtered by CodeType alone, and the assertion reads only the first
		// CommonCode child, so PEA_TYPE must hold just the code saved here.
		ApiStart.run("manageCommonCode", "<CommonCode OrganizationCode=\"DEFAULT\" CodeType=\"PEA_TYPE\" CodeValue=\"PEA1\" CodeShortDescription=\"Mine\"/>");
		YFCElement list = ApiStart.run("getCommonCodeList", "<CommonCode CodeType=\"PEA_TYPE\"/>");
		assertEquals("CommonCodeList", list.getTagName());
		assertEquals("PEA1", list.getChildElement("CommonCode").getAttribute("CodeValue"));
	}

	@Test
	void aHoldTypeIsListed() throws Exception {
		// The hold type is saved with HoldLevel ORDER, and the list call below is filtered only by
		// HoldType, so the first HoldType child is expected to carry that level.
		ApiStart.run("manageHoldType", "<HoldType OrganizationCode=\"DEFAULT\" DocumentType=\"0001\" HoldType=\"PEA_HOLD\" HoldLevel=\"ORDER\"/>");
		YFCElement list = ApiStart.run("getHoldTypeList", "<HoldType HoldType=\"PEA_HOLD\"/>");
		assertEquals("ORDER", list.getChildElement("HoldType").getAttribute("HoldLevel"));
	}

	@Test
	void anEquipmentRowIsListedAsTheVasStationReadsIt() throws Exception {
		YCPContext ctx = new YCPContext("tester", "PlatformEntityApiTest");
		try {
			// The row is inserted with only its key and LOCKID, so getEquipmentList must return it
			// with every other column empty.
			ctx.getConnectionForTable("YFS_EQUIPMENT").createStatement().execute("INSERT INTO YFS_EQUIPMENT (EQUIPMENT_KEY, LOCKID) VALUES ('PEA-EQ1', 0)");
			// The commit comes before close so the row is visible to the API call, which runs only
			// after this context is gone.
			ctx.commit();
		} finally {
			ctx.close();
		}
		YFCElement list = ApiStart.run("getEquipmentList", "<Equipment EquipmentKey=\"PEA-EQ1\"/>");
		assertEquals("Equipments", list.getTagName());
		assertEquals("PEA-EQ1", list.getChildElement("Equipment").getAttribute("EquipmentKey"));
	}

	@Test
	void aManifestIsClosedByItsShipNode() throws Exception {
		// The manifest is opened here and then closed below by ShipNode, Scac and ManifestNo
		// alone, with no ManifestKey.
		ApiStart.run("openManifest", "<Manifest ShipNode=\"NODE1\" Scac=\"UPSN\" ManifestNo=\"PEA-M1\" ManifestDate=\"2099-01-01T10:00:00\"/>");
		YFCElement closed = ApiStart.run("closeManifest", "<Manifest ShipNode=\"NODE1\" Scac=\"UPSN\" ManifestNo=\"PEA-M1\"/>");
		assertEquals("Y", closed.getAttribute("ManifestClosedFlag"));
	}
	@Test
	void aTransformationIsListedWithItsDocumentTypesDescription() throws Exception {
		YCPContext ctx = new YCPContext("tester", "PlatformEntityApiTest");
		try {
			// The row names document type 0005 but carries no description; the description
			// asserted below has to be joined in from the document type.
			ctx.getConnectionForTable("YFS_TRANSFORMATION_CONFIG").createStatement().execute("INSERT INTO YFS_TRANSFORMATION_CONFIG"
					+ " (TRANSFORMATION_CONFIG_KEY, ORGANIZATION_CODE, DOCUMENT_TYPE, TEMPLATE_CODE, LOCKID) VALUES ('PEA_CFG', 'DEFAULT', '0005', 'PEA_SLIP', 0)");
			ctx.commit();
		} finally {
			ctx.close();
		}
		// getTransformationData returns every config of DEFAULT, so the loop picks out PEA_CFG by
		// key; if no row matches, config stays null and the test fails on the assertion line.
		YFCElement list = ApiStart.run("getTransformationData", "<TransformationHeader OrganizationCode=\"DEFAULT\"/>");
		YFCElement config = null;
		for (YFCElement e : list.getElementsByTagName("TransformationConfig")) {
			if ("PEA_CFG".equals(e.getAttribute("TransformationConfigKey"))) config = e;
		}
		assertEquals("Purchase Order", config.getAttribute("DocumentDescription"));
	}
	@Test
	void aTransferScheduleWithoutAnOperationIsCreatedThenRefusedAsOverlapping() throws Exception {
		// The schedule names no operation and sets only Sunday shipping with two transit days,
		// over one date range between PEA_N1 and PEA_N2.
		String schedule = "<NodeTransferSchedule FromNode=\"PEA_N1\" ToNode=\"PEA_N2\" OrganizationCode=\"DEFAULT\""
				+ " EffectiveFromDate=\"2026-01-01\" EffectiveToDate=\"2027-12-31\" SundayShip=\"Y\" SundayTransitDays=\"2\"/>";
		// The first call creates the schedule and returns its new key.
		assertNotNull(ApiStart.run("manageNodeTransferSchedule", schedule).getAttribute("NodeTransferScheduleKey"));
		// The identical input is sent again for the same nodes and the same date range, and is
		// refused with OMP80_0024.
		YFSException ex = assertThrows(YFSException.class, () -> ApiStart.run("manageNodeTransferSchedule", schedule));
		assertEquals("OMP80_0024", ex.getErrorCode());
	}
}
