package com.dortania.newcore.binding.base;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One shared LiveData carries navigation requests from any caller to every active NewBaseActivity
 * or NewBaseFragment observer. Only one request is held at a time, and a newer post replaces an
 * older one.
 */
public class JumpLiveData extends LiveData<JumpLiveData.JumpRequest> {
    private static JumpLiveData jumpLiveData;
    public static final String TAG = "JumpLiveData";
    /**
     * The instance is created lazily under the class lock, so concurrent first calls still end up
     * sharing a single object.
     */
    public static JumpLiveData getInstance() {
        synchronized (JumpLiveData.class) {
            if (jumpLiveData == null) {
                jumpLiveData = new JumpLiveData();
            }
        }
        return jumpLiveData;
    }

    /**
     * The value is delivered later on the main thread. If several requests are posted before it
     * runs, only the last one is dispatched. Consumers post null after handling a request.
     * LiveData replays its current value to observers that start later, and the null stops that
     * replay.
     */
    @Override
    public void postValue(JumpRequest value) {
        super.postValue(value);
    }

    /**
     * A mutable builder describing one activity launch: the target class, the extras, an optional
     * result code and an optional sender filter. Every setter returns the same object so calls can
     * be chained.
     */
    public static class JumpRequest {
        /**
         * When null, any observer may act, subject to its nested-fragment check. When set,
         * NewBaseActivity acts only if the simple name equals "NewBaseActivity", and
         * NewBaseFragment only if it equals "NewBaseFragment". Same-named classes in other
         * packages also match.
         */
        private Class fromClazz;
        /**
         * This must be set before startActivity(). Consumers pass it straight to Intent.setClass.
         */
        private Class toClazz;
        /**
         * Each request owns its own Bundle. It starts empty, is never null, and is copied into the
         * launch intent whole.
         */
        private Bundle extra = new Bundle();

        /**
         * A request code equal to this value launches with plain startActivity. Any other value
         * uses startActivityForResult. Because of that, this exact code can never be used to ask
         * for a result.
         */
        public static final int DEFAULT_CODE = 0x1010;
        private int requestCode = DEFAULT_CODE;

        public Bundle getExtra() {
            return extra;
        }

        public Class getFromClazz() {
            return fromClazz;
        }

        public int getRequestCode() {
            return requestCode;
        }

        public Class getToClazz() {
            return toClazz;
        }

        /**
         * Add a boolean value to the mapping of the underlying
         * {@link Bundle}, replacing any existing value
         * for the given key.
         *
         * @param key   a String, or null
         * @param value a boolean
         * @return JumpRequest
         * @see Bundle#putBoolean(String, boolean)
         */
        public JumpRequest putExtra(@Nullable String key, boolean value) {
            extra.putBoolean(key, value);
            return this;
        }

        /**
         * A null argument leaves the extras unchanged. Keys already present are replaced by the
         * incoming values.
         */
        public JumpRequest putExtras(@Nullable Bundle extras) {
            if (extras != null) {
                extra.putAll(extras);
            }
            return this;
        }

        /**
         * Inserts an ArrayList of CharSequence values into the mapping of this
         * Bundle, replacing any existing value for the given key.  Either key
         * or value may be null.
         *
         * @param key   a String, or null
         * @param value an ArrayList of CharSequence objects
         * @return JumpRequest
         * @see Bundle#putCharSequenceArrayList(String, ArrayList)
         */
        public JumpRequest putIntentCharSequenceArrayListExtra(@Nullable String key, @Nullable ArrayList<CharSequence> value) {
            extra.putCharSequenceArrayList(key, value);
            return this;
        }

        /**
         * Inserts an ArrayList of Integer values into the mapping of the underlying
         * {@link Bundle}, replacing any existing value for the given key.  Either
         * key or value may be null.
         *
         * @param key   a String, or null
         * @param value an ArrayList of Integer objects
         * @return JumpRequest
         * @see Bundle#putIntegerArrayList(String, ArrayList)
         */
        public JumpRequest putIntentIntegerArrayListExtra(@Nullable String key, @Nullable ArrayList<Integer> value) {

            extra.putIntegerArrayList(key, value);
            return this;
        }

        /**
         * Inserts an ArrayList value into the mapping of the underlying
         * {@link Bundle}, replacing any existing value for the given key. Either key
         * or value may be null.
         *
         * @param key   a String, or null
         * @param value an ArrayList of Parcelable objects
         * @return JumpRequest
         * @see Bundle#putParcelableArrayList(String, ArrayList)
         */
        public JumpRequest putIntentParcelableArrayListExtra(@Nullable String key, @Nullable ArrayList<? extends Parcelable> value) {
            extra.putParcelableArrayList(key, value);
            return this;
        }

        /**
         * Inserts an ArrayList of String values into the mapping of the underlying
         * {@link Bundle}, replacing any existing value for the given key.  Either key
         * or value may be null.
         *
         * @param key   a String, or null
         * @param value an ArrayList of String objects
         * @return JumpRequest
         * @see Bundle#putStringArrayList(String, ArrayList)
         */
        public JumpRequest putIntentStringArrayListExtra(@Nullable String key, @Nullable ArrayList<String> value) {

            extra.putStringArrayList(key, value);
            return this;
        }

        public JumpRequest setFromClazz(Class fromClazz) {
            this.fromClazz = fromClazz;
            return this;
        }

        public JumpRequest setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public JumpRequest setToClazz(Class toClazz) {
            this.toClazz = toClazz;
            return this;
        }

        /**
         * Nothing is launched here. The same request object, not a copy, is posted to the shared
         * LiveData. The launch happens later on the main thread in whichever observer accepts it.
         */
        public void startActivity() {
            JumpLiveData.getInstance().postValue(this);
        }

        /**
         * Add a byte value to the mapping of the underlying
         * {@link Bundle}, replacing any existing value
         * for the given key.
         *
         * @param key   a String, or null
         * @param value a byte
         * @return JumpRequest
         * @see Bundle#putByte(String, byte)
         */
        public JumpRequest putExtra(@Nullable String key, byte value) {
            extra.putByte(key, value);
            return this;
        }

        /**
         * Add a char value to the mapping of the underlying
         * {@link Bundle}, replacing any existing value
         * for the given key.
         *
         * @param key   a String, or null
         * @param value a char
         * @return JumpRequest
         * @see Bundle#putChar(String, char)
         */
        public JumpRequest putExtra(@Nullable String key, char value) {
            extra.putChar(key, value);
            return this;
        }

        /**
         * Add a short value to the mapping of the underlying
         * {@link Bundle}, replacing any existing value
         * for the given key.
         *
         * @param key   a String, or null
         * @param value a short
         * @return JumpRequest
         * @see Bundle#putShort(String, short)
         */
        public JumpRequest putExtra(@Nullable String key, short value) {
            extra.putShort(key, value);
            return this;
        }

        /**
         * Add an int value to the mapping of the underlying
         * {@link Bundle}, replacing any existing value
         * for the given key.
         *
         * @param key   a String, or null
         * @param value an int
         * @return JumpRequest
         * @see Bundle#putInt(String, int)
         */
        public JumpRequest putExtra(@Nullable String key, int value) {
            extra.putInt(key, value);
            return this;
        }

        /**
         * Add a long value to the mapping of the underlying
         * {@link Bundle}, replacing any existing value
         * for the given key.
         *
         * @param key   a String, or null
         * @param value a long
         * @return JumpRequest
         * @see Bundle#putLong(String, long)
         */
        public JumpRequest putExtra(@Nullable String key, long value) {
            extra.putLong(key, value);
            return this;
        }

        /**
         * Add a float value to the mapping of the underlying
         * {@link Bundle}, replacing any existing value
         * for the given key.
         *
         * @param key   a String, or null
         * @param value a float
         * @return JumpRequest
         * @see Bundle#putFloat(String, float)
         */
        public JumpRequest putExtra(@Nullable String key, float value) {
            extra.putFloat(key, value);
            return this;
        }

        /**
         * Add a double value to the mapping of the underlying
         * {@link Bundle}, replacing any existing value
         * for the given key.
         *
         * @param key   a String, or null
         * @param value a double
         * @return JumpRequest
         * @see Bundle#putDouble(String, double)
         */
        public JumpRequest putExtra(@Nullable String key, double value) {
            extra.putDouble(key, value);
            return this;
        }

        /**
         * Add a String value to the mapping of the underlying
         * {@link Bundle}, replacing any existing value
         * for the given key.  Either key or value may be null.
         *
         * @param key   a String, or null
         * @param value a String, or null
         * @return JumpRequest
         * @see Bundle#putString(String, String)
         */
        public JumpRequest putExtra(@Nullable String key, @Nullable String value) {
            extra.putString(key, value);
            return this;
        }

        /**
         * Add a CharSequence value to the mapping of the underlying
         * {@link Bundle}, replacing any existing value
         * for the given key.  Either key or value may be null.
         *
         * @param key   a String, or null
         * @param value a CharSequence, or null
         * @return JumpRequest
         * @see Bundle#putCharSequence(String, CharSequence)
         */
        public JumpRequest putExtra(@Nullable String key, @Nullable CharSequence value) {

            extra.putCharSequence(key, value);
            return this;
        }

        /**
         * Add a Parcelable value to the mapping of the underlying
         * {@link Bundle}, replacing any existing value
         * for the given key. Either key or value may be null.
         *
         * @param key   a String, or null
         * @param value a Parcelable object, or null
         * @return JumpRequest
         * @see Bundle#putParcelable(String, Parcelable)
         */
        public JumpRequest putExtra(@Nullable String key, @Nullable Parcelable value) {

            extra.putParcelable(key, value);
            return this;
        }

        /**
         * Add a Parcelable[] value to the mapping of the underlying
         * {@link Bundle}, replacing any existing value
         * for the given key. Either key or value may be null.
         *
         * @param key   a String, or null
         * @param value an array of Parcelable objects, or null
         * @return JumpRequest
         * @see Bundle#putParcelableArray(String, Parcelable[])
         */
        public JumpRequest putExtra(@Nullable String key, @Nullable Parcelable[] value) {
            extra.putParcelableArray(key, value);
            return this;
        }

        /**
         * Add a Serializable value to the mapping of the underlying
         * {@link Bundle}, replacing any existing value
         * for the given key. Either key or value may be null.
         *
         * @param key   a String, or null
         * @param value a Serializable object, or null
         * @return JumpRequest
         * @see Bundle#putSerializable(String, Serializable)
         */
        public JumpRequest putExtra(@Nullable String key, @Nullable Serializable value) {
            extra.putSerializable(key, value);
            return this;
        }

        /**
         * Add a boolean array value to the mapping of the underlying
         * {@link Bundle}, replacing any existing value
         * for the given key. Either key or value may be null.
         *
         * @param key   a String, or null
         * @param value a boolean array object, or null
         * @return JumpRequest
         * @see Bundle#putBooleanArray(String, boolean[])
         */
        public JumpRequest putExtra(@Nullable String key, @Nullable boolean[] value) {
            extra.putBooleanArray(key, value);
            return this;
        }

        /**
         * Add a byte array value to the mapping of the underlying
         * {@link Bundle}, replacing any existing value
         * for the given key. Either key or value may be null.
         *
         * @param key   a String, or null
         * @param value a byte array object, or null
         * @return JumpRequest
         * @see Bundle#putByteArray(String, byte[])
         */
        public JumpRequest putExtra(@Nullable String key, @Nullable byte[] value) {
            extra.putByteArray(key, value);
            return this;
        }

        /**
         * Add a short array value to the mapping of the underlying
         * {@link Bundle}, replacing any existing value
         * for the given key. Either key or value may be null.
         *
         * @param key   a String, or null
         * @param value a short array object, or null
         * @return JumpRequest
         * @see Bundle#putShortArray(String, short[])
         */
        public JumpRequest putExtra(@Nullable String key, @Nullable short[] value) {

            extra.putShortArray(key, value);
            return this;
        }

        /**
         * Add a char array value to the mapping of the underlying
         * {@link Bundle}, replacing any existing value
         * for the given key. Either key or value may be null.
         *
         * @param key   a String, or null
         * @param value a char array object, or null
         * @return JumpRequest
         * @see Bundle#putCharArray(String, char[])
         */
        public JumpRequest putExtra(@Nullable String key, @Nullable char[] value) {

            extra.putCharArray(key, value);
            return this;
        }

        /**
         * Add an int array value to the mapping of the underlying
         * {@link Bundle}, replacing any existing value
         * for the given key. Either key or value may be null.
         *
         * @param key   a String, or null
         * @param value an int array object, or null
         * @return JumpRequest
         * @see Bundle#putIntArray(String, int[])
         */
        public JumpRequest putExtra(@Nullable String key, @Nullable int[] value) {

            extra.putIntArray(key, value);
            return this;
        }

        /**
         * Add a long array value to the mapping of the underlying
         * {@link Bundle}, replacing any existing value
         * for the given key. Either key or value may be null.
         *
         * @param key   a String, or null
         * @param value a long array object, or null
         * @return JumpRequest
         * @see Bundle#putLongArray(String, long[])
         */
        public JumpRequest putExtra(@Nullable String key, @Nullable long[] value) {

            extra.putLongArray(key, value);
            return this;
        }

        /**
         * Add a float array value to the mapping of the underlying
         * {@link Bundle}, replacing any existing value
         * for the given key. Either key or value may be null.
         *
         * @param key   a String, or null
         * @param value a float array object, or null
         * @return JumpRequest
         * @see Bundle#putFloatArray(String, float[])
         */
        public JumpRequest putExtra(@Nullable String key, @Nullable float[] value) {

            extra.putFloatArray(key, value);
            return this;
        }

        /**
         * Add a double array value to the mapping of the underlying
         * {@link Bundle}, replacing any existing value
         * for the given key. Either key or value may be null.
         *
         * @param key   a String, or null
         * @param value a double array object, or null
         * @return JumpRequest
         * @see Bundle#putDoubleArray(String, double[])
         */
        public JumpRequest putExtra(@Nullable String key, @Nullable double[] value) {

            extra.putDoubleArray(key, value);
            return this;
        }

        /**
         * Add a String array value to the mapping of the underlying
         * {@link Bundle}, replacing any existing value
         * for the given key. Either key or value may be null.
         *
         * @param key   a String, or null
         * @param value a String array object, or null
         * @return JumpRequest
         * @see Bundle#putStringArray(String, String[])
         */
        public JumpRequest putExtra(@Nullable String key, @Nullable String[] value) {
            extra.putStringArray(key, value);
            return this;
        }

        /**
         * Add a CharSequence array value to the mapping of the underlying
         * {@link Bundle}, replacing any existing value
         * for the given key. Either key or value may be null.
         *
         * @param key   a String, or null
         * @param value a CharSequence array object, or null
         * @return JumpRequest
         * @see Bundle#putCharSequenceArray(String, CharSequence[])
         */
        public JumpRequest putExtra(@Nullable String key, @Nullable CharSequence[] value) {

            extra.putCharSequenceArray(key, value);
            return this;
        }

        /**
         * Add a Bundle value to the mapping of the underlying
         * {@link Bundle}, replacing any existing value
         * for the given key. Either key or value may be null.
         *
         * @param key   a String, or null
         * @param value a Bundle object, or null
         * @return JumpRequest
         * @see Bundle#putBundle(String, Bundle)
         */
        public JumpRequest putExtra(@Nullable String key, @Nullable Bundle value) {

            extra.putBundle(key, value);
            return this;
        }
    }
}
