package com.pelmevel.scwc.utils;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.w3c.dom.Document;

/**
 * Turns mm:InventoryAvailability elements into CSV lines and appends them to one fixed file in a
 * configured directory.
 */
public class SCWCCsvUtils {

	private static final String FILE_NAME = "InventoryAvailability";
	private static final String FILE_EXTENSION = ".csv";
	private static final YFCLogCategory cat = YFCLogCategory
			.instance(SCWCCsvUtils.class);

	/**
	 * The method accepts an input xml and converts it to CSV lines in the
	 * format read from the properties, appending them to a CSV file
	 * 
	 * @param xmlDocument
	 *            Input XML document
	 */
	public void generateCSV(Document xmlDocument) {
		// Read CSV format from Properties file
		String csvformat = Manager.getProperty("yfs", "scwc.sdf.csvformat");
		// The default format has 13 columns; entries named null match no child element and become
		// empty columns.
		if (YFCCommon.isVoid(csvformat))
			csvformat = "mm:PartNumber,mm:OnlineStoreUniqueID,mm:physicalStoreIdentifier,mm:InventoryStatus,mm:AvailableQuantity,mm:AvailableQuantityUOM,mm:AvailabilityTime,null,mm:LastUpdate,mm:ContextStoreId,null,null,null";

		YFCElement ele = null;
		// Get root element from xml
		if (!YFCObject.isNull(xmlDocument))
			ele = getElemFromXML(xmlDocument);
		else {
			cat.error("[ERROR]: Invalid XML input for CSV generation.");
			return;
		}

		StringBuffer sb = new StringBuffer("");
		// Get list of all Inventory Availability elements.
		for (YFCElement elem : ele
				.getElementsByTagName("mm:InventoryAvailability")) {

			// A format entry that matches no child element, or a child with an empty value, gives
			// an empty field, so every row keeps the same column count. Values are not quoted or
			// escaped, so a comma inside a value shifts the columns.
			String[] split = csvformat.split(",");

			for (int i = 0; i < split.length; i++) {
				YFCElement nodeEle = elem.getChildElement(split[i]);
				String nodeValue = "";
				if (!YFCObject.isVoid(nodeEle)) {
					nodeValue = nodeEle.getNodeValue();
					if (YFCCommon.isVoid(nodeValue))
						nodeValue = "";
				}

				// Append node value in comma separated form to string buffer
				sb.append(nodeValue);
				if (i != (split.length - 1))
					sb.append(",");
			}
			// Append new line to string buffer
			sb.append("\n");
		}
		// The file is always opened in append mode, so each call adds rows to any rows already
		// written; with no matching elements, an empty string is appended.
		String filepath = Manager.getProperty("yfs", "scwc.sdf.csv.dir");
		// Write string buffer value to CSV file.
		if (!YFCObject.isNull(filepath))
			SCWCCsvUtils.writeFile(filepath + File.separator + FILE_NAME
					+ FILE_EXTENSION, sb.toString(), true);
		else
			cat.error("[ERROR]: SCWC CSV Directory filepath is null.");
	}

	/**
	 * Returns the Root element for a given XML Document
	 */
	private static YFCElement getElemFromXML(Document inDoc) {

		YFCDocument doc = YFCDocument.getDocumentFor(inDoc);
		return doc.getDocumentElement();

	}

	/**
	 * Writes a string data to specified file.
	 */
	private static void writeFile(String filePath, String data,
			boolean append) {
		try {
			File file = new File(filePath);

			// FileWriter would create the file anyway; any IOException, including a missing
			// directory, is only logged, and the caller gets no sign of it.
			if (!file.exists()) {
				file.createNewFile();
			}

			FileWriter fw = new FileWriter(file.getAbsoluteFile(), append);
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(data);
			bw.close();

		} catch (IOException e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			cat.error("[ERROR]: Error in writing file to local directory."
					+ sw.toString());
		}
	} 
}
