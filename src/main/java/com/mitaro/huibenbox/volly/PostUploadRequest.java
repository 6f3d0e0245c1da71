package com.mitaro.huibenbox.volly;

/**
 * 文件上传请求 未完成
 */
public class PostUploadRequest {
}
