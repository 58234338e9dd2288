/*
 * Registry addressed by index: each entry pairs a data class, an ItemVM class and a Linker, and
 * each getter reads one entry by that index.
 */
package com.dortania.newcore.binding.bindingadapter.recyclerview.multitype;

/**
 * 数据类型与条目视图模型（ItemVM）的登记表
 */
public interface TypePool {

    <T> void register(Class<? extends T> clazz, Class<? extends ItemVM<T, ?>> binderClass, Linker<T> linker);

    boolean unregister(Class<?> clazz);

    int size();

    /**
     * 数据类型登记的首个位置，未登记的子类取其首个登记的父类型；都没有时为 -1
     */
    int firstIndexOf(Class<?> clazz);

    Class<?> getClass(int index);

    ItemVM<?, ?> getItemViewBinder(int index);

    Linker<?> getLinker(int index);
}
