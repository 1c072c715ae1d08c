package com.garnetia.imsdk.config;

/**
 * Enums shared by the SDK's config and its callers.
 */
public class EnumDefineConfig {

    /** 宿主可请求的SDK页面 */
    public enum MBIMMethodType {
        MBIM_METHOD_TYPE_MAIN
    }

    /** 联系人页右上角菜单 */
    public enum MBIMContactMenu {
        CONTACT_MENU_ADDFRIENDS,
        CONTACT_MENU_SCAN,
        CONTACT_MENU_CONTACTGROUPMANAGER
    }

    /** 会话页右上角菜单 */
    public enum MBIMMessageMenu {
        MESSAGE_MENU_ADDFRIENDS,
        MESSAGE_MENU_SCAN,
        MESSAGE_MENU_BATCH_MSG
    }

    /** 聊天页的附加功能，宿主当前一个都不开放 */
    public enum MBIMChatFunction {
    }

    /** 接口环境 */
    public enum MBIMEnvType {
        MBIM_ENV_TYPE_TEST,
        MBIM_ENV_TYPE_FORMAL
    }

    /** 自定义消息的类型，写在自定义消息数据的 msgType 里 */
    public enum TIMElemType {
        IMElem_Type_BatchText
    }
}
