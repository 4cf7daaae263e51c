package app.callback;

import java.util.Map;

/**
 * 结果回调
 */

public interface ResultListener {

    /**
     * 结果回调
     *
     * @param map 返回参数
     */
    void onResult(Map<Integer, ? extends Object> map);

}
