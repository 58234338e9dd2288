/*
 * First step of a one-to-many registration; to() returns the builder that takes the Linker.
 */
package com.dortania.newcore.binding.bindingadapter.recyclerview.multitype;

/**
 * 一种数据类型对应多个条目视图模型的登记：先给出视图模型，再给出选择它们的 Linker
 */
public interface OneToManyFlow<T> {

    OneToManyBuilder<T> to(Class<? extends ItemVM<T, ?>>... binderClasses);
}
