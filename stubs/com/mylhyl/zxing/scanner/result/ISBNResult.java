/*
 * Stand-in for zxing-scanner by mylhyl (com.mylhyl.zxing.scanner), which no registry serves.
 * A scanned ISBN, in a form that can travel in a Bundle.
 */
package com.mylhyl.zxing.scanner.result;

import com.google.zxing.client.result.ISBNParsedResult;

import java.io.Serializable;

public class ISBNResult implements Serializable {
    private final String isbn;

    public ISBNResult(ISBNParsedResult result) {
        this.isbn = result.getISBN();
    }

    public String getISBN() {
        return isbn;
    }
}
