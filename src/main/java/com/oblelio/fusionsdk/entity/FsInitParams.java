/*
 * A plain holder with public fields and no checks; FusionApi's request callbacks receive it when
 * they build their request data.
 */
package com.oblelio.fusionsdk.entity;

/**
 * Init settings filled in by the game and kept by FsLocalSaveHelper.
 */
public class FsInitParams {
    public boolean isSendActivation;        //是否发送激活
    public String channel_tag;              //渠道标识
    public int logLevel;                    //日志级别
    public boolean showErrTip;              //是否提示错误
    public boolean showLoadingDialog;       //请求时是否显示加载框
    /**
     * 1: network error dialog with a cancel button, 2: without one, any other value: no dialog.
     */
    public int networkErrorReconnectType;
}
