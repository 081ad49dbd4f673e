package com.lenovo.lenovoabout.helper;

/**
 * Callback that receives one constant at a time, with its name and its value as text.
 */
public interface ConstantVisitor {
    
    void onField(String name, String value);
    
}
