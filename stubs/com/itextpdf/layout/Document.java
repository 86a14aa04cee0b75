/* Stand-in for com.itextpdf.layout.Document (iText 7, not allowed here by licence): own code written from this
   app's callers, handing the PDF work to OpenPDF (com.github.librepdf:openpdf). Opens the document with the
   given page size (A4 by default) and lays out the added elements. */
package com.itextpdf.layout;

import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.layout.element.List;
import com.itextpdf.layout.element.Paragraph;
import com.lowagie.text.DocumentException;

public class Document {

    private final PdfDocument pdfDocument;

    public Document(PdfDocument pdfDocument) {
        this(pdfDocument, null);
    }

    public Document(PdfDocument pdfDocument, PageSize pageSize) {
        this.pdfDocument = pdfDocument;
        if (pageSize != null) {
            pdfDocument.setPageSize(pageSize);
        }
        pdfDocument.open();
    }

    public Document add(Paragraph paragraph) throws DocumentException {
        pdfDocument.add(paragraph.toElement());
        return this;
    }

    public Document add(List list) throws DocumentException {
        pdfDocument.add(list.toElement());
        return this;
    }

    public void close() {
        pdfDocument.close();
    }
}
