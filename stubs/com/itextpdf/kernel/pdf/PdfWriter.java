/* Stand-in for com.itextpdf.kernel.pdf.PdfWriter (iText 7, not allowed here by licence): own code written from
   this app's callers, handing the PDF work to OpenPDF (com.github.librepdf:openpdf). The file the PDF is
   written to. */
package com.itextpdf.kernel.pdf;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class PdfWriter extends FileOutputStream {

    public PdfWriter(String filename) throws FileNotFoundException {
        super(filename);
    }
}
