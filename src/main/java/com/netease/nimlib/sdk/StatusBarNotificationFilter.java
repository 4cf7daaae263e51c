package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 状态栏消息过滤器: {@link StatusBarNotificationConfig}. 应用可以实现该接口, 自定义屏蔽某些消息的状态栏通知
 */
public interface StatusBarNotificationFilter {
	/**
	 * 过滤判断规则
	 */
	public enum FilterPolicy {
		/**
		 * 放行，不做过滤
		 */
		PERMIT,
		/**
		 * 继续执行NIM的消息过滤
		 */
		DEFAULT,
		/**
		 * 拦截，封禁通知
		 */
		DENY
	}

	/**
	 * 消息通知过滤判断
	 *
	 * @param message 消息数据结构
	 * @return 过滤策略
	 */
	FilterPolicy apply(IMMessage message);
}
