/*
 * Records facts about the logged-in user for the pool resolver. The context is the login ID, which
 * is added as the Loginid fact; when a user with that login exists, its organization key is added
 * as UserOrganizationCode. A void login ID adds nothing, and an unknown one adds only Loginid.
 */
package com.pelmevel.ysc.ep;

import com.pelmevel.shared.dbclasses.YFS_UserDBHome;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfs.core.YFSObject;

public class YSCContextUserFactHandlerEP implements YCPExtension {

  public YSCContextUserFactHandlerEP() {
    super();
  }

  public void contribute(YFSContext env, String extensionPoint, Object context) {
      
      String aLoginID = (String) context;
      if (!YFSObject.isVoid(aLoginID)) {
        env.getPoolResolver().addFact("Loginid", aLoginID);
        YFS_User oUser = YFS_UserDBHome.getInstance().selectWithLoginID(env, aLoginID);        
        if(oUser != null){
            env.getPoolResolver().addFact("UserOrganizationCode", oUser.getOrganization_Key());        
        }
      }
    }

}
