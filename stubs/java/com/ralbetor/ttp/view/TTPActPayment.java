/*
 * Stand-in for the TTP payment library (view.TTPActPayment): a plain screen that shows its layout only.
 */
package com.ralbetor.ttp.view;

public class TTPActPayment extends TTPActBase {
}
