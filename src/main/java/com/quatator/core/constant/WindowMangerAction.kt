/*
 * Action strings for broadcasts between windows, covering upload progress, log and task reminders,
 * chat window entry and exit, contact list updates and download status.
 */
package com.quatator.core.constant

object WindowMangerAction {
    // 动态注册广播的name

    const val FILE_BROADCASE_ACTION = "FILE_UPLOAD_PROGRESS_RECIVER%%%"

    /**
     * Every action value in this object is distinct, so a single receiver can tell the broadcasts
     * apart by action alone.
     */
    const val FILE_UPLOD_PROGESS = "FILE_UPLOAD_PGOGESS"

    const val LOG_REMIND_MESSAGE = "LOG_REMIND_MESSAGE"

    const val TASK_REMIND_MESSAGE = "TASK_REMIND_MESSAGE"

    //关闭聊天窗口
    const val EXIT_WXCHAT_WINDOW = "EXIT_WXCHAT_WINDOW%%%"

    //关闭聊天窗口
    const val WXCHAT_DESTROY_FRAGMENT_ACTION = "WXCHAT_DESTROY_FRAGMENT_ACTION%%"

    //进入聊天窗口
    const val WXCHAT_MAIN_ACTION = "WXCHAT_MAIN_ACTION.ENTERCHAT%%%%"

    const val GET_NICKNAME_WXID_ACTION = "GET_NICKNAME_WXID_ACTION"

    //更新没有分类的好友列表
    const val UPDATA_NO_ROOT_USERLIST = "UPDATA_NO_ROOT_USERLIST"

    const val SEND_FINDS_DOWNLOAD_STATUS = "SEND_FINDS_DOWNLOAD_STATUS"
    const val SEND_FRINDS_DOWNLOAD_PROGRESS = "SEND_FRINDS_DOWNLOAD_PROGRESS"

}
