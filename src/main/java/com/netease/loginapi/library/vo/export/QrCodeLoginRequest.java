/*
 * Turns scanned QR text into the parameters of a QR login request. The constructor stores the
 * text, token and flag. onPreSerialize then resolves the text into two values with QrScanResult,
 * going through ValueCache when the text is a URL that lacks them. It reports invalid input and
 * appends the values with the token, flag and Wi-Fi IP.
 */
package com.netease.loginapi.library.vo.export;

import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.library.BaseRequest;
import com.netease.loginapi.util.Commons;
import com.netease.loginapi.util.DeviceUtil;

public class QrCodeLoginRequest extends BaseRequest {

    /**
     * FLAG_NO_TOKEN makes onPreSerialize skip both the token check and the token parameter; every
     * flag is still sent as optflag.
     */
    public final static int FLAG_NO_TOKEN = -1;
    public final static int FLAG_DEFAULT = 0;
    public final static int FLAG_CONFIRM = 9;


    public QrCodeLoginRequest(String qrResult, String token, int type,NEConfig config) {
        super(config);
        // Stored in this order because onPreSerialize reads them back by index 0, 1 and 2.
        saveConstructArgs(qrResult, token, type);
    }

    @Override
    public void onPreSerialize() {
        super.onPreSerialize();
        String qrResult, userName, password, token, userIp;
        int optflag;
        qrResult = (String) getArg(0);
        token = (String) getArg(1);
        optflag = (Integer) getArg(2);

        QrScanResult result = new QrScanResult(qrResult);
        //load from cache
        if (result.hasUrl()){
            result = new QrScanResult(ValueCache.getValue(qrResult));
        }

        if (!result.hasCredentials()) {
            password = userName = "";
            tellInvalidParam("Resolve QR Result Failed:" + qrResult);
        } else {
            password = result.password;
            userName = result.userName;
        }
        if (!Commons.notEmpty(password, userName)) {
            tellInvalidParam("QR Scan result invalid:" + qrResult);
        }
        if (TextUtils.isEmpty(qrResult)) {
            tellInvalidParam("QR Scan result invalid");
        }
        if (optflag != FLAG_NO_TOKEN) {
            if (TextUtils.isEmpty(token)) {
                tellInvalidParam("Token invalid");
            }
            appendParameter("token", token);
        }
        userIp = DeviceUtil.getWifiIp(URSdk.getContext());
        appendParameter("authflag", 0);
        // The QR password value is sent as product and the user name as uuid.
        appendParameter("product", password);
        appendParameter("uuid", userName);
        appendParameter("userip", userIp);
        appendParameter("optflag", optflag);

    }

}
