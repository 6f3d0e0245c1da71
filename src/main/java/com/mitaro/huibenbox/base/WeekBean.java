package com.mitaro.huibenbox.base;

/**
 * 周条目（ChioseWeekAdapter只用作列表类型）
 */
public class WeekBean {
}
