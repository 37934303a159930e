/*
 * Builds and sends the signed form posts the SDK makes to its account, payment, gift and game-data
 * services, one static method per endpoint. Almost every method follows the same path: it takes
 * the current time in milliseconds as a string and gathers name/value pairs, starting with the
 * shared version pair from getBaseEntity where it is used. Most methods then add an MD5 "flag"
 * made from a fixed mix of user field, time, PID and PKEY. The list is posted with
 * HttpToolkit.doPost to a URL from YLSYSContants, and the reply text goes to
 * HttpToolkit.dataSwitch with the caller's class. The class keeps no state of its own, so any
 * method may be called on its own and in any order.
 */
package com.solvolix.deep19196.http;

import android.content.Context;
import android.text.TextUtils;

import com.solvolix.deep19196.bean.PayInfoWrapper;
import com.solvolix.deep19196.bean.PersonalInfo;
import com.solvolix.deep19196.bean.response.ResultWrapper;
import com.solvolix.deep19196.constant.YLSYSContants;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.util.Md5Util;
import com.solvolix.deep19196.util.TelephoneUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 接口请求集合
 */
public class RequestApi {

    /**
     * Boolean.FALSE unboxes to false, so the body never runs and nothing is printed; the
     * constructor does nothing else, and every other member is static.
     */
    public RequestApi() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Appends version=2.0 to the caller's list. Every method here calls it right after creating
     * the list, except deepLogin, deepCreateOrder and deepSubmitGameData, whose requests carry no
     * version pair.
     */
    public static void getBaseEntity(ArrayList<NameValuePair> entities) {
        entities.add(new BasicNameValuePair("version", "2.0"));
    }

    /**
     * 登录接口
     *
     * @param c
     * @param userName
     * @param password
     * @param mContext
     * @return
     * @throws Exception
     */
    public static ResultWrapper toLogin(Class<?> c, String userName,
                                        String password, Context mContext) throws Exception {
        // The millisecond clock is read once and reused for both the "time" pair and the flag, so
        // the server can check that the two match; reading it twice could give two different
        // values.
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> entities = new ArrayList<>();
        getBaseEntity(entities);
        // The pairs are added in a fixed order, and the posted body lists them in that order.
        entities.add(new BasicNameValuePair("introduction", YLSYSContants.INTRODUCTION));
        entities.add(new BasicNameValuePair("username", userName));
        entities.add(new BasicNameValuePair("password", password));
        entities.add(new BasicNameValuePair("pid", YLSYSContants.PID));
        // The device IMEI comes from TelephoneUtil using the caller's Context, so mContext must be
        // usable for that lookup.
        entities.add(new BasicNameValuePair("imei", TelephoneUtil.getIMEI(mContext)));
        entities.add(new BasicNameValuePair("time", time));
        // The flag is MD5 over userName + time + PID + PKEY, joined with no separators; for
        // userName "alice" and time "1234567890123", the hashed string starts "alice1234567890123"
        // and then has PID and PKEY appended.
        entities.add(new BasicNameValuePair("flag",
                Md5Util.MD5(userName + time + YLSYSContants.PID + YLSYSContants.PKEY)));
        // doPost returns the raw reply text, and any exception it throws propagates out of toLogin
        // because the method declares throws Exception.
        String response = HttpToolkit
                .doPost(YLSYSContants.LOGIN_URL, entities);
        // dataSwitch turns the reply into an instance of the class c; if the object it returns is
        // not a ResultWrapper, this cast throws ClassCastException.
        ResultWrapper mResultWrapper = (ResultWrapper) HttpToolkit
                .dataSwitch(response, c);
        return mResultWrapper;
    }

    /**
     * 注册接口
     *
     * @param c
     * @param userName
     * @param password
     * @param code
     * @param mContext
     * @return
     * @throws Exception
     */
    public static ResultWrapper toRegister(Class<?> c, String userName,
                                           String password, String code, Context mContext, boolean visitorRegister, String name, String idiCard) throws Exception {
        // A visitor registration keeps type "1"; any other registration switches to type "3". For
        // example, visitorRegister=false gives type "3", and the code pair is then added below.
        String type = "1";
        if (!visitorRegister) {
            type = "3";
        }
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> entities = new ArrayList<>();
        getBaseEntity(entities);
        entities.add(new BasicNameValuePair("username", userName));
        entities.add(new BasicNameValuePair("password", password));
        entities.add(new BasicNameValuePair("type", type));
        // The verification code is sent only for type "3", so a visitor registration never
        // includes "code" even when one is passed in.
        if (type.equals("3")) {
            entities.add(new BasicNameValuePair("code", code));
            if (visitorRegister) {
                entities.add(new BasicNameValuePair("ignore_code", "1"));
            }
        }
        entities.add(new BasicNameValuePair("otherid", YLSYSContants.OTHER));
        entities.add(new BasicNameValuePair("sourceid", YLSYSContants.SOURCEID));
        entities.add(new BasicNameValuePair("pid", YLSYSContants.PID));
        // Device data for the account record: IMEI and phone number read through the Context, plus
        // the device model, which needs no Context.
        entities.add(new BasicNameValuePair("imei", TelephoneUtil.getIMEI(mContext)));
        entities.add(new BasicNameValuePair("unit", TelephoneUtil.getDeviceModel()));
        entities.add(new BasicNameValuePair("phone", TelephoneUtil.getPhoneNum(mContext)));
        entities.add(new BasicNameValuePair("introduction", YLSYSContants.INTRODUCTION));
        // The id card number and name go out only as a pair: if either is null or empty,
        // TextUtils.isEmpty skips both, so a half-filled identity never reaches the server.
        if (!TextUtils.isEmpty(idiCard) && !TextUtils.isEmpty(name)) {
            entities.add(new BasicNameValuePair("idcard", idiCard));
            entities.add(new BasicNameValuePair("iname", name));
        }
        entities.add(new BasicNameValuePair("time", time));
        // The signature formula here is the same as in toLogin: userName, then time, then PID,
        // then PKEY. Whatever else is added, the hashed string depends only on these four.
        entities.add(new BasicNameValuePair("flag",
                Md5Util.MD5(userName + time + YLSYSContants.PID + YLSYSContants.PKEY)));
        String response = HttpToolkit.doPost(
                YLSYSContants.REGISTER_URL, entities);
        ResultWrapper mResultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(
                response, c);
        return mResultWrapper;
    }

    /**
     * 获取公告接口
     *
     * @param c
     * @param userName
     * @throws Exception
     */
    public static ResultWrapper showNotice(Class<?> c, String userName)
            throws Exception {
        // The notice request sends no time pair, so two calls for the same user send the same
        // signature.
        ArrayList<NameValuePair> entities = new ArrayList<>();
        getBaseEntity(entities);
        // The key here is "userName" in camel case, unlike the "username" key that the other
        // methods use.
        entities.add(new BasicNameValuePair("userName", userName));
        entities.add(new BasicNameValuePair("pid", YLSYSContants.PID));
        // The order of the hashed string differs from most methods: PID comes first, then
        // userName, then PKEY, with no time part. For PID "P" and user "alice" the hashed string
        // begins "Palice".
        entities.add(new BasicNameValuePair("flag", Md5Util
                .MD5(YLSYSContants.PID + userName + YLSYSContants.PKEY)));
        String response = HttpToolkit.doPost(YLSYSContants.GET_AD_NOTICE,
                entities);
        ResultWrapper advance = (ResultWrapper) HttpToolkit.dataSwitch(
                response, c);
        return advance;
    }

    /**
     * 发送验证码接口
     *
     * @param c
     * @param phone
     * @return
     * @throws Exception
     */
    public static ResultWrapper getCode(Class<?> c, String phone)
            throws Exception {
        // Sends a verification code to a phone number. The phone is the only user value here and
        // also begins the signed string.
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> entities = new ArrayList<>();
        getBaseEntity(entities);
        entities.add(new BasicNameValuePair("phone", phone));
        entities.add(new BasicNameValuePair("pid", YLSYSContants.PID));
        entities.add(new BasicNameValuePair("time", time));
        // The hashed string is phone + time + PID + PKEY; getCode, bindPhone, checkCode and
        // getUserNameByPhone all sign in this phone-first form.
        entities.add(new BasicNameValuePair("flag", Md5Util.MD5(phone + time + YLSYSContants.PID + YLSYSContants.PKEY)));
        String response = HttpToolkit.doPost(YLSYSContants.GET_VERIFY_URL,
                entities);
        ResultWrapper mResultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(
                response, c);
        return mResultWrapper;
    }

    /**
     * Binds a phone number to an account. It sends the username, phone and verification code
     * together, with the same phone-based signature as getCode.
     */
    public static ResultWrapper bindPhone(Class<?> c, String username, String phone, String code)
            throws Exception {
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> entities = new ArrayList<>();
        getBaseEntity(entities);
        entities.add(new BasicNameValuePair("username", username));
        entities.add(new BasicNameValuePair("phone", phone));
        entities.add(new BasicNameValuePair("code", code));
        entities.add(new BasicNameValuePair("pid", YLSYSContants.PID));
        entities.add(new BasicNameValuePair("time", time));
        // The signed string starts with the phone, not the username, so a change to username alone
        // does not change the flag.
        entities.add(new BasicNameValuePair("flag", Md5Util.MD5(phone + time + YLSYSContants.PID + YLSYSContants.PKEY)));
        String response = HttpToolkit.doPost(YLSYSContants.BIND_PHONE,
                entities);
        ResultWrapper mResultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(
                response, c);
        return mResultWrapper;
    }

    /**
     * 校验验证码接口
     *
     * @param c
     * @param phone
     * @param code
     * @return
     * @throws Exception
     */
    public static ResultWrapper checkCode(Class<?> c, String phone, String code)
            throws Exception {
        // Asks the server to check a phone and code pair. It returns whatever ResultWrapper
        // dataSwitch builds from the reply, and that wrapper decides success.
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> entities = new ArrayList<>();
        getBaseEntity(entities);
        entities.add(new BasicNameValuePair("phone", phone));
        entities.add(new BasicNameValuePair("code", code));
        entities.add(new BasicNameValuePair("pid", YLSYSContants.PID));
        entities.add(new BasicNameValuePair("time", time));
        // The same phone-first signature as getCode; phone must be the same string that is sent in
        // the "phone" pair for the flag to line up.
        entities.add(new BasicNameValuePair("flag", Md5Util.MD5(phone + time + YLSYSContants.PID + YLSYSContants.PKEY)));
        String response = HttpToolkit.doPost(YLSYSContants.CHECK_PHONE_CODE_URL,
                entities);
        ResultWrapper mResultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(
                response, c);
        return mResultWrapper;
    }

    /**
     * 获取用户信息接口
     *
     * @param c
     * @param userName
     * @param token
     * @return
     * @throws Exception
     */
    public static ResultWrapper getUserInfo(Class<?> c, String userName,
                                            String token) throws Exception {
        // PID and PKEY are copied into locals only to shorten the signing line; the values are the
        // same constants used elsewhere.
        String PID = YLSYSContants.PID;
        String key = YLSYSContants.PKEY;
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> entities = new ArrayList<>();
        getBaseEntity(entities);
        // The token the caller passes is sent under the "password" key, not under a "token" key.
        entities.add(new BasicNameValuePair("password", token));
        entities.add(new BasicNameValuePair("username", userName));
        entities.add(new BasicNameValuePair("pid", PID));
        entities.add(new BasicNameValuePair("time", time));
        // The hashed string is userName + time + PID + key; the token is left out of the hash.
        entities.add(new BasicNameValuePair("flag", Md5Util.MD5(userName + time + PID + key)));
        String response = HttpToolkit.doPost(YLSYSContants.GET_USER_INFO_URL,
                entities);
        ResultWrapper user = (ResultWrapper) HttpToolkit.dataSwitch(response, c);
        return user;
    }

    /**
     * 获取用户其他信息接口
     *
     * @param c
     * @param userName
     * @param token
     * @return
     * @throws Exception
     */
    public static ResultWrapper getUseInfoOther(Class<?> c, String userName,
                                                String token) throws Exception {
        // Builds the same fields and signature as getUserInfo and differs only in the target URL,
        // GET_USER_INFO_OTHER.
        String PID = YLSYSContants.PID;
        String key = YLSYSContants.PKEY;
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> entities = new ArrayList<>();
        getBaseEntity(entities);
        // As in getUserInfo, the token travels under the "password" key.
        entities.add(new BasicNameValuePair("password", token));
        entities.add(new BasicNameValuePair("username", userName));
        entities.add(new BasicNameValuePair("pid", PID));
        entities.add(new BasicNameValuePair("time", time));
        entities.add(new BasicNameValuePair("flag", Md5Util.MD5(userName + time + PID + key)));
        String response = HttpToolkit.doPost(YLSYSContants.GET_USER_INFO_OTHER,
                entities);
        ResultWrapper user = (ResultWrapper) HttpToolkit.dataSwitch(response, c);
        return user;
    }

    /**
     * Looks up an account from a phone number and code. It signs with the phone, because no
     * username is known before the lookup.
     */
    public static ResultWrapper getUserNameByPhone(Class<?> c, String phone,
                                                   String code) throws Exception {
        String PID = YLSYSContants.PID;
        String key = YLSYSContants.PKEY;
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> entities = new ArrayList<>();
        getBaseEntity(entities);
        entities.add(new BasicNameValuePair("phone", phone));
        entities.add(new BasicNameValuePair("code", code));
        entities.add(new BasicNameValuePair("pid", PID));
        entities.add(new BasicNameValuePair("time", time));
        // The flag is phone + time + PID + key, the same phone-first formula as getCode.
        entities.add(new BasicNameValuePair("flag", Md5Util.MD5(phone + time + PID + key)));
        String response = HttpToolkit.doPost(YLSYSContants.CHECK_USER_AND_PHONE,
                entities);
        ResultWrapper user = (ResultWrapper) HttpToolkit.dataSwitch(response, c);
        return user;
    }


    /**
     * 更新用户其他信息
     *
     * @throws Exception
     */
    public static ResultWrapper updateUserOtherInfo(Class<?> c,
                                                    String userName, PersonalInfo info) throws Exception {
        // Posts the editable profile fields from a PersonalInfo. info is dereferenced at once, so
        // a null info throws NullPointerException before any request is sent.
        String PID = YLSYSContants.PID;
        String key = YLSYSContants.PKEY;
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> entities = new ArrayList<>();
        getBaseEntity(entities);
        // Each getter's value is sent as is, with no empty check, so blank or null fields are
        // posted along with the rest.
        entities.add(new BasicNameValuePair("image", info.getImageUrl()));
        entities.add(new BasicNameValuePair("username", userName));
        entities.add(new BasicNameValuePair("address", info.getAddress()));
        entities.add(new BasicNameValuePair("phone", info.getPhone()));
        entities.add(new BasicNameValuePair("realname", info.getRealName()));
        entities.add(new BasicNameValuePair("birthday", info.getBirthday()));
        // Two fields take their values from differently named getters: getUserIName fills
        // "nickname" and getCityiId fills "localid".
        entities.add(new BasicNameValuePair("nickname", info.getUserIName()));
        entities.add(new BasicNameValuePair("province", info.getProvince()));
        entities.add(new BasicNameValuePair("city", info.getCity()));
        entities.add(new BasicNameValuePair("localid", info.getCityiId()));
        entities.add(new BasicNameValuePair("zone", info.getZone()));
        entities.add(new BasicNameValuePair("email", info.getEmail()));
        entities.add(new BasicNameValuePair("pid", PID));
        entities.add(new BasicNameValuePair("time", time));
        // Only the username and time enter the signature, so none of the profile values are
        // covered by the flag.
        entities.add(new BasicNameValuePair("flag", Md5Util.MD5(userName + time + PID + key)));
        String response = HttpToolkit.doPost(YLSYSContants.UPDATE_USER_OTHER_INFO,
                entities);
        ResultWrapper user = (ResultWrapper) HttpToolkit.dataSwitch(response, c);
        return user;
    }

    /**
     * 实名认证接口
     *
     * @param c
     * @param userName
     * @param IDNum
     * @param IDName
     * @return
     * @throws Exception
     */
    public static ResultWrapper updateIdInfo(Class<?> c, String userName,
                                             String IDNum, String IDName) throws Exception {
        // Submits a real-name pair for an account. Unlike toRegister, this method adds both id
        // fields with no empty check.
        String PID = YLSYSContants.PID;
        String key = YLSYSContants.PKEY;
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> entities = new ArrayList<>();
        getBaseEntity(entities);
        entities.add(new BasicNameValuePair("username", userName));
        // IDNum goes out as "idcard" and IDName as "iname", the same keys that toRegister uses for
        // its optional identity pair.
        entities.add(new BasicNameValuePair("idcard", IDNum));
        entities.add(new BasicNameValuePair("iname", IDName));
        entities.add(new BasicNameValuePair("pid", PID));
        entities.add(new BasicNameValuePair("time", time));
        entities.add(new BasicNameValuePair("flag", Md5Util.MD5(userName + time + PID + key)));
        String response = HttpToolkit.doPost(YLSYSContants.UPDATE_USER_ID_INFO,
                entities);
        ResultWrapper wrapper = (ResultWrapper) HttpToolkit.dataSwitch(
                response, c);
        return wrapper;
    }

    /**
     * 修改密码接口
     *
     * @param c
     * @param userName
     * @param newPassword
     * @return
     * @throws Exception
     */
    public static ResultWrapper updatePwd(Class<?> c, String userName,
                                          String newPassword) throws Exception {
        // Sets a new password for a username. No old password or code is sent; only the standard
        // username signature is included.
        String PID = YLSYSContants.PID;
        String key = YLSYSContants.PKEY;
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> entities = new ArrayList<>();
        getBaseEntity(entities);
        entities.add(new BasicNameValuePair("username", userName));
        entities.add(new BasicNameValuePair("pid", PID));
        entities.add(new BasicNameValuePair("newPassword", newPassword));
        entities.add(new BasicNameValuePair("time", time));
        // The extra pair ignore=1 is always sent with this request.
        entities.add(new BasicNameValuePair("ignore", "1"));
        entities.add(new BasicNameValuePair("flag", Md5Util.MD5(userName + time + PID + key)));
        String response = HttpToolkit.doPost(YLSYSContants.UPDATE_PWD_URL,
                entities);
        ResultWrapper user = (ResultWrapper) HttpToolkit.dataSwitch(response, c);
        return user;
    }

    /**
     * 查询用户视币接口
     *
     * @param c
     * @param userName
     * @return
     * @throws Exception
     */
    public static ResultWrapper searchLB(Class<?> c, String userName)
            throws Exception {
        // Asks for the user's coin balance. The reply class c decides how the balance is read out.
        String PID = YLSYSContants.PID;
        String key = YLSYSContants.PKEY;
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> entities = new ArrayList<>();
        getBaseEntity(entities);
        entities.add(new BasicNameValuePair("username", userName));
        entities.add(new BasicNameValuePair("pid", PID));
        entities.add(new BasicNameValuePair("time", time));
        // The standard username-first signature: userName + time + PID + key.
        entities.add(new BasicNameValuePair("flag", Md5Util.MD5(userName + time
                + PID + key)));
        String response = HttpToolkit.doPost(YLSYSContants.GET_USER_COIN_URL,
                entities);
        ResultWrapper wrapper = (ResultWrapper) HttpToolkit.dataSwitch(
                response, c);
        return wrapper;
    }

    /**
     * 查询玖玖币接口
     *
     * @param c
     * @param userName
     * @return
     * @throws Exception
     */
    public static ResultWrapper searchZSLB(Class<?> c, String userName)
            throws Exception {
        // Builds the same request as searchLB and differs only in the endpoint,
        // GET_USER_COIN_OTHER_URL.
        String PID = YLSYSContants.PID;
        String key = YLSYSContants.PKEY;
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> entities = new ArrayList<>();
        getBaseEntity(entities);
        entities.add(new BasicNameValuePair("username", userName));
        entities.add(new BasicNameValuePair("pid", PID));
        entities.add(new BasicNameValuePair("time", time));
        entities.add(new BasicNameValuePair("flag", Md5Util.MD5(userName + time + PID + key)));
        String response = HttpToolkit.doPost(YLSYSContants.GET_USER_COIN_OTHER_URL,
                entities);
        ResultWrapper wrapper = (ResultWrapper) HttpToolkit.dataSwitch(
                response, c);
        return wrapper;
    }

    /**
     * 获取代金券金额及信息接口
     *
     * @param c
     * @param sid
     * @param userName
     * @return
     * @throws Exception
     */
    public static ResultWrapper searchVoucher(Class<?> c, String sid, String userName)
            throws Exception {
        // Gets voucher amounts for a user. sid is posted but is not part of the signed string.
        String PID = YLSYSContants.PID;
        String key = YLSYSContants.PKEY;
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> entities = new ArrayList<>();
        getBaseEntity(entities);
        entities.add(new BasicNameValuePair("pid", PID));
        // sid is added as given, so a null sid is handed to the pair as null.
        entities.add(new BasicNameValuePair("sid", sid));
        entities.add(new BasicNameValuePair("username", userName));
        entities.add(new BasicNameValuePair("time", time));
        entities.add(new BasicNameValuePair("flag", Md5Util.MD5(userName + time + PID + key)));
        String response = HttpToolkit.doPost(YLSYSContants.GET_VOUCHER,
                entities);
        ResultWrapper wrapper = (ResultWrapper) HttpToolkit.dataSwitch(
                response, c);
        return wrapper;
    }

    /**
     * 兑换代金券
     *
     * @param c
     * @param exchangeCode
     * @param userName
     * @return
     * @throws Exception
     */
    public static ResultWrapper exchangeVoucher(Class<?> c,
                                                String exchangeCode, String userName) throws Exception {
        // Redeems a voucher code for a user.
        String PID = YLSYSContants.PID;
        String key = YLSYSContants.PKEY;
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> entities = new ArrayList<>();
        getBaseEntity(entities);
        entities.add(new BasicNameValuePair("username", userName));
        entities.add(new BasicNameValuePair("pid", PID));
        entities.add(new BasicNameValuePair("time", time));
        // The pair name "key" carries the redeem code, and is separate from the local variable
        // key, which holds PKEY and signs the request.
        entities.add(new BasicNameValuePair("key", exchangeCode));
        entities.add(new BasicNameValuePair("flag", Md5Util.MD5(userName + time + PID + key)));
        String response = HttpToolkit.doPost(YLSYSContants.EXCHANGE_VOUCHER,
                entities);
        ResultWrapper wrapper = (ResultWrapper) HttpToolkit.dataSwitch(
                response, c);
        return wrapper;
    }

    /**
     * 获取退出信息，carouselClass为空时传"0"
     *
     * @param c
     * @param carouselClass
     * @return
     * @throws Exception
     */
    public static ResultWrapper getAdvanceInfo(Class<?> c,
                                               String carouselClass) throws Exception {
        // Neither time nor flag is sent, so this request carries only version, carousel_class and
        // pid.
        ArrayList<NameValuePair> entities = new ArrayList<>();
        getBaseEntity(entities);
        // TextUtils.isEmpty is true for both null and "", so either one becomes "0"; any other
        // value, such as "3", is sent unchanged.
        entities.add(new BasicNameValuePair("carousel_class", TextUtils
                .isEmpty(carouselClass) ? "0" : carouselClass));
        entities.add(new BasicNameValuePair("pid", YLSYSContants.PID));
        String response = HttpToolkit.doPost(YLSYSContants.GET_EXIT_INFO,
                entities);
        ResultWrapper advance = (ResultWrapper) HttpToolkit.dataSwitch(
                response, c);
        return advance;
    }

    /**
     * 支付列表接口
     * @param c
     * @param userName
     * @return
     * @throws Exception
     */
    public static ResultWrapper searchPayList(Class<?> c, String userName) throws Exception {
        // Gets the payment methods list for a user. The name is sent as "payname" rather than
        // "username".
        String PID = YLSYSContants.PID;
        String key = YLSYSContants.PKEY;
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> entities = new ArrayList<>();
        getBaseEntity(entities);
        entities.add(new BasicNameValuePair("pid", PID));
        // listFlag is fixed at "2" for every call.
        entities.add(new BasicNameValuePair("listFlag", "2"));
        entities.add(new BasicNameValuePair("payname", userName));
        entities.add(new BasicNameValuePair("time", time));
        // The signature still uses userName first, even though the pair that carries it is named
        // "payname".
        entities.add(new BasicNameValuePair("flag", Md5Util
                .MD5(userName + time + PID + key)));
        String response = HttpToolkit.doPost(YLSYSContants.PAY_LIST,
                entities);
        ResultWrapper wrapper = (ResultWrapper) HttpToolkit.dataSwitch(response, c);
        return wrapper;
    }

    /**
     * Gets one page of payment records. page and size are turned into strings: page 2 and size 20
     * are sent as "2" and "20" under "page" and "limit".
     */
    public static ResultWrapper searchPayRecordList(Class<?> c, String userName,int page,int size) throws Exception {
        String PID = YLSYSContants.PID;
        String key = YLSYSContants.PKEY;
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> entities = new ArrayList<>();
        getBaseEntity(entities);
        entities.add(new BasicNameValuePair("pid", PID));
        // PID is sent twice, once under "pid" and once under "gameID".
        entities.add(new BasicNameValuePair("gameID",PID));
        entities.add(new BasicNameValuePair("page",page+""));
        entities.add(new BasicNameValuePair("limit",size+""));
        entities.add(new BasicNameValuePair("username", userName));
        entities.add(new BasicNameValuePair("time", time));
        entities.add(new BasicNameValuePair("flag", Md5Util
                .MD5(userName + PID + PID + key)));
        String response = HttpToolkit.doPost(YLSYSContants.PAY_RECORD_LIST_URL,
                entities);
        ResultWrapper wrapper = (ResultWrapper) HttpToolkit.dataSwitch(response, c);
        return wrapper;
    }

    /**
     * 游戏信息上报
     * @param c
     * @param userName
     * @param roleID
     * @param roleName
     * @param ServerNum
     * @param level
     * @return
     * @throws Exception
     */
    public static ResultWrapper submitGameData(Class<?> c,String userName,String roleID,String roleName,String ServerNum,String level) throws Exception {
        // Reports a game character's id, name, server and level for a user.
        String PID = YLSYSContants.PID;
        String key = YLSYSContants.PKEY;
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> entities = new ArrayList<>();
        getBaseEntity(entities);
        entities.add(new BasicNameValuePair("pid", PID));
        entities.add(new BasicNameValuePair("username", userName));
        entities.add(new BasicNameValuePair("time", time));
        // Role id, level, name and server number are posted as given and are not part of the
        // signature.
        entities.add(new BasicNameValuePair("roleid", roleID));
        entities.add(new BasicNameValuePair("level", level));
        entities.add(new BasicNameValuePair("rolename", roleName));
        entities.add(new BasicNameValuePair("serverNum", ServerNum));
        // The signature uses the common formula, userName + time + PID + key.
        entities.add(new BasicNameValuePair("flag", Md5Util
                .MD5(userName + time + PID + key)));
        String response = HttpToolkit.doPost(YLSYSContants.SUBMIT_GAME_DATA,
                entities);
        ResultWrapper wrapper = (ResultWrapper) HttpToolkit.dataSwitch(response, c);
        return wrapper;
    }

    //获取礼包列表
    public static ResultWrapper getHallGift(Class<?> c, String userName, int page, int pageSize)
            throws Exception {
        // The main PID is kept here only to be sent as "flagpid"; the request's own pid and
        // signature come from the private gift values below.
        String PID = YLSYSContants.PID;//大PID
        String privatePID = "YOUR_GIFT_PID"; //私有PID
        // The game id is read from UserHelper's stored user info at the time of the call, not
        // passed in by the caller.
        String gameId = UserHelper.getUserInfo().getGameId();
        String privatePKEY = "YOUR_GIFT_PKEY";//私有礼包私钥

        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> entities = new ArrayList<>();
        getBaseEntity(entities);
        // "pid" carries the private gift PID, and the main PID goes under "flagpid".
        entities.add(new BasicNameValuePair("pid", privatePID));
        entities.add(new BasicNameValuePair("flagpid", PID));
        entities.add(new BasicNameValuePair("gameid", gameId));
        entities.add(new BasicNameValuePair("pageSize", pageSize + ""));
        entities.add(new BasicNameValuePair("platform", "android"));
        entities.add(new BasicNameValuePair("businessplatform", "mobilegame"));
        entities.add(new BasicNameValuePair("time", time));
        entities.add(new BasicNameValuePair("page", page + ""));
        entities.add(new BasicNameValuePair("username", userName));
        // The signature is userName + time + privatePID + privatePKEY, so gift requests are
        // checked with the private pair instead of PID and PKEY.
        entities.add(new BasicNameValuePair("flag", Md5Util
                .MD5(userName + time + privatePID + privatePKEY)));
        String response = HttpToolkit.doPost(YLSYSContants.GIFT_LIST,
                entities);
        ResultWrapper wrapper = (ResultWrapper) HttpToolkit.dataSwitch(
                response, c);
        return wrapper;
    }
    //实时更新礼包领取状态
    public static ResultWrapper getUserGift(Class<?> c, String userName)
            throws Exception {

        // Uses the same private pid/key setup as getHallGift, but without paging, to refresh the
        // user's gift claim state.
        String PID = YLSYSContants.PID;//大PID
        String privatePID = "YOUR_GIFT_PID"; //私有PID
        // As in getHallGift, the game id is read from UserHelper at call time.
        String gameId = UserHelper.getUserInfo().getGameId();
        String privatePKEY = "YOUR_GIFT_PKEY";//私有礼包私钥

        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> entities = new ArrayList<>();
        getBaseEntity(entities);
        entities.add(new BasicNameValuePair("time", time));
        entities.add(new BasicNameValuePair("pid", privatePID));
        entities.add(new BasicNameValuePair("flagpid", PID));
        entities.add(new BasicNameValuePair("username", userName));
        entities.add(new BasicNameValuePair("gameid", gameId));
        // Signed with the private gift values: userName + time + privatePID + privatePKEY.
        entities.add(new BasicNameValuePair("flag", Md5Util
                .MD5(userName + time + privatePID + privatePKEY)));
        String response = HttpToolkit.doPost(YLSYSContants.USER_GIFT,
                entities);
        ResultWrapper wrapper = (ResultWrapper) HttpToolkit.dataSwitch(
                response, c);
        return wrapper;
    }

    /**
     * 获取礼包激活码
     *
     * @param c
     * @param ctx
     * @param userName
     * @param kid
     * @param userPhone
     * @return
     * @throws Exception
     */
    public static ResultWrapper getGiftKey(Class<?> c, Context ctx, String userName, String kid, String userPhone)
            throws Exception {
        // Only the private gift PID and key are used here; the main PID is not sent at all. ctx is
        // accepted but not read.
        String privatePID = "YOUR_GIFT_PID"; //私有PID
        String privatePKEY = "YOUR_GIFT_PKEY";//私有礼包私钥

        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> entities = new ArrayList<>();
        getBaseEntity(entities);

        entities.add(new BasicNameValuePair("pid", privatePID));
        entities.add(new BasicNameValuePair("giftid", kid));
        entities.add(new BasicNameValuePair("username", userName));
        // user_phone is left out only when userPhone is null; an empty string is still sent.
        if (userPhone != null)
            entities.add(new BasicNameValuePair("user_phone", userPhone));

        entities.add(new BasicNameValuePair("time", time));
        // The signature uses the private pair, like the other gift methods: userName + time +
        // privatePID + privatePKEY.
        entities.add(new BasicNameValuePair("flag", Md5Util
                .MD5(userName + time + privatePID + privatePKEY)));
        String response = HttpToolkit.doPost(
                YLSYSContants.GET_GIFTKEY, entities);
        ResultWrapper wrapper = (ResultWrapper) HttpToolkit.dataSwitch(
                response, c);
        return wrapper;
    }

    /**
     * 获取游戏中心显示的url
     *
     * @param c
     * @param token
     * @return
     * @throws Exception
     */
    public static ResultWrapper getGameCenterURL(Class<?> c, String token)
            throws Exception {
        // Gets the game-center page address for a session token.
        String PID = YLSYSContants.PID;
        String key = YLSYSContants.PKEY;
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> entities = new ArrayList<>();
        getBaseEntity(entities);
        entities.add(new BasicNameValuePair("pid", PID));
        entities.add(new BasicNameValuePair("token", token));
        entities.add(new BasicNameValuePair("time", time));
        // The token takes the username's usual place at the front of the hashed string: token +
        // time + PID + key.
        entities.add(new BasicNameValuePair("flag", Md5Util
                .MD5(token + time + PID + key)));
        String response = HttpToolkit.doPost(
                YLSYSContants.GET_GAMECENTER_URL, entities);
        ResultWrapper wrapper = (ResultWrapper) HttpToolkit.dataSwitch(
                response, c);
        return wrapper;
    }

    /**
     * 充值参数及二维码获取
     *
     * @param bean
     * @return
     * @throws Exception
     */
    public static Object getPayParams(Class<?> resultClazz, Context context, PayInfoWrapper bean) throws Exception {
        // Requests payment parameters or a QR code for an order. It returns dataSwitch's result as
        // a plain Object, so the caller casts it to resultClazz.
        String PID = YLSYSContants.PID;
        String key = YLSYSContants.PKEY;
        String time = System.currentTimeMillis() + "";
        // The IMEI is read once and sent twice, as "imei" and as "ext1".
        String imei = TelephoneUtil.getIMEI(context);
        ArrayList<NameValuePair> entities = new ArrayList<>();
        getBaseEntity(entities);
        entities.add(new BasicNameValuePair("username", bean.getUserName()));
        entities.add(new BasicNameValuePair("pid", PID));
        entities.add(new BasicNameValuePair("time", time));
        // mode=1 and cps=2 are fixed values sent with every payment request.
        entities.add(new BasicNameValuePair("mode", "1"));
        entities.add(new BasicNameValuePair("cps", "2"));
        entities.add(new BasicNameValuePair("imei", imei));
        entities.add(new BasicNameValuePair("ext1", imei));
        entities.add(new BasicNameValuePair("serverNum", bean.getServerNum()));
        entities.add(new BasicNameValuePair("bank", bean.getBank()));
        entities.add(new BasicNameValuePair("playerName", bean.getPlayerName()));
        entities.add(new BasicNameValuePair("extra", bean.getExtra()));
        // amount is turned into text with + "", so its numeric value is sent in decimal form.
        entities.add(new BasicNameValuePair("amount", bean.getAmount() + ""));
        entities.add(new BasicNameValuePair("order", bean.getOrder()));
        entities.add(new BasicNameValuePair("productName", bean.getProductName()));
        // The card number, password and face value are added only when getPayMethod() returns 4;
        // for any other method these three pairs are left out.
        if (bean.getPayMethod() == 4) {
            entities.add(new BasicNameValuePair("cardAmount", bean.getCardAmount()));
            entities.add(new BasicNameValuePair("cardNum", bean.getCardNum()));
            entities.add(new BasicNameValuePair("cardPwd", bean.getCardPwd()));
        }
        // The voucher fields are always sent, even when no voucher is chosen.
        entities.add(new BasicNameValuePair("vouType", bean.getVouType()));
        entities.add(new BasicNameValuePair("deduction", bean.getDeduction()));
        entities.add(new BasicNameValuePair("vouKey", bean.getVouKey()));
        // Only the username enters the signature; the amount, order and card data are not hashed.
        entities.add(new BasicNameValuePair("flag", Md5Util
                .MD5(bean.getUserName() + time + PID + key)));
        String response = HttpToolkit.doPost(
                YLSYSContants.PAYMENT_URL, entities);
        // The reply is converted to resultClazz and returned without a ResultWrapper cast, unlike
        // most methods here.
        return HttpToolkit.dataSwitch(
                response, resultClazz);
    }

    /**
     * 注销账号，验证码与密码二选一
     *
     * @param c
     * @param userName
     * @param password
     * @param code
     * @return
     * @throws Exception
     */
    public static ResultWrapper deleteAccount(Class<?> c, String userName,
                                              String password, String code) throws Exception {
        // Closes an account using either a password or a code. The password decides which one.
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> entities = new ArrayList<>();
        getBaseEntity(entities);
        entities.add(new BasicNameValuePair("username", userName));
        // A null or empty password picks the code path with ctype 1. Any non-empty password picks
        // the password path with ctype 3, and then code is not sent.
        if (TextUtils.isEmpty(password)) {
            entities.add(new BasicNameValuePair("code", code));
            entities.add(new BasicNameValuePair("ctype", "1"));
        } else {
            // When a password is given, it is sent and the code argument is dropped.
            entities.add(new BasicNameValuePair("password", password));
            entities.add(new BasicNameValuePair("ctype", "3"));
        }
        entities.add(new BasicNameValuePair("pid", YLSYSContants.PID));
        entities.add(new BasicNameValuePair("time", time));
        // The signature is userName + time + PID + PKEY, whichever path was taken.
        entities.add(new BasicNameValuePair("flag", Md5Util
                .MD5(userName + time + YLSYSContants.PID + YLSYSContants.PKEY)));
        String response = HttpToolkit.doPost(
                YLSYSContants.DELETE_ACCOUNT_URL, entities);
        ResultWrapper mResultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(
                response, c);
        return mResultWrapper;
    }

    /**
     * deep登录
     *
     * @return
     * @throws Exception
     */
    public static Object deepLogin(Class<?> resultClazz, String openid, String token, String imei) throws Exception {
        // The deep* methods build their lists without getBaseEntity, so their requests carry no
        // version pair.
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> entities = new ArrayList<>();
        entities.add(new BasicNameValuePair("openid", openid));
        entities.add(new BasicNameValuePair("token", token));
        entities.add(new BasicNameValuePair("imei", imei));
        // The channel is the fixed text "deep19196" in each of the three deep methods.
        entities.add(new BasicNameValuePair("channel", "deep19196"));
        entities.add(new BasicNameValuePair("pid", YLSYSContants.PID));
        entities.add(new BasicNameValuePair("time", time));
        // This signature has no user value: it is PID + time + PKEY, so openid, token and imei are
        // not hashed.
        entities.add(new BasicNameValuePair("flag", Md5Util
                .MD5(YLSYSContants.PID + time + YLSYSContants.PKEY)));
        // This call uses the three-argument doPost with 30000, as do all three deep methods.
        String response = HttpToolkit.doPost(
                YLSYSContants.DEEP_LOGIN_URL, entities, 30000);
        // Returns the converted reply as an Object, and the caller casts it to resultClazz.
        return HttpToolkit.dataSwitch(
                response, resultClazz);
    }

    /**
     * deep创建订单
     *
     * @return
     * @throws Exception
     */
    public static Object deepCreateOrder(Class<?> resultClazz, String order, String username, String amount, String extra, String zoneName, String roleName) throws Exception {
        // Creates an order on the deep channel. All values arrive as strings, so amount is posted
        // exactly as given.
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> entities = new ArrayList<>();
        entities.add(new BasicNameValuePair("pid", YLSYSContants.PID));
        entities.add(new BasicNameValuePair("time", time));
        entities.add(new BasicNameValuePair("order", order));
        entities.add(new BasicNameValuePair("username", username));
        // The role name is percent-encoded with URLEncoder before it is added; a null roleName
        // makes URLEncoder.encode throw NullPointerException.
        entities.add(new BasicNameValuePair("role", URLEncoder.encode(roleName)));
        // zoneName is sent under "serverNum", the key used by submitGameData and getPayParams.
        entities.add(new BasicNameValuePair("serverNum", zoneName));
        entities.add(new BasicNameValuePair("extra", extra));
        entities.add(new BasicNameValuePair("amount", amount));
        entities.add(new BasicNameValuePair("channel", "deep19196"));
        // The signature is username + time + PID + PKEY; order and amount are not part of the
        // hash.
        entities.add(new BasicNameValuePair("flag", Md5Util.MD5(username + time + YLSYSContants.PID + YLSYSContants.PKEY)));
        String response = HttpToolkit.doPost(
                YLSYSContants.DEEP_CREATE_ORDER_URL, entities, 30000);
        return HttpToolkit.dataSwitch(
                response, resultClazz);
    }

    /**
     * deep提交游戏数据
     *
     * @return
     * @throws Exception
     */
    public static ResultWrapper deepSubmitGameData(Class<?> c, String username, String roleLevel, String rolename, String server)
            throws Exception {
        // Reports role data on the deep channel and casts the reply to ResultWrapper, unlike the
        // two other deep methods.
        String pid = YLSYSContants.PID;
        String key = YLSYSContants.PKEY;
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> entities = new ArrayList<>();
        entities.add(new BasicNameValuePair("pid", pid));
        entities.add(new BasicNameValuePair("username", username));
        entities.add(new BasicNameValuePair("time", time));
        // As in deepCreateOrder, the role name is percent-encoded first, so a null rolename throws
        // before anything is sent.
        entities.add(new BasicNameValuePair("role", URLEncoder.encode(rolename)));
        entities.add(new BasicNameValuePair("level", roleLevel));
        // The server goes out under "server" here, not the "serverNum" used by the other reporting
        // methods.
        entities.add(new BasicNameValuePair("server", server));
        entities.add(new BasicNameValuePair("channel", "deep19196"));
        // This signature leaves out the username: it is pid + time + key, the same form as
        // deepLogin.
        entities.add(new BasicNameValuePair("flag", Md5Util
                .MD5(pid + time + key)));
        String response = HttpToolkit.doPost(
                YLSYSContants.DEEP_SUBMITROLE_URL, entities, 30000);
        ResultWrapper wrapper = (ResultWrapper) HttpToolkit.dataSwitch(
                response, c);
        return wrapper;
    }
}
