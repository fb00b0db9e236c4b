package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Answer_Set_Master;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.ycp.YFSAnswerSet;
import com.pelmevel.ycp.question.YCPAnswerSetUtil;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

//Begin-AutodocProtect-JavaBeans
//End-AutodocProtect-JavaBeans
/**
 * The YFS_Answer_Set_Master db class
 */
//Begin-AutodocProtect-IntervalDataClass
//End-AutodocProtect-IntervalDataClass
// Yantra Object - BEGIN
// TEMPLATE-CODEGEN-IGNORE-BEGIN
// TEMPLATE-CODEGEN-IGNORE-END
//Yantra:Object YantraSubClass="true" TableName="YFS_Answer_Set_Master"
public class YFS_Answer_Set_MasterImpl extends YFS_Answer_Set_Master implements YFSAnswerSet {
	//Yantra:Object-Interface-Start
	//Yantra:Objects-Interface Name="YFSAnswerSet"
	//Yantra:Object-Interface-End

	// Begin Operations/ Methods Section
	//Yantra:Object-Operations-Start
	//Yantra:Objects-Operation Name="getOrganization_Code" Type="String" Tag=""
	// Begin getOrganization_Code
	@Override
	public String getOrganization_Code() {
		String s = "";
		// An organization code exists only when the primary table is the customer table and the
		// customer loads; otherwise the result is "".
		if (YFCCommon.equals(YFS_Customer.getTableCode(), getPrimary_Table_Name()) && getCustomer() != null) {
			s = getCustomer().getOrganization_Code();
		}
   		return s;
	}
	// End getOrganization_Code
	//Yantra:Objects-Operation-End

	//Yantra:Objects-Operation Name="getAnswer_Set_Key" Type="String" Tag=""
	// Begin getAnswer_Set_Key
	@Override
	public String getAnswer_Set_Key() {
		return getAnswer_Set_Master_Key();
	}
	// End getAnswer_Set_Key
	//Yantra:Objects-Operation-End

	//Yantra:Objects-Operation Name="setValidationRequired" Type="void" Tag="boolean b"
	// Begin setValidationRequired
    private static String VALIDATE_ANSWER_SET = "VALIDATE_ANSWER_SET";
    
	/**
	 * The flag is kept as a Y/N attribute on the object, not as a column.
	 */
	public void setValidationRequired(boolean b) {
		if(b)
        	setAttribute(VALIDATE_ANSWER_SET, "Y");
        else
        	setAttribute(VALIDATE_ANSWER_SET, "N");
	}
	// End setValidationRequired
	//Yantra:Objects-Operation-End

	//Yantra:Objects-Operation Name="isValidationRequired" Type="boolean" Tag=""
	// Begin isValidationRequired
	public boolean isValidationRequired() {
		  // Validation is on by default; only an explicit "N" turns it off.
		  if ( YFCCommon.equals( "N", getAttribute(VALIDATE_ANSWER_SET) ) )
		        return false;
		    
		  return true;
	}
	// End isValidationRequired
	//Yantra:Objects-Operation-End

	//Yantra:Objects-Operation Name="readXML" Type="YFS_Answer_Set_Master" Tag="com.pelmevel.yfc.dom.YFCElement oAnswerSetElem"
	// Begin readXML
	@Override
	public YFS_Answer_Set_Master readXML(YFCElement oAnswerSetElem) {
		YFS_Answer_Set_Master oEltMaster = super.readXML(oAnswerSetElem);
		return oEltMaster;
	}
	// End readXML
	//Yantra:Objects-Operation-End

	//Yantra:Objects-Operation Name="insertNoKeyGen" Type="void" Tag=""
	// Begin insertNoKeyGen
	@Override
	public void insertNoKeyGen() {
		// Validation runs before the insert, so a failing answer set is never written.
		if(isValidationRequired())
    		YCPAnswerSetUtil.validateAnswerSet(this);
    	super.insertNoKeyGen();
	}
	// End insertNoKeyGen
	//Yantra:Objects-Operation-End

	//Yantra:Objects-Operation Name="update" Type="void" Tag=""
	// Begin update
	@Override
	public void update() {
		// The same check guards updates, so a caller that turned validation off must do so before
		// each insert or update.
		if(isValidationRequired())
    		YCPAnswerSetUtil.validateAnswerSet(this);
    	super.update(); 
	}
	// End update
	//Yantra:Objects-Operation-End

	//Yantra:Object-Operations-End
	// End Operations/ Methods Section
}
