/*
 * Empty Serializable base; subclasses become Serializable through it without declaring it
 * themselves.
 */
package com.mitaro.huibenbox.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
