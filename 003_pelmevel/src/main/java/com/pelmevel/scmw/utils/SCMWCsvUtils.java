package com.pelmevel.scmw.utils;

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
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Document;

/**
 * This is an util class to generate CSV file for Inventory availability service.
 * The CSV file is appended to a file in the configured local directory.
 * 
 * 
 */
public class SCMWCsvUtils {

  private static final String FILE_NAME_FULL = "InventoryAvailability_FULL";
  private static final String FILE_NAME_DELTA = "InventoryAvailability_DELTA";
  private static final String FILE_EXTENSION = ".csv";
  private static final YFCLogCategory cat =
  YFCLogCategory.instance(SCMWCsvUtils.class);

  /**
   * This method will go through all inventory availability elements of the
   * input and write their configured fields as CSV lines.
   * 
   * @param xmlDocument Input XML document for CSV generation
   * 
   */
  public void generateCSV(Document xmlDocument) {
    // The format is read on every call, so a property change applies to the next CSV without a
    // restart. Each entry is a child element name, and columns come out in this order.
    String csvformat =
      Manager.getProperty("yfs", "scmw.sdf.csvformat");
    if (YFCCommon.isVoid(csvformat)) {
      csvformat =
        "mm:PartNumber,mm:OnlineStoreUniqueID,mm:physicalStoreIdentifier,mm:AvailableQuantity,mm:FutureAvailableQuantity,mm:FutureAvailableDate";
    }


    YFCElement ele = null;
    if (!YFCObject.isNull(xmlDocument)) {
      ele = getElemFromXML(xmlDocument);
    } else {
      cat.error("[ERROR]: Invalid XML input for CSV generation.");
      return;
    }

    /*
     * Prepare the line by line data
     */
    StringBuffer sb = new StringBuffer("");
    // Defaults to full mode. The option of the last element that has one decides the file name for
    // the whole batch.
    String monitorOption = "3";
    for (YFCElement elem : ele
      .getElementsByTagName("mm:InventoryAvailability")) {

      YFCElement nEle = elem.getChildElement("mm:MonitorOption");
      if (!YFCObject.isVoid(nEle)
        && !YFCCommon.isVoid(nEle.getNodeValue())) {
        monitorOption = nEle.getNodeValue();
      }

      // Splitting is plain on commas, so a column name can never contain one. No value is escaped
      // or quoted either, so a value holding a comma or newline shifts the columns.
      String[] split = csvformat.split(",");

      for (int i = 0; i < split.length; i++) {
        YFCElement nodeEle = elem.getChildElement(split[i]);
        String nodeValue = "";

        // A missing child or a void value gives an empty column, so every line keeps the same
        // column count.
        if (!YFCObject.isVoid(nodeEle)) {
          nodeValue = nodeEle.getNodeValue();
          if (YFCCommon.isVoid(nodeValue)) {
            nodeValue = "";
          }
        }

        sb.append(nodeValue);

        // Skipping the separator after the last column keeps lines from ending in a stray comma.
        if (i != (split.length - 1)) {
          sb.append(",");
        }
      }

      sb.append("\n");

    }

    String filepath =
      Manager.getProperty("yfs", "scmw.sdf.csv.dir");
    // Only null is checked here. An empty directory property gives a path starting with the
    // separator.
    if (!YFCObject.isNull(filepath)) {
      // The date is part of the name and the file is opened in append mode, so all batches of one
      // day and mode go to one file, e.g. InventoryAvailability_DELTA05Mar2024.csv.
      writeFile(filepath + File.separator
        + getFileNameFromMonitorOption(monitorOption) + ".csv",
        sb.toString(), true);
    } else {
      cat.error("[ERROR]: SCMW CSV Directory filepath is null.");
    }

  }

  private static YFCElement getElemFromXML(Document inDoc) {

    YFCDocument doc = YFCDocument.getDocumentFor(inDoc);

    return doc.getDocumentElement();
  }

  /**
   * This method will write a file with given filepath and data.
   * 
   * @param filePath File path suffix
   * @param data Data in string that are to be written to file
   * 
   */
  private static void writeFile(String filePath, String data, boolean append) {

    try {
      File file = new File(filePath);
      if (!file.exists()) {
        file.createNewFile();
      }
      // Appending adds each batch after the lines already in the file.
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

  /**
   * This method will return the name of the file based on the
   * mode/monitoroption.
   * 
   * @param monitorOption If value is 3 then return string will contain FULL
   * else will contain DELTA
   * 
   */
  private static String getFileNameFromMonitorOption(String monitorOption) {
    Date date = new Date();
    SimpleDateFormat sdf = null;

    // The month text and date depend on the default locale and time zone. A new formatter is made
    // per call because SimpleDateFormat is not thread-safe.
    sdf = new SimpleDateFormat("ddMMMyyyy");

    String sDate = sdf.format(date);
    String fileName = "";
    // Only "3" (any case) selects FULL. Any other value, including empty, selects DELTA.
    if (monitorOption.equalsIgnoreCase("3")) {
      fileName = FILE_NAME_FULL + sDate;
    } else {
      fileName = FILE_NAME_DELTA + sDate;
    }

    return fileName;
  }

}
