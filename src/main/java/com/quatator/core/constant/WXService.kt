/*
 * Constant strings for a service's intents: a type key with its TYPE_ values, a custom action, an
 * intent object extra key and a broadcast action.
 */
package com.quatator.core.constant

object WXService {

    const val TYPE = "type"

    const val ACTION_WX_CONTACTS_HEADS = "com.mitaro.srobot.WXHEADS"

    //微信服务
    const val TYPE_TOOL = "type_tool"

    //微信服务所在的进程
    const val TYPE_SELF = "type_self"

    //测试
    const val TYPE_TEST = "type_test"

    //得到微信号和昵称
    const val TYPE_NICKNAME_WXID = "type_nickname_wxid"

    //发送字符串的
    const val TYPE_STRING = "type_string"

    //更新没有分类的好友列表
    const val TYPE_UPDATANOROOTUSER = "TYPE_UPDATANOROOTUSER"


    //intent 给 inJect所携带的对象名称
    const val OBj = "intent_obj"

    // 发送到前端的动作，
    const val BROADCAST_ACTION_MESSAGE = "broadcast.wxServiceMessage"
}
