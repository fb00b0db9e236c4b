package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Esp_TermsBase;

/**
 * <br>
 * Table Name : YFS_ESP_TERMS
 **/
 public abstract class YFS_Esp_Terms extends YFS_Esp_TermsBase
{
	
} //End of YFS_Esp_Terms class
