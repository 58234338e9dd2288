/*
 * Keeps registrations for multi-type lists in three parallel lists, so one index links an item
 * class, an ItemVM class and a Linker. Lookup finds an exact class first, then the first
 * registered supertype. Each getItemViewBinder call creates a new ItemVM instance by reflection.
 */
package com.dortania.newcore.binding.bindingadapter.recyclerview.multitype;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class MultiTypePool implements TypePool {
    private static final String TAG = "MultiTypePool";
    /**
     * The three lists must stay the same length and aligned by index; every add and remove below
     * touches all three together.
     */
    private final List<Class<? extends ItemVM<?, ?>>> binders;
    private final List<Class<?>> classes;
    private final List<Linker<?>> linkers;

    public MultiTypePool() {
        this.classes = new ArrayList();
        this.binders = new ArrayList();
        this.linkers = new ArrayList();
    }

    @Override
    public int firstIndexOf(Class<?> clazz) {
        // E.g. with [Object, String] registered, String matches exactly at 1, and Integer falls
        // through to Object at 0.
        int index = this.classes.indexOf(clazz);
        if (index != -1) {
            return index;
        }
        for (int i = 0; i < this.classes.size(); i++) {
            if (this.classes.get(i).isAssignableFrom(clazz)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Class<?> getClass(int index) {
        return this.classes.get(index);
    }

    @Override
    public ItemVM<?, ?> getItemViewBinder(int index) {
        Class<? extends ItemVM<?, ?>> binderClass = this.binders.get(index);
        try {
            // Needs a no-argument constructor; setAccessible lets a private one be used. Any
            // reflection failure prints the trace and returns null, so callers must handle null.
            Constructor<?> declaredConstructor = binderClass.getDeclaredConstructor(new Class[0]);
            declaredConstructor.setAccessible(true);
            return (ItemVM) declaredConstructor.newInstance(new Object[0]);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Linker<?> getLinker(int index) {
        return this.linkers.get(index);
    }

    @Override
    public <T> void register(Class<? extends T> clazz, Class<? extends ItemVM<T, ?>> binderClass, Linker<T> linker) {
        this.classes.add(clazz);
        this.binders.add(binderClass);
        this.linkers.add(linker);
    }

    public <T> void register(Class<? extends T> clazz, Class<? extends ItemVM<T, ?>> binderClass) {
        this.classes.add(clazz);
        this.binders.add(binderClass);
        // Without a linker, each registration gets a new DefaultLinker.
        this.linkers.add(new DefaultLinker());
    }

    @Override
    public int size() {
        return this.classes.size();
    }

    @Override
    public boolean unregister(Class<?> clazz) {
        boolean removed = false;
        // Repeats until no exact match is left, so duplicate registrations of one class are all
        // removed. Subclass entries stay.
        while (true) {
            int index = this.classes.indexOf(clazz);
            if (index != -1) {
                this.classes.remove(index);
                this.binders.remove(index);
                this.linkers.remove(index);
                removed = true;
            } else {
                return removed;
            }
        }
    }

    public MultiTypePool(int initialCapacity) {
        this.classes = new ArrayList(initialCapacity);
        this.binders = new ArrayList(initialCapacity);
        this.linkers = new ArrayList(initialCapacity);
    }

    /**
     * Clears every earlier registration of the class before handing back the builder.
     */
    public <T> OneToManyFlow<T> register(Class<? extends T> clazz) {
        unregister(clazz);
        return new OneToManyBuilder(this, clazz);
    }

    /**
     * Uses the passed lists directly as its storage, so the caller must supply aligned lists of
     * equal length.
     */
    public MultiTypePool(List<Class<?>> classes, List<Class<? extends ItemVM<?, ?>>> binders, List<Linker<?>> linkers) {
        this.classes = classes;
        this.binders = binders;
        this.linkers = linkers;
    }
}
