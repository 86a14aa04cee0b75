/* Stand-in for com.itextpdf.kernel.geom.PageSize (iText 7, not allowed here by licence): own code written from
   this app's callers, handing the PDF work to OpenPDF (com.github.librepdf:openpdf). A page rectangle from the
   origin. */
package com.itextpdf.kernel.geom;

import com.lowagie.text.Rectangle;

public class PageSize extends Rectangle {

    public PageSize(float width, float height) {
        super(width, height);
    }
}
