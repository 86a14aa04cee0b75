/* Stand-in for com.itextpdf.layout.element.List (iText 7, not allowed here by licence): own code written from
   this app's callers, handing the PDF work to OpenPDF (com.github.librepdf:openpdf). A bulleted list of
   ListItems. */
package com.itextpdf.layout.element;

import com.itextpdf.kernel.font.PdfFont;
import com.lowagie.text.Chunk;
import com.lowagie.text.Font;

import java.util.ArrayList;

public class List {

    private final java.util.List<ListItem> items = new ArrayList<>();
    private float symbolIndent;
    private String symbol;

    public List setSymbolIndent(float symbolIndent) {
        this.symbolIndent = symbolIndent;
        return this;
    }

    public List setListSymbol(String symbol) {
        this.symbol = symbol;
        return this;
    }

    /**
     * The items set their own font. The symbol is drawn in Helvetica: the UniGB-UCS2-H table OpenPDF
     * carries has no glyph for the bullet U+2022.
     */
    public List setFont(PdfFont font) {
        return this;
    }

    public List add(ListItem item) {
        items.add(item);
        return this;
    }

    public com.lowagie.text.List toElement() {
        com.lowagie.text.List list = new com.lowagie.text.List(false, symbolIndent);
        list.setListSymbol(new Chunk(symbol, new Font(Font.HELVETICA)));
        for (ListItem item : items) {
            list.add(item.toElement());
        }
        return list;
    }
}
