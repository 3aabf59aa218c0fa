/*
 * View model with no members beyond a constructor passing the Application to BaseViewModel.
 */
package com.dz.flashbt.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.dz.flashbt.base.BaseViewModel;

public class CPUCompleteViewModel extends BaseViewModel {
    public CPUCompleteViewModel(@NonNull Application application) {
        super(application);
    }
}
