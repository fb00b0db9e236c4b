package com.pelmevel.ycp.core;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

import org.w3c.dom.Document;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The output templates: which elements and attributes an API, event, user exit or monitor puts
 * in the XML it builds. An API's template is the Template element of its input, else the one set
 * on the context for the API, else the file template/api/NAME.xml; the others come from files
 * under template/ (event/TRANID.EVENTID.xml, userexit/NAME.xml, monitor/NAME.xml,
 * resource/NAME.xml, consolidation/NAME.xml). Each caller gets its own copy. Null when there is
 * none.
 */
public class YCPTemplateManager
{
	private static final YCPTemplateManager instance = new YCPTemplateManager();

	/**
	 * Marks a file known to be missing, so it is not looked up again; the ConcurrentHashMap cannot
	 * hold null values.
	 */
	private static final YFCDocument NONE = YFCDocument.createDocument("None");

	private final Map<String, YFCDocument> files = new ConcurrentHashMap<String, YFCDocument>();

	public static YCPTemplateManager getInstance()
	{
		return instance;
	}

	public YFCDocument getAPITemplate(YFSContext oEnv, String sApiName, YFCDocument inDoc, Map buf)
	{
		YFCElement eTemplate = getTemplateElement(inDoc);
		if (eTemplate != null) {
			YFCDocument oDoc = YFCDocument.createDocument();
			// The template is imported into a new document, so the caller's changes leave the
			// input untouched.
			oDoc.appendChild(oDoc.importNode(eTemplate, true));
			return oDoc;
		}
		if (oEnv != null && oEnv.getApiTemplate(sApiName) != null) {
			// Cloned, so the caller's changes do not alter the template kept on the context.
			return YFCDocument.getDocumentFor((Document) oEnv.getApiTemplate(sApiName).cloneNode(true));
		}
		return getFile("api/" + sApiName);
	}

	/**
	 * The API's template for callers of an earlier version of the API: as getAPITemplate, with the
	 * file template/api/VERSION/NAME.xml taken before the current one.
	 */
	public YFCDocument getAPITemplate(YFSContext oEnv, String sApiName, YFCDocument inDoc, Map buf, String sVersion)
	{
		// The version only changes which file is read. A Template element or a context template
		// still wins over both files.
		if (getTemplateElement(inDoc) != null || (oEnv != null && oEnv.getApiTemplate(sApiName) != null)) {
			return getAPITemplate(oEnv, sApiName, inDoc, buf);
		}
		YFCDocument oDoc = getFile("api/" + sVersion + "/" + sApiName);
		// For example "api/V/getX" is tried first, then "api/getX".
		return oDoc != null ? oDoc : getFile("api/" + sApiName);
	}

	public YFCDocument getTemplateDocument(YFSContext oEnv, String sApiName, YFCDocument inDoc)
	{
		return getAPITemplate(oEnv, sApiName, inDoc, null);
	}

	public YFCDocument getAPITemplateForConfig(String sApiName, YFCDocument inDoc, Map buf, Object oOther)
	{
		return getAPITemplate(null, sApiName, inDoc, buf);
	}

	/**
	 * Puts the API's template in the input as its Template element, unless it has one.
	 */
	public void appendTemplate(YFSContext oEnv, String sApiName, YFCDocument inDoc)
	{
		if (inDoc == null || inDoc.getDocumentElement() == null || getTemplateElement(inDoc) != null) {
			return;
		}
		// No input is passed, so only the context template or the file can be found.
		YFCDocument oTemplate = getAPITemplate(oEnv, sApiName, null, null);
		if (oTemplate != null) {
			YFCElement eTemplate = inDoc.getDocumentElement().createChild("Template");
			eTemplate.appendChild(inDoc.importNode(oTemplate.getDocumentElement(), true));
		}
	}

	/**
	 * Makes the API's template the template of the entity API that does its work, and returns its
	 * root element (null when there is none).
	 */
	public YFCElement setEntityTemplate(YFSContext oEnv, String sApiName, YFCDocument inDoc, String sEntityApiName)
	{
		YFCDocument oTemplate = getAPITemplate(oEnv, sApiName, inDoc, null);
		if (oTemplate == null) {
			return null;
		}
		// Stored under the entity API's name, because YCPEntityApi.invoke looks there when it is
		// called without a template.
		oEnv.setApiTemplate(sEntityApiName, oTemplate.getDocument());
		return oTemplate.getDocumentElement();
	}

	public YFCDocument getEventTemplate(YFSContext oEnv, String sTransactionId, String sEventId, Map buf)
	{
		return getFile("event/" + sTransactionId + "." + sEventId);
	}

	/**
	 * The template of the user exit's input, named after its property without ".class".
	 */
	public YFCDocument getUserExitTemplate(YFSContext oEnv, String sUserExitProperty)
	{
		String sName = sUserExitProperty.endsWith(".class")
				? sUserExitProperty.substring(0, sUserExitProperty.length() - ".class".length()) : sUserExitProperty;
		return getFile("userexit/" + sName);
	}

	public YFCDocument getUserExitTemplateWithTemplateName(YFSContext oEnv, String sUserExitProperty,
			String sTemplateName)
	{
		return getFile("userexit/" + sTemplateName);
	}

	public YFCDocument getMonitorTemplate(YFSContext oEnv, String sName, Map buf)
	{
		return getFile("monitor/" + sName);
	}

	public YFCDocument getMonitorTemplate(YFSContext oEnv, String sPrefix, String sName, Map buf)
	{
		// The prefix is joined to the name with no separator, and a null prefix counts as empty.
		return getFile("monitor/" + (sPrefix == null ? "" : sPrefix) + sName);
	}

	public YFCDocument getResourceTemplate(YFSContext oEnv, String sName, YFCDocument inDoc, Map buf)
	{
		return getFile("resource/" + sName);
	}

	public YFCDocument getAPITemplateForConsolidation(String sName)
	{
		return getFile("consolidation/" + sName);
	}

	private static YFCElement getTemplateElement(YFCDocument inDoc)
	{
		if (inDoc == null || inDoc.getDocumentElement() == null) {
			return null;
		}
		YFCElement eTemplate = inDoc.getDocumentElement().getChildElement("Template");
		// The template is the first element inside Template, not Template itself.
		return eTemplate == null ? null : eTemplate.getFirstChildElement();
	}

	/**
	 * A copy of the template file template/NAME.xml, read once.
	 */
	private YFCDocument getFile(String sName)
	{
		YFCDocument oDoc = files.get(sName);
		// Two threads may both parse the same file; either result is kept, since both come from
		// one file.
		if (oDoc == null) {
			oDoc = NONE;
			InputStream in = YCPTemplateManager.class.getResourceAsStream("/template/" + sName + ".xml");
			if (in != null) {
				try {
					try {
						oDoc = YFCDocument.parse(in);
					} finally {
						in.close();
					}
				} catch (Exception ex) {
					// A failed parse or close caches nothing, so the next call reads the file
					// again.
					throw new YFCException(ex);
				}
			}
			files.put(sName, oDoc);
		}
		// Each caller gets a copy, so editing it never changes the cached document.
		return oDoc == NONE ? null : oDoc.getCopy();
	}
}
