/* Stand-in for com.itextpdf.kernel.font.PdfFontFactory (iText 7, not allowed here by licence): own code
   written from this app's callers, handing the PDF work to OpenPDF (com.github.librepdf:openpdf). OpenPDF
   carries the Adobe CJK font STSong-Light and the UniGB-UCS2-H CMap; the font is not embedded, as with iText's
   font-asian. */
package com.itextpdf.kernel.font;

import com.lowagie.text.pdf.BaseFont;

import java.io.IOException;

public final class PdfFontFactory {

    private PdfFontFactory() {}

    public static PdfFont createFont(String fontProgram, String encoding) throws IOException {
        return new PdfFont(BaseFont.createFont(fontProgram, encoding, BaseFont.NOT_EMBEDDED));
    }
}
