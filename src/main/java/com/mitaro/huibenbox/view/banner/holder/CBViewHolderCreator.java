/*
 * Factory that returns a new holder; its type parameter Holder is a type variable, not the Holder
 * interface.
 */
package com.mitaro.huibenbox.view.banner.holder;

/**
 * 类描述：ViewHolder创建类，用于创建自定义泛型的Holder
 */
public interface CBViewHolderCreator<Holder> {

    public Holder createHolder();
}
