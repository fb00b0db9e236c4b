/*
 * Checks one status modification XML file and reports each StatusModification child of its root
 * that has no StatusModGroupKey. main joins the currentFactorySetupDir and
 * statusModificationFileName options into a path, getXMLFile parses it, and
 * validateStatusModificationForModGroupKey builds the messages that main prints. A missing or
 * unparsable file, or any message, ends the process with status -1.
 */
package com.pelmevel.tools.buildvalidations.factorysetup;

import com.pelmevel.tools.util.ArgumentParser;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ValidateStatusModGroup {
  
  public static void main(String[] args) {
    ArgumentParser parser = new ArgumentParser(args);

    Map<String, String> options = parser.getOptions();

    args = parser.getArgs();
    
    // Both options must be supplied; a missing one makes get return null and toString throw a
    // NullPointerException.
    String sCurrentFactorySetupDir = options.get("currentFactorySetupDir").toString();
    String sStatusModFilename = options.get("statusModificationFileName").toString();
    
    String sFullPath =(sCurrentFactorySetupDir + File.separator + sStatusModFilename);

    YFCDocument inDoc = getXMLFile(sFullPath);
    List<String> errModList = null;
    
    // getXMLFile returns null on any failure, so this branch covers both missing and malformed
    // files.
    if (inDoc == null || inDoc.getDocumentElement() == null) {
      printMsg("File " + sStatusModFilename + " not found!!");
      System.exit(-1);
    } else {
      errModList = validateStatusModificationForModGroupKey(inDoc.getDocumentElement());  
    }
    
    // errModList is always set by this point, because the other branch exits.
    if (errModList.size() > 0) {
      Iterator<String> i = errModList.iterator();
      while (i.hasNext()) {
        String sErr = i.next();
        printMsg(sErr);
      }
      System.exit(-1);
    } else {
      printMsg("Validation Successful!");
    }
  }
  
  private static YFCDocument getXMLFile(String sFullPath) {
    try {
      File fStatusMod = new File(sFullPath);
      FileReader xml = new FileReader(fStatusMod);
      YFCDocument inDoc = YFCDocument.parse(xml);
      return inDoc;
    } catch (Exception ex) {
      printMsg("Unable to process file at " + sFullPath);
      return null;
    }
  }
  
  
  private static void printMsg(String msg) {
    System.out.println("StatusModGrpValidator: " + msg);
  }
  
  /**
   * Collects an error message for each StatusModification without a
   * StatusModGroupKey.
   * 
   * @param root
   *            root element of the status modification file
   */
  private static List<String> validateStatusModificationForModGroupKey(YFCElement root) {
   
    List<String> errList = new ArrayList<String>();
   
    // Only direct children of the root named StatusModification are checked.
    for (Iterator i = root.getChildren("StatusModification").iterator(); i.hasNext();) {
      YFCElement elm = (YFCElement) i.next();
      String sStsModGrpKey = elm.getAttribute("StatusModGroupKey");
      if (YFCCommon.isVoid(sStsModGrpKey)) {
        String sMsg = "Undefined StatusModGroupKey for StatusModificationKey:";
        // The StatusModificationKey identifies the offending record in the message.
        sMsg += elm.getAttribute("StatusModificationKey");
        errList.add(sMsg);
      }
          
    }
    return errList;
  }

}
