/*
 * Stand-in for zxing-scanner by mylhyl (com.mylhyl.zxing.scanner), which no registry serves.
 * A scanned product code, in a form that can travel in a Bundle.
 */
package com.mylhyl.zxing.scanner.result;

import com.google.zxing.client.result.ProductParsedResult;

import java.io.Serializable;

public class ProductResult implements Serializable {
    private final String productID;
    private final String normalizedProductID;

    public ProductResult(ProductParsedResult result) {
        this.productID = result.getProductID();
        this.normalizedProductID = result.getNormalizedProductID();
    }

    public String getProductID() {
        return productID;
    }

    public String getNormalizedProductID() {
        return normalizedProductID;
    }
}
