/*
 * Abstract SCAC record declaring a validation switch and a validate step against a previous SCAC.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_SCAC extends com.pelmevel.shared.dbclasses.YFS_SCACBase {
    public abstract boolean doValidation();

    public abstract void validate(YFS_SCAC oldScac);
}
