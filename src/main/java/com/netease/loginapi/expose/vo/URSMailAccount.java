/*
 * Mail-account form of UrsUser. The two-argument constructor uses the SSN as the username as well.
 */
package com.netease.loginapi.expose.vo;

public class URSMailAccount extends UrsUser {

    public URSMailAccount() {}
    public URSMailAccount(String ssn, String token) {
        super(ssn, ssn, token);
    }
    public URSMailAccount(String ssn, String username, String token) {
        super(ssn, username, token);
    }
}
