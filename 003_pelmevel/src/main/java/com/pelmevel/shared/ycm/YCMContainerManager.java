/*
 * Defines two ways to get suggested containers as a List, both from an enterprise, category path,
 * unit, product class and a candidate container list.
 */
package com.pelmevel.shared.ycm;

import com.pelmevel.shared.ycp.YFSContext;

import java.util.List;

public interface YCMContainerManager {
public List getSuggestedContainers(YFSContext yfsContext,String sEnterpriseCode,String sCategoryPath,String sUnitOfMeasure,String sProductClass,String sDeliveryMethod,List containerList);
public List getSuggestedContainers(YFSContext yfsContext,List productList,String sEnterpriseCode,String sCategoryPath,String sUnitOfMeasure,String sProductClass,List containerList);
}
