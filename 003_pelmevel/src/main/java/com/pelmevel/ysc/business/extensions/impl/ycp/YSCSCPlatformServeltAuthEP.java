/*
 * Extension that takes a ServletAuthStruct as context, looks up resource records whose ResourceId
 * ends with any of seven fixed suffixes, and adds the matching ids to the struct's resource id
 * set. contribute casts the context and delegates to setHSDEResources, which builds an OR-joined
 * LIKE query, runs it and copies the ids across.
 */
package com.pelmevel.ysc.business.extensions.impl.ycp;

import com.pelmevel.shared.dbclasses.YFS_ResourceDBHome;
import com.pelmevel.shared.dbi.YFS_Resource;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.ui.backend.util.ServletAuthStruct;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class YSCSCPlatformServeltAuthEP implements YCPExtension {

    public void contribute(YFSContext oEnv, String extensionPoint, Object context) {

        ServletAuthStruct content = (ServletAuthStruct) context;

        setHSDEResources(oEnv, content);
    }

    private void setHSDEResources(YFSContext oEnv, ServletAuthStruct content) {

        String[] hsdeResourceIds = { "YWME200", "YWME123", "YWME124",
                "YWME125", "YWME134", "YWME137", "YVSE001" };
        PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder();
        int index = 1;
        for (String resourceId : hsdeResourceIds) {
            sWhereBuilder
                    .appendString(YFS_ResourceDBHome.getInstance()
                            .getColumnName("ResourceId"),
                            "LIKE", "%" + resourceId);
            // Adds OR between conditions but not after the last one: with seven ids, index runs
            // from 1 to 7, so OR is added six times.
            if (index < hsdeResourceIds.length) {
                sWhereBuilder.appendOR();
            }
            index++;
        }
        Set<String> columnSet = new HashSet<String>();
        columnSet.add("ResourceId");
        // At most 1000 rows are read, and only the ResourceId column is requested.
        List<YFS_Resource> resourceList = YFS_ResourceDBHome.getInstance()
                .listWithWhere(oEnv, sWhereBuilder, 1000, columnSet);
        List<String> resources = new ArrayList<String>();
        for (YFS_Resource resourceObj : resourceList) {
            resources.add(resourceObj.getResource_Id());
        }
        content.getResourceIdSet().addAll(resources);

    }

}
