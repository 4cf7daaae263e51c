/*
 * Collects device and app details into a JSON object and sends them in one HTTP GET request.
 * upload checks its ids and builds an Info, whose constructor fills the JSON. It then calls
 * Info.request, which may wait for one network location fix before encoding the JSON into di and
 * passing the Info to an InfoCallback. That callback sends the request with the Info as its
 * parameters and reads the body through StringResponseReader, only logging the result. The
 * location listener writes la and lo into the same JSON that is encoded afterwards.
 */
package com.netease.loginapi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.loginapi.expose.Reserved;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.http.AsyncHttpComms;
import com.netease.loginapi.http.ResponseReader;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.util.Commons;
import com.netease.loginapi.util.DeviceUtil;
import com.netease.loginapi.util.SdkUtils;
import com.netease.loginapi.util.Trace;
import com.netease.urs.android.http.HttpMethod;
import com.netease.urs.android.http.HttpResponse;
import com.netease.urs.android.http.utils.parameter.library.Parameterizable;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class DeviceInfoUploader {
    public static final String TAG           = "LH_DeviceInfo";
    /**
     * upload uses no instance fields, so separate calls on this shared instance do not affect each
     * other.
     */
    public static       DeviceInfoUploader INSTANCE = new DeviceInfoUploader();


    /**
     * 开始上报设备信息。
     *
     * @param context    上下文
     * @param utid       utid
     * @param apiBuilder API构建器，执行HTTP用API构建器
     */
    public void upload(final Context context, final String rtid, final String utid, final String product, final URSAPIBuilder apiBuilder) {
        // Returns silently, with no callback and no request, unless context is non-null,
        // SdkUtils.validateId accepts utid, and rtid is exactly 32 characters; a 31-character rtid
        // is dropped.
        if (context == null
                || !SdkUtils.validateId(utid)
                || TextUtils.isEmpty(rtid)|| rtid.length() != 32) {
            return;
        }

        // Collecting the info can finish later, after a location fix arrives, so the upload starts
        // from onComplete and not here.
        final Info info = new Info(context, rtid, utid, product);
        info.request(new Info.InfoCallback() {
            @Override
            public void onComplete(final Info t) {
                Trace.p(DeviceInfoUploader.class, "提交的设备信息：%s", t);
                // Runs in parallel mode and wants a String result; errors and responses are only
                // logged, so upload never reports an outcome to its caller.
                URSHttp.async(new AsyncHttpComms.AsyncCommsCallback() {
                    public void onError(URSException error, URSHttp.AsyncCommsBuilder builder, int id, Object tag) {
                        Trace.p(DeviceInfoUploader.class, "Error:%s", error);
                    }

                    public void onSuccess(Object result, URSHttp.AsyncCommsBuilder builder, int id, Object tag) {
                        Trace.p(DeviceInfoUploader.class, "Response:%s", result);
                    }
                }).setResponseReader(new StringResponseReader()).setURSAPIBuilder(apiBuilder).parallel().want(String.class)
                        .request(HttpMethod.GET, "https://telemetry.example/urs/__utm.gif", t);
            }
        });
        // Logged right after request() returns, which can come before the info is complete when a
        // location fix is still pending.
        Trace.p(DeviceInfoUploader.class, "Do DeviceInfo Upload:%s", rtid);
    }

    /**
     * Reads every response as a UTF-8 string and never reports a business error, since
     * findBizError always returns null.
     */
    public static class StringResponseReader implements ResponseReader {
        public StringResponseReader() {
        }

        public Object findBizError(HttpResponse response) throws URSException {
            return null;
        }

        public Object read(URSHttp.HttpCommsBuilder<?, ?> builder, HttpResponse httpResponse) throws URSException {
            try {
                return httpResponse.getResponseAsString("utf-8");
            } catch (IOException e) {
                // An IOException while reading the body is converted to URSException, the only
                // checked exception read declares.
                throw URSException.from(e);
            }
        }
    }

    /**
     * Carries the ids, a millisecond timestamp and the encoded device JSON; the Info itself is
     * passed as the GET request's parameters. di stays null until onGetLocationStateComplete fills
     * it.
     */
    public static class Info implements Parameterizable, Reserved {
        public String src = "SDK";
        public String utid;
        public String product;
        public String rtid;
        public String time;
        public String di;
        /**
         * Starts as an empty object so toString and request have a value even when the constructor
         * returns early; initDeviceInfo replaces it, possibly with null.
         */
        public transient JSONObject mDeviceInfoJson = new JSONObject();
        public interface InfoCallback {

            /**
             * 设备信息收集完成
             *
             * @param t 设备信息
             */
            void onComplete(Info t);
        }

        public transient Context context;

        public Info(Context context, String rtid, String utid, String product) {
            this.context = context;
            // Without a context or utid, the other fields stay unset and the JSON stays empty.
            // request still proceeds if context is non-null.
            if (context == null || TextUtils.isEmpty(utid)) {
                return;
            }
            this.utid = utid;
            this.rtid = rtid;
            // The current time in milliseconds, stored as a decimal string.
            this.time = System.currentTimeMillis() + "";
            // product is assigned before initDeviceInfo runs, which reads it for the "pdt" entry
            // and the config lookup.
            this.product = product;
            mDeviceInfoJson = initDeviceInfo(context);
        }

        /**
         * Returns the installed package's versionName, or an empty string if the package manager
         * cannot find this package.
         */
        private String getProductVersionName(Context context) {
            String version;
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                version = pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                version = "";
            }
            return version;
        }


        /**
         * 初始化设备信息
         *
         * @param context 应用程序上下文
         */
        private JSONObject initDeviceInfo(Context context) {

            JSONObject json = new JSONObject();
            // la and lo start as empty strings and are overwritten by request only when a location
            // fix arrives.
            try {
                //操作系统。Android,
                json.put("sn", "android");
                //Android OS版本
                json.put("sv", android.os.Build.VERSION.SDK_INT);
                //设备名称
                json.put("dn", DeviceUtil.getBluetoothName(context));
                //设备型号 Build.MODEL
                json.put("md", Build.MODEL);
                json.put("rs", DeviceUtil.getScreenResolution(context));
                //运营商名
                json.put("ca", DeviceUtil.getSimOperatorName2(this.context));
                //接入网类型
                json.put("nw", DeviceUtil.getNetworkType2(context));
                //国际移动设备识别码
                json.put("im", DeviceUtil.getDeviceId(context));
                //地理位置纬度
                json.put("la", "");
                //地理位置经度
                json.put("lo", "");
                json.put("mac", DeviceUtil.getMacAddress(context));
                json.put("is", DeviceUtil.isEmulator());
                //设备识别码
                json.put("uid", DeviceUtil.getDeviceIdSafe(context));
                // idcf gets the same DeviceUtil.getDeviceIdSafe value as uid, from a second call.
                json.put("idcf", DeviceUtil.getDeviceIdSafe(context));
                //AndroidId
                json.put("aid", DeviceUtil.getAndroidId(context));
                //产品名
                json.put("pdt", product);
                //产品版本
                json.put("pv", getProductVersionName(context));
                json.put("yv", "0.1.3-SNAPSHOT");
                // p_uid and p_idcf are added only when product is non-empty, URSdk returns a
                // config for it, and each value is non-null; otherwise the keys are absent.
                if (!TextUtils.isEmpty(product)) {
                    NEConfig config = URSdk.getConfig(product);
                    if (config != null) {
                        if (config.getP_uniqueID() != null) {
                            json.put("p_uid", config.getP_uniqueID());
                        }
                        if (config.getP_uniqueID_cf() != null) {
                            json.put("p_idcf", config.getP_uniqueID_cf());
                        }
                    }
                }
            } catch (Exception ex) {
                // Any exception from a DeviceUtil call or a put discards the whole object. request
                // then returns without calling back, so nothing is uploaded.
                json = null;
            }
            return json;
        }

        @Override
        public boolean addNullValue() {
            return true;
        }

        @SuppressLint("MissingPermission")
        public void request(final InfoCallback callback) {
            // Returns without calling back when context is null or initDeviceInfo failed, so
            // upload sends nothing in those cases.
            if (context == null || mDeviceInfoJson == null) {
                return;
            }

            // When DeviceUtil.checkPermissions reports the location permissions missing, the info
            // completes at once with empty la and lo.
            if (!DeviceUtil.checkPermissions(context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})) {
                onGetLocationStateComplete(callback);
                return;
            }
            try {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // A null LocationManager skips the fix and also never calls back, so no upload
                // happens.
                if (locationManager != null) {
                    // Asks the network provider for one fix; with a null Looper, Android delivers
                    // listener calls on the calling thread's Looper. Only a fix, a disabled
                    // provider or an exception completes the info, so if none occurs the callback
                    // never fires.
                    locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, new LocationListener() {

                        @Override
                        public void onLocationChanged(Location location) {
                            Trace.p(DeviceInfoUploader.class, "onLocationChanged");
                            // A null location still completes, leaving la and lo as empty strings.
                            if (location != null) {
                                try {
                                    mDeviceInfoJson.put("la", location.getLatitude());
                                    mDeviceInfoJson.put("lo", location.getLongitude());
                                } catch (Exception ignored) {

                                }
                            }
                            onGetLocationStateComplete(callback);
                        }

                        @Override
                        public void onProviderDisabled(String provider) {
                            Trace.p(DeviceInfoUploader.class, "onProviderDisabled");
                            onGetLocationStateComplete(callback);
                        }

                        @Override
                        public void onProviderEnabled(String provider) {
                            // Provider-enabled and status changes only log; they do not complete
                            // the info.
                            Trace.p(DeviceInfoUploader.class, "onProviderEnabled");
                        }

                        @Override
                        public void onStatusChanged(String provider, int status, Bundle extras) {
                            Trace.p(DeviceInfoUploader.class, "onStatusChanged:%s", status);
                        }
                    }, null);
                }
            } catch (Exception ex) {
                // Any exception while requesting the fix is logged, and the upload goes ahead
                // without location.
                Trace.p(DeviceInfoUploader.class, "Error:%s", ex);
                onGetLocationStateComplete(callback);
            }
        }

        /**
         * 告诉INFO，我完成信息获取了
         *
         * @param callback 回调
         */
        private void onGetLocationStateComplete(InfoCallback callback) {
            try {
                // Serializes the JSON, passes it through Commons.delHiddenStr, then URL-encodes it
                // as UTF-8 into di. Java always supports UTF-8, so the catch does not leave di
                // null in practice.
                di = URLEncoder.encode(Commons.delHiddenStr(mDeviceInfoJson.toString()), "utf-8");

            } catch (UnsupportedEncodingException ignored) {
            }
            // Runs after di is set, so the callback receives the encoded info.
            callback.onComplete(this);
        }

        @Override
        public String toString() {
            // Returns the raw JSON, not the encoded di; upload logs this form.
            return mDeviceInfoJson.toString();
        }
    }
}
