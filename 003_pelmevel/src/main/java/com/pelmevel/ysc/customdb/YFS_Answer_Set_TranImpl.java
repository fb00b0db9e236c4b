package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Answer_Set_Tran;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ycp.YFSAnswerSet;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.ycp.question.YCPAnswerSetUtil;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Map;

//Begin-AutodocProtect-JavaBeans
//End-AutodocProtect-JavaBeans
/**
 * The YFS_Answer_Set_Tran db class
 */
//Begin-AutodocProtect-IntervalDataClass
//End-AutodocProtect-IntervalDataClass
// Yantra Object - BEGIN
// TEMPLATE-CODEGEN-IGNORE-BEGIN
// TEMPLATE-CODEGEN-IGNORE-END
//Yantra:Object YantraSubClass="true" TableName="YFS_Answer_Set_Tran"
public class YFS_Answer_Set_TranImpl extends YFS_Answer_Set_Tran implements YFSAnswerSet, YSharedAPILiterals {
	//Yantra:Object-Interface-Start
	//Yantra:Objects-Interface Name="YFSAnswerSet"
	//Yantra:Objects-Interface Name="YSharedAPILiterals"
	//Yantra:Object-Interface-End

	// Begin Operations/ Methods Section
	//Yantra:Object-Operations-Start
	//Yantra:Objects-Operation Name="getOrganization_Code" Type="String" Tag=""
	// Begin getOrganization_Code
	@Override
	public String getOrganization_Code() {
		// The organization code is the order's enterprise key; with no order it is "".
		String s = "";
		if (getOrder() != null) {
			s = getOrder().getEnterprise_Key();
		}
   		return s;
	}
	// End getOrganization_Code
	//Yantra:Objects-Operation-End

	//Yantra:Objects-Operation Name="getAnswer_Set_Key" Type="String" Tag=""
	// Begin getAnswer_Set_Key
	@Override
	public String getAnswer_Set_Key() {
		return getAnswer_Set_Tran_Key();
	}
	// End getAnswer_Set_Key
	//Yantra:Objects-Operation-End

	//Yantra:Objects-Operation Name="setValidationRequired" Type="void" Tag="boolean b"
	// Begin setValidationRequired
    private static String VALIDATE_ANSWER_SET = "VALIDATE_ANSWER_SET";
    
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
		  if ( YFCCommon.equals( "N", getAttribute(VALIDATE_ANSWER_SET) ) )
		        return false;
		    
		  return true;
	}
	// End isValidationRequired
	//Yantra:Objects-Operation-End

	//Yantra:Objects-Operation Name="readXML" Type="YFS_Answer_Set_Tran" Tag="com.pelmevel.yfc.dom.YFCElement oAnswerSetElem"
	// Begin readXML
	@Override
	public YFS_Answer_Set_Tran readXML(YFCElement oAnswerSetElem) {
		YFS_Answer_Set_Tran oEltMaster = super.readXML(oAnswerSetElem);
		return oEltMaster;
	}
	// End readXML
	//Yantra:Objects-Operation-End

	//Yantra:Objects-Operation Name="setAttributes" Type="void" Tag="com.pelmevel.yfc.dom.YFCElement elem"
	// Begin setAttributes
	@Override
	public void setAttributes(YFCElement elem) {
		// A PersonInfoKey is stored as the secondary table reference to the person info table. It
		// is set on elem before super.setAttributes reads it, and this changes the caller's
		// element.
		if (elem != null && elem.hasAttribute("PersonInfoKey")) {
			// XAPI contains info for person information
			elem.setAttribute("SecondaryTableName", YFS_Person_Info.getTableCode());
			elem.setAttribute("SecondaryTableRefKey", elem.getAttribute("PersonInfoKey"));
		}
		super.setAttributes(elem);
	}
	// End setAttributes
	//Yantra:Objects-Operation-End

	//Yantra:Objects-Operation Name="getMyXML" Type="void" Tag="YFCElement retVal, YFCElement template"
	// Begin getMyXML
	@Override
	protected void getMyXML(YFCElement retVal, YFCElement template) {
		// An empty or null template means every attribute, including PersonInfoKey.
		boolean includeAll = false;
		Map amap = template == null ? null : template.getAttributes();
		if (amap == null || amap.size() == 0) {
			// Nothing defined in template get all
			includeAll = true;
		}
		if (includeAll || template.hasAttribute("PersonInfoKey")) {
			// PersonInfoKey is "" when the secondary table is not the person info table.
			String s = YFCCommon.equals(YFS_Person_Info.getTableCode(), getSecondary_Table_Name()) ? getSecondary_Table_Ref_Key() : "";
			retVal.setAttribute("PersonInfoKey", s);
		}
		super.getMyXML(retVal, template);
	}
	// End getMyXML
	//Yantra:Objects-Operation-End

	//Yantra:Objects-Operation Name="insertNoKeyGen" Type="void" Tag=""
	// Begin insertNoKeyGen
	@Override
	public void insertNoKeyGen() {
		// Validation runs before the insert unless turned off with "N".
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
		// Updates are validated the same way before they are written.
		if(isValidationRequired())
    		YCPAnswerSetUtil.validateAnswerSet(this);
    	super.update(); 
	}
	// End update
	//Yantra:Objects-Operation-End

	//Yantra:Object-Operations-End
	// End Operations/ Methods Section
}
