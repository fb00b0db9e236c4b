/*
 * Removes SI_VERSION entries from an installer XML file and rewrites the file in place. execute
 * reads the file named by xml and collects every Entity element whose TableName is exactly
 * SI_VERSION or whose XMLFile contains SI_VERSION anywhere. It detaches each collected element
 * from its parent. The document is serialized back only when at least one element was removed.
 */
package com.pelmevel.tools.ant;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class SuppressSIVersion extends Task {

	private String xml;

	public void setXml(String xml) {
		this.xml = xml;
	}
	


	public void execute() throws BuildException {

		File installerfile = new File(this.xml);
		if (!installerfile.exists()) {
			throw new BuildException("xml file doesn't exist");
		}
		YFCDocument installerdoc = YFCDocument.getDocumentFor(installerfile);
		YFCNodeList entitylist = installerdoc.getDocumentElement()
				.getElementsByTagName("Entity");
		ArrayList commentlist = new ArrayList();
		for (int i = 0; i < entitylist.getLength(); i++) {
			YFCElement entityelem = (YFCElement) entitylist.item(i);
			String tablename = entityelem.getAttribute("TableName");
			String xmlfile = entityelem.getAttribute("XMLFile");
			// TableName must match exactly, while XMLFile only needs to contain the text, so a
			// file named x_SI_VERSION.xml also counts.
			if (!(tablename == null || tablename.length() <= 0)
					&& tablename.equals("SI_VERSION")) {
				commentlist.add(entityelem);
			} else {
				if (!(xmlfile == null || xmlfile.length() <= 0)
						&& xmlfile.indexOf("SI_VERSION") != -1) {
					commentlist.add(entityelem);
				}
			}

		}

		// Removal runs only after the scan finishes, so the scan walks entitylist without it
		// changing under the index.
		for (int i = 0; i < commentlist.size(); i++) {
			YFCElement entityelem = (YFCElement)commentlist.get(i);
			YFCElement pelem = entityelem.getParentElement();
			pelem.removeChild(entityelem);
		}

		// When nothing was removed, the file is left untouched.
		if (commentlist.size() > 0) {
			try {
				installerdoc.serialize(new FileWriter(new File(installerfile
						.getAbsolutePath())));
			} catch (IOException e) {
				throw new BuildException("Unable to write "
						+ installerfile.getAbsolutePath(), e);
			}
			System.out.println("File modified successfully - "
					+ installerfile.getAbsolutePath());
		}

	}

}
