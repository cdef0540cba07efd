/*
 * Stand-in for the TTP payment library (view.TTPActItemGuide): a plain screen that shows its layout only.
 */
package com.ralbetor.ttp.view;

public class TTPActItemGuide extends TTPActBase {
}
