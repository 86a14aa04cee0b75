/* Stand-in for com.itextpdf.kernel.font.PdfFont (iText 7, not allowed here by licence): own code written from
   this app's callers, handing the PDF work to OpenPDF (com.github.librepdf:openpdf). An OpenPDF font of the
   default size 12. */
package com.itextpdf.kernel.font;

import com.lowagie.text.Font;
import com.lowagie.text.pdf.BaseFont;

public class PdfFont extends Font {

    PdfFont(BaseFont baseFont) {
        super(baseFont, 12);
    }
}
