/*
 * Payment request parameters the caller fills through setters: amount in yuan, goods data, CP
 * order id, notify address and extra data, third-party pay SDK parameters, sandbox flag and pay
 * type. Unlike FsOrderInfo it has only a no-arg constructor and no derived amount getters.
 */
package com.oblelio.fusionsdk.entity;

import java.io.Serializable;

public class FsPayParams implements Serializable {
    /**
     * Stored as a double in yuan exactly as passed, so amounts such as 0.29 are not exact binary
     * values.
     */
    private double payMoney;             //支付金额（元）
    private String goodsName;            //支付商品名称
    private String goodsDesc;            //商品描述
    private String goodsId;              //支付商品ID
    /**
     * Defaults to 1; the setter stores any int, including zero or a negative value, without a
     * check.
     */
    private int goodsCount = 1;          //支付商品Count

    private String cpOrderId;            //CP订单号、单据号
    private String cpNotifyUrl;          //CP通知地址
    /**
     * Starts as null, unlike FsOrderInfo's cpExt, which starts as an empty string.
     */
    private String cpExt;              //CP附加数据
    private String cp3rdPaySdk;          //第三方支付SDK参数
    /**
     * An int flag that defaults to 0; values are stored as given without a range check.
     */
    private int isSandbox = 0;           //是否沙箱模拟模式
    /**
     * Defaults to 0; this class gives its values no meaning and stores them unchecked.
     */
    private int payType = 0;
    /**
     * Defaults to 10 coins per yuan, as in FsOrderInfo; here only its getter reads it.
     */
    private int exchangeGoldRate = 10;    //支付金额与游戏币比例（1元=10金币）

    /**
     * 获取第三方支付SDK参数
     */
    public String getCp3rdPaySdk() {
        return cp3rdPaySdk;
    }

    /**
     * 获取CP附加数据
     */
    public String getCpExt() {
        return cpExt;
    }

    /**
     * 获取CP通知地址
     */
    public String getCpNotifyUrl() {
        return cpNotifyUrl;
    }

    /**
     * 获取CP订单号
     */
    public String getCpOrderId() {
        return cpOrderId;
    }

    /**
     * 支付金额与游戏币比例，默认1元=10游戏币
     */
    public int getExchangeGoldRate() {
        return exchangeGoldRate;
    }

    /**
     * 获取购买商品数量，默认为1
     */
    public int getGoodsCount() {
        return goodsCount;
    }

    /**
     * 获取商品描述
     */
    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getIsSandbox() {
        return isSandbox;
    }

    /**
     * 获取支付金额
     */
    public double getPayMoney() {
        return payMoney;
    }

    public int getPayType() {
        return payType;
    }

    /**
     * 设置第三方支付SDK参数
     */
    public void setCp3rdPaySdk(String cp3rdPaySdk) {
        this.cp3rdPaySdk = cp3rdPaySdk;
    }

    /**
     * CP附加数据
     */
    public void setCpExt(String cpExt) {
        this.cpExt = cpExt;
    }

    /**
     * CP通知地址
     */
    public void setCpNotifyUrl(String cpNotifyUrl) {
        this.cpNotifyUrl = cpNotifyUrl;
    }

    /**
     * CP订单号、单据号
     */
    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    /**
     * 支付金额与游戏币比例，默认1比10
     */
    public void setExchangeGoldRate(int exchangeGoldRate) {
        this.exchangeGoldRate = exchangeGoldRate;
    }

    /**
     * 购买商品数量，默认为1
     */
    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    /**
     * 设置商品描述
     */
    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    /**
     * 是否为沙箱模式
     */
    public void setIsSandbox(int isSandbox) {
        this.isSandbox = isSandbox;
    }

    /**
     * 设置支付金额
     */
    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    /**
     * 设置支付方式
     */
    public void setPayType(int payType) {
        this.payType = payType;
    }
}
