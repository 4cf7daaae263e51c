package com.netease.cloudmusic.core.statistic.encrypt;

import android.annotation.SuppressLint;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.cloudmusic.appground.IAppGlobalEventManager;
import com.netease.cloudmusic.appground.IAppGroundManager;
import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.common.TaskExecutor;
import com.netease.cloudmusic.core.callback.NetworkStateListener;
import com.netease.cloudmusic.core.statistic.IStatistic;
import com.netease.cloudmusic.core.statistic.LogFileInfo;
import com.netease.cloudmusic.core.statistic.LogState;
import com.netease.cloudmusic.core.statistic.ObjectArrays;
import com.netease.cloudmusic.core.statistic.StatisticConfig2;
import com.netease.cloudmusic.core.statistic.StatisticStub;
import com.netease.cloudmusic.core.statistic.UploadCallback2;
import com.netease.cloudmusic.core.statistic.UserIdUtils;
import com.netease.cloudmusic.core.statistic.encrypt.meta.SeqCheckMeta;
import com.netease.cloudmusic.core.statistic.encrypt.meta.SimpleFileInfo;
import com.netease.cloudmusic.network.datapackage.DataPackageManager;
import com.netease.cloudmusic.network.exception.ServiceException;
import com.netease.cloudmusic.network.domain.DomainConfig;
import com.netease.cloudmusic.service.callback.KeyProvider;
import com.netease.cloudmusic.utils.NetworkUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EncryptStatisticUploader implements StatisticConfig2.LogHandler, NetworkStateListener {
    protected StatisticStub logger = null;

    private volatile String netStatus = NetworkUtils.getNetworkTypeName();
    private volatile int netType = NetworkUtils.getNetworkType();
    private final String logDir;
    private final UploadCallback2 requestCountListener;
    private final String channel;
    private final String uploadBaseUrl;
    private final DomainConfig uploadUrlBuilder;

    public EncryptStatisticUploader(DomainConfig uploadUrlBuilder, String uploadBaseUrl, String channel, UploadCallback2 callback, String logDir) {
        this.uploadBaseUrl = uploadBaseUrl;
        this.uploadUrlBuilder = uploadUrlBuilder;
        this.channel = channel;
        this.requestCountListener = callback;
        this.logDir = logDir;
        IAppGlobalEventManager manager = ServiceLocator2.get(IAppGlobalEventManager.class);
        manager.registerNetworkStateReceiver(this);
    }

    protected String buildUploadUrl(String baseUrl) {
        return uploadUrlBuilder.buildUrl(true, false, baseUrl);
    }

    private void reportSeqCheck(LogState state) {
        if (!isSeqCheckEnabled())
            return;

        IStatistic iStatistic = ServiceLocator2.get(IStatistic.class);
        if (iStatistic == null)
            return;

        SeqCheckMeta seqCheckMeta = new SeqCheckMeta();
        seqCheckMeta.setScene("files_upload_response");
        seqCheckMeta.setChannel(channel);
        seqCheckMeta.setAction("bi_logger_encypt");
        for (Map.Entry<String, Boolean> entry : state.getFlags().entrySet()) {
            LogFileInfo logFileInfo = iStatistic.getStatisticFileInfo(entry.getKey());
            if (logFileInfo == null)
                continue;

            String filePath = entry.getKey();
            File file = new File(filePath);
            if(file.exists() && file.isFile()) {
                SimpleFileInfo simpleFileInfo = new SimpleFileInfo();
                simpleFileInfo.setFilename(file.getName());
                simpleFileInfo.setFileSize(file.length());
                simpleFileInfo.setSeqStart(logFileInfo.getSeqStart());
                simpleFileInfo.setSeqEnd(logFileInfo.getSeqEnd());
                List<Long> seqs = logFileInfo.getSeqs();
                if (seqs != null && !seqs.isEmpty()) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < seqs.size(); ++i) {
                        builder.append(seqs.get(i) != null ? seqs.get(i).toString() : "");
                        if (i != seqs.size() - 1) {
                            builder.append(",");
                        }
                    }
                    simpleFileInfo.setSeqs(builder.toString());
                }
                if (Boolean.TRUE.equals(entry.getValue())) {
                    seqCheckMeta.getSuccessFiles().add(simpleFileInfo);
                } else {
                    seqCheckMeta.getFailedFiles().add(simpleFileInfo);
                }
            }
        }
        JSONObject jsonObject = (JSONObject) JSON.toJSON(seqCheckMeta);
        jsonObject.put("mspm", "check_encrypt_statistic_seq");
        if (logger != null)
            logger.logJSON("sysdebug", jsonObject);
    }

    private void reportLoggerOpen(String fileKey) {
        try {
            sendDetail(new Object[]{"subtype", "onLoggerOpen", "msg", fileKey, "processEnum", AppContext.getInstance().getProcessEnum()});
        } catch (ServiceException e) {
            e.printStackTrace();
        }
    }

    private void reportError(int code, String msg) {
        try {
            sendDetail(new Object[]{"subtype", "onerror", "code", code, "msg", msg});
        } catch (ServiceException e) {
            e.printStackTrace();
        }
    }

    private void reportLog(String msg) {
        try {
            sendDetail(new Object[]{"subtype", "onlog", "msg", msg, "code", -1100});
        } catch (ServiceException e) {
            e.printStackTrace();
        }
    }

    private void sendDetail(Object[] pairs) {
        Object[] reportPairs = new Object[]{"mspm", "check_encrypt_statistic_detail", "action", "bi_logger_encypt"};
        if (logger != null)
            logger.log("sysdebug", ObjectArrays.merge(reportPairs, pairs));
    }

    @Override
    @SuppressLint("CheckResult")
    public void onLogWritten(String logFile) {
        TaskExecutor.execute(() -> reportLog(logFile));
    }

    protected StatisticNetworkAgent.UploadResult uploadFiles(List<File> files, String url) {
        return StatisticNetworkAgent.upload(files, url, false);
    }

    @Override
    public void onNetworkStateChanged(int newState, int oldState, NetworkInfo info) {
        netStatus = NetworkUtils.toNetworkTypeName(info);
        netType = NetworkUtils.toNetworkType(info);
    }

    @Override
    public void onHeaderInfo(LogFileInfo headerInfo) {
    }

    @Override
    public LogState uploadFiles(List<File> files) {
        LogState state = new LogState();
        if (!NetworkUtils.isConnected()) {
            return state;
        }

        Map<String, Boolean> stateMap = buildFileMap(files);
        StatisticNetworkAgent.UploadResult result = uploadFiles(files, buildUploadUrl(uploadBaseUrl));
        List<String> successfiles = result.getSuccessfiles();
        for (File file : files) {
            stateMap.put(file.getPath(), successfiles.contains(file.getName()));
        }
        state.setFlags(stateMap);
        state.setTimestamp(result.getRate());
        if (result.getRequestCount() > 0 && requestCountListener != null) {
            requestCountListener.onResult(result.getRequestCount());
        }
        reportSeqCheck(state);
        return state;
    }

    @Override
    @SuppressLint("CheckResult")
    public void onError(int code, String msg) {
        TaskExecutor.execute(() -> reportError(code, msg));
    }

    @Override
    public List<File> listLogFiles(String fileKey) {
        List<File> files = new ArrayList<>();
        if (TextUtils.isEmpty(fileKey))
            return files;
        if (UserIdUtils.isAnonymousId(fileKey))
            return files;
        if (!FileUtils.isDirectory(logDir))
            return files;
        File file = new File(logDir);
        File[] list = file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                File n = new File(dir, name);
                String key = FileUtils.getFileKey(n);
                return !n.isDirectory() && key.equals(fileKey);
            }
        });
        if (list == null || list.length <= 0)
            return files;
        files.addAll(Arrays.asList(list));
        return files;
    }

    @Override
    @SuppressLint("CheckResult")
    public void onFlush(String fileKey) {
        TaskExecutor.execute(() -> reportLoggerOpen(fileKey));
    }

    @Override
    public String formatLog(String tag, JSONObject params, Map<String, Object> appendLogInfo, long timestamp) {
        if (params == null) params = new JSONObject();
        params.put("pid", android.os.Process.myPid());
        params.put("lca", AppContext.getInstance().getProcessEnum());
        params.put("channel", channel);
        params.put("netstatus", netStatus);
        KeyProvider keyProvider = ServiceLocator2.getNamed("abtest", KeyProvider.class);
        String abtest = keyProvider != null ? keyProvider.getName() : null;
        if (abtest != null) {
            params.put("abtest", abtest);
        }
        IAppGroundManager appGroundManager = ServiceLocator2.get(IAppGroundManager.class);
        if (appGroundManager.isBackground()) {
            params.put("_ib", 1);
        }
        if (netType == 1) {
            int spType = DataPackageManager.getSpTypeOrDefault();
            if (spType != -1) {
                params.put("_card", spType);
            }
        }
        if (appendLogInfo != null) {
            for (Map.Entry<String, Object> entry : appendLogInfo.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        return "" + timestamp / 1000 + '\u0001' + tag + '\u0001' + params.toString() + "\n";
    }

    private static Map<String, Boolean> buildFileMap(List<File> files) {
        if (files == null || files.isEmpty())
            return Collections.emptyMap();
        Map<String, Boolean> fileMap = new HashMap<>(files.size());
        for (File file : files) {
            fileMap.put(file.getAbsolutePath(), false);
        }
        return fileMap;
    }

    protected boolean isSeqCheckEnabled() {
        return false;
    }
}
