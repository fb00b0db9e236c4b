package com.pelmevel.ysc.business;

import com.pelmevel.shared.dbclasses.YFS_Order_Tag_DetmnDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Tag_Detmn;
import com.pelmevel.shared.dbi.YFS_Order_Tag_Mod_Type;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.common.YFSCondition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YSCTagEvaluator {

	private static YFCLogCategory cat = YFCLogCategory.instance(YSCTagEvaluator.class);

	public static List<YFS_Order_Tag_Detmn> getEffectiveTags(
			YFSContext oEnv, String docType, String baseProcessType, 
			Map colModTypes, YFCDocument headerXML, YFCDocument lineXML,
			Collection<YFS_Order_Tag_Detmn> colTagsToConsider){
		cat.beginTimer("getEffectiveTags");

		//Holds the set of tags that are effective
		List colEffectiveTags = new ArrayList();

		//Fetch all the tags that are applicable for Document type/Base Process
		Collection colTags = (colTagsToConsider != null) ? colTagsToConsider : getApplicableTags(oEnv, baseProcessType, docType);

		//Evaluates the header and line conditions of the tags
		YFSCondition oCondition = new YFSCondition();

		//Find out the process type that the modification types of the tags are matched against
		String sProcessTypeKey = YCPStatusModification.getProcessType(oEnv, docType, baseProcessType);		

		//Now go through individual tags and find out the effective tags amongst them
		for(Iterator itr = colTags.iterator(); itr.hasNext();){
			YFS_Order_Tag_Detmn tag = (YFS_Order_Tag_Detmn)itr.next();

			//If the Modification type has not been satisfied,continue with next tag
			if(("Y".equalsIgnoreCase(tag.getBased_On_Mod_Rules())) && !validModType(oEnv, tag, sProcessTypeKey, colModTypes)){
				cat.debug("Did not satisfy mode types.");
				continue;
			}

			//Now check that does it pass the condition
			if(!YFCCommon.isVoid(tag.getHeader_Condition_Key())){
				// The header result is stored on the tag as an "Evaluated" attribute and reused on
				// later calls, so a tag reused with a different headerXML keeps its first result.
				if(tag.getAttribute("Evaluated") == null){
					tag.setAttribute("Evaluated", new Boolean(oCondition.checkMatch(oEnv, headerXML, tag.getHeader_Condition_Key())));
				}
				if(!(Boolean)tag.getAttribute("Evaluated")){
					cat.debug("Did not satisfy Header Condition.");
					continue;
				}
			}

			//Now check that does it pass the condition at line level
			if((lineXML != null) &&
					!YFCCommon.isVoid(tag.getLine_Condition_Key()) &&
					!oCondition.checkMatch(oEnv, lineXML, tag.getLine_Condition_Key())){
				cat.debug("Did not satisfy Line Condition.");
				continue;
			}

			if(cat.isDebugEnabled())
				cat.debug("Tag has been triggered:" + tag.getTag_Id());

			//If we have come till here, the tag is effective
			colEffectiveTags.add(tag);
			// Removal goes through the iterator so the loop can continue over the caller's
			// collection without a concurrent modification error.
			if(colTagsToConsider != null)
				itr.remove();
		}
		cat.endTimer("getEffectiveTags");
		return colEffectiveTags;
	}

	public static List<YFS_Order_Tag_Detmn> getApplicableTags(YFSContext oEnv, String baseProcessType,
			String docType) {
		PLTQueryBuilder pltQuery = new PLTQueryBuilder();

		pltQuery.appendWHERE();
		pltQuery.appendString("DOCUMENT_TYPE", "=", docType);
		pltQuery.appendAND();
		pltQuery.appendString("BASE_PROCESS_TYPE_KEY", "=", baseProcessType);	
		return  YFS_Order_Tag_DetmnDBHome.getInstance().listWithWhere(oEnv, pltQuery, Integer.MAX_VALUE);	
	}

	private static boolean validModType(YFSContext oEnv, YFS_Order_Tag_Detmn tag, String sProcessTypeKey, 
			Map modTypeSet) {
		// An empty modification map fails every mod-rule tag.
		if(modTypeSet.isEmpty()){
			return false;
		}
		List<YFS_Order_Tag_Mod_Type> colTagMods = tag.getOrderTagModTypeList();
		for(YFS_Order_Tag_Mod_Type tagModType : colTagMods){
			// A tag mod type matches only when its process type equals the derived key, its level
			// is a key in the map, and its type is in the Set stored under that level.
			if(YFCCommon.equals(tagModType.getProcess_Type_Key(), sProcessTypeKey) &&
					modTypeSet.keySet().contains(tagModType.getModification_Level()) &&
					((Set)modTypeSet.get(tagModType.getModification_Level())).contains(tagModType.getModification_Type())){
				return true;
			}		
		}
		return false;
	}

	/**
	 * Whether any tag determination is defined at all.
	 */
	public static boolean shouldEvalTags(YFSContext oEnv)
	{
		return !YFS_Order_Tag_DetmnDBHome.getInstance().listWithWhere(oEnv, new PLTQueryBuilder(), 1).isEmpty();
	}

	/**
	 * The tag ids of the effective tags, out of all the tags of the document type and base process
	 * type.
	 */
	public static List<String> getEffectiveTags(YFSContext oEnv, String docType, String baseProcessType,
			Map colModTypes, YFCDocument headerXML, YFCDocument lineXML) {
		List<String> colTagIds = new ArrayList<String>();
		for (YFS_Order_Tag_Detmn tag : getEffectiveTags(oEnv, docType, baseProcessType, colModTypes, headerXML, lineXML, null)) {
			colTagIds.add(tag.getTag_Id());
		}
		return colTagIds;
	}

	public static boolean shouldEvalTags(YFSContext oEnv, String sBaseProcessType, String sDocumentType)
	{
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE().appendString("BASE_PROCESS_TYPE_KEY","=",sBaseProcessType);
		oPLT.appendAND().appendString("DOCUMENT_TYPE","=",sDocumentType);
		// Only existence matters: one tag for the base process type and document type means tags
		// should be evaluated.
		YFS_Order_Tag_Detmn tag = YFS_Order_Tag_DetmnDBHome.getInstance().selectWithWhere(oEnv,oPLT);
		return (tag!=null) ? true: false;
	}
	
}
