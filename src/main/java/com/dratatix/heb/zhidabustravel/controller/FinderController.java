/*
 * Singleton bean that hands out the injected ZhidaBusFinder and remembers the thread ids given
 * with the latest request, so cancaleBackground can cancel background tasks tagged with those ids.
 */
package com.dratatix.heb.zhidabustravel.controller;

import com.dratatix.heb.zhidabustravel.finder.ZhidaBusFinder;
import com.dratatix.heb.zhidabustravel.finder.impl.ZhidaBusImpl;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.api.BackgroundExecutor;

@EBean(scope = EBean.Scope.Singleton)
public class FinderController {
	@Bean(ZhidaBusImpl.class)
	ZhidaBusFinder zhidaBusFinder;
	private int[] threadId;

	/**
	 * Each call replaces the stored ids, so only the most recent caller's ids are cancelled.
	 */
	public ZhidaBusFinder getZhidaBusFinder(int... threadId) {
		this.threadId = threadId;
		return zhidaBusFinder;
	}

	/**
	 * 取消所有网络请求线程
	 */
	public void cancaleBackground() {
		if (threadId != null && threadId.length > 0) {
			for (int id : threadId) {
				// The true argument lets tasks that are already running be interrupted.
				BackgroundExecutor.cancelAll(String.valueOf(id), true);
			}
		}

		threadId = null;
	}
}
