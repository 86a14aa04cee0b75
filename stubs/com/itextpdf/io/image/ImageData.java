/* Stand-in for com.itextpdf.io.image.ImageData (iText 7, not allowed here by licence): own code written from
   this app's callers, handing the PDF work to OpenPDF (com.github.librepdf:openpdf). Holds the loaded image. */
package com.itextpdf.io.image;

import com.lowagie.text.Image;

public class ImageData {

    public final Image image;

    ImageData(Image image) {
        this.image = image;
    }
}
