/*
 * Checked IOException subtype with only the implicit no-argument constructor, so instances carry
 * no message of their own.
 */
package com.miretec.admanager.base64;

import java.io.IOException;

public class CEStreamExhausted extends IOException {
//---------------------------------------------------------------------
//  Constant(s)
//---------------------------------------------------------------------
    private static final long serialVersionUID = 1803718668614223665L;
}
