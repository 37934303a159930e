/*
 * Holds one payment voucher as text fields and is serializable so the object can be passed whole.
 * It also carries a selection flag that starts at "0". The copy constructor duplicates every
 * field, selection included, from an existing voucher. Because each field is an immutable String,
 * sharing the references still gives an independent copy.
 */
package com.solvolix.deep19196.bean;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.Serializable;

public class PayVoucher implements Serializable {

    private String type_id;       //优惠券类型id
    private String type_name;     //优惠券名称
    private String type_amount;   //优惠券金额
    private String voucher_key;   //优惠券key
    private String using;         //是否使用
    private String type_stime;      //开始时间
    private String type_etime;      //结束时间
    private String type_Minimum;    //最小金额
    private String type_sid; //游戏类型id

    /**
     * The selection flag is a string; "0" is the default for every new object.
     */
    private String isSelect ="0";

    public PayVoucher(){
        // Boolean.FALSE unboxes to false, so this print never runs.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.isSelect = "0";
    }
    /**
     * The source must be non-null, or the first getter call throws NullPointerException.
     */
    public PayVoucher(PayVoucher payVoucher) {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        // This default is overwritten at the end, so the copy ends up with the source's selection
        // flag.
        this.isSelect ="0";
        this.type_id = payVoucher.getType_id();
        this.type_name = payVoucher.getType_name();
        this.type_amount = payVoucher.getType_amount();
        this.voucher_key = payVoucher.getVoucher_key();
        this.using = payVoucher.getUsing();
        this.type_stime = payVoucher.getType_stime();
        this.type_etime = payVoucher.getType_etime();
        this.type_Minimum = payVoucher.getType_Minimum();
        this.type_sid = payVoucher.getType_sid();
        this.isSelect = payVoucher.getIsSelect();
    }
    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getType_amount() {
        return type_amount;
    }

    public void setType_amount(String type_amount) {
        this.type_amount = type_amount;
    }

    public String getVoucher_key() {
        return voucher_key;
    }

    public void setVoucher_key(String voucher_key) {
        this.voucher_key = voucher_key;
    }

    public String getUsing() {
        return using;
    }

    public void setUsing(String using) {
        this.using = using;
    }

    public String getType_stime() {
        return type_stime;
    }

    public void setType_stime(String type_stime) {
        this.type_stime = type_stime;
    }

    public String getType_etime() {
        return type_etime;
    }

    public void setType_etime(String type_etime) {
        this.type_etime = type_etime;
    }

    /**
     * Returns "0" unless the value was set or copied; setIsSelect accepts any string, null
     * included.
     */
    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public String getType_sid() {
        return type_sid;
    }

    public void setType_sid(String type_sid) {
        this.type_sid = type_sid;
    }

    /**
     * The minimum amount is kept as text; nothing here parses or checks it.
     */
    public String getType_Minimum() {
        return type_Minimum;
    }

    public void setType_Minimum(String type_Minimum) {
        this.type_Minimum = type_Minimum;
    }
}
