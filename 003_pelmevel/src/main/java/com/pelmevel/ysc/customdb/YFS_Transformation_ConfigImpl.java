/*
 * Guards writes of a transformation config record: insert and update both run validateInput before
 * handing off to the superclass. Nothing is written unless organization code, document type and
 * template code are all non-void, the organization lookup returns a record, and that organization
 * is flagged as an enterprise. Each failure throws a YFCException carrying the organization code;
 * the missing-field case also carries the document type and template code.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Transformation_Config;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

public class YFS_Transformation_ConfigImpl extends YFS_Transformation_Config{

	private void validateInput() {
		if (YFCCommon.isVoid(getOrganization_Code()) || YFCCommon.isVoid(getDocument_Type()) || YFCCommon.isVoid(getTemplate_Code()))
		{
			throwException("YFS10364");
		}
		YFS_Organization oOrg = null;
        // The lookup uses this record's own context, and a null result is reported as YCP0040.
        oOrg = YCPFactory.getInstance().getOrganization((YFSContext) getDBContext(), (String) getOrganization_Code());
        if (oOrg == null) {
            YFCException ex = new YFCException("YCP0040");
            ex.setAttribute("OrganizationCode", getOrganization_Code());
            throw ex;
        }
        else if (!YFCUtils.equals(oOrg.getIs_Enterprise(),"Y"))
		{
        	// Only an Is_Enterprise value equal to "Y" passes; any other value raises YCP0011.
        	YFCException ex = new YFCException("YCP0011");
            ex.setAttribute("OrganizationCode", getOrganization_Code());
            throw ex;
		}
	}

	private void throwException(String errorCode)
	{
		YFCException ex = new YFCException(errorCode);
        ex.setAttribute("OrganizationCode", getOrganization_Code());
        ex.setAttribute("DocumentType", getDocument_Type());
        ex.setAttribute("TemplateCode", getTemplate_Code());
        throw ex;
	}

    public void update() {
        validateInput();
        super.update();
    }

    public void insert() {
        validateInput();
        super.insert();
    }
}
