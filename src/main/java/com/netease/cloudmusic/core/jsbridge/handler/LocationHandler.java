/*
 * Returns the device location to a page through the "info" action, for H5 and RN containers.
 * LocationInfoHandler declares both location permissions, so AbstractHandler prompts for them
 * first. It then checks the payload's sign, takes the optional alert settings from the payload and
 * asks LocationProvider for a fix. The result goes back through the callback id: 200 with
 * coordinates, or a code when the sign fails or no fix is obtained, and in some failure cases a
 * dialog is shown as well.
 */
package com.netease.cloudmusic.core.jsbridge.handler;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.LocationProvider;
import com.netease.cloudmusic.core.StringResources;
import com.netease.cloudmusic.core.container.ContainerType;
import com.netease.cloudmusic.core.jsbridge.CookieTokenChecker;
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;
import com.netease.cloudmusic.core.jsbridge.base.BaseContainerHandler;
import com.netease.cloudmusic.core.jsbridge.base.BaseSyncHandler;
import com.netease.cloudmusic.service.DialogCallback;
import com.netease.cloudmusic.service.IPlayliveService;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationHandler extends BaseContainerHandler {
    public LocationHandler(JsBridgeDispatcher bridge) {
        super(bridge);
    }

    @Override
    public boolean supports(ContainerType type) {
        return type == ContainerType.H5 || type == ContainerType.RN;
    }

    @Override
    protected void registerHandlers() {
        handlerClasses.put("info", LocationInfoHandler.class);
    }

    public static class LocationInfoHandler extends BaseSyncHandler {
        /**
         * Defaults to the string resource set in the constructor. alertMessage and disableAlert
         * start as null and false.
         */
        private String alertTitle;
        private String alertMessage;
        private boolean disableAlert;

        public LocationInfoHandler(JsBridgeDispatcher bridge) {
            super(bridge);
            this.alertTitle = AppContext.getContext().getString(StringResources.locationAlertTitle);
        }

        /**
         * Returns 402 when the sign does not verify, 400 when "sign" is missing or a field has the
         * wrong type, and 200 otherwise. Alert fields are applied only after the sign verifies.
         * Fields absent from the payload keep the values set by earlier calls on this instance.
         */
        private int checkSign(JSONObject payload) {
            try {
                if (CookieTokenChecker.verifyCookieToken(payload.getString("sign"))) {
                    if (!payload.isNull("alertTitle")) {
                        this.alertTitle = payload.getString("alertTitle");
                    }
                    if (!payload.isNull("alertMessage")) {
                        this.alertMessage = payload.getString("alertMessage");
                    }
                    if (!payload.isNull("disableAlert")) {
                        this.disableAlert = payload.getBoolean("disableAlert");
                    }
                } else {
                    return 402;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return 400;
            }
            return 200;
        }

        private void requestLocation(long id) {
            LocationProvider.LocationCallback callback = new LocationProvider.LocationCallback() {
                @Override
                public void onLocationResult(double lat, double lon) {
                    // Double.MIN_VALUE in either coordinate marks a failed lookup.
                    if (lat != Double.MIN_VALUE && lon != Double.MIN_VALUE) {
                        // Locale.US keeps the decimal separator as '.'. For lat 30.5 and lon
                        // 120.25 this gives {'code':200, 'lat':30.500000, 'lon':120.250000}.
                        bridge.sendJsonCallback(String.format(Locale.US, "{'code':%d, 'lat':%f, 'lon':%f}", 200, lat, lon), id, null);
                    } else {
                        LocationManager locationManager = (LocationManager) AppContext.getContext().getSystemService(Context.LOCATION_SERVICE);
                        // The dialog appears only when GPS is off and the page has not set
                        // disableAlert. Both branches still report 500.
                        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !disableAlert) {
                            IPlayliveService service = ServiceLocator2.getNamedService("playlive", IPlayliveService.class);
                            service.showDialog(bridge.getActivity(), alertTitle, alertMessage,
                                    StringResources.locationDialogButton, 0, new DialogCallback() {
                                    });
                            bridge.sendCodeCallback(500, id, null);
                        } else {
                            bridge.sendCodeCallback(500, id, null);
                        }
                    }
                }
            };
            LocationProvider provider = ServiceLocator2.getService(LocationProvider.class);
            // The callback fires later, so execute2 returns before any reply is sent.
            provider.requestLocation(callback);
        }

        @Override
        public boolean supports(ContainerType type) {
            return type == ContainerType.H5 || type == ContainerType.RN;
        }

        @Override
        protected List<String> requiredPermissions() {
            return Arrays.asList(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            );
        }

        @Override
        public void execute2(JSONObject payload, long id, String cb) {
            // A 400 goes through sendErrorCode, while 402 goes through sendCodeCallback, the same
            // method used for the later location result.
            int result = checkSign(payload);
            if (result == 200) {
                requestLocation(id);
            } else if (result == 400) {
                bridge.sendErrorCode(result, id, cb);
            } else {
                bridge.sendCodeCallback(result, id, cb);
            }
        }
    }
}
