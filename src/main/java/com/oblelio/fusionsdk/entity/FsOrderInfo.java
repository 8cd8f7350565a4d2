/*
 * Payment order created by FusionSDK: amount in yuan, goods data, the FusionSDK bill number and
 * notify address, plus extras with defaults. The getters derive other forms of the amount: cents,
 * a two-decimal string, and a goods name prefixed with the coin count.
 */
package com.oblelio.fusionsdk.entity;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * 支付订单信息
 */
public class FsOrderInfo implements Serializable {
    private double payMoney;        //支付金额（元）
    private String goodsName;       //支付商品名称
    private String goodsDesc;       //商品描述
    private String goodsId;         //支付商品ID
    private int goodsCount = 1;     //支付商品Count

    private String fsBillNo;        //FusionSDK创建的账单号
    private String fsNotifyUrl;     //FusionSDK的通知地址
    /**
     * Defaults to an empty string, so getCpExt returns non-null unless null is set.
     */
    private String cpExt = "";      //附加信息
    private int isSandbox = 0;      //是否沙箱模拟模式
    /**
     * Coins per yuan; within this class only getGoodsFullName reads it.
     */
    private int exchangeGoldRate = 10;    //支付金额与游戏币比例（1元=10金币）

    public FsOrderInfo(double payMoney, String goodsName, String goodsDesc, String goodsId,
            String fsBillNo, String fsNotifyUrl) {
        this.payMoney = payMoney;
        this.goodsName = goodsName;
        this.goodsDesc = goodsDesc;
        this.goodsId = goodsId;
        this.fsBillNo = fsBillNo;
        this.fsNotifyUrl = fsNotifyUrl;
    }

    public FsOrderInfo() {
    }

    /**
     * 获取附加信息
     */
    public String getCpExt() {
        return cpExt;
    }

    /**
     * 支付金额与游戏币比例，默认1元=10游戏币
     */
    public int getExchangeGoldRate() {
        return exchangeGoldRate;
    }

    /**
     * 获取FusionSDK生成订单
     */
    public String getFsBillNo() {
        return fsBillNo;
    }

    /**
     * 获取FusionSDK通知地址
     */
    public String getFsNotifyUrl() {
        return fsNotifyUrl;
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

    /**
     * 换算后的游戏币数量与商品名称拼接而成的名称
     */
    public String getGoodsFullName() {
        // The product is truncated toward zero. At rate 10, 1.5 yuan with goodsName "Gold" gives
        // "15Gold", and 0.99 gives "9Gold" because 9.9 truncates to 9.
        return (int) (payMoney * exchangeGoldRate) + goodsName;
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

    /**
     * 获取支付金额，如1.11元，返回111
     */
    public long getPayMoneyLong() {
        // Rounds rather than truncates because double math can fall just short of the whole
        // number. For example, 0.29 * 100 is 28.999999999999996, which Math.round turns into 29.
        return Math.round(payMoney * 100);
    }

    /**
     * 获取支付金额字符串
     */
    public String getPayMoneyString() {
        // "#0.00" always prints at least one integer digit and exactly two decimals: 5 gives
        // "5.00" and 0.5 gives "0.50". DecimalFormat's default HALF_EVEN rounding applies, and the
        // decimal separator follows the default locale.
        DecimalFormat fmt = new DecimalFormat("#0.00");
        return fmt.format(payMoney);
    }

    /**
     * 设置附加信息
     */
    public void setCpExt(String cpExt) {
        this.cpExt = cpExt;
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
     * 是否为沙箱模式
     */
    public void setIsSandbox(int isSandbox) {
        this.isSandbox = isSandbox;
    }
}
