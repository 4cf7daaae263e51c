package com.netease.cloudmusic.abtest2;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelStoreOwner;

import com.netease.cloudmusic.INoProguard;

import java.util.List;
import java.util.Map;

/**
 * abtest manager
 */
public interface IABTestManager extends INoProguard {
    void init(Context context, int processCode);

    /**
     * 添加实验 code
     *
     * @param abcodes   abtest code keys
     * @param fhAbcodes FH abtest code keys
     */
    void addABTestCodes(List<String> abcodes, List<String> fhAbcodes);

    /**
     * 实验配置接口，会返回 ABTestConfig
     *
     * @param abTestName key
     * @return ABTestConfig 实验配置数据
     */
    ABTestConfig checkExperiment(String abTestName);

    /**
     * 实验配置接口，便捷方法。
     *
     * @param abTestListener 实验监听
     */
    void checkExperiment(ABTestListener abTestListener);

    /**
     * 单独使用Fragment的便捷方法。
     * @param abTestName key
     * @param fragment Fragment
     * @return 是否分组命中
     */
    boolean checkBelongGroupC(String abTestName, @Nullable ViewModelStoreOwner fragment);
    boolean checkBelongGroupT(String abTestName, @Nullable ViewModelStoreOwner fragment) ;

    /**
     * 单独使用Fragment的便捷方法,细粒度控制
     * @param abTestName key
     * @param fragment Fragment
     * @param skipSpawntime 不加载页面生成时间刷新实验组
     * @return 是否分组命中
     */
    boolean checkBelongGroupC(String abTestName, @Nullable ViewModelStoreOwner fragment, boolean skipSpawntime);
    boolean checkBelongGroupT(String abTestName, @Nullable ViewModelStoreOwner fragment, boolean skipSpawntime);

    String checkBelongToWhichGroup(String abTestName);

    /**
     * 查询实验所属分组
     *
     * @param abTestName   key
     * @param defaultGroup 默认分组
     * @return 分组
     */
    String checkBelongToWhichGroup(String abTestName, String defaultGroup);


    /**
     * [针对客户端配置型实验] 查实验配置
     * <br/>
     * <p>
     * 实验配置是Map，含义如下：
     * key 字段名称，在服务端配置
     * value 字段值，在服务端配置
     *
     * @param name key
     * @return Map
     */
    Map<String, Object> checkClientConfig(String name);

    Object checkClientConfig(String name, String fieldName);

    boolean isLocalCacheExit();

    Map<String, ABTestConfig> getAllConfig();

    /**
     * 刷新缓存数据
     */
    void refresh(long curUserId, OnABTestDataListener listener);

    /**
     * 刷新本地缓存数据
     */
    void refreshLocalCache(String name, OnABTestDataListener listener);

    boolean checkBelongGroupC(String abCode);
    boolean checkBelongGroupT(String abCode);
    boolean checkBelongGroupC(String abCode, boolean skipSpawnTime);
    boolean checkBelongGroupT(String abCode, boolean skipSpawnTime);

    void logServerExperiments(String abTestName);
    String getLogStr();

    /**
     * 更新debug配置
     *
     * @param name AB实验名称
     * @param config AB配置
     */
    void updateExperiment4Dev(String name, ABTestConfig config);
}
