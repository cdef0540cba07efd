/*
 * Stand-in for the TTP payment library (view.TTPActSetting): a plain screen that shows its layout only.
 */
package com.ralbetor.ttp.view;

public class TTPActSetting extends TTPActBase {
}
