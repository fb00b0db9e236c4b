/*
 * Seeds configuration tables with direct inserts and checks the APIs that read them: barcode
 * translation order, SAM computation over productivity references, customer team assignment and
 * print document routing. insert writes one row with the housekeeping columns filled and commits
 * it in its own context before the API call that follows. Extension points are registered to feed
 * and observe the SAM computation. A capturing print adapter records the document that the print
 * call hands it.
 */
package com.pelmevel.interop;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.print.YCPPrintAdapter;
import com.pelmevel.shared.ycp.struct.YCPSamplesToComputeSAMStruct;
import com.pelmevel.shared.ycp.struct.YCPTaskListAndCacheLocationForProdSummaryStruct;
import com.pelmevel.shared.dbi.YFS_Productivity_Reference;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSException;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Jobs on the tables, columns and entity implementations the code reads. */
class EntityTablesTest {
	private static final String EXAMPLES = "003_pelmevel/src/main/resources/examples/";

	/** Inserts a row of the given columns and values, with the housekeeping columns. */
	private static void insert(String table, String columns, Object... values) throws Exception {
		// Each row gets a fresh context, which is closed in finally even if the insert fails. The
		// commit happens only after executeUpdate returns.
		YCPContext ctx = new YCPContext("tester", "EntityTablesTest");
		try {
			// Builds one placeholder per value, each with a trailing comma, so the fixed
			// housekeeping values follow directly. For example, three values give "?,?,?,"
			// followed by "0, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP". columns must list as many
			// names as there are values, in the same order.
			String marks = "?,".repeat(values.length);
			PreparedStatement ps = ctx.getConnectionForTable(table).prepareStatement("INSERT INTO " + table + " (" + columns
					+ ", LOCKID, CREATETS, MODIFYTS) VALUES (" + marks + "0, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP)");
			for (int i = 0; i < values.length; i++) {
				// JDBC parameter indexes start at 1.
				ps.setObject(i + 1, values[i]);
			}
			ps.executeUpdate();
			ctx.commit();
		} finally {
			ctx.close();
		}
	}

	/**
	 * Reads ErrorCode from the Error child of the exception's XML root, rather than calling
	 * getErrorCode.
	 */
	private static String errorCode(YFSException ex) {
		return ex.getXML().getDocumentElement().getChildElement("Error").getAttribute("ErrorCode");
	}

	@Test
	void anItemBarcodeIsTranslatedBySourcesOfItsOrganizationInSequence() throws Exception {
		ApiStart.runFileOnce("createItem", EXAMPLES + "api/createItem.xml");
		// These columns are in the order the values are passed to insert below: key, type, source,
		// variable-length flag, application identifier, flow key, organization and sequence.
		String cols = "BARCODE_TRANSLATION_KEY, BARCODE_TYPE, BARCODE_TRANSLATION_SOURCE, VARIABLE_LENGTH_FLAG, APPLICATION_IDENTIFIER, FLOW_KEY, ORGANIZATION_CODE, TRANSLATION_SEQUENCE";
		// An external source without a flow fails (YCP0173) when tried: one of another organization,
		// and one of this organization that comes after its item source.
		insert("YFS_BARCODE_TRANSLATION", cols, "BCT27A0", "ITEM27A", "ExternalSource", "Y", " ", " ", "VENDOR", 0L);
		insert("YFS_BARCODE_TRANSLATION", cols, "BCT27A1", "ITEM27A", "ExternalSource", "Y", " ", " ", "DEFAULT", 2L);
		// The item ID source has sequence 1 for DEFAULT, so it is tried before the external source
		// at sequence 2, and the result comes from it.
		insert("YFS_BARCODE_TRANSLATION", cols, "BCT27A2", "ITEM27A", "ItemID", "Y", " ", " ", "DEFAULT", 1L);
		// ContextualInfo selects the organization whose sources apply, leaving out the VENDOR row.
		YFCElement translations = ApiStart.run("translateBarCode", "<BarCode BarCodeType=\"ITEM27A\" BarCodeData=\"WIDGET-1\">"
				+ "<ContextualInfo OrganizationCode=\"DEFAULT\"/></BarCode>").getChildElement("Translations");
		assertEquals("ItemID", translations.getAttribute("BarCodeTranslationSource"));
		// Translating by item ID returns the barcode data WIDGET-1 as the item.
		assertEquals("WIDGET-1", translations.getChildElement("Translation").getChildElement("ItemContextualInfo").getAttribute("ItemID"));
	}

	@Test
	void samIsComputedOverTheReferencesOfTheProductivityType() throws Exception {
		// The productivity type exists only for NODE1.
		insert("YFS_PRODUCTIVITY_TYPE", "PRODUCTIVITY_TYPE_KEY, PRODUCTIVITY_TYPE, ORGANIZATION_CODE, DESCRIPTION", "PT27A1", "PICK27A", "NODE1",
				"Picking by order");
		String cols = "PRODUCTIVITY_REFERENCE_KEY, PRODUCTIVITY_REFERENCE, PRODUCTIVITY_TYPE, ORGANIZATION_CODE, EQUIPMENT_TYPE";
		// There is one reference under NODE1 and one under NODE2; only the first shares the type's
		// organization.
		insert("YFS_PRODUCTIVITY_REFERENCE", cols, "PR27A1", "OrderNo", "PICK27A", "NODE1", " ");
		insert("YFS_PRODUCTIVITY_REFERENCE", cols, "PR27A2", "ShipmentNo", "PICK27A", "NODE2", " ");
		// The warehouse module hands in the tasks and productivities a SAM is computed from.
		List<String> references = new ArrayList<String>();
		// Gives the computation empty task and productivity lists before it runs.
		YCPExtensionPointRegistry.getInstance().registerExtension("com.pelmevel.ycp.ep.beforeComputeSAMEP", (YFSContext env, String ep, Object o) -> {
			((YCPTaskListAndCacheLocationForProdSummaryStruct) o).setTaskList(new ArrayList());
			((YCPTaskListAndCacheLocationForProdSummaryStruct) o).setProductivityList(new ArrayList());
		});
		// Records the reference name of each productivity reference handed to the hook. The
		// references list is captured by the lambda and checked afterwards.
		YCPExtensionPointRegistry.getInstance().registerExtension("com.pelmevel.ycp.ep.computeSAMEP", (YFSContext env, String ep, Object o) -> {
			for (Object ref : ((YCPSamplesToComputeSAMStruct) o).getProdRefList()) {
				references.add(((YFS_Productivity_Reference) ref).getProductivity_Reference());
			}
		});
		YFCElement type = ApiStart.run("computeSAM", "<ProductivityType ProductivityType=\"PICK27A\" OrganizationCode=\"NODE1\" StartDate=\"2024-01-01\" EndDate=\"2024-01-31\"/>");
		assertEquals("ProductivityType", type.getTagName());
		// Only OrderNo, the NODE1 reference, was handed in.
		assertEquals(List.of("OrderNo"), references);
		// NODE2 has no PICK27A productivity type, so the call fails.
		YFSException ex = assertThrows(YFSException.class, () -> ApiStart.run("computeSAM",
				"<ProductivityType ProductivityType=\"PICK27A\" OrganizationCode=\"NODE2\" StartDate=\"2024-01-01\" EndDate=\"2024-01-31\"/>"));
		assertEquals("YCPPY0001", errorCode(ex));
	}

	@Test
	void aCustomerIsAssignedToATeamOfItsEnterprise() throws Exception {
		ApiStart.run("manageCustomer", "<Customer CustomerID=\"CUST-27A\" OrganizationCode=\"DEFAULT\" CustomerType=\"01\" Status=\"10\">"
				+ "<BuyerOrganization OrganizationCode=\"CUST-27A\"/></Customer>");
		String cols = "DATA_SECURITY_GROUP_KEY, DATA_SECURITY_GROUP_ID, ORGANIZATION_CODE, PARENT_DATA_SECURITY_GROUP_KEY";
		// A top-level team of DEFAULT with the ID EAST27A; its parent key is blank.
		insert("YFS_DATA_SECURITY_GROUP", cols, "TEAM27A1", "EAST27A", "DEFAULT", " ");
		// Assigning by TeamCode resolves to the team's key, TEAM27A1.
		ApiStart.run("manageCustomerAssignment", "<CustomerAssignment CustomerID=\"CUST-27A\" OrganizationCode=\"DEFAULT\" TeamCode=\"EAST27A\"/>");
		YFCElement list = ApiStart.run("getCustomerAssignmentList", "<CustomerAssignment CustomerID=\"CUST-27A\" OrganizationCode=\"DEFAULT\"/>");
		assertEquals("TEAM27A1", list.getChildElement("CustomerAssignment").getAttribute("TeamKey"));

		// A team of another organization sees the enterprise its parent team is restricted to.
		insert("YFS_DATA_SECURITY_GROUP", cols, "TEAM27A2", "WEST27A", "VENDOR", " ");
		insert("YFS_DATA_SECURITY_ENTERPRISE", "DATA_SECURITY_ENTERPRISE_KEY, DATA_SECURITY_GROUP_KEY, ENTERPRISE_ORG_CODE", "DSE27A2", "TEAM27A2", "DEFAULT");
		insert("YFS_DATA_SECURITY_GROUP", cols, "TEAM27A3", "WEST27A-1", "VENDOR", "TEAM27A2");
		ApiStart.run("manageCustomerAssignment", "<CustomerAssignment CustomerID=\"CUST-27A\" OrganizationCode=\"DEFAULT\" TeamKey=\"TEAM27A3\"/>");
		// A team code that matches no team is refused.
		YFSException ex = assertThrows(YFSException.class, () -> ApiStart.run("manageCustomerAssignment",
				"<CustomerAssignment CustomerID=\"CUST-27A\" OrganizationCode=\"DEFAULT\" TeamCode=\"NOTEAM27A\"/>"));
		assertEquals("YFS80_10545", errorCode(ex));
	}

	@Test
	void aCustomerKeyOfNoCustomerIsRefused() throws Exception {
		ApiStart.run("manageCustomer", "<Customer CustomerID=\"CUST-27B\" OrganizationCode=\"DEFAULT\" CustomerType=\"01\" Status=\"10\">"
				+ "<BuyerOrganization OrganizationCode=\"CUST-27B\"/></Customer>");
		insert("YFS_DATA_SECURITY_GROUP", "DATA_SECURITY_GROUP_KEY, DATA_SECURITY_GROUP_ID, ORGANIZATION_CODE, PARENT_DATA_SECURITY_GROUP_KEY",
				"TEAM27B1", "EAST27B", "DEFAULT", " ");
		// The team exists, but CustomerKey names no customer, so the assignment is refused.
		YFSException ex = assertThrows(YFSException.class, () -> ApiStart.run("manageCustomerAssignment",
				"<CustomerAssignment CustomerKey=\"NOCUST27B\" OrganizationCode=\"DEFAULT\" TeamCode=\"EAST27B\"/>"));
		assertEquals("YCP0165", errorCode(ex));
	}

	/** A print adapter that keeps the last document it was given. */
	public static class CapturingPrintAdapter implements YCPPrintAdapter {
		static YFCDocument printed;

		public void print(YFSEnvironment env, YFCDocument doc) {
			printed = doc;
		}
	}

	@Test
	void aPrintDocumentSetReachesItsLabelFormatsAdapter() throws Exception {
		// The adapter row's implementation class is the capturing adapter, and the label format
		// below names this adapter.
		insert("YFS_PRINT_ADAPTER", "PRINT_ADAPTER_KEY, PRINT_ADAPTER_NAME, IMPL_CLASS_NAME, ADAPTER_PROPERTY_XML", "PA27A1", "CAPTURE27A",
				CapturingPrintAdapter.class.getName(), " ");
		insert("YFS_LABEL_FORMAT", "LABEL_FORMAT_KEY, LABEL_FORMAT_ID, LABEL_FORMAT_FILE, MAPPING_XML, PRINT_ADAPTER", "LF27A1", "PACKLABEL27A",
				"pack.lwl", " ", "CAPTURE27A");
		// The print document's default label format is the one just created.
		insert("YFS_PRINT_DOCUMENT", "PRINT_DOCUMENT_KEY, PRINT_DOCUMENT_ID, DEFAULT_LABEL_FORMAT_ID, PRINT_DOCUMENT_TRAN_ATTR_KEY", "PD27A1",
				"PACKLIST27A", "PACKLABEL27A", " ");
		// A printer device of subtype LASER27A; the row after it lets that printer type print
		// PACKLIST27A.
		insert("YFS_DEVICE_SUB_TYPE", "DEVICE_SUB_TYPE_KEY, DEVICE_SUB_TYPE, ORGANIZATION_CODE, DEVICE_TYPE", "DST27A1", "LASER27A", "DEFAULT",
				"PRINTER");
		insert("YFS_DEVICE", "DEVICE_KEY, DEVICE_ID, ORGANIZATION_CODE, DEVICE_TYPE, DEVICE_SUB_TYPE, DEVICE_SUB_TYPE_KEY, DEVICE_PARAMS_XML",
				"DEV27A1", "PRINTER27A", "DEFAULT", "PRINTER", "LASER27A", "DST27A1",
				"<DeviceParams><Attribute Name=\"DropDirectory\" Value=\"target\"/></DeviceParams>");
		insert("YFS_PRINTER_TYPE_PRNT_DOCS", "PRINTER_TYPE_PRNT_DOCS_KEY, PRINTER_TYPE_KEY, PRINT_DOCUMENT_ID", "PTPD27A1", "DST27A1", "PACKLIST27A");
		// The %s is the print document ID, while the label format and printer stay fixed.
		String set = "<PrintDocuments PrintName=\"H27A\"><PrintDocument BeforeChildrenPrintDocumentId=\"%s\" BeforeChildrenLabelFormatId=\"PACKLABEL27A\">"
				+ "<InputData><Item ItemID=\"WIDGET-27A\" OrganizationCode=\"DEFAULT\"/></InputData>"
				+ "<PrinterPreference OrganizationCode=\"DEFAULT\" PrinterId=\"PRINTER27A\"/></PrintDocument></PrintDocuments>";
		ApiStart.run("printDocumentSet", String.format(set, "PACKLIST27A"));
		// The captured document holds the API output built from the document's input data.
		YFCElement api = CapturingPrintAdapter.printed.getDocumentElement().getChildElement("Apis").getChildElement("Api");
		assertEquals("WIDGET-27A", api.getChildElement("Output").getChildElement("Item").getAttribute("ItemID"));
		// An unknown print document ID is refused.
		YFSException ex = assertThrows(YFSException.class, () -> ApiStart.run("printDocumentSet", String.format(set, "NOLIST27A")));
		assertEquals("YCP0185", errorCode(ex));
	}
}
