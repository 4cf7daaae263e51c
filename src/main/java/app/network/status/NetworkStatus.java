package app.network.status;

/**
 * 网络状态.
 */
public enum NetworkStatus {

	/**
	 * 正常网络
	 */
	NORMAL(0x10, "正常网络"),

	/**
	 * 网络良好
	 */
	NORMAL_GOOD(0x11, "网络良好"),

	/**
	 * 网络优秀
	 */
	NORMAL_EXCELLENT(0x12, "网络优秀"),

	/**
	 * 弱网
	 */
	POOR(0x20, "弱网"),

	/**
	 * 无网
	 */
	POOR_NONE(0x21, "无网"),

	/**
	 * 未知网络
	 */
	UNKNOWN(0x40, "未知网络"),

	/**
	 * 探测被取消
	 */
	UNKNOWN_CANCEL(0x41, "探测被取消")
	;

	/**
	 * Upper bits give the broad group (0x10 normal, 0x20 poor, 0x40 unknown); lower bits refine
	 * it.
	 */
	private int code;
	private String desc;

	NetworkStatus(int code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	/**
	 * 精确解析.
	 *
	 * @param code 状态码
	 * @return 精确网络状态
	 */
	public static NetworkStatus parse(int code) {
		// An unknown code maps to UNKNOWN rather than throwing.
		for (final NetworkStatus value : values()) {
			if (code == value.code) {
				return value;
			}
		}
		return UNKNOWN;
	}

	/**
	 * 宽泛的解析.
	 *
	 * <p/>Note， 粗劣的解析.</br>
	 * <p/>如 网络良好 解析成 正常网络；无网 解析成 弱网.
	 *
	 * @param code 状态码
	 * @return 宽泛解析类型
	 */
	public static NetworkStatus parseCursory(int code) {
		// Relies on declaration order: for 0x11, NORMAL (0x10) matches first, because 0x11 & 0x10
		// == 0x10, and so it is returned before NORMAL_GOOD. A code matching no group bits gives
		// UNKNOWN.
		for (final NetworkStatus value : values()) {
			if ((code & value.code) == value.code) {
				return value;
			}
		}
		return UNKNOWN;
	}

	public int getCode() {
		return code;
	}

	public NetworkStatus getCursoryNetworkStatus() {
		return parseCursory(code);
	}

	public String getDesc() {
		return desc;
	}

	public boolean isNormal() {
		return NORMAL == getCursoryNetworkStatus();
	}

	public boolean isPoor() {
		return POOR == getCursoryNetworkStatus();
	}

	public boolean isUnknown() {
		return UNKNOWN == getCursoryNetworkStatus();
	}
}
