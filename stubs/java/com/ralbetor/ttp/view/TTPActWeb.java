/*
 * Stand-in for the TTP payment library (view.TTPActWeb): a plain screen that shows its layout only.
 */
package com.ralbetor.ttp.view;

public class TTPActWeb extends TTPActBase {
}
