/* Stand-in for com.itextpdf.io.image.ImageDataFactory (iText 7, not allowed here by licence): own code written
   from this app's callers, handing the PDF work to OpenPDF (com.github.librepdf:openpdf). */
package com.itextpdf.io.image;

import com.lowagie.text.Image;

import java.io.IOException;

public final class ImageDataFactory {

    private ImageDataFactory() {}

    public static ImageData create(String filename) throws IOException {
        return new ImageData(Image.getInstance(filename));
    }
}
