/*
 * Prints through devices built in the test. Reference rows are inserted for a label format, a
 * print document, a printer sub type and their link. manageDevice then creates a printer of that
 * sub type, and printDocumentSet prints to it. The second test registers Recorder as the label
 * format's print adapter and checks what it was given through its static field.
 */
package com.pelmevel.ycp.api;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.shared.ycp.print.YCPPrintAdapter;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfs.japi.YFSEnvironment;
import java.sql.Statement;
import org.junit.jupiter.api.Test;

/** A printer made by manageDevice prints a document set, through the API start. */
class PrinterDeviceTest {

	@Test
	void aPrinterMadeByManageDevicePrintsADocumentSet() throws Exception {
		YCPContext ctx = new YCPContext("tester", "PrinterDeviceTest");
		try {
			Statement st = ctx.getConnectionForTable("YFS_DEVICE").createStatement();
			// Shared tail of each INSERT: LOCKID 0 and both timestamps set to now, then the close
			// of the VALUES list.
			String ts = ", 0, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP)";
			st.execute("INSERT INTO YFS_LABEL_FORMAT (LABEL_FORMAT_KEY, LABEL_FORMAT_ID, LABEL_FORMAT_FILE, MAPPING_XML, PRINT_ADAPTER, LOCKID, "
					+ "CREATETS, MODIFYTS) VALUES ('LF30A', 'LABEL30A', 'pack.lwl', ' ', ' '" + ts);
			st.execute("INSERT INTO YFS_PRINT_DOCUMENT (PRINT_DOCUMENT_KEY, PRINT_DOCUMENT_ID, DEFAULT_LABEL_FORMAT_ID, "
					+ "PRINT_DOCUMENT_TRAN_ATTR_KEY, LOCKID, CREATETS, MODIFYTS) VALUES ('PD30A', 'LIST30A', 'LABEL30A', ' '" + ts);
			st.execute("INSERT INTO YFS_DEVICE_SUB_TYPE (DEVICE_SUB_TYPE_KEY, DEVICE_SUB_TYPE, ORGANIZATION_CODE, DEVICE_TYPE, LOCKID, CREATETS, "
					+ "MODIFYTS) VALUES ('DST30A', 'LASER30A', 'DEFAULT', 'PRINTER'" + ts);
			st.execute("INSERT INTO YFS_PRINTER_TYPE_PRNT_DOCS (PRINTER_TYPE_PRNT_DOCS_KEY, PRINTER_TYPE_KEY, PRINT_DOCUMENT_ID, LOCKID, "
					+ "CREATETS, MODIFYTS) VALUES ('PTPD30A', 'DST30A', 'LIST30A'" + ts);
			// Committed and closed before the API calls so manageDevice and printDocumentSet run
			// against rows already committed.
			ctx.commit();
		} finally {
			ctx.close();
		}
		ApiStart.run("manageDevice", "<Devices><Device Action=\"CREATE\" OrganizationCode=\"DEFAULT\" DeviceType=\"PRINTER\" "
				+ "DeviceSubType=\"LASER30A\" DeviceId=\"PRINTER30A\"><Attributes><Attribute Name=\"DropDirectory\" Value=\"target\"/>"
				+ "</Attributes></Device></Devices>");
		String set = ApiStart.run("printDocumentSet", "<PrintDocuments><PrintDocument BeforeChildrenPrintDocumentId=\"LIST30A\" "
				+ "BeforeChildrenLabelFormatId=\"LABEL30A\"><InputData><Item ItemID=\"WIDGET-30A\"/></InputData><PrinterPreference "
				+ "OrganizationCode=\"DEFAULT\" PrinterId=\"PRINTER30A\"/></PrintDocument></PrintDocuments>").getString();
		// The output document must name the printer, and the whole document is the failure
		// message.
		assertTrue(set.contains("PrinterId=\"PRINTER30A\""), set);
	}

	/** The print adapter of the next test: keeps the document it was handed. */
	public static class Recorder implements YCPPrintAdapter {
		/**
		 * Static so the test can read, after printDocumentSet returns, what an adapter instance it
		 * never holds was given; each print call overwrites it.
		 */
		static YFCDocument printed;

		public void print(YFSEnvironment env, YFCDocument doc) {
			printed = doc;
		}
	}

	@Test
	void aContainerWhoseItemIsMissingLeavesTheOtherContainersLabelPrinted() throws Exception {
		String ts = ", 0, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP)";
		// Recorder's class name goes into IMPL_CLASS_NAME of adapter REC98, which LABEL98 then
		// names as its PRINT_ADAPTER.
		ApiStart.sql("INSERT INTO YFS_PRINT_ADAPTER (PRINT_ADAPTER_KEY, PRINT_ADAPTER_NAME, IMPL_CLASS_NAME, LOCKID, CREATETS, MODIFYTS) "
				+ "VALUES ('PA98', 'REC98', '" + Recorder.class.getName() + "'" + ts,
				"INSERT INTO YFS_LABEL_FORMAT (LABEL_FORMAT_KEY, LABEL_FORMAT_ID, LABEL_FORMAT_FILE, MAPPING_XML, PRINT_ADAPTER, LOCKID, "
				+ "CREATETS, MODIFYTS) VALUES ('LF98', 'LABEL98', 'pack.lwl', ' ', 'REC98'" + ts,
				"INSERT INTO YFS_PRINT_DOCUMENT (PRINT_DOCUMENT_KEY, PRINT_DOCUMENT_ID, DEFAULT_LABEL_FORMAT_ID, "
				+ "PRINT_DOCUMENT_TRAN_ATTR_KEY, LOCKID, CREATETS, MODIFYTS) VALUES ('PD98', 'LIST98', 'LABEL98', ' '" + ts,
				"INSERT INTO YFS_DEVICE_SUB_TYPE (DEVICE_SUB_TYPE_KEY, DEVICE_SUB_TYPE, ORGANIZATION_CODE, DEVICE_TYPE, LOCKID, CREATETS, "
				+ "MODIFYTS) VALUES ('DST98', 'LASER98', 'DEFAULT', 'PRINTER'" + ts,
				"INSERT INTO YFS_PRINTER_TYPE_PRNT_DOCS (PRINTER_TYPE_PRNT_DOCS_KEY, PRINTER_TYPE_KEY, PRINT_DOCUMENT_ID, LOCKID, "
				+ "CREATETS, MODIFYTS) VALUES ('PTPD98', 'DST98', 'LIST98'" + ts);
		ApiStart.run("manageDevice", "<Devices><Device Action=\"CREATE\" OrganizationCode=\"DEFAULT\" DeviceType=\"PRINTER\" "
				+ "DeviceSubType=\"LASER98\" DeviceId=\"PRINTER98\"><Attributes><Attribute Name=\"DropDirectory\" Value=\"target\"/>"
				+ "</Attributes></Device></Devices>");
		// Only WIDGET-98 is created, so the first container's NO-SUCH-98 has no item.
		ApiStart.run("createItem", "<ItemList><Item ItemID=\"WIDGET-98\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\"/></ItemList>");
		// The outer document holds two Containers. The inner PrintDocument names Container as its
		// ParentDataElement, calls getItemDetails with ItemID taken from it through @ItemID, and
		// prints LIST98 to PRINTER98.
		ApiStart.run("printDocumentSet", "<PrintDocuments><PrintDocument><InputData><Shipment><Container ItemID=\"NO-SUCH-98\"/>"
				+ "<Container ItemID=\"WIDGET-98\"/></Shipment></InputData><PrintDocuments><PrintDocument BeforeChildrenPrintDocumentId="
				+ "\"LIST98\"><InputData APIName=\"getItemDetails\" ParentDataElement=\"Container\"><Item ItemID=\"@ItemID\" "
				+ "OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\"/></InputData><PrinterPreference OrganizationCode=\"DEFAULT\" "
				+ "PrinterId=\"PRINTER98\"/></PrintDocument></PrintDocuments></PrintDocument></PrintDocuments>");
		// Passes only if the adapter received a document holding WIDGET-98, so the failed lookup
		// for the first container must not stop the second from printing.
		assertTrue(Recorder.printed != null && Recorder.printed.getString().contains("ItemID=\"WIDGET-98\""),
				Recorder.printed == null ? "nothing printed" : Recorder.printed.getString());
	}
}
