/*
 * Runs queued background work. For task 101 it sends a boot report with an empty parameter map and
 * delivers the response to a BootObserver. An intent without a task extra reads as -1 and, like
 * any value other than 101, does nothing.
 */
package com.dz.flashbt.service;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import api.ApiRequest;
import api.ApiService;

import boot.BootObserver;

import network.RequestFactory;

import request.RequestBuilder;

import logging.Logger;

import java.util.HashMap;

public class BootService extends JobIntentService {
    @Override
    public void onHandleWork(@NonNull Intent intent) {
        Logger.log("BootService: " + System.currentTimeMillis());
        int task = intent.getIntExtra("task", -1);
        if (task == 101) {
            ApiService.getInstance();
            BootObserver bootObserver = new BootObserver();
            HashMap<String, Object> params = new HashMap<>();
            RequestBuilder requestBuilder = RequestFactory.getBuilder();
            requestBuilder.init();
            requestBuilder.schedule(requestBuilder.create(ApiRequest.class).reportBoot(params)).subscribe(bootObserver);
        }
    }
}
