/*
 * Takes an AttributeGroupList or AttributeList document and checks its root name. It then sends
 * each matching child element on its own to the entity API of the same name. Each non-null reply
 * is gathered under a new root with the input's root name. Before looping, each public method
 * fetches that API's template and passes its AttributeGroup or Attribute child to every call. A
 * null input, a wrong root name or a missing template raises a YFCException.
 */
package com.pelmevel.ysc.business.attribute;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;

public class YSCAttributeManager {

	private static YFCLogCategory cat = YFCLogCategory.instance(YSCAttributeManager.class);

	public YSCAttributeManager() {
	}

	public static void main(String[] args) {

	}

	/**
	 * Handle Attribute Group Requests. The API manageAttributeGroup is invoked
	 * for every Attribute Group element of the input.
	 */
	public YFCDocument manageAttributeGroup(YFSContext oEnv,YFCDocument inXMLDoc) {
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(inXMLDoc));
		YFCElement groupNode = null;

		// outDoc stays null when the input has no root element, so the caller then gets null
		// rather than an empty list.
		YFCDocument outDoc=null;
		YFCElement root=null;
		if (inXMLDoc != null) {
			root = inXMLDoc.getDocumentElement();
			if (root != null) {
				//If this is not AttributeGroupList..fail
				if (!YFCCommon.equals("AttributeGroupList", root.getNodeName())) {
						// A wrong root name fails the whole request before any API call, and the
						// input text is carried in the exception.
						throw new YFCException("YCP0042", inXMLDoc.getString());
				}
				outDoc = YFCDocument.createDocument("AttributeGroupList");
				// The template is looked up once, before the loop, so a missing template fails
				// before any group is processed.
				YFCDocument docTemplate=getAPITemplate(oEnv,"manageAttributeGroup");
				
				YFCElement templateRootNode=docTemplate.getDocumentElement();
				YFCElement templateElem=null;
				// With no template root, templateElem stays null and that null is passed to every
				// invoke call.
				if (templateRootNode != null)
					templateElem=templateRootNode.getChildElement("AttributeGroup");
				//Iterate attribute group nodes
				for ( Iterator i = root.getChildren(); i.hasNext(); ) {
					groupNode = (YFCElement) i.next();
					//process this node if it is an Attribute Group element
					if (YFCCommon.equals(groupNode.getNodeName(),"AttributeGroup") ){
						processManageOneGroup(oEnv,groupNode, outDoc,templateElem);
					}
				}
			}
		}
		else
			throw new YFCException("YCP0042");

		return outDoc;
	}

	private void processManageOneGroup(YFSContext oEnv,YFCElement groupNode,
			YFCDocument outDoc, YFCElement template) {
		// setting the timer
		cat.beginTimer("processManageOneGroup");

		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(groupNode)
					+ ":" + YFCLogUtil.toString(outDoc) 
					+ ":" + YFCLogUtil.toString(template));
		YFCDocument inputDoc=YFCDocument.createDocument();
		// The group and its subtree are imported as the root of a new document, so the API gets
		// exactly one group as its input.
		inputDoc.appendChild(inputDoc.importNode(groupNode, true));
		YFCDocument temp=YCPEntityApi.getInstance().invoke(oEnv,"manageAttributeGroup",inputDoc,template);
		// A null reply adds nothing, so the output can hold fewer elements than the input had.
		if (temp != null) {
			// The reply root belongs to another document, so it is imported into the output
			// document before being appended.
			outDoc.getDocumentElement().appendChild(outDoc.getDocumentElement().importNode(temp.getDocumentElement()));
		}
		cat.endTimer("processManageOneGroup");
	}

	public YFCDocument manageAttribute(YFSContext oEnv,YFCDocument inXMLDoc) {
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(inXMLDoc));
		YFCElement groupNode = null;

		YFCDocument outDoc=null;
		YFCElement root=null;
		if (inXMLDoc != null) {
			root = inXMLDoc.getDocumentElement();
			if (root != null) {
				//If this is not AttributeList..fail
				if (!YFCCommon.equals("AttributeList", root.getNodeName())) {
						throw new YFCException("YCP0042", inXMLDoc.getString());
				}
				// Same flow as manageAttributeGroup, keyed on Attribute elements and the
				// manageAttribute API.
				outDoc = YFCDocument.createDocument("AttributeList");
				YFCDocument docTemplate=getAPITemplate(oEnv,"manageAttribute");
				
				YFCElement templateRootNode=docTemplate.getDocumentElement();
				YFCElement templateElem=null;
				if (templateRootNode != null)
					templateElem=templateRootNode.getChildElement("Attribute");
				//Iterate attribute nodes
				for ( Iterator i = root.getChildren(); i.hasNext(); ) {
					// Despite its name, groupNode here holds Attribute elements.
					groupNode = (YFCElement) i.next();
					//process this node if it is an Attribute element
					if (YFCCommon.equals(groupNode.getNodeName(),"Attribute") ){
						processManageOneAttribute(oEnv,groupNode, outDoc,templateElem);
					}
				}
			}
		}
		else
			throw new YFCException("YCP0042");

		return outDoc;
	}

	private void processManageOneAttribute(YFSContext oEnv,YFCElement groupNode,
			YFCDocument outDoc, YFCElement template) {
		// setting the timer
		cat.beginTimer("processManageOneAttribute");

		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(groupNode)
					+ ":" + YFCLogUtil.toString(outDoc) 
					+ ":" + YFCLogUtil.toString(template));
		
		YFCDocument inputDoc=YFCDocument.createDocument();
		inputDoc.appendChild(inputDoc.importNode(groupNode, true));
		YFCDocument temp=YCPEntityApi.getInstance().invoke(oEnv,"manageAttribute",inputDoc,template);
		if (temp != null) {
			outDoc.getDocumentElement().appendChild(outDoc.getDocumentElement().importNode(temp.getDocumentElement()));
		}
		cat.endTimer("processManageOneAttribute");
	}
	private YFCDocument getAPITemplate(YFSContext oEnv,String sAPIName) {
		//get the template for input
		YFCDocument template =null;
		template = YCPTemplateManager.getInstance().getAPITemplate(oEnv,sAPIName,null,null);
		// A null template raises YCP0048 with the API name, so callers never receive null from
		// this method.
		if (template == null)
			throw new YFCException("YCP0048",sAPIName);
		return template;
	}
}
