package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbclasses.YFS_Service_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Service_Type;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.util.YFCException;

/**
 * This is a DB class to manage staging YFS_SERVICE_TYPE table data,this 
 * will override  default rule and will make record unique by 
 * orgCode,Sevice Type ID insetead of ID
 */
public class YFS_Service_TypeImpl extends YFS_Service_Type {

	/**
	 * A service type is unique by organization code and service type ID, not only by its key. An
	 * existing match stops the insert with YCM0074.
	 */
	@Override
	public void insert() {
		
		//check whether the table contains the record with same Service type id and Org Code
		PLTQueryBuilder pltQryBuilder= new PLTQueryBuilder();
		pltQryBuilder.appendWHERE().appendString("ORGANIZATION_CODE", "=",getOrganization_Code());
		pltQryBuilder.appendAND().appendString("SERVICE_TYPE_ID", "=",getService_Type_Id());
		YFS_Service_Type oExistServiceType=YFS_Service_TypeDBHome.getInstance().selectWithWhere(getDBContext(),pltQryBuilder);
		// control further execution and generate a meaningful and grammatically 
		//correct error message to the end-user if the chosen option is not to allow duplicate records to be inserted.
		if(null!=oExistServiceType){
			
			// The error values are taken from the existing row, including its item group code.
			YFCException ex = new YFCException("YCM0074");
			ex.setAttribute("ServiceTypeID", oExistServiceType.getService_Type_Id());
			ex.setAttribute("OrganizationCode", oExistServiceType.getOrganization_Code());
			ex.setAttribute("ItemGroupCode", oExistServiceType.getItem_Group_Code());
			throw ex;
		}
		
		//not occurs then call super insert
		super.insert();
		
	}
	
		
	
}
