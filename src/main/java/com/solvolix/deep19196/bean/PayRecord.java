/*
 * Holds one top-up record, made of the player's username, order number, amount, finish time,
 * channel and paying game, all as strings. Being Serializable, a record can go into a Bundle or
 * Intent extra as a whole.
 */
package com.solvolix.deep19196.bean;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.Serializable;

/**
 * Serializable works here because every field is a String, and String is itself serializable.
 */
public class PayRecord implements Serializable {

    private String recharge_username;   //玩家用户名
    private String recharge_pidOrder;   //订单号
    /**
     * The amount stays text, so nothing here parses or rounds it. Code that adds or compares
     * amounts must convert it first and handle text that is not a number.
     */
    private String recharge_amount;     //充值金额
    /**
     * The finish time is also plain text with no format enforced, so sorting these strings only
     * gives time order if the source uses one fixed format.
     */
    private String recharge_finishTime; //充值完成时间
    private String recharge_bank;       //充值渠道
    private String recharge_game;       //支付方游戏

    public PayRecord() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public String getRecharge_username() {
        return recharge_username;
    }

    public void setRecharge_username(String recharge_username) {
        this.recharge_username = recharge_username;
    }

    public String getRecharge_pidOrder() {
        return recharge_pidOrder;
    }

    public void setRecharge_pidOrder(String recharge_pidOrder) {
        this.recharge_pidOrder = recharge_pidOrder;
    }

    public String getRecharge_amount() {
        return recharge_amount;
    }

    public void setRecharge_amount(String recharge_amount) {
        this.recharge_amount = recharge_amount;
    }

    public String getRecharge_finishTime() {
        return recharge_finishTime;
    }

    public void setRecharge_finishTime(String recharge_finishTime) {
        this.recharge_finishTime = recharge_finishTime;
    }

    public String getRecharge_bank() {
        return recharge_bank;
    }

    public void setRecharge_bank(String recharge_bank) {
        this.recharge_bank = recharge_bank;
    }

    public String getRecharge_game() {
        return recharge_game;
    }

    public void setRecharge_game(String recharge_game) {
        this.recharge_game = recharge_game;
    }
}
