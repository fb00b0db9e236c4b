/*
 * Declares getters and setters for five string properties: claims-as user, acts-as user, document
 * search key and type, and application view. It extends Serializable, so registered handlers can
 * be serialized along with the application container.
 */
package com.pelmevel.shared.ysc;

import java.io.Serializable;

public interface YSCDataAccessPolicyAware extends Serializable {

	String getClaimsAsUserID();

	void setClaimsAsUserID(String claimsAsUserID);

	String getActsAsUserID();

	void setActsAsUserID(String actsAsUserID);

	String getDocumentSearchKey();

	void setDocumentSearchKey(String documentSearchKey);

	String getDocumentSearchType();

	void setDocumentSearchType(String documentSearchType);

	String getApplicationView();

	void setApplicationView(String applicationView);

}
