package com.pelmevel.ycp.api;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.ycp.core.YCPContext;
import java.sql.Statement;
import org.junit.jupiter.api.Test;

/** A printer made by manageDevice prints a document set, through the API start. */
class PrinterDeviceTest {

	@Test
	void aPrinterMadeByManageDevicePrintsADocumentSet() throws Exception {
		YCPContext ctx = new YCPContext("tester", "PrinterDeviceTest");
		try {
			// One statement, taken from the YFS_DEVICE connection, writes all four tables, and a
			// single commit saves them.
			Statement st = ctx.getConnectionForTable("YFS_DEVICE").createStatement();
			// ts closes each VALUES list with LOCKID 0 and both timestamps.
			String ts = ", 0, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP)";
			// The rows chain by ID: label format LABEL30A, then print document LIST30A with
			// LABEL30A as its default, then printer sub type LASER30A.
			st.execute("INSERT INTO YFS_LABEL_FORMAT (LABEL_FORMAT_KEY, LABEL_FORMAT_ID, LABEL_FORMAT_FILE, MAPPING_XML, PRINT_ADAPTER, LOCKID, "
					+ "CREATETS, MODIFYTS) VALUES ('LF30A', 'LABEL30A', 'pack.lwl', ' ', ' '" + ts);
			st.execute("INSERT INTO YFS_PRINT_DOCUMENT (PRINT_DOCUMENT_KEY, PRINT_DOCUMENT_ID, DEFAULT_LABEL_FORMAT_ID, "
					+ "PRINT_DOCUMENT_TRAN_ATTR_KEY, LOCKID, CREATETS, MODIFYTS) VALUES ('PD30A', 'LIST30A', 'LABEL30A', ' '" + ts);
			st.execute("INSERT INTO YFS_DEVICE_SUB_TYPE (DEVICE_SUB_TYPE_KEY, DEVICE_SUB_TYPE, ORGANIZATION_CODE, DEVICE_TYPE, LOCKID, CREATETS, "
					+ "MODIFYTS) VALUES ('DST30A', 'LASER30A', 'DEFAULT', 'PRINTER'" + ts);
			// PRINTER_TYPE_KEY holds the sub type's key DST30A, not its name, which allows
			// LASER30A printers to print LIST30A.
			st.execute("INSERT INTO YFS_PRINTER_TYPE_PRNT_DOCS (PRINTER_TYPE_PRNT_DOCS_KEY, PRINTER_TYPE_KEY, PRINT_DOCUMENT_ID, LOCKID, "
					+ "CREATETS, MODIFYTS) VALUES ('PTPD30A', 'DST30A', 'LIST30A'" + ts);
			ctx.commit();
		} finally {
			ctx.close();
		}
		// The printer is created through manageDevice of sub type LASER30A, so it picks up the
		// rows inserted above.
		ApiStart.run("manageDevice", "<Devices><Device Action=\"CREATE\" OrganizationCode=\"DEFAULT\" DeviceType=\"PRINTER\" "
				+ "DeviceSubType=\"LASER30A\" DeviceId=\"PRINTER30A\"><Attributes><Attribute Name=\"DropDirectory\" Value=\"target\"/>"
				+ "</Attributes></Device></Devices>");
		// The printer is chosen by OrganizationCode and PrinterId, and the label format and
		// document IDs match the inserted rows.
		String set = ApiStart.run("printDocumentSet", "<PrintDocuments><PrintDocument BeforeChildrenPrintDocumentId=\"LIST30A\" "
				+ "BeforeChildrenLabelFormatId=\"LABEL30A\"><InputData><Item ItemID=\"WIDGET-30A\"/></InputData><PrinterPreference "
				+ "OrganizationCode=\"DEFAULT\" PrinterId=\"PRINTER30A\"/></PrintDocument></PrintDocuments>").getString();
		assertTrue(set.contains("PrinterId=\"PRINTER30A\""), set);
	}
}
