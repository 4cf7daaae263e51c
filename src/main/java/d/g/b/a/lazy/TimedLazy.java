/*
 * Lazy value that expires a fixed number of milliseconds after each set; a ttl of -1 turns off
 * both expiry and the hooks.
 */
package d.g.b.a.lazy;

import d.g.b.a.function.Provider;

/**
 * 获得value时，会检查value是否过期，如果过期则会重新计算
 */
public class TimedLazy<T> extends BaseLazy<T> {
    private int ttl = 5 * 1000;//默认过期时间 ms
    private long expiresAt = -1;

    public TimedLazy(Provider<T> calculator) {
        super(calculator);
        // Overrides the 5000 ms field default, so a value from this constructor never expires.
        setTtl(-1);
    }

    /**
     * 构造一个 TimedLazy
     *
     * @param ttl        value的有效期（毫秒），-1 表示永不过期
     * @param calculator 计算方法
     */
    public TimedLazy(int ttl, Provider<T> calculator) {
        super(calculator);
        setTtl(ttl);
    }

    private void setTtl(int ttl) {
        this.ttl = ttl;
    }

    @Override
    public boolean isExpired() {
        if (ttl == -1) {
            return false;
        }

        return System.currentTimeMillis() > expiresAt;
    }

    @Override
    protected void onClear() {
        if (ttl == -1) {
            return;
        }

        expiresAt = 0;
    }

    @Override
    protected void onSet() {
        if (ttl == -1) {
            return;
        }

        // For example, ttl 5000 set at time 1000 gives 6000, and a get at 6001 recomputes.
        expiresAt = System.currentTimeMillis() + ttl;
    }

}
