/*
 * Stand-in for the TTP payment library (view.TTPActPayPhone): a plain screen that shows its layout only.
 */
package com.ralbetor.ttp.view;

public class TTPActPayPhone extends TTPActBase {
}
