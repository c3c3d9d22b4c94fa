// Stand-in for the scanner library's torch modes (not served by a registry in this form).
package com.king.zxing.camera;

public enum FrontLightMode {
    ON, OFF, AUTO
}
