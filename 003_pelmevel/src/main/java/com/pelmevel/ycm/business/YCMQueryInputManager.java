/*
 * Fills query input XML nodes from an input map. Master data nodes and name/value nodes are
 * handled either by a class named in the node's OverRidingClass attribute, loaded and called by
 * reflection, or by built-in code. The built-in name/value handling acts only on AliasName nodes.
 * Their Name children are rebuilt from the ITEM_ALIAS_TYPE common codes of the organization given
 * under OrganizationCode in the map.
 */
package com.pelmevel.ycm.business;

import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSQueryInputManager;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YCMQueryInputManager extends YFSQueryInputManager {

    /**
     * Shared logger for verbose parameter traces and per-method timers.
     */
    private static YFCLogCategory  cat = YFCLogCategory.instance(YCMQueryInputManager.class);

    public YCMQueryInputManager(){
        super();
        if( YFCLogManager.verboseEnabled )
            cat.verbose("YCMQueryInputManager- No Parameters");
    }

    public YFCDocument getQueryInputXML(YFSContext oEnv,Map inBuf){
        cat.beginTimer("getQueryInputXML");
        if( YFCLogManager.verboseEnabled )
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inBuf));
        try{
            // Adds only timing and logging around the base implementation.
            return super.getQueryInputXML(oEnv,inBuf);
        }finally{
            cat.endTimer("getQueryInputXML");
        }
    }

    /**
     * This method checks the overRidingClass property of the master data node and if not void then calls the overriding
     * class getQueryInputMasterData method or else calls getQueryInputMasterData of YCMMasterDataManager.
     */
    public void populateMasterDataNode(YFSContext oEnv,YFCElement masterDataNode,Map inBuf){
        cat.beginTimer("populateMasterDataNode");
        if( YFCLogManager.verboseEnabled )
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(masterDataNode) + ":" + YFCLogUtil.toString(inBuf));
        // These attributes are read before the try block, so a failure here is not wrapped in
        // YFCException.
        String sOverRidingClass = masterDataNode.getAttribute("OverRidingClass");
        String sMasterDataId = masterDataNode.getAttribute("MasterDataId");
        try{
            // Nothing happens when MasterDataId is blank, even if an overriding class is named.
            if( !isVoid(sMasterDataId) ){
                if( !isVoid(sOverRidingClass) ){
                    // getDeclaredMethod finds only methods declared on that class itself, not
                    // inherited ones. The method must take exactly (YFSContext, YFCElement,
                    // HashMap, String), and newInstance needs an accessible no-argument
                    // constructor.
                    Class masterDataClass = Class.forName(sOverRidingClass);
                    Method masterClassMethod = masterDataClass.getDeclaredMethod("getQueryInputMasterData",new Class[] {  YFSContext.class,
                            YFCElement.class,HashMap.class,String.class});
                    // Passing inBuf where HashMap is declared makes invoke fail when the map is
                    // another Map type. Each call creates a fresh instance of the overriding
                    // class.
                    masterClassMethod.invoke(masterDataClass.newInstance(),new Object[] { oEnv,masterDataNode,inBuf,sMasterDataId });
                } else {
                    YCMMasterDataManager oMasterDataManager = new YCMMasterDataManager();
                    oMasterDataManager.getQueryInputMasterData(oEnv,masterDataNode,inBuf,sMasterDataId);
                }
            }// end if MasterDataId not void
        }catch(Exception e){
            // Reflection failures such as a class that is not found, a missing method or an
            // exception inside the invoked method all reach the caller as YFCException.
            throw(new YFCException(e));
        }finally{
            cat.endTimer("populateMasterDataNode");
        }
    }

    /**
     * This method checks the overRidingClass property of NameValueNode tag and if not null then calls the overriding
     * class getQueryInputNameValueNode method or else if it is null then calls the global method
     * getQueryInputNameValueNode.
     */
    public void processNameValueNode(YFSContext oEnv,YFCElement leafNode,Map inBuf){
        cat.beginTimer("processNameValueNode");
        if( YFCLogManager.verboseEnabled )
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(leafNode) + ":" + YFCLogUtil.toString(inBuf));
        String sOverRidingClass = leafNode.getAttribute("OverRidingClass");
        try{
            if( !isVoid(sOverRidingClass) ){
                Class nameValueNodeClass = Class.forName(sOverRidingClass);
                // The lookup is like the master data one but takes three parameters: (YFSContext,
                // YFCElement, HashMap).
                Method nameValueMethod = nameValueNodeClass.getDeclaredMethod("getQueryInputNameValueNode",new Class[] {  YFSContext.class,
                        YFCElement.class,HashMap.class});
                nameValueMethod.invoke(nameValueNodeClass.newInstance(),new Object[] { oEnv,leafNode,inBuf });
            } else{
                getQueryInputNameValueNode(oEnv,leafNode,inBuf);
            }
        }catch(Exception e){
            throw(new YFCException(e));
        }finally{
            cat.endTimer("processNameValueNode");
        }
    }

    /**
     * Built-in handling for name/value nodes. Only a NameValueNodeId of AliasName is acted on; a
     * null node or any other id leaves everything unchanged.
     */
    public void getQueryInputNameValueNode(YFSContext oEnv,YFCElement leafNode,Map inBuf){
        cat.beginTimer("getQueryInputNameValueNode");
        if( YFCLogManager.verboseEnabled )
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(leafNode) + ":" + YFCLogUtil.toString(inBuf));
        try{
            if( !isVoid(leafNode) ){
                String sNameValueNodeId = leafNode.getAttribute("NameValueNodeId");
                if( !isVoid(sNameValueNodeId) && equals(sNameValueNodeId,"AliasName") ){
                    getAliasNameNode(oEnv,leafNode,inBuf);
                }
            }
        }finally{
            cat.endTimer("getQueryInputNameValueNode");
        }
    }

    /**
     * This method populates AliasName tags in Name/Value tags for value list based on ItemAliasType code values.
     */
    private void getAliasNameNode(YFSContext oEnv,YFCElement leafNode,Map inBuf){
        cat.beginTimer("getAliasNameNode");
        if( YFCLogManager.verboseEnabled )
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(leafNode) + ":" + YFCLogUtil.toString(inBuf));
        try{
            /* Step 1 */// get the Name node and use it as the template.
            YFCNodeList templateNameNodeList = leafNode.getElementsByTagName("Name");
            if( templateNameNodeList.getLength() > 0 ){
                YFCElement templateNameNode = (YFCElement)templateNameNodeList.item(0);

                /* Step 2 */// remove all child nodes from alias name node.
                removeChildNodes(oEnv,leafNode);

                /* Step 3 */// create value list based on common code list
                String sOrganizationCode = (String)inBuf.get("OrganizationCode");
                if( !isVoid(sOrganizationCode) ){
                    List aCommonCode = null;
                    YFS_Common_Code oCommonCode = null;
                    YFSRuleManager oRuleManager = new YFSRuleManager();
                    aCommonCode = oRuleManager.getCommonCodeList(oEnv,"ITEM_ALIAS_TYPE",sOrganizationCode);
                    for(int i=0;i<aCommonCode.size();i++){
                        oCommonCode = (YFS_Common_Code)aCommonCode.get(i);
                        if( !isVoid(oCommonCode) ){
                            // The code value with blanks removed becomes the new element's name,
                            // and the raw code value is passed as both of the next two arguments.
                            String sNewElementName = removeBlankSpaces(oCommonCode.getCode_Value());
                            // A deep clone is made for each common code, so every new node starts
                            // from an unchanged copy of the template.
                            YFCElement newTemplateNameNode = (YFCElement)templateNameNode.cloneNode(true);
                            YFCElement newNameNode = null;
                            newNameNode = createNameValueNode(oEnv,newTemplateNameNode,sNewElementName,oCommonCode.getCode_Value(),oCommonCode.getCode_Value(),inBuf);
                            if( !isVoid(newNameNode) ){
                                leafNode.appendChild(newNameNode);
                            }
                        }
                    }
                }
            }// Name node exists if loop
        }finally{
            cat.endTimer("getAliasNameNode");
        }
    }
}
