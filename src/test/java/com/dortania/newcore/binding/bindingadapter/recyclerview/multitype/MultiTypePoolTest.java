/*
 * Tests MultiTypePool, which maps item classes to item view-model binders. A one-to-one register
 * adds one entry. A one-to-many register adds one entry per binder, with a Linker choosing among
 * them. Lookups match a class through its registered supertypes. Registering a type again replaces
 * its entries, and unregister removes them.
 */
package com.dortania.newcore.binding.bindingadapter.recyclerview.multitype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.databinding.ViewDataBinding;

import org.junit.Test;

public class MultiTypePoolTest {

    /**
     * The layout and variable ids are zero because no view is inflated here; only the binder type
     * matters.
     */
    static class TextVM extends ItemVM<CharSequence, ViewDataBinding> {
        @Override
        public int getLayout() {
            return 0;
        }

        @Override
        public int getVariableId() {
            return 0;
        }
    }

    static class NumberVM extends ItemVM<Number, ViewDataBinding> {
        private NumberVM() {
        }

        @Override
        public int getLayout() {
            return 0;
        }

        @Override
        public int getVariableId() {
            return 0;
        }
    }

    static class BigNumberVM extends NumberVM {
    }

    @Test
    @SuppressWarnings("unchecked")
    public void oneToManyRegistrationIsFoundBySupertypeAndUnregistered() {
        MultiTypePool pool = new MultiTypePool();
        pool.register(CharSequence.class, TextVM.class);
        pool.register(Number.class).to(NumberVM.class, BigNumberVM.class)
                .withLinker((position, number) -> number.intValue() > 99 ? 1 : 0);
        // One CharSequence entry plus two Number entries.
        assertEquals(3, pool.size());

        // Integer is not registered itself; the lookup reaches the Number entries through the
        // supertype and returns the first of them.
        int index = pool.firstIndexOf(Integer.class);
        assertEquals(Number.class, pool.getClass(index));
        Linker<Number> linker = (Linker<Number>) pool.getLinker(index);
        // 100 is above 99, so the offset is 1 and the BigNumberVM entry is chosen; 5 gives offset
        // 0, which is exactly NumberVM.
        assertTrue(pool.getItemViewBinder(index + linker.index(0, 100)) instanceof BigNumberVM);
        assertEquals(NumberVM.class, pool.getItemViewBinder(index + linker.index(0, 5)).getClass());
        // String matches CharSequence, which was registered first at index 0.
        assertEquals(0, pool.firstIndexOf(String.class));

        // registering a type again replaces its binders
        pool.register(Number.class).to(NumberVM.class).withLinker(new DefaultLinker<>());
        // The two Number entries became one, leaving two entries in all.
        assertEquals(2, pool.size());
        assertTrue(pool.unregister(Number.class));
        // A second unregister finds nothing and reports false.
        assertFalse(pool.unregister(Number.class));
        assertEquals(-1, pool.firstIndexOf(Integer.class));
    }
}
