package com.hexmeet.hjt;

import com.hexmeet.hjt.service.AppService;

/**
 * Stand-in for the HexMeet video-class SDK's HjtApp (com.hexmeet.hjt), which no registry here serves;
 * written from the app's caller (MainActivity). It holds the one AppService.
 */
public class HjtApp {

    private static final HjtApp instance = new HjtApp();
    private final AppService appService = new AppService();

    public static HjtApp getInstance() {
        return instance;
    }

    public AppService getAppService() {
        return appService;
    }
}
