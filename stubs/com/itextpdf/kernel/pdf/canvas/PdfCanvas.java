/* Stand-in for com.itextpdf.kernel.pdf.canvas.PdfCanvas (iText 7, not allowed here by licence): own code
   written from this app's callers, handing the PDF work to OpenPDF (com.github.librepdf:openpdf). Draws on a
   page's content. */
package com.itextpdf.kernel.pdf.canvas;

import com.itextpdf.io.image.ImageData;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;

public class PdfCanvas {

    private final PdfContentByte content;

    public PdfCanvas(PdfContentByte content) {
        this.content = content;
    }

    /** Draws the image scaled to fill rect (the app's rect has the image's own size). */
    public PdfCanvas addImageFittedIntoRectangle(ImageData image, Rectangle rect, boolean asInline) throws DocumentException {
        content.addImage(image.image, rect.getWidth(), 0, 0, rect.getHeight(), rect.getLeft(), rect.getBottom(), asInline);
        return this;
    }
}
