package com.pelmevel.ycp.bcsupport;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import org.w3c.dom.Document;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Runs an API for a caller of an earlier version: the caller's input and template are converted
 * to the current form, the API is called, and its output is converted back.
 */
public abstract class YCPBCApiSupport
{
	public abstract String getApiName();

	public abstract YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate);

	public abstract YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML);

	public abstract YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML);

	public abstract YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML, YFCDocument prevTemplateXML,
			YFCDocument modTemplateXML);

	/**
	 * The version the caller speaks, from the package of the class (...compatibility.ver55...).
	 */
	public String getVersion()
	{
		// Takes the first package segment that starts with "ver": for ...compatibility.ver55.X it
		// returns ver55. It returns null when no segment matches.
		for (String sPart : getClass().getPackage().getName().split("\\.")) {
			if (sPart.startsWith("ver")) {
				return sPart;
			}
		}
		return null;
	}

	/**
	 * The template the caller set on the context for the API is converted and set in its place
	 * while the API runs.
	 */
	public Document execute(YFSContext oCtx, Document inDoc)
	{
		YFCDocument prevInXML = inDoc == null ? null : YFCDocument.getDocumentFor(inDoc);
		// The copy is taken before convertInput, which may change prevInXML, so callApi still
		// receives the input as the caller sent it.
		YFCDocument origInXML = prevInXML == null ? null : prevInXML.getCopy();
		Document prevTemplate = oCtx.getApiTemplate(getApiName());
		YFCDocument prevTemplateXML = prevTemplate == null ? null : YFCDocument.getDocumentFor(prevTemplate);
		YFCDocument modTemplateXML = convertTemplate(oCtx, prevTemplateXML);
		if (modTemplateXML != null) {
			oCtx.setApiTemplate(getApiName(), modTemplateXML.getDocument());
		}
		YFCDocument apiOutXML;
		try {
			apiOutXML = callApi(oCtx, convertInput(oCtx, prevInXML), origInXML);
		} finally {
			if (prevTemplate != null) {
				oCtx.setApiTemplate(getApiName(), prevTemplate);
			} else {
				oCtx.clearApiTemplate(getApiName());
			}
		}
		// Output is converted after the caller's template is restored, and it receives both the
		// caller's template and the converted one.
		YFCDocument outXML = convertOutput(oCtx, apiOutXML, prevTemplateXML, modTemplateXML);
		return outXML == null ? null : outXML.getDocument();
	}

	/**
	 * Removes from the output what the template does not ask for: an element keeps the attributes
	 * its template element names (all of them when it names none) and the children the template
	 * element has.
	 */
	public void trimOutputForTemplate(YFCDocument outXML, YFCDocument templateXML)
	{
		if (outXML == null || templateXML == null || outXML.getDocumentElement() == null
				|| templateXML.getDocumentElement() == null) {
			return;
		}
		trim(outXML.getDocumentElement(), templateXML.getDocumentElement());
	}

	private static void trim(YFCElement elem, YFCElement template)
	{
		Map<String, String> templateAttrs = template.getAttributes();
		if (!templateAttrs.isEmpty()) {
			for (String sName : elem.getAttributes(true).keySet()) {
				if (!templateAttrs.containsKey(sName)) {
					elem.removeAttribute(sName);
				}
			}
		}
		// Children are collected first and removed after the loop, so the child iterator is not
		// changed while it is walked.
		List colRemove = new ArrayList();
		for (Iterator i = elem.getChildren(); i.hasNext();) {
			YFCElement eChild = (YFCElement) i.next();
			// Each output child is matched to a template child by tag name alone. A child whose
			// tag the template lacks is dropped with its whole subtree.
			YFCElement eTemplateChild = template.getChildElement(eChild.getTagName());
			if (eTemplateChild == null) {
				colRemove.add(eChild);
			} else {
				trim(eChild, eTemplateChild);
			}
		}
		for (Iterator i = colRemove.iterator(); i.hasNext();) {
			elem.removeChild((YFCElement) i.next());
		}
	}
}
