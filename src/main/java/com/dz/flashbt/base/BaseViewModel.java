package com.dz.flashbt.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.placement.AdPlacement;

/**
 * Both constructors pass AdPlacement.context to AndroidViewModel, so that field must be set
 * before any view model is built.
 */
public class BaseViewModel extends AndroidViewModel {

	public BaseViewModel(@NonNull Application application) {
		super(AdPlacement.context);
		new MutableLiveData<>();
		new MutableLiveData<>();
		new MutableLiveData<>();
	}

	public BaseViewModel() {
		super(AdPlacement.context);
		new MutableLiveData<>();
		new MutableLiveData<>();
		new MutableLiveData<>();
	}

	/**
	 * Public so BaseActivity.onDestroy can call it directly.
	 */
	@Override
	public void onCleared() {
		super.onCleared();
	}

}
