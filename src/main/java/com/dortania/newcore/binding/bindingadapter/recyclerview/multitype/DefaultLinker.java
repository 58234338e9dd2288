/*
 * Linker that always picks index 0, the first view model registered for the type.
 */
package com.dortania.newcore.binding.bindingadapter.recyclerview.multitype;

/**
 * 一对一登记用：总是第一个视图模型
 */
public final class DefaultLinker<T> implements Linker<T> {

    @Override
    public int index(int position, T t) {
        return 0;
    }
}
