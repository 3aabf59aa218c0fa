/*
 * Base for data-bound screens. onCreate styles the status bar (skipped for WebActivity) and
 * inflates getLayoutId() through DataBindingUtil. It then hands createViewModel()'s result to the
 * binding and runs observeData, initView and initData in that order. A static per-name list limits
 * how many instances stay open, and onDestroy clears the view model and leaves that list. onResume
 * and onPause report to EventLogger, and onResume first aligns the app locale with the system
 * language.
 */
package com.dz.flashbt.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.common.AppUtils;
import logging.Logger;
import app.log.EventLogger;

import com.dz.flashbt.ui.WebActivity;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Objects;

public abstract  class BaseActivity<V extends ViewDataBinding, VM extends BaseViewModel> extends AppCompatActivity {
	public V binding;

	/**
	 * Open instances per activity name; when three are open, the oldest is finished.
	 */
	public static HashMap<String, LinkedList<Activity>> activityStacks = new HashMap<>();

	public VM viewModel;

	public ViewModelProvider viewModelProvider;

	public ImmersionBar immersionBar;

	/**
	 * Builds the provider on first use, scoped to this activity, so repeated calls for one class
	 * return the same instance while the activity lives.
	 */
	public <T extends ViewModel> T getViewModel(@NonNull Class<T> modelClass) {
		if (viewModelProvider == null) {
			viewModelProvider = new ViewModelProvider(this);
		}
		return viewModelProvider.get(modelClass);
	}

	public String getActivityName() {
		return getClass().getSimpleName();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!(this instanceof WebActivity)) {
			immersionBar = AppUtils.setupImmersionBar(this, getBarColor(),
					2131034313, false, getActivityName(), false, false);
			if (immersionBar != null) {
				immersionBar.init();
			}
		}
		binding = DataBindingUtil.setContentView(this, getLayoutId());
		// The assignment happens inside the call, so viewModel is set before observeData, initView
		// and initData read it.
		binding.setVariable(getVariableId(), viewModel = createViewModel());
		binding.executePendingBindings();
		binding.setLifecycleOwner(this);
		observeData();
		initView();
		initData();

		String activityName = getActivityName();
		// Lists are keyed by simple class name, so two subclasses with the same simple name share
		// one list.
		LinkedList<Activity> list = activityStacks.get(activityName);
		if (list == null) {
			list = new LinkedList<>();
			activityStacks.put(activityName, list);
		}
		// A fourth launch under one name finishes the oldest. E.g. with A1, A2 and A3 open, A4
		// finishes A1 and is appended, and A1 leaves the list when its own onDestroy runs.
		if (list.size() >= 3) {
			Activity activity = list.getFirst();
			if (!activity.equals(this)) {
				activity.finish();
				list.remove(this);
			}
		}
		list.add(this);
	}

	@Override
	public void onDestroy() {
		// onCleared is called directly and the reference is dropped, so viewModel reads as null
		// after this point.
		viewModel.onCleared();
		viewModel = null;

		String activityName = getActivityName();
		LinkedList<Activity> list = activityStacks.get(activityName);
		if (list != null) {
			list.remove(this);
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		EventLogger.getInstance().onAppBackground();
	}

	@Override
	public void onResume() {
		super.onResume();

		//自动追随系统语言--begin
		String language = AppUtils.getCurrentLocale().getLanguage();
		Logger.info("系统语言="+language);
		// The language code fil is replaced by tl before it is used to build the locale.
		if ("fil".equals(language)){
			language = "tl";
		}
		Locale appLocale = AppUtils.getAppLocale(this);

		String appLanguage = appLocale.getLanguage();
		String savedLanguage = AppUtils.getSavedLanguage();
		Logger.debug("isSameWithSetting:" + savedLanguage+"_sys_"+appLocale.getLanguage());
		// Acts only when the app locale differs from the saved language, not from the system one.
		// E.g. saved en, app fr and system fil gives tl as the new app locale, while app en and
		// saved en changes nothing whatever the system says.
		if (!appLanguage.equals(savedLanguage)){
			if (!TextUtils.isEmpty(language)) {
				Locale locale = new Locale(language);
				AppUtils.setAppLocale(this, locale);
				Logger.debug("LanguageUtils_设置语言：" + locale.getLanguage() + "__" + this.toString());
			}
		}
		//自动追随系统语言--end
		EventLogger.getInstance().onAppResume(getActivityName(),false);
	}

	/**
	 * Subclasses override this to change the color passed to setupImmersionBar.
	 */
	public int getBarColor(){
		return 2131034558;
	}

	public abstract int getLayoutId();

	public abstract void initView();

	public abstract void initData();

	public abstract int getVariableId();

	public abstract VM createViewModel();
	public abstract void observeData();

}
