/*
 * Before a metadata migration, stamps the product version onto every colony in a colony XML file,
 * but only when multi-schema mode is on in the si_config properties. main reads the command-line
 * options, takes the version from STERLING_FOUNDATION_PRODUCT_VERSION and rewrites the file in
 * place. loadOptions and the version assignment must both come before updateColonyVersion, which
 * uses the folder, file name and version they set.
 */
package com.pelmevel.tools.ant;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.pelmevel.tools.util.ArgumentParser;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

import java.io.File;
import java.io.PrintWriter;
import java.util.Map;
import java.util.Properties;

public class YSCPreMigrationMetadataUpgrade {

	private static String sVersion = null;
	private Map<String, String> _options = null;
	File _outdir = null;
	private String _colonyXml;

	public static boolean isMultiSchemaEnabled() {
		Properties sndboxProps = Manager.getProperties("si_config");
		// An absent property or any value other than true, case ignored, leaves multi-schema off
		// and main does nothing.
		String sMultiSchema = sndboxProps.getProperty("multischema.enabled");
		if ("true".equalsIgnoreCase(sMultiSchema)) {
			return true;
		}
		return false;
	}

	public static void main(String[] sArgs) throws Exception {
		if (YSCPreMigrationMetadataUpgrade.isMultiSchemaEnabled()) {
			try {
				YSCPreMigrationMetadataUpgrade pmu = new YSCPreMigrationMetadataUpgrade();
				pmu.loadOptions(sArgs);
				sVersion = Manager.getProperty("si_config",
						"STERLING_FOUNDATION_PRODUCT_VERSION");
				System.out
						.println("multi Schema enabled. Updating colony Version to "
								+ sVersion);
				pmu.updateColonyVersion();
			} catch (Exception ex) {
				// Any failure is wrapped and rethrown so the caller sees the run fail.
				throw new YFCException(ex);
			}
		}
	}

	private void loadOptions(String[] args) throws Exception {
		ArgumentParser ap = new ArgumentParser(args);
		_options = ap.getOptions();

		// Output Folder
		String outdir = _options.get("outdir");
		// Without an outdir option the current working directory is used; colonyxml has no
		// default.
		if (outdir == null) {
			outdir = ".";
		}
		_outdir = new File(outdir);

		_colonyXml = _options.get("colonyxml");

	}

	private void updateColonyVersion() throws Exception {
		YFCDocument colonyConfigXmlDoc = null;

		File colonyXml = new File(_outdir, _colonyXml);
		colonyConfigXmlDoc = YFCDocument.getDocumentFor(colonyXml);
		YFCElement topElement = colonyConfigXmlDoc.getDocumentElement();
		// Expects a colonies element directly under the root; each of its child elements gets a
		// newversion attribute.
		YFCElement coloniesElement = topElement.getChildElement("colonies");

		YFCIterable<YFCElement> coloniesIter = coloniesElement.getChildren();

		while (coloniesIter.hasNext()) {
			YFCElement nextColonyElement = coloniesIter.next();
			nextColonyElement.setAttribute("newversion", sVersion.trim());
		}

		String colonyConfigXml = colonyConfigXmlDoc.getString();

		// Writes over the same file that was read, replacing it with the updated document.
		PrintWriter pw = new PrintWriter(new File(_outdir.getAbsolutePath()
				+ File.separator + _colonyXml));
		pw.print(colonyConfigXml);
		pw.close();

	}

}
