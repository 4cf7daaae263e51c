/*
 * Carries a single-sign-on ticket with the product name, logo, icon and username shown alongside
 * it.
 */
package com.netease.loginapi.expose.vo;

import com.netease.loginapi.annotation.SerializedKey;

public class SSOTicket {

    public String ticket, product, logo, username, productName;
    /**
     * Annotated with the serialized key uico, which differs from the field name.
     */
    @SerializedKey("uico")
    public String icon;
    /**
     * Annotated with the serialized key ios-scheme, which is not a valid Java identifier.
     */
    @SerializedKey("ios-scheme")
    public String IOSScheme;

    public String getTicket() {
        return ticket;
    }
    public String getProduct() {
        return product;
    }

    public String getLogo() {
        return logo;
    }

    public String getUsername() {
        return username;
    }

    public String getProductName() {
        return productName;
    }

    public String getIcon() {
        return icon;
    }
    public String getIOSScheme() {
        return IOSScheme;
    }

}
