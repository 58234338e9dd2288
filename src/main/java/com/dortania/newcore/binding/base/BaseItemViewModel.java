package com.dortania.newcore.binding.base;

import androidx.databinding.ViewDataBinding;

/**
 * 列表条目的视图模型：R 为条目布局的绑定
 */
public class BaseItemViewModel<T, R extends ViewDataBinding, A, F> extends BaseViewModel<T, R, A, F> {
}
