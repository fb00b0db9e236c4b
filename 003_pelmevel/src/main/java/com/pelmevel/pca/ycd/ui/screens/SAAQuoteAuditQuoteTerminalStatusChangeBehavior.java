/*
 * Adds nothing to YCPSimpleBehavior; all behavior is inherited.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPSimpleBehavior;

public class SAAQuoteAuditQuoteTerminalStatusChangeBehavior extends YCPSimpleBehavior {
}
