/*
 * Abstract question record that holds an answer through a get/set pair and looks up answer options
 * by ID. It builds an XML hierarchy through three overloads and exposes boolean checks on display
 * control type and expected answer type.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Question extends com.pelmevel.shared.dbclasses.YFS_QuestionBase
{
	/**
	 * The answer is held as a YFSAnswer through this getter and setter pair.
	 */
	public abstract com.pelmevel.shared.ycp.YFSAnswer getAnswer();
	public abstract void setAnswer(com.pelmevel.shared.ycp.YFSAnswer answer);
	public abstract com.pelmevel.shared.dbi.YFS_Answer_Option getAnswerOption(String answerOptionID);
	/**
	 * Each overload adds one parameter to the one before it: first an answer XML String, then an
	 * int childrenOf.
	 */
	public abstract com.pelmevel.yfc.dom.YFCElement getXMLHierarchy(com.pelmevel.yfc.dom.YFCDocument doc, com.pelmevel.yfc.dom.YFCElement rootElement);
	public abstract com.pelmevel.yfc.dom.YFCElement getXMLHierarchy(com.pelmevel.yfc.dom.YFCDocument doc, com.pelmevel.yfc.dom.YFCElement rootElement, String answerXML);
	public abstract com.pelmevel.yfc.dom.YFCElement getXMLHierarchy(com.pelmevel.yfc.dom.YFCDocument doc, com.pelmevel.yfc.dom.YFCElement rootElement, String answerXML, int childrenOf);
	public abstract boolean isPreventedField(String attrName);
	/**
	 * The three display-control checks and the five expected-answer checks all return booleans and
	 * take no arguments.
	 */
	public abstract boolean isDisplayControlTypeCheckBox();
	public abstract boolean isDisplayControlTypeRadioButton();
	public abstract boolean isDisplayControlTypeDropdown();
	public abstract boolean isExpectedAnswerPlainText();
	public abstract boolean isExpectedAnswerBoolean();
	public abstract boolean isExpectedAnswerDecimal();
	public abstract boolean isExpectedAnswerInteger();
	public abstract boolean isExpectedAnswerAnyNumberType();
}
