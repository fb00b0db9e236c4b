/*
 * Ant task that fails the build when an agent criteria template's message XML has no ColonyId
 * attribute. Ant calls addFileset for each nested fileset, then execute, which passes each
 * fileset's included files to findAndPrintAgentCriteriaTemplatesWithoutColonyId. That method
 * parses each file, parses each AgentCriteriaTemplate's MessageXml attribute as a separate
 * document, and collects the keys of templates with no Attribute element named ColonyId.
 * printAgentCriteriaTemplatesWithoutColonyId then logs those keys and throws BuildException. The
 * first file with such templates, or with a read or parse error, stops the task, so later files
 * are not checked.
 */
package com.pelmevel.tools.buildvalidations.multischemavalidations;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.FileSet;
import org.xml.sax.SAXException;

/**
 * Generates the error for all Agent Criteria Templates which can be used for
 * colonies and do not possess a definition for the 'ColonyId' attribute.
 */
public class ValidateAgentCriteriaTemplates extends Task {

	/**
	 * Filled by addFileset before Ant calls execute.
	 */
	private List filesets = new LinkedList();

	public void addFileset(FileSet fs) {
		filesets.add(fs);
	}

	/**
	 * 
	 * Perform the required business logic
	 * 
	 */
	public void execute() throws BuildException {
		log("\n\nMulti-Schema Validations: Beginning Agent Criteria Templates validations.\n");
		try {
			Iterator it = filesets.iterator();
			while (it.hasNext()) {
				FileSet fs = (FileSet) it.next();
				DirectoryScanner ds = fs.getDirectoryScanner(getProject());
				File basedir = ds.getBasedir();
				String[] files = ds.getIncludedFiles();
				findAndPrintAgentCriteriaTemplatesWithoutColonyId(files, basedir);
			}
		} finally {
			// Logged even when a BuildException propagates out of the loop.
			log("\n\nMulti-Schema Validations: Finishing Agent Criteria Templates validations.\n");
		}

	}

	/**
	 * Prints Agent Criteria Templates without the colony definition. Will throw a Build exception
	 * if such agent criteria templates are present in the system.
	 * 
	 * 
	 * @param oAgentCritTempList
	 * @param sFileName
	 */
	private void printAgentCriteriaTemplatesWithoutColonyId(List oAgentCritTempList, String sFileName) {
		// A null or empty list logs success; otherwise the warnings are logged before the
		// exception is thrown.
		if (oAgentCritTempList != null && oAgentCritTempList.size() > 0) {
			log("\n\nColonyId not found for some agents in: [ " + sFileName + " ]",Project.MSG_WARN);			
			for (Iterator iter = oAgentCritTempList.iterator(); iter.hasNext();) {
				String sAgentCritTempKey = (String) iter.next();
				log("Attribute for ColonyId not found for AgentCriteriaTemplateKey: [ " + sAgentCritTempKey + " ]");
			}
			log("\n\n" + oAgentCritTempList.size() + " Agent Criteria Templates found with no ColonyId Attribute definition.",Project.MSG_WARN);
			log(
					"\n\nAgents with an Agent Criteria Template without ColonyId Attribute definition may not work in Multi-Schema mode.",Project.MSG_WARN);
			// Thrown for the current file, so no later file is processed.
			throw new BuildException("One or more problems in defining ColonyId for Agent Criteria Templates",getLocation());
		} else {
			log("No problems found with Agent Criteria Templates.");
		}
	}

	private void findAndPrintAgentCriteriaTemplatesWithoutColonyId(String[] files, File basedir) {
		File oAgentCriteriaTemplatesFile;
		YFCNodeList agentCritTempList;
		int i = 0;

		// i advances only after a file passes; every failure throws, so no file is retried.
		while (i < files.length) {
			log("Processing: " + files[i] + " for Colony Id", Project.MSG_DEBUG);
			oAgentCriteriaTemplatesFile = new File(basedir, files[i]);
			try {
				List oAgentCritTempList = new ArrayList();
				FileReader agentCritTempFileReader = new FileReader(oAgentCriteriaTemplatesFile);
				YFCDocument agentCritTempDoc = YFCDocument.parse(agentCritTempFileReader);
				// getElementsByTagName finds templates at any depth in the file.
				agentCritTempList = agentCritTempDoc.getElementsByTagName("AgentCriteriaTemplate");
				if (oAgentCritTempList != null) {
					for (int j = 0; j < agentCritTempList.getLength(); j++) {					
						YFCElement agentCritTempElem = (YFCElement) agentCritTempList.item(j);
						log("Analyzing: " + agentCritTempElem.getAttribute("AgentCriteriaTemplateKey"));
						String sMessageXML = agentCritTempElem.getAttribute("MessageXml");
						// MessageXml holds XML as attribute text, so it is parsed as its own
						// document; malformed content raises SAXException, handled below.
						YFCElement messageXMLElem = YFCDocument.parse(sMessageXML).getDocumentElement();
						YFCNodeList attributeList = messageXMLElem.getElementsByTagName("Attribute");
						boolean bIsColonyIdPresent = false;
						// Attribute elements at any depth count, and the scan stops at the first
						// whose Name is exactly ColonyId.
						for (int k = 0; k < attributeList.getLength(); k++) {
							YFCElement attributeElem = (YFCElement) attributeList.item(k);
							if (YFCObject.equals(attributeElem.getAttribute("Name"), "ColonyId")) {
								bIsColonyIdPresent = true;
								break;
							}
						}
						if (!bIsColonyIdPresent) {
							oAgentCritTempList.add(agentCritTempElem.getAttribute("AgentCriteriaTemplateKey"));
						}
					}
				}
				printAgentCriteriaTemplatesWithoutColonyId(oAgentCritTempList, oAgentCriteriaTemplatesFile.getName());
				i++;
			} catch (FileNotFoundException fne) {
				log("Could not find file: " + oAgentCriteriaTemplatesFile);
				// The cause and the task's location are kept so that Ant reports where the failure
				// came from.
				throw new BuildException(fne.getMessage(), fne, getLocation());
			} catch (IOException se) {
				log("IOException while parsing file: " + oAgentCriteriaTemplatesFile);
				throw new BuildException(se.getMessage(), se, getLocation());
			} catch (SAXException se) {
				log("SAXException while parsing file: " + oAgentCriteriaTemplatesFile);
				throw new BuildException(se.getMessage(), se, getLocation());
			}

		}

	}
}
