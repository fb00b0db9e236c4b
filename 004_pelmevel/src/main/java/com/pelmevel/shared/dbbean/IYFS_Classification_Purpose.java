/*
 * Declares get/set pairs for a classification purpose record: its key, code and description,
 * owning organization codes, a module name, an attribute name and a category domain key. Two
 * getters with no setter return the linked domain and organization.
 */
package com.pelmevel.shared.dbbean;

import com.pelmevel.yfc.date.YTimestamp;

public interface IYFS_Classification_Purpose {
	public String getClassification_Purpose_Key();
	public void setClassification_Purpose_Key(String classification_Purpose_Key);
	public String getClassification_Purpose_Desc();
	public void setClassification_Purpose_Desc(String classification_Purpose_Desc);
	public String getClassification_Purpose_Code();
	public void setClassification_Purpose_Code(String classification_Purpose_Code);
	/**
	 * Organization_Code and Sub_Cat_Org_Code are separate String columns; only the first has a
	 * typed getter below.
	 */
	public String getOrganization_Code();
	public void setOrganization_Code(String organization_Code);
	public String getSub_Cat_Org_Code();
	public void setSub_Cat_Org_Code(String sub_Cat_Org_Code);
	public String getModule_Name();
	public void setModule_Name(String module_Name);
	public String getAttribute_Name();
	public void setAttribute_Name(String attribute_Name);
	/**
	 * Category_Domain_Key is the text link that getCategoryDomain resolves.
	 */
	public String getCategory_Domain_Key();
	public void setCategory_Domain_Key(String category_Domain_Key);
	public long getLockid();
	public void setLockid(long lockid);
	public YTimestamp getCreatets();
	public void setCreatets(YTimestamp createts);
	public YTimestamp getModifyts();
	public void setModifyts(YTimestamp modifyts);
	public String getCreateuserid();
	public void setCreateuserid(String createuserid);
	public String getModifyuserid();
	public void setModifyuserid(String modifyuserid);
	public String getCreateprogid();
	public void setCreateprogid(String createprogid);
	public String getModifyprogid();
	public void setModifyprogid(String modifyprogid);
	/**
	 * Neither getter has a setter; the links change only through the key and code setters above.
	 */
	public IYFS_Category_Domain getCategoryDomain() ;
	public IYFS_Organization getOrganization() ;
}
