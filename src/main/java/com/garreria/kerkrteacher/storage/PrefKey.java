/*
 * Lists the enum keys read and written through KeyValueStorage, each pairing a default value with
 * the class that value must exactly have.
 */
package com.garreria.kerkrteacher.storage;

/**
 * Ordinals serve as cache indexes and constant names form the stored keys, so renaming a constant
 * leaves its old stored value unread.
 */
public enum PrefKey implements KeyValueStorage.DefaultValue {

    //是否初始化
    IS_FIRST_SETUP(0,Integer.class),
    //消息的json
    Message_Json("",String.class),
    //设备ID
    DEVICE_ID("",String.class),

    //注册的手机
    PHONE_NUMBER("",String.class),
    //注册的短信验证码
    REGISTER_CODE("",String.class),
    //注册的密码
    REGISTER_PWD("",String.class),
    //省编码
    PROVINCE_CODE("910000",String.class),
    //市编码
    CITY_CODE("910100",String.class),
    //用户ID，登录之后拥有实际意义的
    USER_ID("nil",String.class),

    //云通讯的账号
    YUN_KEY("",String.class),
    //云通讯的认证口令
    YUN_TOKEN("",String.class),
    YUN_ACCOUNT("",String.class),
    USER_GRADE("",String.class),
    USER_GRADE_CODE("",String.class),
    USER_SUBJECT_CODE("",String.class),
    USER_SUBJECT("",String.class),
    USER_LOCATION("",String.class),
    USER_NAME("",String.class),
    USER_PHONE("",String.class),
    USER_HEADURL("",String.class),
    USERID("",String.class),
    PHOTOURL("",String.class),
    RECORDID("",String.class),
    /**
     * Integer.class matches the autoboxed int literal 0, so these keys are read with getInt.
     */
    SCREEN_WIDTH(0,Integer.class),
    SCREEN_HEIGHT(0,Integer.class),

    IS_ALIAS(false,Boolean.class),
    IS_LOGIN(false,Boolean.class),

    PUSH_STATUS(true,Boolean.class),

    /**
     * The L suffix makes the default a Long; a plain 0 would box to Integer and fail
     * validateDefault's class check.
     */
    LAST_ACTIVITY_STOP_TIME(0L,Long.class);




    private Object defaultValue;
    private Class defaultClass;

    /**
     * Stores the pair as given; whether the value fits the class is only checked when
     * KeyValueStorage reads the key.
     */
    PrefKey(Object defaultValue,Class defaultClass){
        this.defaultClass = defaultClass;
        this.defaultValue=defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public Class getDefaultClass() {
        return defaultClass;
    }

}
