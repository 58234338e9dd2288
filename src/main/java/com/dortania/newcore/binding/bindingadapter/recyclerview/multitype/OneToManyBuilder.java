/*
 * Keeps the view-model classes given to to(), and in withLinker registers each with the pool under
 * the same data class and linker. Their array order fixes the indexes the linker returns.
 */
package com.dortania.newcore.binding.bindingadapter.recyclerview.multitype;

/**
 * MultiTypePool.register(Class) 返回的登记过程：withLinker 时把每个视图模型和同一个 Linker 登记到池中
 */
public class OneToManyBuilder<T> implements OneToManyFlow<T> {

    private final MultiTypePool pool;
    private final Class<? extends T> clazz;
    private Class<? extends ItemVM<T, ?>>[] binderClasses;

    public OneToManyBuilder(MultiTypePool pool, Class<? extends T> clazz) {
        this.pool = pool;
        this.clazz = clazz;
    }

    @Override
    @SafeVarargs
    public final OneToManyBuilder<T> to(Class<? extends ItemVM<T, ?>>... binderClasses) {
        this.binderClasses = binderClasses;
        return this;
    }

    public void withLinker(Linker<T> linker) {
        // to() must be called first, because binderClasses is set only there.
        for (Class<? extends ItemVM<T, ?>> binderClass : binderClasses) {
            pool.register(clazz, binderClass, linker);
        }
    }
}
