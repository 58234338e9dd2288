package com.dortania.newcore.binding.bindingadapter.recyclerview.multitype;

/**
 * 一种数据类型登记了多个条目视图模型时，按位置和数据选出其中一个
 */
public interface Linker<T> {

    /**
     * @return 所选视图模型在该类型登记顺序中的序号，从 0 开始
     */
    int index(int position, T t);
}
