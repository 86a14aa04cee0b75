/* Stand-in for com.itextpdf.layout.element.ListItem (iText 7, not allowed here by licence): own code written
   from this app's callers, handing the PDF work to OpenPDF (com.github.librepdf:openpdf). One list line in a
   font and colour. */
package com.itextpdf.layout.element;

import com.itextpdf.kernel.colors.DeviceRgb;
import com.itextpdf.kernel.font.PdfFont;
import com.lowagie.text.Font;

public class ListItem {

    private final String text;
    private Font font;

    public ListItem(String text) {
        this.text = text;
    }

    public ListItem setFont(PdfFont font) {
        this.font = new Font(font);
        return this;
    }

    public ListItem setFontColor(DeviceRgb color) {
        font.setColor(color);
        return this;
    }

    com.lowagie.text.ListItem toElement() {
        return new com.lowagie.text.ListItem(text, font);
    }
}
