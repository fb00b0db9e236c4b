package com.pelmevel.yfc.util;

import com.pelmevel.yfc.dom.YFCElement;

/**
 * What the application context extension is handed: the application context element and the
 * user it is determined for.
 */
public class AppContextInfoStruct {

	/**
	 * The fields are public: the extension reads and fills them directly.
	 */
	public YFCElement _appContextInfoElem;
	public String _userId;
}
