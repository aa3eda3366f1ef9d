// A small stand-in for Android-PickerView's com.contrarywind.interfaces.IPickerViewData, written
// from the app's use (its comments name it): an item that gives the picker its own display text.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
