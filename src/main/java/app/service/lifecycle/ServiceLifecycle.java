/*
 * Lifecycle contract with start, stop, pause and resume callbacks for implementers.
 */
package app.service.lifecycle;

public interface ServiceLifecycle {
    /**
     * 启动
     */
    void start();

    /**
     * 关闭
     */
    void stop();


    /**
     * 暂停
     */
    void pause();

    /**
     * 恢复
     */
    void resume();

}
