/*
 * Holds a web ticket and a recommended URL, both set once in the constructor.
 */
package com.netease.loginapi.expose.vo;

public class WebTicket {

    public String ticket, recommendUrl;

    public WebTicket(String ticket, String recommendUrl) {

       this.ticket = ticket;
       this.recommendUrl = recommendUrl;
    }

    public String getRecommendUrl() {
        return recommendUrl;
    }

    public String getTicket() {
        return ticket;
    }


    @Override
    public String toString() {
        return super.toString();
    }

}
