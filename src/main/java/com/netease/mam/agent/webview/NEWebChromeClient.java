/*
 * Injects a monitoring script, read from the app's assets, into a WebView while the page loads, so
 * that the script can report back through the JavaScript bridge. initJSMonitor is meant to be
 * called with each progress update. It turns off password saving and file access, waits until
 * progress reaches PROGRESS_CONTROL, enables JavaScript and evaluates the script. A static
 * counter, shared by every WebView, caps injections at ten until a call reports progress of 100,
 * which resets it.
 */
package com.netease.mam.agent.webview;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import com.netease.mam.agent.AgentConfig;
import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class NEWebChromeClient {
    public static int PROGRESS_CONTROL = 15; // 进一步控制注入js,进度多少开始注入
    private static final String TAG = "WebViewMonitor";


    /**
     * Password saving and file access are turned off on every call, even while progress is still
     * too low to inject. The KitKat check is needed because evaluateJavascript exists only from
     * API 19.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void initJSMonitor(WebView view, int newProgress) {
        if (view == null) {
            return;
        }
        try {
            //防止密码明文保存;禁止文件访问
            view.getSettings().setSavePassword(false);
            view.getSettings().setAllowFileAccess(false);
            if (newProgress < PROGRESS_CONTROL || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return;
            }

            if (view.getSettings().getJavaScriptEnabled()) {
                LogUtil.logInfoWithTag("NBWebChromeClient", "javascript has enable!");
            } else {
                view.getSettings().setJavaScriptEnabled(true);
            }
            // With progress updates of 20, 50, 80 and 100, each of the four calls injects again
            // while fewer than ten injections have run. The reset at 100 lets the next page start
            // counting from zero.
            if (injectMax < 10) {
                injectScripFile(view);
                injectMax++;
            }
            if (newProgress >= 100) {
                injectMax = 0;
            }
        } catch (Exception e) {
            LogUtil.logError(e.getMessage());
        }
    }

    /**
     * 用于注入js采集脚本的次数
     */
    private static int injectMax = 0;

    /**
     * Evaluates the whole asset script in the page. Nothing runs when the asset could not be read
     * or is empty, and errors are logged rather than rethrown.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private static void injectScripFile(WebView view) {
        try {
            LogUtil.logInfoWithTag(TAG, "injectScriptFile begin");
            String js = getCollectionJSFromAssets();
            if (!TextUtils.isEmpty(js)) {
                view.evaluateJavascript(js, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        handleResult(value);
                    } //end onReceiveValue

                    public void handleResult(String param) {

                    }

                }); //end evaluateJavascript
            }
        } catch (Exception e) {
            LogUtil.logErrorWithTag(TAG, e.getMessage());
        }
    }

    /**
     * Returns null while the agent is not started or when the asset cannot be opened or read. A
     * stream that was opened is closed in every case.
     */
    private static String getCollectionJSFromAssets() {
        if (!AgentConfig.isStarted()) {
            return null;
        }
        String script = null;
        InputStream inputStream = null;
        try {
            inputStream = MamAgent.get().getAgentContext().getApplicationContext()
                    .getAssets().open("napm_webview_data_collection");
            script = readTextFromAssets(inputStream);
        } catch (Exception e) {
            LogUtil.logErrorWithTag(TAG, e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogUtil.logErrorWithTag(TAG, e.getMessage());
                }
            }
        }
        return script;
    }

    /**
     * Reads with the platform default charset and ends every line, the last included, with a
     * newline, so CRLF line endings become plain newlines. An empty asset gives an empty string.
     */
    private static String readTextFromAssets(InputStream inputStream) throws IOException {
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader bufReader = new BufferedReader(inputStreamReader);
        String line = "";
        StringBuilder result = new StringBuilder();
        while ((line = bufReader.readLine()) != null) {
            result.append(line).append("\n");
        }

        return result.toString();
    }
}
