package d.g.b.a.module;

public interface ErrorListener {
    /**
     * @param launchMode
     * @param step 所在的步骤
     * @param ex
     */
    void onError(LaunchMode launchMode, String step, Exception ex);
}
