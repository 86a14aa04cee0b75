/* Stand-in for com.itextpdf.kernel.pdf.PdfDocument (iText 7, not allowed here by licence): own code written
   from this app's callers, handing the PDF work to OpenPDF (com.github.librepdf:openpdf). An OpenPDF document
   writing to the given writer; com.itextpdf.layout.Document sets its page size and opens it. */
package com.itextpdf.kernel.pdf;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfContentByte;

public class PdfDocument extends Document {

    private final com.lowagie.text.pdf.PdfWriter writer;

    public PdfDocument(PdfWriter writer) throws DocumentException {
        this.writer = com.lowagie.text.pdf.PdfWriter.getInstance(this, writer);
    }

    /** Starts a page of the current page size (an empty current page is kept) and returns its canvas. */
    public PdfContentByte addNewPage() {
        newPage();
        return writer.getDirectContent();
    }
}
