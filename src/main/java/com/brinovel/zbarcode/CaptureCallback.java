/*
 * Supplies a Handler and crop Rect to capture code and receives a result string.
 */
package com.brinovel.zbarcode;

import android.graphics.Rect;
import android.os.Handler;

public interface CaptureCallback {

  Handler getHandler();

  Rect initCrop();

  void checkResult(final String result);

}
