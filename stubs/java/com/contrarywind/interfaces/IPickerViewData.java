// Stand-in for com.contrarywind.interfaces.IPickerViewData (the wheel view module of bigkoo's
// Android-PickerView, not served by any registry): an item that names its own text in a picker
// wheel.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
