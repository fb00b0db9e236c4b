package com.pelmevel.scw.ui.screens;

import com.pelmevel.yfc.ui.util.YFCUIUtils;

/**
 * The part of a rules screen's title that names what its rules are about: the text of its table
 * (and section), or of its code type.
 */
public class SCWScreenTitleSetter {

	public String getScreenTitleSuffix(String tableName) {
		return YFCUIUtils.getString(tableName);
	}

	public String getScreenTitleSuffix(String tableName, String sectionName) {
		// Table and section are joined with an underscore: table Order and section Lines look up
		// the key Order_Lines.
		return YFCUIUtils.getString(tableName + "_" + sectionName);
	}

	/** The text of a code type (the flag says the name is a code type, not a table). */
	public String getScreenTitleSuffix(String codeType, boolean isCodeType) {
		return YFCUIUtils.getString(codeType);
	}
}
