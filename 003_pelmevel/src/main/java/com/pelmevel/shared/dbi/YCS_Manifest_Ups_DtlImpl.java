package com.pelmevel.shared.dbi;

/**
 * The concrete YCS_Manifest_Ups_Dtl that YCS_Manifest_Ups_DtlBase makes for each row.
 */
public class YCS_Manifest_Ups_DtlImpl extends YCS_Manifest_Ups_Dtl {
}
