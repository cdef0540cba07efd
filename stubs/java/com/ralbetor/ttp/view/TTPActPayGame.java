/*
 * Stand-in for the TTP payment library (view.TTPActPayGame): a plain screen that shows its layout only.
 */
package com.ralbetor.ttp.view;

public class TTPActPayGame extends TTPActBase {
}
