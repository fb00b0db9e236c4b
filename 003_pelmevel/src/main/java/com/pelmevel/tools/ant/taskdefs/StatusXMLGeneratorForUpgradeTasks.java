/*
 * An Ant task that records the state of one upgrade step in an XML log file, creating the file
 * with an empty Upgrade root when it is missing. execute picks the file path and loads or creates
 * the document. It narrows the starting element to the root child whose Name equals roottarget,
 * then calls addUpdateRecursively. That method either updates a matching Task element or appends a
 * new one, and both paths fill attributes through updateLogFields and setAttributeOnElement. The
 * whole document is then rewritten with two-space indentation. Errors are logged and swallowed, so
 * a failure here never stops the build.
 */
package com.pelmevel.tools.ant.taskdefs;

import com.pelmevel.yfc.log.YFCLogCategory;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StatusXMLGeneratorForUpgradeTasks extends Task {
		
	private static YFCLogCategory _cat = YFCLogCategory.instance(StatusXMLGeneratorForUpgradeTasks.class);
    
	private String name;
	private String version;
	private String status;
	private String starttime;
	private String endtime;
	private String logfile;
	private String roottarget;	
	private String applicationname;
	private String upgradelogfilepath;

    /**
     * Element names: UPGRADE is the root of a new log file and TASK is the name given to each
     * appended entry.
     */
    private final String UPGRADE				= "Upgrade";
    private final String TASK					= "Task";
    
    private final String NAME					= "Name";
    private final String VERSION				= "Version";
    private final String STATUS					= "Status";
    private final String START_TIME				= "StartTime";
    private final String END_TIME				= "EndTime";
    private final String LOG_FILE				= "LogFile";
    
    
    /**
     * Status text written for the status codes "1", "2" and "3" in updateLogFields.
     */
    private final String STARTED				= "STARTED";
    private final String FINISHED				= "FINISHED";
    private final String FAILED					= "FAILED";
	
	
	public void setName(String name) {
		this.name = name;
	}


	public void setVersion(String version) {
		this.version = version;
	}


	public void setStatus(String status) {
		this.status = status;
	}

	

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setLogfile(String log) {
		this.logfile = log;
	}

	

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	
	public void setRoottarget(String roottarget) {
		this.roottarget = roottarget;
	}	
	
	public void setUpgradelogfilepath(String upgradelogfilepath) {
		this.upgradelogfilepath = upgradelogfilepath;
	}
	
	public void setApplicationname(String applicationname) {
		this.applicationname = applicationname;
	}
	
	/**
	 * Null or empty gives "../"; otherwise a trailing "/" is ensured, so "logs" becomes "logs/"
	 * and "logs/" stays unchanged.
	 */
	public String getUpgradelogfilepath() {
		if(!(upgradelogfilepath == null || upgradelogfilepath.isEmpty()))	{
			if(!upgradelogfilepath.endsWith("/"))	{
				return upgradelogfilepath.concat("/");
			} else {
				return upgradelogfilepath;
			}
		} else {
			return "../";
		}
	}
	
	public void execute() throws BuildException {
        _cat.verbose("Inside execute() for Name='" + name + "' Version='" + version + "' Status='" + status);
        
        DocumentBuilderFactory documentBuilderFactory   = null;
        DocumentBuilder        documentBuilder          = null;
        String                 strLogFileName           = null;
        Document               rootDocument             = null;
        Element                rootElement              = null;
        
        try {
			documentBuilderFactory = DocumentBuilderFactory.newInstance();
			// no DOCTYPE or external entities in the log file
			documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			documentBuilder = documentBuilderFactory.newDocumentBuilder();
			
			// With applicationname "om" and no log path set, the file becomes
			// "../om_UpgradeLog.xml".
			if(applicationname == null || applicationname.isEmpty())	{
				strLogFileName = "UpgradeLog.xml";
			} else {
				strLogFileName = applicationname + "_UpgradeLog.xml";
			}
			
			String strLogFilePath = getUpgradelogfilepath() + strLogFileName;
			
			_cat.verbose("Upgrade Log File Path :" + strLogFilePath);
			
			File xmlLogFile = new File(strLogFilePath);
			
			// A missing file is created empty on disk and the document is built in memory; the
			// transform below fills the file. An existing file is parsed, and its root may have
			// any element name.
			if(!xmlLogFile.exists())	{
				xmlLogFile.createNewFile();
				rootDocument = documentBuilder.newDocument();
				Element tempElement = rootDocument.createElement(UPGRADE);
				rootDocument.appendChild(tempElement);
				rootElement = rootDocument.getDocumentElement();
				
			} else	{
				rootDocument = documentBuilder.parse(xmlLogFile.getAbsolutePath()); 
                rootElement = rootDocument.getDocumentElement();
			}
			
			// Only the root's direct children are checked; when several have a Name equal to
			// roottarget, the last one wins. roottarget must be set whenever the root already has
			// element children.
			NodeList nodeList = rootElement.getChildNodes();
			Node node ;
			Element taskElement;
			for(int iCtr = 0 ; iCtr < nodeList.getLength();iCtr++)	{
				node = nodeList.item(iCtr);
				if(node.getNodeType() == Node.ELEMENT_NODE)	{
					taskElement = (Element)node;
					if(roottarget.equalsIgnoreCase(taskElement.getAttribute(NAME)))	{
						rootElement = taskElement;
					}
				}
			}
			_cat.verbose("Before Calling addUpdateRecursively.");
			addUpdateRecursively(rootElement);
			
			_cat.verbose("Add contents to the Log file.");
			//adding data to the log 
			
		      TransformerFactory transformerFactory = TransformerFactory.newInstance();
		      Transformer transformer = transformerFactory.newTransformer();
		      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		      transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		      DOMSource source = new DOMSource(rootDocument);
		      // Writes the whole document back to the same path, replacing the previous content.
		      StreamResult result = new StreamResult(new File(strLogFilePath));
		      transformer.transform(source, result);

			_cat.verbose("File saved.");
			
		} catch (Exception exception) {
			exception.printStackTrace();
			_cat.error(exception);
		}		
	}
	
	/**
	 * An element whose Name and Version both match, ignoring case, is updated in place. Otherwise
	 * the method recurses into every child element with the same Name, whatever its Version. It
	 * appends a new Task only when no child has that Name. Example: under a root holding Task A
	 * v1, a run for A v2 recurses into A v1, finds no child named A, and nests the new A v2 Task
	 * inside A v1. name and version must not be null.
	 */
	private void addUpdateRecursively(Element rootElement) {
		if(name.equalsIgnoreCase(rootElement.getAttribute(NAME)) && version.equalsIgnoreCase(rootElement.getAttribute(VERSION)))	{
			_cat.verbose("Update the info of <Task Name='" + name + "' Version='" + version + "' Status='" + status );
			updateLogFields(rootElement);
			return;
		}
		boolean bTaskNameFound = false;
		NodeList nodeList = rootElement.getChildNodes();
		for(int iCtr = 0; iCtr < nodeList.getLength(); iCtr++)	{
			Node node = nodeList.item(iCtr);
			if(node.getNodeType() == Node.ELEMENT_NODE)	{
				Element taskElement = (Element) node;
				if(name.equalsIgnoreCase(taskElement.getAttribute(NAME)))	{
					bTaskNameFound = true;
					addUpdateRecursively(taskElement);
				}
			}
		}
		if(!bTaskNameFound)	{
			_cat.verbose("Create a new child with <Task Name='" + name + "' Version='" + version + "' Status='" + status );
			Element newtaskElement = rootElement.getOwnerDocument().createElement(TASK);
			updateLogFields(newtaskElement);
			rootElement.appendChild(newtaskElement);
		}
	}

    /**
     * Null or empty values leave the existing attributes, so a STARTED call with starttime
     * followed by a FINISHED call with only endtime keeps StartTime and adds EndTime. A status
     * other than "1", "2" or "3" leaves Status unchanged; status must not be null.
     */
    private void updateLogFields(Element taskElement) {
        setAttributeOnElement(taskElement, NAME, name);
        setAttributeOnElement(taskElement, VERSION, version);
        setAttributeOnElement(taskElement, START_TIME, starttime);
        setAttributeOnElement(taskElement, END_TIME, endtime);
        setAttributeOnElement(taskElement, LOG_FILE, logfile);
        if(status.equals("1")) {
        	setAttributeOnElement(taskElement, STATUS, STARTED);
        } else if(status.equals("2")) {
        	setAttributeOnElement(taskElement, STATUS, FINISHED);
        } else if(status.equals("3")) {
        	setAttributeOnElement(taskElement, STATUS, FAILED);
        }    	
    }
            
    private void setAttributeOnElement(Element taskElement, String strKey, String strValue) {
            if(strValue != null && !strValue.isEmpty())    {
                    taskElement.setAttribute(strKey, strValue);
            }
   }
}
