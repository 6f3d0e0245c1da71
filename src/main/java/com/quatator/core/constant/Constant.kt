/*
 * Top-level compile-time constants shared across the app: network result codes, database name,
 * list item types, paging size and configuration keys.
 */
package com.quatator.core.constant

const val NET_SUCCESS: Int = 0
const val NET_SUCCESS_SERVER_WRONG: Int = 1001
const val NET_SUCCESS_NULL: Int = 10010
const val NET_Failed: Int = 10011

const val DATABASE_NAME = "srobotGreen"
const val ITEM_TYPE_NORMAL: Int = 1
const val ITEM_TYPE_EMPTY: Int = 17


/**
 * Holds the same string as SendMsg.IP, defined separately at top level.
 */
const val IP = "ip"

//通用分页参数
const val PAGESIZE = 20


// 普通配置文件
const val START: String = "start"
const val TYPE: String = "type"

const val PYQ_IMAGELOAD_FAILED: String = "pyqImageLoadFaile" //朋友圈截图，图片下载失败


//微信的服务
const val WTOOLSERVICE = "myservice.WToolService"//微信服务

//下载朋友圈视频时间
const val WECHAT_PQY_VEDIO_DURATION = 10000

const val DOWN_VIDEO_KEY = "DOWN_VIDEO_KEY"
