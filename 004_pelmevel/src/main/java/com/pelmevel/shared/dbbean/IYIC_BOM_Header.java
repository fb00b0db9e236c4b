package com.pelmevel.shared.dbbean;

/**
 * The YIC_BOM_HEADER row as the other bean interfaces return it; YIC_BOM_HeaderBase implements it.
 */
public interface IYIC_BOM_Header {
}
