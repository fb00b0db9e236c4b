package com.pelmevel.omp.ui.screens.sourcingtemplatetype;

import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.ui.YFCFrame;
import com.pelmevel.yfc.util.YFCCommon;

/**
 * One sourcing template type built from its XML element: a localized text template, an HTML
 * rendering of it and its parameters.
 */
public class YOMPTemplateTypeRule {

	private String type;

	private String description;

	private String template;

	private String htmlTemplate;

	private String localizeHtmlTemplate;	

	private String HTMLAlign = "center";

	private YFCElement element;

	// Parameters read from the Parameter elements (ArgID, Name,
	// DefaultValue and related attributes).
	private YOMPTemplateTypeParam[] params;

	public YOMPTemplateTypeRule() {
	}

	public YOMPTemplateTypeRule(YFCElement ele) {
		// Sort Order attribute consider for display.
		ele.sortChildren(new String[] { "SortOrder" });
		element = ele;
		setType(ele.getAttribute("TemplateType"));
		setDescription(ele.getAttribute("TemplateTypeDesc"));

		// Must be set before setLocalizeHtmlTemplate, which writes the alignment into the HTML it
		// builds.
		String htmlAlign = ele.getAttribute("HTMLAlign");
		if (!YFCCommon.isVoid(htmlAlign)) {
			setHTMLAlign(htmlAlign);
		}
		setTemplate(ele.getAttribute("HTMLTemplateDesc"));
		setLocalizeHtmlTemplate(ele.getAttribute("HTMLTemplateDesc"));
		initRuleParams();
	}

	/**
	 * @return Returns the type.
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type
	 *            The type to set.
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		return YFCFrame.getString(description);
	}

	/**
	 * @param description
	 *            The description to set.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	public String getHTMLAlign() {
		return HTMLAlign;
	}

	public void setHTMLAlign(String align) {
		HTMLAlign = align;
	}

	/**
	 * @return Returns the template.
	 */
	public String getTemplate() {
		return template;
	}

	/**
	 * @param template
	 *            The template to set.
	 */
	public void setTemplate(String template) {
		/* Translate the template by using YFCFrame */
		StringBuffer sbFromBundle = new StringBuffer(YFCFrame.getString(template));
		YCPScreenUtils.replace(sbFromBundle, "\n", " ");
		YCPScreenUtils.replace(sbFromBundle, "\t", " ");
		// A single quote is doubled, for example don't becomes don''t, and line breaks and tabs
		// become spaces so the template stays one line.
		YCPScreenUtils.replace(sbFromBundle, "'", "''");
		this.template = sbFromBundle.toString();
	}

	/**
	 * Check if rule is equal.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof YOMPTemplateTypeRule) {
			// Two rules are equal when their types match. hashCode is not overridden, so
			// hash-based collections treat equal rules as different, and a null type makes this
			// throw.
			return getType().equals(((YOMPTemplateTypeRule) obj).getType());
		} else
			return false;
	}

	/**
	 * @return Returns the localized html template.
	 */
	public String getLocalizeHtmlTemplate() {
		return localizeHtmlTemplate;
	}

	/**
	 * @param htmlTemplate
	 *            The htmlTemplate to set.
	 */
	public void setLocalizeHtmlTemplate(String htmlTemplate) {
		/* Translate the template by using YFCFrame */
		StringBuffer sbFromBundle = new StringBuffer(YFCFrame.getString(htmlTemplate));
		/* Replace any new lines with a bit of html */
		YCPScreenUtils.replace(sbFromBundle, "\n", "</td> </tr> <tr> <td> ");
		/* Replace any tabs */
		YCPScreenUtils.replace(sbFromBundle, "\t", "&nbsp; &nbsp; &nbsp; &nbsp;");
		/* Fix any single quotes */
		YCPScreenUtils.replace(sbFromBundle, "'", "&#39;");

		/* Put the pre and post pieces on */
		StringBuffer preHtml = new StringBuffer();
		preHtml.append(" <html> <body> ");
		preHtml
				.append(" <table width=\"100%\" height=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"> ");
		preHtml.append(" <tr> <td></td>");
		preHtml.append(" <tr> <td align=\"");
		preHtml.append(getHTMLAlign());
		preHtml.append("\" > ");

		StringBuffer postHtml = new StringBuffer();
		postHtml.append("  </td> </tr> ");
		postHtml.append(" </table> </body> </html> ");

		/* Build up the complete html version of the template */
		this.localizeHtmlTemplate = preHtml.toString() + sbFromBundle.toString() + postHtml.toString();
	}

	public YFCElement getElement() {
		return element;
	}

	public void setElement(YFCElement element) {
		this.element = element;
	}

	private void initRuleParams() {
		// getElementsByTagName finds Parameter elements at any depth, in document order.
		YFCNodeList paramList = getElement().getElementsByTagName("Parameter");
		if (paramList != null) {
			int len = paramList.getLength();
			params = new YOMPTemplateTypeParam[len];
			for (int i = 0; i < len; i++) {
				YFCElement paramEle = (YFCElement) paramList.item(i);
				YOMPTemplateTypeParam param = new YOMPTemplateTypeParam();
				param.setArgId(paramEle.getAttribute("ArgID"));
				param.setName(paramEle.getAttribute("Name"));
				param.setDefaultValue(paramEle.getAttribute("DefaultValue"));
				param.setDirection(paramEle.getAttribute("Direction"));
				param.setDirectionFilter(paramEle.getAttribute("DirectionFilter"));
				param.setDisplayDirectionOnUI(paramEle.getAttribute("DisplayDirectionOnUI"));
				param.setIsDefaultValueValid(paramEle.getBooleanAttribute("IsDefaultValueValid"));
				param.setAdditionalAttribute(paramEle.getBooleanAttribute("IsAdditionalAttribute",false));
			    param.setAttributeType(paramEle.getAttribute("AttributeType"));
			    //If the Template Type Parameter is attribute type then assign it to value
				if(param.isAdditionalAttribute() && param.isDefaultValueValid()){
					param.setAttributeValue(param.getDefaultValue());
				}
				param.setDisplayDescription(paramEle.getAttribute("DefaultValue"));
				params[i] = param;

			}
		}
	}

	/**
	 * Replaces every entry with the same ArgId; a parameter with an empty ArgId is ignored. params
	 * is null if the element had no parameter list.
	 */
	public void setRuleParam(YOMPTemplateTypeParam param) {
		String argId = param.getArgId();
		if (!YFCCommon.isVoid(argId)) {
			for (int i = 0; i < params.length; i++) {
				if (argId.equals(params[i].getArgId())) {
					params[i] = param;
				}
			}
		}
	}

	public void setRuleParams(YOMPTemplateTypeParam[] templateTypeParams) {
		for (int i = 0; i < templateTypeParams.length; i++) {
			setRuleParam(templateTypeParams[i]);
		}
	}

	public YOMPTemplateTypeParam[] getRuleParams() {
		return params;
	}

	/**
	 * Returns the string representation of object.
	 * 
	 * @return String representation of object.
	 */
	public String toString() {

		StringBuffer buf = new StringBuffer();
		buf.append("Template Type Rule:###########\n");
		buf.append("Type :" + this.getType() + ":\n");
		buf.append("Description :" + this.getDescription() + ":\n");
		buf.append("HTMLAlign :" + this.getHTMLAlign() + ":\n");
		buf.append("Template :" + this.getTemplate() + ":\n");
		buf.append("LocalizedTemplate :" + this.getLocalizeHtmlTemplate() + ":\n");
		buf.append("End:###########\n");
		return buf.toString();
	}
}
