// Stand-in for com.bigkoo.pickerview.listener.OnOptionsSelectListener (bigkoo's
// Android-PickerView 4.x, not served by any registry): told the three chosen indices on confirm.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
