package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Answer_Master;
import com.pelmevel.shared.ycp.YFSAnswer;

//Begin-AutodocProtect-JavaBeans
//End-AutodocProtect-JavaBeans
/**
 * The YFS_Answer_Master db class
 */
//Begin-AutodocProtect-IntervalDataClass
//End-AutodocProtect-IntervalDataClass
// Yantra Object - BEGIN
// TEMPLATE-CODEGEN-IGNORE-BEGIN
// TEMPLATE-CODEGEN-IGNORE-END
//Yantra:Object YantraSubClass="true" TableName="YFS_Answer_Master"
public class YFS_Answer_MasterImpl extends YFS_Answer_Master implements YFSAnswer {
	//Yantra:Object-Interface-Start
	//Yantra:Objects-Interface Name="YFSAnswer"
	//Yantra:Object-Interface-End

	// Begin Operations/ Methods Section
	//Yantra:Object-Operations-Start
	//Yantra:Objects-Operation Name="getAnswer_Key" Type="String" Tag=""
	// Begin getAnswer_Key
	public String getAnswer_Key() {
		// The YFSAnswer key is the master key column of this table.
		return getAnswer_Master_Key();
	}
	// End getAnswer_Key
	//Yantra:Objects-Operation-End

	//Yantra:Objects-Operation Name="setAnswer_Set_Key" Type="void" Tag="String sAnswerSetKey"
	// Begin setAnswer_Set_Key
	@Override
	public void setAnswer_Set_Key(String sAnswerSetKey) {
		// The YFSAnswer setter writes the answer set master key column.
		super.setAnswer_Set_Master_Key(sAnswerSetKey);
	}
	// End setAnswer_Set_Key
	//Yantra:Objects-Operation-End

	//Yantra:Object-Operations-End
	// End Operations/ Methods Section
}
