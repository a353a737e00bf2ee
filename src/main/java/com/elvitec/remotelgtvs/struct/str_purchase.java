/*
 * Price and product details of a purchasable item. No shown code assigns the fields, so they keep
 * their defaults, null and 0, until set from outside this class.
 */
package com.elvitec.remotelgtvs.struct;

@SuppressWarnings("unused")
public class str_purchase {

    private String description;
    private String price;
    private long price_amount_micros;
    private String price_currency_code;
    private String productId;
    private String title;
    private String type;

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Converts micros to whole currency units in float math, so 1990000 micros gives about 1.99.
     * Very large amounts lose precision.
     */
    public float getPriceAmount() {
        return (price_amount_micros * 0.000001f);
    }

    public long getPrice_amount_micros() {
        return price_amount_micros;
    }

    public String getPrice_currency_code() {
        return price_currency_code;
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
