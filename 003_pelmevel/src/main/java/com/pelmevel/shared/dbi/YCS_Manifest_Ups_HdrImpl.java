package com.pelmevel.shared.dbi;

/**
 * The concrete YCS_Manifest_Ups_Hdr that YCS_Manifest_Ups_HdrBase makes for each row.
 */
public class YCS_Manifest_Ups_HdrImpl extends YCS_Manifest_Ups_Hdr {
}
