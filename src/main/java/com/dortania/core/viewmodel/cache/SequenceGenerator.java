/*
 * Hands out increasing numbers that ViewModelCache appends to screen class names to form view
 * model ids.
 */
package com.dortania.core.viewmodel.cache;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * viewmodel 自增id生成器
 */
public class SequenceGenerator {

    public static SequenceGenerator instance;
    /**
     * Static, so numbering runs across the whole process and the first call returns 1.
     */
    private static long sequence = 0L;
    private ConcurrentMap<String, String> counterQueue = new ConcurrentHashMap<String, String>();

    public static SequenceGenerator getInstance() {
        synchronized (SequenceGenerator.class) {
            if (instance == null) {
                instance = new SequenceGenerator();
            }
            return instance;
        }
    }

    public long nextSequence() {
        sequence += 1;
        return sequence;
    }
}
