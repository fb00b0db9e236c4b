package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Classification_Consumption_Pattern_HeaderBase;

/**
 * YFS_Classification_Consumption_Pattern_Header(yfs_classif_consmpt_pat table) 
 * DB Class extends YFS_Classification_Consumption_Pattern_HeaderBase where base class is auto generated. 
 */

public abstract class YFS_Classification_Consumption_Pattern_Header extends YFS_Classification_Consumption_Pattern_HeaderBase
{

}
