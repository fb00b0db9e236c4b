package com.pelmevel.shared.ycp;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;

/**
Persistent answer set record.
*/
public interface YFSAnswerSet {

	/**
	This method returns the primary table name.
	@return Returns the Primary_Table_Name.
	*/
	public String getPrimary_Table_Name();



	/**
	This method returns the primary table reference key.
	@return Returns the Primary_Table_Ref_Key.
	*/
	public String getPrimary_Table_Ref_Key();



	/**
	This method returns the secondary table name.
	@return Returns the Secondary_Table_Name.
	*/
	public String getSecondary_Table_Name();



	/**
	This method returns the secondary table reference key.
	@return Returns the Secondary_Table_Ref_Key.
	*/
	public String getSecondary_Table_Ref_Key();



	/**
	This method returns the question type.
	@return Returns the Question_Type.
	*/
	public String getQuestion_Type();



	
	/**
	This method returns the action (Insert, Update, Delete etc...) set 
	when mutating the state of the object.
	@return Returns the getAction.
	*/
	public String getAction();

	/**
	 * Together with the primary table reference key, this ties the answer set to its owning
	 * record.
	 */
	public void setPrimary_Table_Name(String primaryTableName);

	public void setPrimary_Table_Ref_Key(String primaryTableRefKey);

	/**
	 * Writes this set as an element under the given parent in the given document.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement parent);

	/**
	This method helps to  determine whether a certain object record
	is a new one or an existing one.
	@return Returns false if this object previously existed in the 
	database OR calling insert() on this object succeeded.
	*/
	public boolean isNewRecord();



	/**
	This method helps to  determine whether a certain object instance 
	has been mutated and needs to be persisted back to the database.
	@return Returns True, if one or more values of the object have
	changed.
	*/
	public boolean hasChanged();



	/**
	This method causes the new object to be inserted into the database.
	*/
	public void insert();



	/**
	This method causes the modified values to be persisted back to the database.
	*/
	public void update();



	/**
	This method causes the object to be deleted from the database. 
	*/
	public void delete();



	/**
	This method deletes this object together with its dependent records
	from the database.
	*/
	public void deleteRecursive();



	/**
	The <I>reset()</I> method lets us load a new set of values into the 
	same object handle.
	*/
	public void reset();


	public YFCDBContext getDBContext();

	/**
	This method gets the Answer_Set_Key
	*/
	public String getAnswer_Set_Key();
	
	
	/**
	This method gets the Organization_Code.
	@return Returns the String Organization_Code.
	*/
	public String getOrganization_Code();
	
	/**
	This method enables or disables validation.
	*/
	public void setValidationRequired(boolean isRequired);
	
	/**
	 * Returns the flag that setValidationRequired sets.
	 */
	public boolean isValidationRequired();

	/**
	 * Answers currently held on this set. Answers removed from it are kept separately in the
	 * deleted list.
	 */
	public List getAnswerList();
	public void setAnswerList(List listAnswer);	
	
	public List getDeletedAnswerList();
	public void setDeletedAnswerList(List listAnswer);
	
	/**
	 * Shows whether the answer list has been filled, so callers can tell a list that was never
	 * loaded from an empty one.
	 */
	public boolean isAnswerListLoaded();

}
