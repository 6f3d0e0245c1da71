/*
 * Groups the field keys and values used when composing outgoing messages, such as phone, user and
 * friend IDs, request types and the payload kinds for text, image, voice and video.
 */
package com.quatator.core.constant

/**
 * 那些发送消息的前缀
 */
object SendMsg {

    //微信自动化
    const val PHONE = "Phone"
    const val USERID = "UserId"
    const val FRIENDID = "friendid"
    const val IP = "ip"
    const val MAX_TIME_STAMP = "maxtimestamp"
    const val OBJECT = "obj"
    /**
     * This TYPE holds the key "act", unlike the TYPE constants in the other objects, which hold
     * "type".
     */
    const val TYPE = "act"

    //微信请求
    const val GET_FRIENDS = "get_friends"

    const val UPDATEGROUPMEMBER = "updategroupmember"

    //就好像userid
    const val CONTACTS_GROUP = "contacts_group"

    //我的微信发来的消息
    const val TO_USER = "touser"
    const val MSG_TEXT_VALUE = "message"
    const val MSG_IMAGE_VALUE = "fileImg"
    const val MSG_VOICE_VALUE = "voiceFile"
    const val MSG_VIDEO_VALUE = "fileVideo"

    const val LOGIN_INIT = "LOGIN_INIT"

}
