/*
 * Sets the account type to email, then copies the mail account returned by a login into the
 * config: its SSN, user name and token, plus a pass flag.
 */
package com.netease.loginapi.impl.callback;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.expose.vo.URSMailAccount;
import com.netease.loginapi.expose.vo.UrsUser;
import com.netease.loginapi.library.vo.RLogin;

public class LoginMailCallback extends EmailAccountTypeCallback {
    @Override
    public boolean handleResponse(Object object, URSAPIBuilder builder, int responseCode, Object extra) {
        // This runs first, so the account type becomes email even for a null payload or one that
        // is not a login.
        super.handleResponse(object, builder, responseCode, extra);
        if (object == null) {
            return false;
        }
        if (object instanceof RLogin) {
            RLogin data = (RLogin) object;
            NEConfig config = builder.getConfig();
            if (config != null) {
                Object mail = data.getExposedData(false);
                // When the exposed data is null or not a URSMailAccount, the config is left
                // unchanged apart from the account type.
                if (mail == null || !(mail instanceof URSMailAccount)) {
                    return false;
                }
                UrsUser account = (URSMailAccount) mail;
                config.setSSN(account.getSSN());
                config.setUserName(account.getUsername());
                config.setToken(account.getToken());
                // The pass flag is set to the string 1 only after the mail account fields have
                // been copied.
                config.setFlagPass("1");
            }
        }
        return false;
    }
}
