/*
 * Stand-in for the TTP payment library (view.TTPActPayCulture): a plain screen that shows its layout only.
 */
package com.ralbetor.ttp.view;

public class TTPActPayCulture extends TTPActBase {
}
