package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Classification_Consumption_Pattern_DetailBase;

/**
 * YFS_Classification_Consumption_Pattern_Detail(yfs_classif_consmp_patdtl table) 
 * DB Class extends YFS_Classification_Consumption_Pattern_DetailBase where base class is auto generated. 
 */

public abstract class YFS_Classification_Consumption_Pattern_Detail extends YFS_Classification_Consumption_Pattern_DetailBase
{

}
