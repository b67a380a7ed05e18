/*
 * A screen whose goToNextActivity override does nothing.
 */
package cn.syrivo.tickets.activity;

import cn.syrivo.tickets.activity.impl.ParentActivity;

public class ScanActivity extends ParentActivity {

    @Override
    public void goToNextActivity() {

    }
}
