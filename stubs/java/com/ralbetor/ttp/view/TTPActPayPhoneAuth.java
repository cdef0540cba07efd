/*
 * Stand-in for the TTP payment library (view.TTPActPayPhoneAuth): a plain screen that shows its layout only.
 */
package com.ralbetor.ttp.view;

public class TTPActPayPhoneAuth extends TTPActBase {
}
