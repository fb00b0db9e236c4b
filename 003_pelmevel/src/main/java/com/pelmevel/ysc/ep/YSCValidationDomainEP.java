/*
 * Validates validation-domain records before insert or update and defaults Is_Enabled to Y when it
 * is void. validateMandatoryAttributes throws OMP92_0007 when the enterprise code or document type
 * is void or unresolved, or the domain is void. Otherwise it throws OMP921_MO003 for a domain that
 * is not a valid common code.
 */
package com.pelmevel.ysc.ep;

import com.pelmevel.shared.dbi.YFS_Validation_Domain;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.business.overrides.OMPManagerOverridesUtils;

public class YSCValidationDomainEP implements YCPExtension{

	@Override
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		if (YFCObject.equals( "dbclasses.YFS_Validation_Domain.BEFORE_INSERT", extensionPoint)
				|| YFCObject.equals( "dbclasses.YFS_Validation_Domain.BEFORE_UPDATE", extensionPoint)) {
			YFS_Validation_Domain domain = (YFS_Validation_Domain)context;
			validateMandatoryAttributes(oEnv,domain);
			
			// Defaulting happens only after validation passes, because a failed check throws
			// first; an explicit value such as N is kept.
			if(YFCObject.isVoid(domain.getIs_Enabled())){
				domain.setIs_Enabled("Y");
			}
		}
	}

	private void validateMandatoryAttributes(YFSContext oEnv,YFS_Validation_Domain domain) {
		
		// Each void test comes before its lookup, and || stops at the first failure, so the
		// factory is never asked for a void code.
		if (YFCObject.isVoid(domain.getEnterprise_Code()) || YCPFactory.getInstance().getOrganization(oEnv,domain.getEnterprise_Code()) == null
				|| YFCObject.isVoid(domain.getDocument_Type()) || YCPFactory.getInstance().getDocument(oEnv,domain.getDocument_Type()) == null
				|| YFCObject.isVoid(domain.getDomain()) ) 
					{
			YFCException ex = new YFCException("OMP92_0007");
			ex.setAttribute("EnterpriseCode", domain.getEnterprise_Code());
			ex.setAttribute("DocumentType", domain.getDocument_Type());
			ex.setAttribute("Domain", domain.getDomain());
			throw ex;
		}else if(!OMPManagerOverridesUtils.isValidDomainCommonCode(oEnv, domain.getDomain())){//invalid domain
			YFCException ex = new YFCException("OMP921_MO003");		
			throw ex;
		}
	}
	
}
