/*
 * Screen declared as a permission listener, returning 0 as its layout resource.
 */
package com.mivozo.assessment.activities;

import info.isuru.sheriff.interfaces.PermissionListener;

public class Scan extends Base implements PermissionListener {


    @Override
    protected int getContentView() {
        return 0;
    }
}
