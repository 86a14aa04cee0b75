/* Stand-in for com.itextpdf.layout.element.Paragraph (iText 7, not allowed here by licence): own code written
   from this app's callers, handing the PDF work to OpenPDF (com.github.librepdf:openpdf). Text pieces shown in
   one font. */
package com.itextpdf.layout.element;

import com.itextpdf.kernel.font.PdfFont;

public class Paragraph {

    private final StringBuilder text = new StringBuilder();
    private PdfFont font;

    public Paragraph() {}

    public Paragraph(String text) {
        this.text.append(text);
    }

    public Paragraph setFont(PdfFont font) {
        this.font = font;
        return this;
    }

    public Paragraph add(String text) {
        this.text.append(text);
        return this;
    }

    public com.lowagie.text.Paragraph toElement() {
        return new com.lowagie.text.Paragraph(text.toString(), font);
    }
}
