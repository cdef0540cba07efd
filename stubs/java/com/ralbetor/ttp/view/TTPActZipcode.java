/*
 * Stand-in for the TTP payment library (view.TTPActZipcode): a plain screen that shows its layout only.
 */
package com.ralbetor.ttp.view;

public class TTPActZipcode extends TTPActBase {
}
