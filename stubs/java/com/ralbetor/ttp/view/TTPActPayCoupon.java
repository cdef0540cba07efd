/*
 * Stand-in for the TTP payment library (view.TTPActPayCoupon): a plain screen that shows its layout only.
 */
package com.ralbetor.ttp.view;

public class TTPActPayCoupon extends TTPActBase {
}
