/*
 * Checked IOException subtype whose single constructor takes a message string and passes it
 * unchanged to IOException.
 */
package com.miretec.admanager.base64;

import java.io.IOException;

public class CEFormatException extends IOException {
//---------------------------------------------------------------------
//  Constant(s)
//---------------------------------------------------------------------
    private static final long serialVersionUID = -27168567557851680L;

    public CEFormatException(String message) { super(message); }
}
