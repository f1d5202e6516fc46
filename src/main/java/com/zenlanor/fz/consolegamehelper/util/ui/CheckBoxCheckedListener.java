/*
 * Callback that receives the IphoneCheckBox whose checked state changed.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

public interface CheckBoxCheckedListener {

    public void onCheckedChanged(final IphoneCheckBox aBox);

}
