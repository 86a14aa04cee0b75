/* Stand-in for com.itextpdf.kernel.colors.DeviceRgb (iText 7, not allowed here by licence): own code written
   from this app's callers, handing the PDF work to OpenPDF (com.github.librepdf:openpdf). An RGB colour as
   OpenPDF takes it. */
package com.itextpdf.kernel.colors;

import java.awt.Color;

public class DeviceRgb extends Color {

    public DeviceRgb(int red, int green, int blue) {
        super(red, green, blue);
    }
}
