/*
 * After a mail user registers, records the new mail account in the config as an email account,
 * with its user name, SSN and token, then writes a log entry.
 */
package com.netease.loginapi.impl.callback;

import android.text.TextUtils;

import com.netease.loginapi.ApiResponseHandler;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.expose.vo.URSMailAccount;
import com.netease.loginapi.expose.vo.UrsUser;
import com.netease.loginapi.library.vo.RRegisterMailUser;
import com.netease.loginapi.util.Trace;

public class RegisterMailUserCallback extends ApiResponseHandler {
    @Override
    public boolean handleResponse(Object object, URSAPIBuilder builder, int responseCode, Object extra) {
        if (object instanceof RRegisterMailUser) {
            Object mail = ((RRegisterMailUser)object).getExposedData(false);
            // Exposed data of any other type, including null, leaves the config untouched and
            // skips the log entry.
            if (mail instanceof URSMailAccount) {
                NEConfig config = builder.getConfig();
                if (config != null) {
                    UrsUser account = (URSMailAccount)mail;
                    config.setAccountType(LoginOptions.AccountType.EMAIL);
                    // Falls back to the SSN when the user name is null or empty. For example, an
                    // account with an empty user name and SSN abc stores abc as the user name.
                    config.setUserName(TextUtils.isEmpty(account.getUsername()) ? account.getSSN() : account.getUsername());
                    config.setSSN(account.getSSN());
                    config.setToken(account.getToken());
                }
                // The log entry is written even when config is null, because it sits outside the
                // config check.
                Trace.p(RegisterMailUserCallback.class, "Save mail user info");
            }
        }
        return false;
    }
}
