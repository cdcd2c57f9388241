/*
 * Wraps a native int cell by its address. The no-argument constructor allocates the cell through
 * moveset_cryptoJNI, and assign and value pass both the address and this wrapper to the native
 * accessors.
 */
package jp.belviren.decodesettinglib.swig;

/**
 * SWIG box for a C int owned by the decodesetting-jni library (an "int *" out parameter): the
 * native side writes through it and Java reads it back with value().
 */
public class MyInt {
    private transient long swigCPtr;

    protected MyInt(long cPtr) {
        swigCPtr = cPtr;
    }

    protected static long getCPtr(MyInt obj) {
        // A null wrapper maps to address 0.
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    public MyInt() {
        this(moveset_cryptoJNI.new_MyInt());
    }

    public void assign(int value) {
        moveset_cryptoJNI.MyInt_assign(swigCPtr, this, value);
    }

    public int value() {
        return moveset_cryptoJNI.MyInt_value(swigCPtr, this);
    }
}
