/*
 * Builds one FinderController instance on first request, bound to the application context, and
 * fills in its finder from ZhidaBusImpl_.
 */
package com.dratatix.heb.zhidabustravel.controller;

import android.content.Context;

import com.dratatix.heb.zhidabustravel.finder.impl.ZhidaBusImpl_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FinderController_ extends FinderController {
	private Context context_;
	private static FinderController_ instance_;

	private FinderController_(Context context) {
		context_ = context;
	}

	public static FinderController_ getInstance_(Context context) {
		if (instance_ == null) {
			// The current view notifier is detached while the instance is set up and restored
			// afterwards, so wiring the bean registers nothing with whatever screen is being
			// built.
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
					.replaceNotifier(null);
			instance_ = new FinderController_(context.getApplicationContext());
			instance_.init_();
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}
		return instance_;
	}

	private void init_() {
		zhidaBusFinder = ZhidaBusImpl_.getInstance_(context_);
	}
}
